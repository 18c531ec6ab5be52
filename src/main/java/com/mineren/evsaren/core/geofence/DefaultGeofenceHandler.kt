package com.mineren.evsaren.core.geofence

import com.mineren.evsaren.core.geofence.GeofenceHandler.Companion.MAX_AGE_MS
import com.mineren.evsaren.core.geofence.GeofenceHandler.Companion.REASON_NO_MATCHING_POI
import com.mineren.evsaren.core.geofence.GeofenceHandler.Companion.REASON_TIME_EXPIRED
import com.mineren.evsaren.domain.models.Poi
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private const val EARTH_RADIUS_METERS = 6_371_000.0

/**
 * Great-circle (haversine) distance in meters between two points.
 */
internal fun distanceMeters(latitude1: Double, longitude1: Double, latitude2: Double, longitude2: Double): Double {
    val dLatitude = Math.toRadians(latitude2 - latitude1)
    val dLongitude = Math.toRadians(longitude2 - longitude1)
    val a = sin(dLatitude / 2).pow(2) +
        cos(Math.toRadians(latitude1)) * cos(Math.toRadians(latitude2)) * sin(dLongitude / 2).pow(2)
    return 2 * EARTH_RADIUS_METERS * asin(sqrt(a))
}

/**
 * Handles geofence events over a zone's POIs: a dwell presents that POI's check-in prompt and an
 * exit dismisses it.
 */
class DefaultGeofenceHandler(
    private val pois: List<Poi>,
    private val presenter: CheckInPromptPresenter,
    private val client: GeofenceClient,
    private val now: () -> Long = System::currentTimeMillis,
) : GeofenceHandler {

    /**
     * Registers the POIs nearest the anchor in place of any registered before, nearest first and
     * at most as many as the client accepts.
     */
    suspend fun registerNearest(anchor: GeofenceAnchor) {
        if (!client.isSupported()) return
        client.unregisterAllRegions()
        client.registerRegions(
            byDistance(anchor.latitude, anchor.longitude).take(client.maxRegions).map { (poi, _) ->
                GeofenceRegion(poi.id, poi.latitude, poi.longitude, poi.radiusMeters)
            }
        )
    }

    override suspend fun handleDwellAtPoi(poiId: String, eventTimeMillis: Long): GeofenceResult {
        if (now() - eventTimeMillis > MAX_AGE_MS) return GeofenceResult.Ignored(REASON_TIME_EXPIRED)
        val poi = pois.find { it.id == poiId } ?: return GeofenceResult.Ignored(REASON_NO_MATCHING_POI)
        val prompt = CheckInPrompt(poi.zoneId, poi.id, poi.name, poi.latitude, poi.longitude)
        presenter.present(prompt)
        return GeofenceResult.Prompted(prompt)
    }

    // However old the event, a stale exit still takes the prompt down.
    override suspend fun handleGeofenceExit(
        poiId: String,
        latitude: Double?,
        longitude: Double?,
        eventTimeMillis: Long
    ): GeofenceResult {
        presenter.dismiss(poiId)
        return GeofenceResult.Dismissed(poiId)
    }

    override suspend fun handleDwellAtLocation(latitude: Double, longitude: Double, horizontalAccuracyMeters: Double, eventTimeMillis: Long): GeofenceResult =
        poiAt(latitude, longitude, horizontalAccuracyMeters)?.let { handleDwellAtPoi(it.id, eventTimeMillis) }
            ?: GeofenceResult.Ignored(REASON_NO_MATCHING_POI)

    override suspend fun handleExitAtLocation(latitude: Double, longitude: Double, horizontalAccuracyMeters: Double, eventTimeMillis: Long): GeofenceResult =
        poiAt(latitude, longitude, horizontalAccuracyMeters)?.let { handleGeofenceExit(it.id, latitude, longitude, eventTimeMillis) }
            ?: GeofenceResult.Ignored(REASON_NO_MATCHING_POI)

    private fun byDistance(latitude: Double, longitude: Double): List<Pair<Poi, Double>> =
        pois.map { it to distanceMeters(latitude, longitude, it.latitude, it.longitude) }
            .sortedWith(PairDistanceComparator())

    // The nearest POI whose radius, widened by the fix's accuracy, reaches the position.
    private fun poiAt(latitude: Double, longitude: Double, horizontalAccuracyMeters: Double): Poi? =
        byDistance(latitude, longitude)
            .firstOrNull { (poi, distance) -> distance <= poi.radiusMeters + horizontalAccuracyMeters }
            ?.first
}
