package io.intercom.android.sdk

import android.app.Application
import com.google.gson.Gson
import com.squareup.otto.Bus
import io.intercom.android.sdk.api.Api
import io.intercom.android.sdk.api.MessengerApi
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.identity.AppIdentity
import io.intercom.android.sdk.m5.data.IntercomDataLayer
import io.intercom.android.sdk.metrics.MetricTracker
import io.intercom.android.sdk.state.State
import io.intercom.android.sdk.store.Store

/**
 * Holds the SDK's parts once it is initialised (see MessengerSdk.initialize).
 */
class Injector internal constructor(
    val application: Application,
    val appIdentity: AppIdentity,
    val gson: Gson,
    val bus: Bus,
    val dataLayer: IntercomDataLayer,
    val messengerApi: MessengerApi,
    val store: Store<State>,
    val nexusWrapper: NexusWrapper,
    apiFactory: (onAppConfig: (AppConfig) -> Unit) -> Api,
) {
    @Volatile
    private var appConfig = AppConfig()

    val appConfigProvider: Provider<AppConfig> = Provider { appConfig }
    val api: Api = apiFactory { appConfig = it }
    val metricTracker: MetricTracker = MetricTracker(api)

    companion object {
        @Volatile
        private var instance: Injector? = null

        @JvmStatic
        fun get(): Injector = instance ?: throw IllegalStateException("The SDK is not initialised")

        @JvmStatic
        fun isNotInitialised(): Boolean = instance == null

        internal fun set(injector: Injector) {
            instance = injector
        }
    }
}
