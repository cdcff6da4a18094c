/*
 * Bundles a throwable, its string metadata and a creation time into one Serializable record that
 * can be written to a file.
 */
package io.intercom.android.sdk.m5.errorReporter

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal data class ErrorReport(
    val throwable: Throwable,
    val metadata: Map<String, String>,
    val timestamp: Date = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time,
) : Serializable
