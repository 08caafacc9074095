package com.quatetia.splash;

public final class R {
  public static final class drawable {
    public static int ads_bg_top = 2131230884;

    public static int ads_thum = 2131230885;

    public static int ads_thumb_seek = 2131230886;

    public static int ic_tip = 2131231624;

    public static int progressbar_ads = 2131232126;

    public static int r18_tip = 2131232132;

    public static int radius_100_black_ap40 = 2131232167;

    private drawable() {}
  }

  public static final class id {
    public static int button = 2131362576;

    public static int draggableImg = 2131362792;

    public static int ic_tip = 2131363060;

    public static int img = 2131363070;

    public static int openImg = 2131364536;

    public static int pressedImg = 2131364598;

    public static int r18_tip = 2131364715;

    public static int text = 2131365347;

    private id() {}
  }

  public static final class layout {
    public static int fragment_splash = 2131558745;

    public static int view_tip_splash = 2131559337;

    public static int view_toast_splash = 2131559339;

    private layout() {}
  }
}
