/*
 * Stand-in for the device's geofencing: keeps the registered regions and, as the device moves,
 * reports the regions it enters and leaves.
 */
package com.mineren.evsaren.stubs

import com.mineren.evsaren.core.geofence.GeofenceClient
import com.mineren.evsaren.core.geofence.GeofenceEvent
import com.mineren.evsaren.core.geofence.GeofenceRegion
import com.mineren.evsaren.core.geofence.distanceMeters

class GeofenceClientStub(override val maxRegions: Int) : GeofenceClient {
    private val regions = mutableListOf<GeofenceRegion>()
    private var inside = setOf<String>()

    override fun isSupported() = true

    override suspend fun registerRegions(regions: List<GeofenceRegion>) {
        this.regions += regions
    }

    override suspend fun unregisterAllRegions() {
        regions.clear()
        inside = emptySet()
    }

    /**
     * The device's new position: Entered for each region it now lies in and did not before,
     * Exited for each it has left.
     */
    fun moveTo(latitude: Double, longitude: Double): List<GeofenceEvent> {
        val now = regions.filter { distanceMeters(latitude, longitude, it.latitude, it.longitude) <= it.radiusMeters }
            .map { it.id }.toSet()
        val events = (now - inside).map { GeofenceEvent.Entered(it) } + (inside - now).map { GeofenceEvent.Exited(it) }
        inside = now
        return events
    }
}
