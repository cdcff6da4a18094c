/*
 * Builds the delegate that supplies a Context with a Preferences DataStore, passing the store
 * name, the optional corruption handler and the migration producer through unchanged.
 */
package io.intercom.android.sdk.utilities

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty

/**
 * Property delegate providing a single `Preferences` [DataStore] per name, backed by
 * [MultiProcessPreferenceDataStoreSingletonDelegate].
 */
fun multiProcessPreferencesDataStore(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() },
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    // Each call creates a new delegate instance, and the default producer ignores its Context and
    // returns an empty list.
    return MultiProcessPreferenceDataStoreSingletonDelegate(name, corruptionHandler, produceMigrations)
}

/**
 * File-private, so only code in this file can reference this suffix.
 */
private const val FALLBACK_VERSION_SUFFIX = ".intercom_version"
