/*
 * Implements three callback interfaces by installing a handler on each api object it receives.
 * loadAd sets a plain callback, while showAd and createView set anonymous factories that pass
 * their argument to a new render object. No state is kept between calls.
 */
package app.binding.model;

import app.provider.AdBaseHelper;
import app.provider.AdInfoConverter;

public class DeviceIdHelper implements app.loader.AdInfo.AdConfig,
    AdBaseHelper.AdConfig,
    app.display.AdInfo.AdInfoListener{

    /**
     * Each call returns a new instance, typed as the API interface rather than the class.
     */
    public static app.api.AdProviderApi create() {
        return new DeviceIdHelper();
    }

    @Override
    public void loadAd(app.loader.AdInfo.AdDisplayHelper api) {

        api.setCallback(new app.render.AdProviderApi.AdDisplayHelper());

    }

    @Override
    public void showAd(app.display.AdInfo.AdDisplayHelper api) {

        api.setUnlockCallback(new app.display.AdConfig() {
            @Override
            public app.view.AdProviderApi createDisplay(app.display.AdDisplayHelper api) {
                return new app.render.AdInfo(api);
            }
        });

    }

    @Override
    public void createView(AdBaseHelper.AdDisplayHelper api) {

        // The anonymous subclass overrides createView so each call builds a fresh render view from
        // its argument.
        api.setPosterCallback(new AdInfoConverter() {
            @Override
            public app.view.AdProviderApi createView(app.provider.DeviceIdHelper pover) {
                return new app.render.AdDisplayHelper(pover);
            }
        });

    }
}
