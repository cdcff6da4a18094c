package io.intercom.android.sdk.models

/**
 * The session settings that a base response carries.
 */
data class Config(
    val newSessionThresholdMs: Long = 30_000,
    val realTimeConfig: RealTimeConfig = RealTimeConfig(),
)

/**
 * Where the realtime connection goes; no endpoints means realtime updates are off.
 */
data class RealTimeConfig(val endpoints: List<String> = emptyList())
