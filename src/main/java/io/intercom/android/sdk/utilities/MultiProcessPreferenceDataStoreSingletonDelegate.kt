package io.intercom.android.sdk.utilities

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.MultiProcessDataStoreFactory
import androidx.datastore.core.createMultiProcessCoordinator
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.core.okio.OkioStorage
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesSerializer
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path.Companion.toPath
import java.io.File

/**
 * A singleton delegate for a multi-process Preferences [DataStore].
 *
 * The store is backed by an [OkioStorage] whose coordinator is the native multi-process coordinator wrapped in a
 * [NativeCounterFallbackCoordinator]. If the native shared counter fails to load, the version counter falls back
 * to a memory-mapped file next to the preferences file, named `<prefs-file-name>.intercom_version`.
 */
internal class MultiProcessPreferenceDataStoreSingletonDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    /**
     * Guards only the first creation. Later reads take the volatile fast path without locking.
     */
    private val lock = Any()

    /**
     * Volatile so a thread reading outside the lock sees the instance once another thread has
     * published it.
     */
    @Volatile
    private var instance: DataStore<Preferences>? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        // Double-checked: a second thread waiting on the lock finds the instance set and reuses
        // it, so one DataStore exists per delegate. Only the first caller's context is used.
        return instance ?: synchronized(lock) {
            // The application context is kept rather than thisRef, so the store never holds on to
            // an Activity or Service.
            instance ?: create(thisRef.applicationContext).also { instance = it }
        }
    }

    /**
     * Runs once per delegate. Migrations are produced here, so they are built only for the first
     * creation.
     */
    private fun create(context: Context): DataStore<Preferences> {
        // DataStore allows only one active instance per file in a process; a second instance for
        // the same file fails. That is why creation sits behind the singleton guard.
        return MultiProcessDataStoreFactory.create(
            storage = OkioStorage(
                fileSystem = FileSystem.SYSTEM,
                serializer = PreferencesSerializer,
                coordinatorProducer = { absolutePath, _ ->
                    val file = absolutePath.toFile()
                    val nativeCoordinator = createMultiProcessCoordinator(
                        context = Dispatchers.IO,
                        file = file,
                    )
                    // Falls back to a memory-mapped counter if the native shared counter cannot be loaded.
                    NativeCounterFallbackCoordinator(
                        delegate = nativeCoordinator,
                        // Sibling version file, namespaced by the Intercom preferences file name.
                        versionFile = File(file.parentFile, "${file.name}.intercom_version"),
                    )
                },
                producePath = {
                    context.preferencesDataStoreFile(name).absolutePath.toPath()
                },
            ),
            corruptionHandler = corruptionHandler,
            migrations = produceMigrations(context),
        )
    }
}
