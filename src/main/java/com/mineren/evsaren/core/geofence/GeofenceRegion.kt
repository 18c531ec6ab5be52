/*
 * Holds one circular region: an id, centre coordinates and radius.
 */
package com.mineren.evsaren.core.geofence

data class GeofenceRegion(
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Double
)
