/*
 * Shows a legacy messenger app card as a Compose Card that hosts a WebView for the given url. The
 * AndroidView factory builds the view: it sets the size and WebView settings, attaches a client
 * bound to the url, and makes a ComposeView with a spinner. It then passes both views and services
 * from Injector to the presenter, runs the presenter's setup and finally loads the url.
 */
package io.intercom.android.sdk.m5.home.components

import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.blocks.messengercard.MessengerCardWebViewClient
import io.intercom.android.sdk.blocks.messengercard.MessengerCardWebViewPresenter

@Composable
fun LegacyMessengerAppCard(url: String) {
    Card(
        border = BorderStroke(
            width = 0.5.dp,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.08f),
        ),
        elevation = 2.dp
    ) {
        // AndroidView runs the factory only when the view is first created, and there is no update
        // block, so a later url change does not reload an existing WebView.
        AndroidView(
            factory = { context ->
                CardWebView(context).apply {
                    // The height of 160 is in raw pixels, because ViewGroup.LayoutParams takes
                    // pixels rather than dp, so the on-screen height varies with screen density.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        160
                    )
                    with(settings) {
                        javaScriptEnabled = true
                        useWideViewPort = true
                        cacheMode = WebSettings.LOAD_DEFAULT
                        // Never-allow mode blocks insecure subresources on a secure page.
                        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    }

                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    webViewClient = MessengerCardWebViewClient(url)

                    // The spinner view is not added to the layout here; it is only handed to the
                    // presenter below.
                    val composeView = ComposeView(context).apply {
                        setContent { CardSpinner() }
                    }

                    val webViewPresenter = MessengerCardWebViewPresenter(
                        this,
                        composeView,
                        url,
                        Injector.get().bus,
                        Injector.get().appConfigProvider.get().primaryColor,
                        Injector.get().gson,
                        Injector.get().metricTracker,
                        this.context.cacheDir,
                        "",
                        true,
                        context,
                    )
                    // Setup runs before loadUrl so the presenter's configuration is in place when
                    // the first load starts.
                    webViewPresenter.setUpWebView()
                    this.loadUrl(url)
                }
            },
        )
    }

}
