package io.intercom.android.sdk.blocks.messengercard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.otto.Bus
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.metrics.MetricTracker
import io.intercom.android.sdk.utilities.LinkOpener
import java.io.File

/**
 * The web view that a messenger app card is drawn in.
 */
class CardWebView(context: Context) : WebView(context)

/**
 * Keeps the card's own page in the card; any other link opens outside it.
 */
class MessengerCardWebViewClient(private val url: String) : WebViewClient() {
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url == this.url) return false
        LinkOpener.handleUrl(url, view.context, Injector.get().api)
        return true
    }
}

/**
 * Connects a card's page to the SDK: the page posts JSON messages ("track" a metric, "open_url" a link), and
 * the loading view shows until the page has loaded.
 */
class MessengerCardWebViewPresenter(
    private val webView: CardWebView,
    private val loadingView: View,
    private val url: String,
    bus: Bus,
    primaryColor: Int,
    private val gson: Gson,
    private val metricTracker: MetricTracker,
    cacheDir: File,
    conversationId: String,
    private val isHome: Boolean,
    private val context: Context,
) {
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun setUpWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.addJavascriptInterface(this, "AndroidHost")
        loadingView.visibility = View.VISIBLE
        webView.webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) loadingView.visibility = View.GONE
            }
        }
    }

    @JavascriptInterface
    fun postMessage(json: String) {
        val message = gson.fromJson(json, JsonObject::class.java)
        when (message.get("type")?.asString) {
            "track" -> metricTracker.track(message.get("name").asString, mapOf("url" to url, "home" to isHome))
            "open_url" -> LinkOpener.handleUrl(message.get("url").asString, context, Injector.get().api)
        }
    }
}
