/*
 * Reports which search/browse card index was viewed to the injected metric tracker.
 */
package io.intercom.android.sdk.m5.home.screens

import io.intercom.android.sdk.Injector

suspend fun trackViewedSearchBrowseCard(index: Int) {
    Injector.get().metricTracker.viewedSearchBrowseCard(index)
}
