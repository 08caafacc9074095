package adevents

/** Outcome of starting an ad SDK (adprovider.AdProviderApi.init); exactly one of the two is called. */
interface AdInitCallback {
    fun onAdInitSuccess()

    fun onAdInitError(code: Int, message: String)
}
