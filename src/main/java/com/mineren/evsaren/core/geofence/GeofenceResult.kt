package com.mineren.evsaren.core.geofence

/**
 * What a GeofenceHandler did with an event.
 */
sealed interface GeofenceResult {
    data class Prompted(val prompt: CheckInPrompt) : GeofenceResult
    data class Dismissed(val poiId: String) : GeofenceResult
    data class Ignored(val reason: String) : GeofenceResult
}
