/*
 * Holds fixed settings for calling a remote HTTP API: a base address, connect, read and write
 * timeouts, the status codes read as success and unauthorized, and request paths.
 */
package constants;

import org.jetbrains.annotations.NotNull;

public final class ApiConfig {

    @NotNull
    public static final ApiConfig instance = new ApiConfig();

    @NotNull
    public static final String baseUrl = "https://api.example.com/";

    public static final long connectTimeout = 30L;

    public static final long readTimeout = 30L;

    public static final long writeTimeout = 30L;

    public static final int successCode = 200;

    public static final int unauthorizedCode = 401;

    /**
     * Paths carry no leading slash because the base address already ends with one.
     */
    @NotNull
    public static final String registerPath = "user/register";

    @NotNull
    public static final String loginPath = "user/login";

    @NotNull
    public static final String homeDataPath = "home/data";
}
