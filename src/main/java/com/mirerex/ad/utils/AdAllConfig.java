package com.mirerex.ad.utils;

import android.view.ViewGroup;
import java.util.HashMap;

/** What one ad is loaded and shown with: its unit id, platform, container and show settings. */
public class AdAllConfig {
    private String adUnitId;
    private String plantForm;
    private ViewGroup viewGroup;
    private boolean volume;
    private int timeout;
    /** Seconds the splash count-down runs. */
    private String duration;
    /** Size code of the close and skip buttons: "1" large, "2" middle, "3" small. */
    private String btnLevel;
    /** How the splash closes: "1", "2" or "3". */
    private String closeFlag;
    /** The platform codes whose logo is shown, comma-separated. */
    private String logof;
    /** "1" when the ad clicks itself once shown. */
    private String autoc;
    private HashMap<String, String> mapReward = new HashMap<>();

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getPlantForm() {
        return plantForm;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public boolean isVolume() {
        return volume;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getDuration() {
        return duration;
    }

    public String getBtnLevel() {
        return btnLevel;
    }

    public String getCloseFlag() {
        return closeFlag;
    }

    public String getLogof() {
        return logof;
    }

    public String getAutoc() {
        return autoc;
    }

    public HashMap<String, String> getMapReward() {
        return mapReward;
    }
}
