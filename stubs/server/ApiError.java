// Stand-in for the app's backend, which cannot be had here: a business error, answered as {code, message, data: null}.
package server;

/** Thrown by a handler to answer BaseResponse with a code other than 200 (HTTP status stays 200). */
public final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
