package io.intercom.android.sdk.identity

/**
 * The workspace the host app talks to, as given at initialisation.
 */
class AppIdentity(private val appId: String, val apiKey: String) {
    fun appId(): String = appId
}
