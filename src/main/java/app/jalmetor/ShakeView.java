/*
 * Shows a shake-to-interact prompt on an ad view and turns motion-sensor readings into one shake
 * action on the ad. The constructor reads the thresholds from the ad config, registers with a
 * shared sensor manager, and posts the setup, hint and 3-second removal tasks on the views. It
 * also binds click and touch listeners. onSensorChanged fires handleShake once and then
 * unregisters. resumeAd registers the sensor again, optionally restoring the default sensitivity
 * first, and destroy sets a flag that stops all later event handling, then cancels the posted
 * tasks and drops the view references.
 */
package app.jalmetor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvero.advista.R;
import com.zenvero.advista.entity.AdConfigEntity;
import com.zenvero.advista.entity.AdsTemplate;
import com.zenvero.advista.log.ErrorLogger;
import com.zenvero.advista.log.DebugLogger;
import com.zenvero.advista.mob.ad.self.JalmeTorAd;
import com.zenvero.advista.sdk.AdLoadParams;

import java.util.ArrayList;

import shake.util.ShakeSensorManager;
import shake.util.AdDataUtil;
import shake.util.AdItem;
import shake.util.ShakeCallback;

/**
 * 摇一摇视图处理类
 * 负责处理摇一摇视图的创建和传感器事件处理
 */
public class ShakeView implements ShakeCallback {

    /** 3秒后执行的延迟任务 */
    public Runnable timeoutRunnable;
    
    /** 投递到宿主视图上的任务 */
    public Runnable setupRunnable;
    
    /** 投递到摇一摇视图上的任务 */
    public Runnable hintRunnable;
    
    /** 摇一摇布局视图 */
    public View shakeView;
    
    /** 宿主视图（广告主视图） */
    public View hostView;
    
    /** 上次陀螺仪事件的纳秒时间戳 */
    public long lastGyroTimestamp;
    
    /** X轴角度 */
    public float angleX;
    
    /** Y轴角度 */
    public float angleY;
    
    /** Z轴角度 */
    public float angleZ;
    
    /** 角度检测阈值 */
    public int angleThreshold;
    
    /** 上次摇动的时间 */
    public long lastShakeTime;
    
    /** 摇动事件的最小间隔时间（毫秒） */
    public double minIntervalMs;
    
    /** 摇动检测的灵敏度阈值 */
    public double shakeThreshold;
    
    /** 广告点击区域视图列表 */
    public ArrayList clickViews;
    
    /** 上次检测到的角度值 */
    public final float[] lastAngles = new float[3];
    
    /** 广告配置项 */
    public AdItem config;
    
    /** 是否已恢复 */
    public boolean resumed = true;
    
    /** 是否已销毁 */
    public boolean destroyed = false;
    
    /**
     * Width and height are kept exactly as the caller passes them, with no range check here.
     */
    public int shakeWidth;
    
    public int shakeHeight;
    
    /** 广告加载参数 */
    public final AdLoadParams loadParams;
    
    /** 自渲染广告实例 */
    public JalmeTorAd jalmeTorAd;
    
    /**
     * 构造函数
     * @param hostView 宿主视图
     * @param clickViews 可点击视图列表
     * @param config 广告配置
     * @param loadParams 广告加载参数
     * @param jalmeTorAd 自渲染广告实例
     */
    public ShakeView(View hostView, ArrayList clickViews, AdItem config, int shakeWidth, int shakeHeight, AdLoadParams loadParams,JalmeTorAd jalmeTorAd) {
        // These fields are assigned before the try block, so they are set even if a later setup
        // step throws.
        this.hostView = hostView;
        this.clickViews = clickViews;
        this.config = config;
        this.shakeWidth = shakeWidth;
        this.shakeHeight = shakeHeight;
        this.loadParams = loadParams;
        this.jalmeTorAd = jalmeTorAd;

        // Every Throwable from setup is reported and swallowed, so the constructor never throws.
        // It can leave setup half done, for example with the sensor registered but no views
        // inflated.
        try{
            // Thresholds are read and the sensor registered only when shake is enabled. Otherwise
            // the numeric fields keep their Java defaults of zero.
            if(isShakeEnabled()){
                // 初始化摇一摇参数
                minIntervalMs =config == null? 1000.0 : config.getShakeInterval();
                // Only NaN is replaced here. A negative or infinite value from the config is kept
                // as it is.
                if (Double.isNaN(minIntervalMs)) {
                    minIntervalMs =1000.0;
                }
                shakeThreshold =config == null? 30.0 : config.getShakeThreshold();
                if (Double.isNaN(shakeThreshold)) {
                    shakeThreshold = 30.0;
                }
                // The cast truncates, so a config angle of 45.9 becomes 45. A negative result
                // falls back to 60, while zero is kept.
                angleThreshold = config == null? 60 : (int) config.getShakeAngle();
                if (0 > angleThreshold) {
                    angleThreshold = 60;
                }

                // 注册传感器
                registerSensor();
                
                // 如果宿主视图是ViewGroup，创建摇一摇视图
                if(hostView instanceof ViewGroup) {
                    // With attachToRoot set to false, the host supplies layout params but the
                    // inflated view is not added to it here.
                    LayoutInflater inflater = LayoutInflater.from(hostView.getContext());
                    shakeView = inflater.inflate(R.layout.advista_feeds_shake_vertical_layout, (ViewGroup) hostView, false);
                    
                    // Posting defers the task until after the current main-thread message, when
                    // the host has been laid out.
                    setupRunnable = new ShakeViewTask(this);
                    hostView.post(setupRunnable);
                    if(shakeView != null) {
                        hintRunnable = new JalmeTorScaleTask(this);
                        shakeView.post(hintRunnable);
                    }

                    //3秒后执行
                    timeoutRunnable = new JalmeTorRemoveTask(this);
                    // This is cancelled in destroy. If destroy never runs, it fires 3000 ms after
                    // construction.
                    hostView.postDelayed(timeoutRunnable, 3000);
                }
            }

            // 绑定点击指令
            if (clickViews != null) {
                // The list is a raw type. The size is read once, so elements added during the loop
                // are not bound.
                int size = clickViews.size();

                for (int i = 0; i < size; i++) {
                    // A non-View element throws ClassCastException, which the outer catch reports.
                    // Binding then stops, and the touch listener on the host is never set.
                    View item = (View) clickViews.get(i);
                    if (item == null) {
                        continue;
                    }
                    // 设置广告项点击监听
                    item.setOnClickListener(new JalmeTorAdTask(this));
                }
            }

            // The touch listener is installed whether or not shake is enabled.
            if(hostView != null) {
                //设置触摸监听
                hostView.setOnTouchListener(new JalmeTorTouchListener(this));
            }
        } catch (Throwable e){
            ErrorLogger.report("JalmeTorView", e);
        }
    }

    /**
     * 判断摇一摇检测当前是否可用：已恢复、未销毁且摇一摇视图存在
     */
    @Override
    public final boolean isShakeActive() {
        // This check is the same as the early return in onSensorChanged, except for the
        // null-sensor test.
        return resumed && !destroyed && shakeView != null;
    }

    /**
     * 判断是否启用摇一摇功能
     * @return true表示启用摇一摇功能
     */
    @Override
    public final boolean isShakeEnabled() {
        // Shake is enabled only when both config and loadParams exist, the shake type equals
        // SHAKE's value, and isShakeButton is set. Any exception counts as disabled.
        try {
            // 摇一摇功能默认禁用
            boolean enabled = false;
            // 检查配置项
            if (this.config != null && this.loadParams != null) {
                if (this.config.getShakeType() == AdsTemplate.ShakeType.SHAKE.getValue() && this.loadParams.isShakeButton) {
                    enabled = true;
                }
            }
            return enabled;
        } catch (Throwable e) {
            ErrorLogger.report("JalmeTorView", e);
            return false;
        }
    }

    @Override
    public final View getShakeVisibilityView() {
        // The host view, not the shake view, is reported for visibility checks.
        return hostView;
    }
    /**
     * 注册传感器监听
     */
    public final void registerSensor() {
        // After destroy this returns at once, so resumeAd cannot register again.
        if (this.destroyed) {
            return;
        }
        if (isShakeEnabled() && this.hostView != null) {
            try {
                // 先取消注册，避免重复注册
                unregisterSensor();
                // 重置角度值
                this.lastAngles[0] = 0.0f;
                // All-zero angles mark the gyro baseline as unset, and lastShakeTime 0 means the
                // next over-threshold event only arms the timer. The integrated angleX/Y/Z and
                // lastGyroTimestamp are not reset, so the new baseline comes from their running
                // totals.
                this.lastAngles[1] = 0.0f;
                this.lastAngles[2] = 0.0f;
                // 重置上次摇动时间
                this.lastShakeTime = 0;
                
                // 注册传感器
                Context context = hostView.getContext();
                if (context != null) {
                    ShakeSensorManager sensorManager;
                    // The manager is one lazily created, class-locked instance shared by every
                    // ShakeView. It is built from whichever host context asks first.
                    synchronized (ShakeSensorManager.class) {
                        if (ShakeSensorManager.instance == null) {
                            ShakeSensorManager.instance = new ShakeSensorManager(context);
                        }
                        sensorManager = ShakeSensorManager.instance;
                    }
                    if (sensorManager != null) {
                        sensorManager.register(this);
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.report("JalmeTorView", e);
                DebugLogger.logError("ADVISTA", "Error registering sensor", e);
            }
        }
    }

    /**
     * 取消传感器监听
     */
    public final void unregisterSensor() {
        // This is called before every registration and after a detected shake. If the manager does
        // not exist yet, it is created here before unregistering.
        try {
            // 如果宿主视图存在，取消传感器注册
            if (this.hostView != null) {
                Context context = this.hostView.getContext();
                if (context != null) {
                    ShakeSensorManager sensorManager = null;
                    synchronized (ShakeSensorManager.class) {
                        if (ShakeSensorManager.instance == null) {
                            ShakeSensorManager.instance = new ShakeSensorManager(context);
                        }
                        sensorManager = ShakeSensorManager.instance;
                    }
                    if (sensorManager != null) {
                        sensorManager.unregister(this);
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.report("JalmeTorView", e);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 如果已销毁、未恢复、摇一摇视图为空或传感器为空，直接返回
        if (this.destroyed || !this.resumed || this.shakeView == null || event.sensor == null) {
            return;
        }

        // Thresholds are copied into locals for this event only, so a resumeAd reset applies from
        // the next event on.
        try {
            int type = event.sensor.getType();
            double threshold = this.shakeThreshold;
            int angle = this.angleThreshold;
            // Accelerometer values include gravity, about 9.8 m/s² at rest, so the default 30
            // needs a strong jolt. For (2, 35, 9.8), absY 35 > 30 counts as over threshold.
            if (type == Sensor.TYPE_ACCELEROMETER) {
                // 加速度传感器处理逻辑
                float[] values = event.values;
                if (values == null || values.length < 3) {
                    return;
                }
                float absX = Math.abs(values[0]);
                float absY = Math.abs(values[1]);
                float absZ = Math.abs(values[2]);
                // 如果加速度超过阈值，则认为发生了摇动
                if (absX > threshold || absY > threshold || absZ > threshold) {
                    long currentTime = System.currentTimeMillis();
                    // Two over-threshold events are needed. With a 1000 ms interval, an event at
                    // t=1000 arms the timer, one at 1500 is ignored without updating it, and one
                    // at 2100 fires because 1100 > 1000.
                    if (this.lastShakeTime == 0) {
                        // 记录首次摇动时间
                        this.lastShakeTime = currentTime;
                    } else if (currentTime - this.lastShakeTime > this.minIntervalMs) {
                        // 重置上次摇动时间
                        this.lastShakeTime = currentTime;
                        // 取消注册传感器
                        this.unregisterSensor();

                        // The sensor has just been unregistered, so no more shakes are detected
                        // until registerSensor runs again, for example from resumeAd.
                        if(jalmeTorAd != null) {
                            jalmeTorAd.handleShake();
                        }
                    }
                }
            } else if (type == Sensor.TYPE_GYROSCOPE) {
                // 陀螺仪传感器处理逻辑
                float[] values = event.values;
                if (values == null || values.length < 3) {
                    return;
                }
                // 计算角速度转换为角度
                if (0 != this.lastGyroTimestamp) {
                    // The event timestamp is in nanoseconds, so 1e-9 converts the gap to seconds.
                    // Rad/s times seconds gives radians, for example 2 rad/s over 0.02 s adds 0.04
                    // rad. The first sample after construction only records its timestamp.
                    float deltaTime = (event.timestamp - this.lastGyroTimestamp) * 1.0E-9f;
                    this.angleX += values[0] * deltaTime;
                    this.angleY += values[1] * deltaTime;
                    this.angleZ += values[2] * deltaTime;

                    // The integrated radians are converted to degrees so they can be compared with
                    // angleThreshold, which is in degrees.
                    float currentAngleX = (float) Math.toDegrees(this.angleX);
                    float currentAngleY = (float) Math.toDegrees(this.angleY);
                    float currentAngleZ = (float) Math.toDegrees(this.angleZ);
                    // The all-zero test treats unset and a baseline of exactly 0° on every axis as
                    // the same state.
                    if (!(this.lastAngles[0] == 0.0f && this.lastAngles[1] == 0.0f && this.lastAngles[2] == 0.0f)) {
                        // Each axis is compared in degrees against that seeded start, not against
                        // the previous sample. With the default 60, one axis must have turned more
                        // than 60° since the sensor was registered.
                        if (Math.abs(currentAngleX - this.lastAngles[0]) > angle || Math.abs(currentAngleY - this.lastAngles[1]) > angle || Math.abs(currentAngleZ - this.lastAngles[2]) > angle) {
                            long currentTime = System.currentTimeMillis();
                            if (this.lastShakeTime == 0) {
                                this.lastShakeTime = currentTime;
                            } else if (currentTime - this.lastShakeTime > this.minIntervalMs) {
                                this.lastShakeTime = currentTime;
                                this.unregisterSensor();

                                if(jalmeTorAd != null) {
                                    jalmeTorAd.handleShake();
                                }
                            }
                        }
                    } else {
                        // The first integrated sample after a reset becomes the baseline, and no
                        // shake is tested on it.
                        this.lastAngles[0] = currentAngleX;
                        this.lastAngles[1] = currentAngleY;
                        this.lastAngles[2] = currentAngleZ;
                    }
                }
                // 更新最后一次陀螺仪事件时间戳
                this.lastGyroTimestamp = event.timestamp;
            }
        } catch (Throwable e) {
            ErrorLogger.report("JalmeTorView", e);
        }
    }

    /**
     * resumed is set to true even when already destroyed. Nothing in this class sets it to false.
     */
    public final void resumeAd(){
        DebugLogger.log("ADVISTA", "JalmeTorView resumeAd");
        try {
            this.resumed = true;
            //如果已经销毁了就直接返回
            if (this.destroyed ) {
                return;
            }
            //1.查看是否点击后重置摇一摇灵敏度
            if(this.config != null) {
                // Errors while reading the redirect settings are reported on their own, so
                // registration below still runs.
                boolean resetSensitivity = false;
                try {
                    if(this.config.config != null) {
                        AdConfigEntity.RedirectSettings landingPageConfig = AdDataUtil.getRedirectSettings(this.config.config);
                        if(landingPageConfig != null) {
                            resetSensitivity = landingPageConfig.resetSensitivityAfterResponse;
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.report("AdDataUtil.isResetSensitivityAfterResponse", e);
                }
                // These are the same defaults the constructor uses as fallbacks, and they replace
                // the configured values until the next construction.
                if(resetSensitivity) {
                    // 重置摇一摇配置项
                    this.shakeThreshold = 30.0;
                    this.minIntervalMs = 1000.0;
                    this.angleThreshold = 60;
                    // 重置上次检测到的角度值
                    this.lastAngles[0] = 0;
                    this.lastAngles[1] = 0;
                    this.lastAngles[2] = 0;
                    // 重置上次摇动时间
                    this.lastShakeTime = 0;
                }
            }

            //2.注册传感器
            if(isShakeEnabled()) {
                // registerSensor again zeroes the baseline angles and lastShakeTime, whether or
                // not the reset above ran.
                registerSensor();
            }
        } catch (Throwable e) {
            ErrorLogger.report("JalmeTorView", e);
        }
    }
    /**
     * 销毁广告视图
     * 清理所有资源和任务
     */
    public final void destroy(){
        // destroyed is set first so sensor events arriving during teardown are ignored.
        // unregisterSensor runs while hostView is still non-null, because it needs the host's
        // context.
        try {
            // 标记为已销毁
            this.destroyed = true;
            // 取消传感器注册
            this.unregisterSensor();
            // 清理所有handler任务
            if (hostView != null) {
                // 清理3秒延迟任务
                if(timeoutRunnable != null) {
                    // Each runnable is removed from the view it was posted to and then set to
                    // null, so a second destroy skips it.
                    hostView.removeCallbacks(timeoutRunnable);
                    timeoutRunnable = null;
                }
                // 清理宿主视图上投递的任务
                if(setupRunnable != null) {
                    hostView.removeCallbacks(setupRunnable);
                    setupRunnable = null;
                }
                // 清理摇一摇视图上投递的任务
                if(hintRunnable != null && shakeView != null) {
                    // The hint task is removed only if shakeView still exists, since it was posted
                    // on that view.
                    shakeView.removeCallbacks(hintRunnable);
                    hintRunnable = null;
                }
            }
            // 从父视图中移除摇一摇视图
            if(shakeView != null && shakeView.getParent()!= null){
                // The shake view is detached and its reference cleared only when the host is a
                // ViewGroup. In every other case the reference stays.
                if(hostView instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) hostView;
                    // 移除摇一摇视图
                    parent.removeView(shakeView);
                    // 清空摇一摇视图引用
                    shakeView = null;
                }
            }

            // 清空其他引用
            hostView = null;
            // After this, registerSensor returns early because destroyed is set, and
            // unregisterSensor does nothing because hostView is null.
            clickViews = null;
            config = null;
            jalmeTorAd = null;
        } catch (Throwable e) {
            ErrorLogger.report("JalmeTorView", e);
        }
    }
}
