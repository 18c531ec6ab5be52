/*
 * Models location permission as three cases; only Determined carries data, which
 * LocationPermissionState.Determined wraps and extends with flags saying whether it can ask again.
 */
package com.mineren.evsaren.domain.model

/** Raw OS-observed location permission status. */
sealed class LocationPermissionStatus {
    data class Determined(
        val allowedWhen: LocationAccessLevel,
        val accuracy: LocationAccuracy,
    ) : LocationPermissionStatus()

    data object NotDetermined : LocationPermissionStatus()
    data object Unsupported : LocationPermissionStatus()
}
