package app.ads;

import android.os.CountDownTimer;

import com.garnolio.fj.App;
import com.garnolio.fj.ad.AdTrigger;
import com.garnolio.fj.common.utils.AppLogger;
import com.garnolio.fj.viewmodel.ads.AdsViewModel;

import ad.splash.AdShowAction;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntersTimer {
    
    /**
     * 单例 IntersTimer 实例
     */
    @NotNull
    public static final IntersTimer INSTANCE = new IntersTimer();
    
    @NotNull
    public static final String TAG = "IntersTimer";
    /**
     * Only stop writes this field, and start3 never sets it to true.
     */
    public static boolean isRunning = false; 
    @Nullable
    public static CountDownTimer timer = null;
    @NotNull
    public static final Lazy viewModelLazy = LazyKt.lazy(() -> createViewModel());

    /** Starts (or restarts) the one-minute countdown to the next interstitial. */
    public static void start() {
        start3();
    }

    /** Stops the countdown. */
    public static void cancel() {
        stop();
    }

    /** Starts the countdown anew, after an interstitial closed. */
    public static void restart() {
        start3();
    }

    public static AdsViewModel createViewModel() {
        return App.Companion.getAdsViewModel();
    }

    public static AdsViewModel accessViewModel(IntersTimer intersTimer) {
        return intersTimer.getViewModel();
    }

    public static String getTag() {
        return TAG;
    }

    public AdsViewModel getViewModel() {
        return (AdsViewModel) viewModelLazy.getValue();
    }


    public static void start3() {
        // Cancelling the old timer first keeps two countdowns from firing ads.
        CountDownTimer timerPrevious = timer;
        if (timerPrevious != null) {
            timerPrevious.cancel();
        }
        // 创建并启动 1 分钟的倒计时定时器
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                AppLogger.INSTANCE.log(getTag(), "onFinish");
                // Runs once after 60 s with whichever activity is current at that moment. The
                // timer does not restart itself; the ad's close does (restartTimerOnClose).
                // restartTimerOnClose is true, so the close of this ad starts the next minute;
                // members (VIP) see no interstitial.
                AdManager.INSTANCE.loadAndShow(
                    App.Companion.getCurrentActivity(),
                    new AdShowAction(
                        accessViewModel(INSTANCE), AdTrigger.AI_TIME_INTERS.getValue(), false, 0, null, true, true) {
                    },
                    App.Companion.isMembershipActive()
                );
            }

            @Override
            public void onTick(long millisUntilFinished) {
                AppLogger.INSTANCE.log(getTag(), "onTick: " + millisUntilFinished);
            }
        }.start();
        AppLogger.INSTANCE.logMessage("timer start>>>");
    }

    public static void stop() {
        AppLogger.INSTANCE.logMessage("timer cancel>>>");
        isRunning = false;
        CountDownTimer timerCurrent = timer;
        if (timerCurrent != null) {
            timerCurrent.cancel();
        }
        // Once the reference is null, a later start3 finds nothing to cancel.
        timer = null;
    }
}
