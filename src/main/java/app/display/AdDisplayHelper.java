package app.display;

/** The display stage's host, handed to {@link AdConfig#createDisplay}. */
public class AdDisplayHelper {
}
