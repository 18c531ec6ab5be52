package com.mineren.evsaren.core.geofence

/**
 * A latitude/longitude point that a geofence is anchored to.
 */
data class GeofenceAnchor(
    val latitude: Double,
    val longitude: Double
)
