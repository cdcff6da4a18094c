package io.intercom.android.sdk.m5

import io.intercom.android.sdk.Injector

/**
 * Whether tables in answers show as tables; the workspace's settings decide, and they are on by default.
 */
internal val finTableBlocksEnabled: Boolean
    get() = Injector.isNotInitialised() || Injector.get().appConfigProvider.get().finTableBlocksEnabled

/**
 * Whether the messenger uses the unified look.
 */
internal fun isUnifiedMessengerEnabled(): Boolean =
    !Injector.isNotInitialised() && Injector.get().appConfigProvider.get().unifiedMessengerEnabled
