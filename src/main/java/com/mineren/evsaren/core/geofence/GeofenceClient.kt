package com.mineren.evsaren.core.geofence

/**
 * Registers and unregisters geofence regions with the platform.
 */
interface GeofenceClient {
    /**
     * The most regions the platform accepts; lists passed to registerRegions beyond this exceed
     * it.
     */
    val maxRegions: Int

    fun isSupported(): Boolean
    suspend fun registerRegions(regions: List<GeofenceRegion>)
    suspend fun unregisterAllRegions()
}
