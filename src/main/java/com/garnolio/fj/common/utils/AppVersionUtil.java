/*
 * Reads the app's own version name and version code from the PackageManager, using the context
 * from App.Companion and the current package name.
 */
package com.garnolio.fj.common.utils;

import com.garnolio.fj.App;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 安卓APP版本号
 */
public final class AppVersionUtil {
    @NotNull
    public static final AppVersionUtil INSTANCE = new AppVersionUtil();

    @Nullable
    public static String getVersionName() {
        try {
            return App.Companion.getContext().getPackageManager().getPackageInfo(App.Companion.getContext().getPackageName(), 0).versionName;
        } catch (Throwable th) {
            // Any failure, including a checked NameNotFoundException, propagates unchecked.
            // sneakyThrow never returns; the throw only gives the compiler a terminating
            // statement.
            throw sneakyThrow(th);
        }
    }

    public static int getVersionCode() {
        try {
            return App.Companion.getContext().getPackageManager().getPackageInfo(App.Companion.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike getVersionName, a failure here is printed and reported as 0 instead of being
            // rethrown.
            return 0;
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
