/*
 * Tests DefaultGeofenceHandler with the clock fixed at NOW. FakePresenter logs present and dismiss
 * calls, and FakeClient keeps the regions last registered. The three POIs lie on the 4.0 meridian,
 * so each distance is a plain step in latitude. The tests cover the age limit, unknown POIs,
 * matching a position to a POI, and choosing which regions to register.
 */
package com.mineren.evsaren.core.geofence

import com.mineren.evsaren.core.geofence.GeofenceHandler.Companion.MAX_AGE_MS
import com.mineren.evsaren.core.geofence.GeofenceHandler.Companion.REASON_NO_MATCHING_POI
import com.mineren.evsaren.core.geofence.GeofenceHandler.Companion.REASON_TIME_EXPIRED
import com.mineren.evsaren.domain.models.Poi
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * The fixed clock time every handler gets, so event ages are exact.
 */
private const val NOW = 1_000_000_000L

private class FakePresenter : CheckInPromptPresenter {
    val calls = mutableListOf<String>()
    override fun present(prompt: CheckInPrompt) { calls += "present ${prompt.poiId}" }
    override fun dismiss(poiId: String) { calls += "dismiss $poiId" }
}

private class FakeClient(override val maxRegions: Int, private val supported: Boolean = true) : GeofenceClient {
    /**
     * null means the client was never touched; an empty list means unregisterAllRegions ran.
     */
    var registered: List<GeofenceRegion>? = null
    override fun isSupported() = supported
    override suspend fun registerRegions(regions: List<GeofenceRegion>) { registered = regions }
    override suspend fun unregisterAllRegions() { registered = emptyList() }
}

class DefaultGeofenceHandlerTest {
    // 0.001 degrees of latitude is about 111 m.
    private val cafe = Poi("cafe", "z1", "Cafe", 52.0, 4.0, 50.0)
    /**
     * The park is 0.003° (about 333 m) north of the cafe, and the museum 0.006° (about 667 m).
     */
    private val park = Poi("park", "z1", "Park", 52.003, 4.0, 100.0)
    private val museum = Poi("museum", "z1", "Museum", 52.006, 4.0, 100.0)
    private val presenter = FakePresenter()

    /**
     * The trailing lambda is the handler's clock, pinned to NOW.
     */
    private fun handler(client: GeofenceClient = FakeClient(10)) =
        DefaultGeofenceHandler(listOf(cafe, park, museum), presenter, client) { NOW }

    @Test
    fun dwellPromptsAndStaleExitStillDismisses() = runTest {
        val handler = handler()
        // An event exactly MAX_AGE_MS old is still fresh, because the check uses strictly greater
        // than.
        assertEquals(
            GeofenceResult.Prompted(CheckInPrompt("z1", "cafe", "Cafe", 52.0, 4.0)),
            handler.handleDwellAtPoi("cafe", NOW - MAX_AGE_MS)
        )
        // eventTimeMillis = 0 is far older than MAX_AGE_MS, yet the exit still dismisses the
        // prompt.
        assertEquals(GeofenceResult.Dismissed("cafe"), handler.handleGeofenceExit("cafe", eventTimeMillis = 0))
        assertEquals(listOf("present cafe", "dismiss cafe"), presenter.calls)
    }

    @Test
    fun staleOrUnknownDwellIsIgnored() = runTest {
        val handler = handler()
        // One millisecond past MAX_AGE_MS counts as expired; the age check runs before the POI
        // lookup.
        assertEquals(GeofenceResult.Ignored(REASON_TIME_EXPIRED), handler.handleDwellAtPoi("cafe", NOW - MAX_AGE_MS - 1))
        assertEquals(GeofenceResult.Ignored(REASON_NO_MATCHING_POI), handler.handleDwellAtPoi("gone", NOW))
        // Ignored dwells never reach the presenter.
        assertEquals(emptyList(), presenter.calls)
    }

    @Test
    fun locationPicksNearestPoiWithinRadiusPlusAccuracy() = runTest {
        val handler = handler()
        // 222 m from the cafe and 111 m from the park: both reach it with 200 m accuracy.
        assertEquals("park", (handler.handleDwellAtLocation(52.002, 4.0, 200.0, NOW) as GeofenceResult.Prompted).prompt.poiId)
        // 52.0005 is about 56 m from the cafe. 10 m of accuracy widens the cafe's 50 m radius to
        // 60 m, so the exit matches; with 0 accuracy on the next line, 56 > 50 and nothing
        // matches. The park is about 278 m away.
        assertEquals(GeofenceResult.Dismissed("cafe"), handler.handleExitAtLocation(52.0005, 4.0, 10.0, NOW))
        assertEquals(GeofenceResult.Ignored(REASON_NO_MATCHING_POI), handler.handleDwellAtLocation(52.0005, 4.0, 0.0, NOW))
    }

    @Test
    fun registerNearestKeepsMaxRegionsNearestFirst() = runTest {
        val client = FakeClient(2)
        // Anchored at the museum: the museum is 0 m away, the park about 333 m and the cafe about
        // 667 m, so maxRegions 2 keeps the museum, then the park.
        handler(client).registerNearest(GeofenceAnchor(52.006, 4.0))
        assertEquals(listOf("museum", "park"), client.registered?.map { it.id })
        val unsupported = FakeClient(2, supported = false)
        handler(unsupported).registerNearest(GeofenceAnchor(52.006, 4.0))
        // An unsupported client is left untouched; registerNearest returns before it even
        // unregisters.
        assertNull(unsupported.registered)
    }
}
