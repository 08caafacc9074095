/*
 * Callbacks for an ad's show, complete and close events; implementing onShow is optional.
 */
package ads.views;

public interface AdEventListener {

    default void onShow() {}

    void onComplete();

    void onClose();

}
