package com.mineren.evsaren.core.geofence

/**
 * Geofence transition event representing user entering or exiting a geofence region.
 */
sealed interface GeofenceEvent {
    /**
     * Represents a geofence ENTER transition
     *
     * @property poiId The POI identifier
     */
    data class Entered(val poiId: String) : GeofenceEvent

    /**
     * Represents a geofence EXIT transition
     *
     * @property poiId The POI identifier
     */
    data class Exited(val poiId: String) : GeofenceEvent
}
