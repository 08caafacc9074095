/*
 * Switches this app's manifest content providers on and off through PackageManager according to
 * privacy consent. Every public entry point first disables the AD_PROVIDERS. enable then turns the
 * UMENG_PROVIDERS on only once PrivacyNotice reports consent, and disable turns them off only
 * while consent is absent. Each change uses DONT_KILL_APP, and a failure on one class is logged
 * without stopping the rest.
 */
package com.garnolio.fj.common.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.consent.PrivacyNotice

object ThirdPartyAutoInitUtils {
    private const val TAG = "ThirdPartyAutoInit"

    private val UMENG_PROVIDERS = arrayOf(
        "com.umeng.union.component.UMUnionProvider"
    )

    private val AD_PROVIDERS = arrayOf(
        "com.anythink.core.api.ATInitializationProvider",
        "com.smartdigimkt.sdk.api.SDMInitializationProvider"
    )

    @JvmStatic
    fun enable(context: Context) {
        disableAdProviders(context)
        if (!PrivacyNotice.hasConsent(context)) {
            AppLogger.info(TAG, "skip enable, user has not consented privacy policy")
            return
        }
        setProvidersEnabled(context, UMENG_PROVIDERS, enabled = true)
    }

    /**
     * 用户同意隐私政策后调用：启用友盟组件，广告 SDK 的自启动组件仍保持禁用。
     */
    @JvmStatic
    fun enableAfterConsent(context: Context) {
        enable(context)
    }

    @JvmStatic
    fun disableAdProviders(context: Context) {
        setProvidersEnabled(context, AD_PROVIDERS, enabled = false)
    }

    @JvmStatic
    fun disable(context: Context) {
        // Ad providers are disabled before the consent check, so this happens even when the
        // UMENG_PROVIDERS stay enabled.
        disableAdProviders(context)
        if (PrivacyNotice.hasConsent(context)) {
            AppLogger.info(TAG, "skip disable, user still consented")
            return
        }
        setProvidersEnabled(context, UMENG_PROVIDERS, enabled = false)
    }

    private fun setProvidersEnabled(context: Context, providers: Array<String>, enabled: Boolean) {
        val packageManager: PackageManager = context.packageManager
        // Enabling writes ENABLED rather than DEFAULT, so the state no longer follows the manifest
        // value.
        val newState = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }

        for (className in providers) {
            // ComponentName(context, className) takes this app's package name, so only components
            // of this app are changed.
            val component = ComponentName(context, className)
            try {
                // When disabling, only touch providers that are currently enabled
                if (!enabled && !isComponentEnabled(packageManager, component)) continue
                @Suppress("DEPRECATION")
                packageManager.setComponentEnabledSetting(
                    component,
                    newState,
                    PackageManager.DONT_KILL_APP
                )
                AppLogger.info(TAG, "provider ${if (enabled) "enabled" else "disabled"}: $className")
            } catch (throwable: Exception) {
                AppLogger.warn(
                    TAG,
                    "set provider ${if (enabled) "enabled" else "disabled"} failed: $className -> ${throwable.message}"
                )
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun isComponentEnabled(packageManager: PackageManager, component: ComponentName): Boolean {
        return try {
            val state = packageManager.getComponentEnabledSetting(component)
            // DEFAULT counts as enabled here, so a provider never changed at runtime is still
            // disabled explicitly; a lookup failure returns false, and the disable path then skips
            // that class.
            state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
        } catch (_: Exception) {
            false
        }
    }
}
