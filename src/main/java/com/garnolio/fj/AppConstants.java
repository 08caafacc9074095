/*
 * Build settings: service base URLs, build type, channel names, debug flag, package name and
 * version. Being static final constants, they are inlined into the classes that read them, so
 * those classes must be recompiled after any change.
 */
package com.garnolio.fj;

public final class AppConstants {
  public static final String AI_CHAT_API_URL = "https://ai-chat-api.example/api/";

  public static final String API_BASE_URL = "https://sdk-api.example/prod-api";

  public static final String BUILD_TYPE = "release";

  public static final String CHANNEL_NAME = "taku";

  public static final String CHANNEL_NAME_ALT = "taku";

  public static final boolean IS_DEBUG = false;

  public static final String H5_SDK_URL = "https://sdk-h5.example/#/";

  public static final String PACKAGE_NAME = "com.zallerio.spiritpavilion";

  public static final int VERSION_CODE = 431;

  public static final String VERSION_NAME = "4.3.1";
}
