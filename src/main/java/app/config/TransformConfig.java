/*
 * Compile-time constants naming the release build, debug off and a Glide transformations package.
 */
package app.config;

public final class TransformConfig {

  public static final boolean debug = false;

  public static final String glideTransformPackage = "jp.wasabeef.glide.transformations";

  public static final String buildType = "release";

}
