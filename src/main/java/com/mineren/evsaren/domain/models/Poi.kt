package com.mineren.evsaren.domain.models

/**
 * A zone's place, a circle of radiusMeters around latitude/longitude.
 */
data class Poi(
    val id: String,
    val zoneId: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Double
)
