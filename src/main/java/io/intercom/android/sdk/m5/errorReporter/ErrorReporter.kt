package io.intercom.android.sdk.m5.errorReporter

import android.content.Context
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.api.getPlatformIdentifier
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal abstract class ErrorReporter(
    private val context: Context,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and later sends.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val errorHandler = IntercomErrorHandler { throwable -> saveError(throwable) }
    /**
     * Created up front so saves have a directory to write into. mkdirs does nothing if it already
     * exists.
     */
    protected val cacheDir: File = File(context.cacheDir, "intercom_error_cache").also {
        it.mkdirs()
    }
    init {
        errorHandler.enable()
    }

    abstract fun reportError(errorReport: ErrorReport)

    // Persists the error to the cache dir so it can be sent on the next start. It is written on
    // the crashing thread, before the previous handler may end the process.
    private fun saveError(throwable: Throwable) {
        // A random name gives each error its own file, so concurrent saves never overwrite
        // each other.
        val errorLog = File(cacheDir.absolutePath, UUID.randomUUID().toString())
        if (!errorLog.exists()) {
            errorLog.createNewFile()
        }
        try {
            ObjectOutputStream(FileOutputStream(errorLog)).use {
                val metadata = buildMetadata()
                it.writeObject(ErrorReport(throwable, metadata))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildMetadata(): Map<String, String> {
        val appIdentity = Injector.get().appIdentity
        val appConfig = Injector.get().appConfigProvider.get()
        val metadata = mutableMapOf<String, String>()
        metadata["appId"] = appIdentity.appId()
        metadata["customerName"] = appConfig.name
        metadata["packageName"] = context.packageName
        metadata["sdkType"] = context.getPlatformIdentifier()
        return metadata
    }

    // Reports every cached error and removes its file afterwards. A subclass calls it once its own
    // constructor has set up what reportError uses.
    protected fun readAndSendErrors() {
        coroutineScope.launch {

            // listFiles returns null if the directory is missing or unreadable. Then nothing is
            // sent.
            cacheDir.listFiles()?.forEach { file ->
                try {
                    ObjectInputStream(FileInputStream(file)).use {
                        val errorReport = it.readObject() as ErrorReport
                        reportError(errorReport)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Deleted even when reading or reporting failed, so a corrupt file is not retried
                // on every start.
                file.delete()
            }
        }
    }
}
