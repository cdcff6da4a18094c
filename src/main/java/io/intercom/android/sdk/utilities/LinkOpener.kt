/*
 * Opens a URL through an ACTION_VIEW intent. It adds the new-task flag when the context is not an
 * activity, and logs a warning instead of throwing when no app can handle the URL.
 */
package io.intercom.android.sdk.utilities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import io.intercom.android.sdk.api.Api
import io.intercom.android.sdk.logger.LumberMill

object LinkOpener {
    /**
     * Opens the URL in the app that handles it, such as the browser.
     */
    @JvmStatic
    fun handleUrl(url: String, context: Context, api: Api) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Android requires this flag when an activity is started from a non-Activity context, such
        // as the application.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LumberMill.getLogger().w("No app can open $url")
        }
    }
}
