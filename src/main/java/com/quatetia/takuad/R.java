package com.quatetia.takuad;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131099722;

    public static int purple_200 = 2131100633;

    public static int purple_500 = 2131100634;

    public static int purple_700 = 2131100635;

    public static int teal_200 = 2131100676;

    public static int teal_700 = 2131100677;

    public static int white = 2131100682;

    private color() {}
  }

  public static final class drawable {
    public static int ad_logo = 2131230840;

    private drawable() {}
  }

  public static final class id {
    public static int developer_test = 2131362743;

    public static int function_test = 2131362977;

    public static int native_ad_close = 2131364454;

    public static int native_ad_content_image_area = 2131364456;

    public static int native_ad_desc = 2131364457;

    public static int native_ad_from = 2131364458;

    public static int native_ad_image = 2131364459;

    public static int native_ad_install_btn = 2131364460;

    public static int native_ad_logo = 2131364461;

    public static int native_ad_logo_container = 2131364462;

    public static int native_ad_shake_view_container = 2131364476;

    public static int native_ad_slide_view_container = 2131364477;

    public static int native_ad_title = 2131364478;

    public static int native_self_adlogo = 2131364490;

    public static int permission_test = 2131364580;

    public static int privacy_test = 2131364602;

    public static int rl_ad_root = 2131364747;

    public static int six_info = 2131365229;

    public static int version_test = 2131365642;

    private id() {}
  }

  public static final class layout {
    public static int layout_native_self = 2131559047;

    public static int layout_native_self_mix = 2131559048;

    private layout() {}
  }

  public static final class mipmap {
    public static int ad_close = 2131755008;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131951747;

    private string() {}
  }

  public static final class style {
    public static int Theme_HemanNew2MVVM = 2132017789;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 2132148241;

    private xml() {}
  }
}
