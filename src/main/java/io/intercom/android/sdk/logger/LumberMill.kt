package io.intercom.android.sdk.logger

import com.intercom.twig.Twig

/**
 * Hands out the SDK's one logger.
 */
object LumberMill {
    private val twig = Twig("Intercom")

    @JvmStatic
    fun getLogger(): Twig = twig
}
