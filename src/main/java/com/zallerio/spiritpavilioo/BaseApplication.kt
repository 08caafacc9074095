package com.zallerio.spiritpavilioo

import android.app.Application

/**
 * The application base the app class extends. The packed release swaps its own shell in here
 * (see SdkConfig2); the plain build runs the app directly.
 */
open class BaseApplication : Application()
