/*
 * Opens a named SharedPreferences file in private mode, logging a warning and returning null
 * instead of throwing when access fails.
 */
package io.intercom.android.sdk.utilities

import android.content.Context
import android.content.SharedPreferences
import com.intercom.twig.Twig
import io.intercom.android.sdk.logger.LumberMill

private val twig: Twig = LumberMill.getLogger()

internal fun Context.getSharedPreferencesOrNull(name: String): SharedPreferences? {
    return try {
        getSharedPreferences(name, Context.MODE_PRIVATE)
    } catch (e: Exception) {
        twig.w("Failed to access legacy SharedPreferences '$name', skipping migration: ${e.message}")
        // Null signals callers to skip the legacy migration rather than propagate the exception.
        null
    }
}
