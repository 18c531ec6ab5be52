package com.mineren.evsaren.domain.model

/**
 * The typed location-permission model. Accuracy is tracked independently of authorization
 * ([Determined.accuracy]) because those are two separate user choices.
 */
sealed class LocationPermissionState {
    /**
     * Wraps the raw Determined status; allowedWhen and accuracy read through to it, so they cannot
     * drift from the OS-observed values.
     */
    data class Determined(
        val status: LocationPermissionStatus.Determined,
        /** True when re-requesting When-In-Use would still show the system dialog. */
        val canAskWhenInUse: Boolean,
        /** True when attempting the When-In-Use -> Always upgrade is currently permitted. */
        val canAttemptAlways: Boolean,
    ) : LocationPermissionState() {
        /** Authorization level taken from the underlying [status]. */
        val allowedWhen: LocationAccessLevel
            get() = status.allowedWhen

        /** Accuracy taken from the underlying [status]. */
        val accuracy: LocationAccuracy
            get() = status.accuracy
    }

    /** Never asked yet. */
    data object NotDetermined : LocationPermissionState()

    /**
     * Carries no status or ask flags, unlike Determined.
     */
    data object Unsupported : LocationPermissionState()
}
