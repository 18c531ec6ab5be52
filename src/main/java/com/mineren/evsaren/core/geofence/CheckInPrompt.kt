package com.mineren.evsaren.core.geofence

/**
 * Data used to prompt the user to check in at a place.
 */
data class CheckInPrompt(
    val zoneId: String,
    val poiId: String,
    val placeName: String,
    val latitude: Double,
    val longitude: Double
)
