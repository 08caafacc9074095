package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.MainCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

/**
 * The main dispatcher that {@link TestMainDispatcherFactory} creates: runs blocks on the handler's
 * thread. Its immediate form runs a block at once when already on that thread.
 */
public final class DeviceIdHelper extends MainCoroutineDispatcher {
    private final Handler handler;
    private final String name;
    private final boolean immediate;
    private DeviceIdHelper immediateForm;

    private DeviceIdHelper(Handler handler, String name, boolean immediate) {
        this.handler = handler;
        this.name = name;
        this.immediate = immediate;
    }

    /** The factory's form: bit 0x2 of mask leaves the name unset. */
    public DeviceIdHelper(Handler handler, String name, int mask, DefaultConstructorMarker marker) {
        this(handler, (mask & 0x2) != 0 ? null : name, false);
    }

    @NotNull
    @Override
    public MainCoroutineDispatcher getImmediate() {
        if (immediate) return this;
        if (immediateForm == null) immediateForm = new DeviceIdHelper(handler, name, true);
        return immediateForm;
    }

    @Override
    public boolean isDispatchNeeded(@NotNull CoroutineContext context) {
        return !immediate || Looper.myLooper() != handler.getLooper();
    }

    @Override
    public void dispatch(@NotNull CoroutineContext context, @NotNull Runnable block) {
        if (!handler.post(block)) {
            throw new IllegalStateException("The main looper has quit: " + this);
        }
    }

    @NotNull
    @Override
    public String toString() {
        String base = name != null ? name : handler.toString();
        return immediate ? base + ".immediate" : base;
    }
}
