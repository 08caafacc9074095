/*
 * Declares an empty final class that posts nothing and holds no view.
 */
package app.binding;

public final class ViewPoster {
}
