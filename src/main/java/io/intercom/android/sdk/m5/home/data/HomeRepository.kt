/*
 * Fetches the home cards with one suspending call on the injector's messenger API and returns that
 * response as it comes.
 */
package io.intercom.android.sdk.m5.home.data

import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.helpcenter.utils.networking.NetworkResponse

internal class HomeRepository {
    suspend fun getHomeCards(): NetworkResponse<HomeV2Response> = Injector.get().messengerApi.getHomeCardsV2Suspend()
}
