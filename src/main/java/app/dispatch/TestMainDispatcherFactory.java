/*
 * Supplies the kotlinx.coroutines main dispatcher from Android's main Looper, wrapping a
 * HandlerFactory.createAsync handler in DeviceIdHelper; coroutines calls createDispatcher when
 * resolving Dispatchers.Main.
 */
package app.dispatch;

import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.jetbrains.annotations.NotNull;

public final class TestMainDispatcherFactory implements MainDispatcherFactory {

    /**
     * 主调度器加载优先级：用于与其他 {@link MainDispatcherFactory} 实现比较。
     */
    @Override
    public int getLoadPriority() {
        // Integer.MAX_VALUE >> 1 is 1073741823; coroutines uses the factory with the highest
        // priority, so lower-priority factories lose.
        return Integer.MAX_VALUE >> 1;
    }

    @NotNull
    @Override
    public MainCoroutineDispatcher createDispatcher(@NotNull List<? extends MainDispatcherFactory> allFactories) {
        final Looper mainLooper = Looper.getMainLooper();
        // Fails fast when no main Looper exists rather than handing null onward.
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        return new DeviceIdHelper(HandlerFactory.createAsync(mainLooper, true), null, 0x2, null);
    }

    @NotNull
    @Override
    public String hintOnError() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}
