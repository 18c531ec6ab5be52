/*
 * Declares suspend entry points that turn a dwell or exit, keyed by POI id or by a raw position
 * with accuracy, into a GeofenceResult, each given the event time in milliseconds.
 */
package com.mineren.evsaren.core.geofence

/**
 * Handles geofence dwell and exit events.
 */
interface GeofenceHandler {
    companion object {
        /**
         * At 600,000 milliseconds this equals ten minutes.
         */
        const val MAX_AGE_MS = 600_000L

        const val REASON_TIME_EXPIRED = "time_expired"
        const val REASON_NO_MATCHING_POI = "no_matching_poi"
    }

    suspend fun handleDwellAtPoi(poiId: String, eventTimeMillis: Long): GeofenceResult
    suspend fun handleGeofenceExit(
        poiId: String,
        latitude: Double? = null,
        longitude: Double? = null,
        eventTimeMillis: Long
    ): GeofenceResult
    suspend fun handleDwellAtLocation(latitude: Double, longitude: Double, horizontalAccuracyMeters: Double, eventTimeMillis: Long): GeofenceResult
    suspend fun handleExitAtLocation(latitude: Double, longitude: Double, horizontalAccuracyMeters: Double, eventTimeMillis: Long): GeofenceResult
}
