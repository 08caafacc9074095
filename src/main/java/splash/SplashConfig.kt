package splash

import java.io.Serializable

/**
 * What the pre-ad page (com.quatetia.splash.fragment.SplashFragment) shows: [adCount] rewarded ads
 * to watch, and per step (by index) the page image from [serverImageSet], the image of the step in
 * progress from [clickImageSet] and the tip image for an ad not watched to the end from
 * [skipImageSet]. [clickText] is the button text, [buttonCooldown] the ms the button stays off after
 * each ad. The floating button shows [floatingTrafficIcon] and opens [floatingTrafficDownloadUrl];
 * [adultPromptText] is the 18+ notice.
 */
data class SplashConfig(
    val adCount: Int,
    val serverImageSet: List<String>? = null,
    val clickImageSet: List<String>? = null,
    val skipImageSet: List<String>? = null,
    val clickText: String? = null,
    val isLargeFont: Boolean = false,
    val buttonCooldown: Long = 500L,
    val floatingTrafficDownloadUrl: String? = null,
    val floatingTrafficIcon: String? = null,
    val adultPromptText: String? = null,
) : Serializable
