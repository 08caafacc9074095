package shake.util;

import com.zenvero.advista.entity.AdConfigEntity;

/** One advista ad as served: its configuration, texts, links and shake settings. */
public class AdItem {
    public AdConfigEntity config;
    public String sposId;
    public String requestId;
    public int aecpm;
    public String murl;
    public String desc;
    public String deeplink;
    public String ldp;
    public boolean destroy;
    public int clickArea;
    public int type;
    public int templateType;
    public int shakeType;
    /** Least time between two shakes that count, in milliseconds. */
    public double shakeInterval = 1000.0;
    /** Acceleration on any axis above which a movement is a shake. */
    public double shakeThreshold = 30.0;
    /** Turn in degrees on any axis above which a rotation is a shake. */
    public double shakeAngle = 60.0;

    public String getSposId() {
        return sposId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getAecpm() {
        return aecpm;
    }

    public String getMurl() {
        return murl;
    }

    public String getDesc() {
        return desc;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLdp() {
        return ldp;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public int getClickArea() {
        return clickArea;
    }

    public int getType() {
        return type;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getShakeType() {
        return shakeType;
    }

    public double getShakeInterval() {
        return shakeInterval;
    }

    public double getShakeThreshold() {
        return shakeThreshold;
    }

    public double getShakeAngle() {
        return shakeAngle;
    }
}
