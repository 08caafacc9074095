/*
 * Static helpers that build strings. Three of them start a StringBuilder from a prefix and append
 * one value. Three append the output of StringDecryptor.decrypt(key, data) to a caller's builder,
 * followed by a suffix or an exception message.
 */
package java.overlay.model.prefs;

import com.shadow.okio.Path;

// Строковые сборщики: префикс со значением и расшифрованный текст с суффиксом.
public abstract class MessageBuilder {
    /**
     * The result is the prefix followed by path.toString(). A null prefix makes the StringBuilder
     * constructor throw NullPointerException.
     */
    public static String concatPath(Path path, String prefix) {
        return new StringBuilder(prefix).append(path).toString();
    }

    /**
     * For example, concatLong("id=", 42) returns "id=42".
     */
    public static String concatLong(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * The value comes before the prefix in the parameter list, unlike concatLong, but the prefix
     * is still written first.
     */
    public static String concatInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Mutates sb in place and returns nothing, so the caller reads the result from its own
     * builder.
     */
    public static void appendDecryptedTo(String key, String data, StringBuilder sb, String suffix) {
        sb.append(StringDecryptor.decrypt(key, data));
        sb.append(suffix);
    }

    /**
     * The returned string holds everything already in sb, not only the text appended here.
     */
    public static String appendDecrypted(String key, String data, StringBuilder sb, String suffix) {
        sb.append(StringDecryptor.decrypt(key, data));
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * If cause.getMessage() is null, StringBuilder appends the four characters "null".
     */
    public static String appendDecryptedError(String key, String data, StringBuilder sb, Exception cause) {
        sb.append(StringDecryptor.decrypt(key, data));
        sb.append(cause.getMessage());
        return sb.toString();
    }
}
