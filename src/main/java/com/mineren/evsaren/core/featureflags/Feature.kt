package com.mineren.evsaren.core.featureflags

/**
 * The features that can be switched on or off, each with its default.
 */
enum class Feature(val defaultEnabled: Boolean) {
    GEOFENCE_CHECK_IN(defaultEnabled = true)
}
