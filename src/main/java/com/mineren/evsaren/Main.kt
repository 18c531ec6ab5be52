/*
 * Runs the settings screen as a console program: it reads the seed JSON named by the first
 * argument, builds BackendStub, a snackbar service and DefaultSettingsComponent over them, then
 * reads commands from standard input one line at a time. Three unconfined collectors print UI
 * state, snackbar messages and the end of the session. An `at` command moves GeofenceClientStub
 * and passes each enter or exit event it returns to DefaultGeofenceHandler. The loop ends on quit,
 * end of input, back navigation or sign-out, and then destroys the lifecycle and cancels the
 * collectors.
 */
package com.mineren.evsaren

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import com.mineren.evsaren.core.crypto.PlatformCrypto
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.featureflags.Feature
import com.mineren.evsaren.core.featureflags.FeatureFlagsImpl
import com.mineren.evsaren.core.geofence.DefaultGeofenceHandler
import com.mineren.evsaren.core.geofence.GeofenceAnchor
import com.mineren.evsaren.core.geofence.GeofenceEvent
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.models.Poi
import com.mineren.evsaren.features.settings.DefaultSettingsComponent
import com.mineren.evsaren.stubs.BackendSeed
import com.mineren.evsaren.stubs.BackendStub
import com.mineren.evsaren.stubs.CheckInPromptPresenterStub
import com.mineren.evsaren.stubs.GeofenceClientStub
import com.mineren.evsaren.ui.snackbar.SnackbarServiceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.serialization.json.Json
import java.io.File
import kotlin.coroutines.ContinuationInterceptor

/**
 * Printed for any line that is not a known command, including an `at` line with an unparsable
 * number or one sent while geofence check-in is off.
 */
private const val COMMANDS = "commands: signout, blocked, delete, confirm, dismiss, leave, at <lat> <lon>, quit"

/** The position an `at <lat> <lon>` command gives, or null for any other command. */
private fun parseFix(command: String): Pair<Double, Double>? {
    // matchEntire needs the whole line to be "at", whitespace, a token, whitespace and a token:
    // "at 52.37 4.89" gives ("52.37", "4.89"), while "at 52.37" or "at 1 2 3" gives null.
    val (latitude, longitude) = Regex("at\\s+(\\S+)\\s+(\\S+)").matchEntire(command)?.destructured ?: return null
    return (latitude.toDoubleOrNull() ?: return null) to (longitude.toDoubleOrNull() ?: return null)
}

/**
 * Console start: builds the settings screen over the backend stand-in seeded from args[0] and
 * plays its UI, one typed command a line.
 */
fun main(args: Array<String>) = runBlocking {
    // A missing argument or malformed file throws before anything is built. Fields the seed leaves
    // out take BackendSeed's defaults, so {} means no user, nobody blocked and no zone.
    val seed = Json.decodeFromString<BackendSeed>(File(args[0]).readText())
    // One BackendStub object fills all four backend slots of ComponentDeps, so deleting, leaving
    // and signing out act on the same session.
    val backend = BackendStub(seed)
    val snackbarService = SnackbarServiceImpl()
    // The dispatcher of runBlocking's event loop becomes mainContext, so component coroutines run
    // on this thread between reads. The !! holds because runBlocking installs an interceptor.
    val deps = ComponentDeps(coroutineContext[ContinuationInterceptor]!!, backend, backend, backend, backend, snackbarService)
    // Cleared by back navigation or by sign-out, and checked after each yield.
    var running = true
    val lifecycle = LifecycleRegistry()
    // zoneKey is null when the seed has no zone; zoneSettings is then null and "leave" only prints
    // a notice.
    val settings = DefaultSettingsComponent(
        componentContext = DefaultComponentContext(lifecycle),
        deps = deps,
        onNavigateBack = { println("navigate: back"); running = false },
        onNavigateToBlockedUsers = { println("navigate: blocked users") },
        zoneKey = seed.zone?.let { DecryptedZoneKey(it.id, PlatformCrypto().base64Decode(it.key)) },
    )
    lifecycle.resume()
    val featureFlags = FeatureFlagsImpl()
    // registerNearest registers at most client.maxRegions of the POIs nearest the first fix.
    val geofenceClient = GeofenceClientStub(maxRegions = 100)
    // Each seed POI becomes a domain Poi carrying the zone's id. With no zone the list is empty,
    // so the handler has nothing to register or match.
    val pois = seed.zone?.let { zone ->
        zone.pois.map { Poi(it.id, zone.id, it.name, it.latitude, it.longitude, it.radiusMeters) }
    }.orEmpty()
    val geofenceHandler = DefaultGeofenceHandler(pois, CheckInPromptPresenterStub(), geofenceClient)
    // Set by the first accepted fix; later fixes only move the client and never register regions
    // again.
    var anchored = false
    // Unconfined, so what a command's work changes prints within that work, before the next read.
    launch(Dispatchers.Unconfined) { settings.uiState.collect { println("state: $it") } }
    launch(Dispatchers.Unconfined) { snackbarService.messages.collect { println("snackbar: $it") } }
    launch(Dispatchers.Unconfined) {
        // drop(1) skips the StateFlow's current value, so a session that is already null at start
        // never ends the loop; only a later change to null does.
        backend.signedInUser.drop(1).first { it == null }
        println("signed out: back to the sign-in screen")
        running = false
    }
    while (true) {
        // Lets the work that was launched run, and print, before the loop goes on or ends.
        yield()
        // Checked after yield, so navigation or sign-out caused by the previous command ends the
        // loop before another read.
        if (!running) break
        // readLine blocks, so it runs on the IO dispatcher and leaves the event-loop thread free
        // for component coroutines while it waits. Null at end of input ends the loop the same way
        // quit does.
        val line = withContext(Dispatchers.IO) { readLine() } ?: break
        when (val command = line.trim()) {
            "signout" -> settings.onSignOut()
            "blocked" -> settings.onBlockedUsersClicked()
            "delete" -> settings.onDeleteAccountClicked()
            "confirm" -> settings.onConfirmDeleteAccount()
            "dismiss" -> settings.onDismissDeleteConfirmation()
            "leave" -> settings.zoneSettings?.onLeaveZone() ?: println("no zone to leave")
            "quit" -> break
            else -> {
                // With GEOFENCE_CHECK_IN off, even a valid fix is treated as an unknown command.
                val fix = parseFix(command)?.takeIf { featureFlags.isEnabled(Feature.GEOFENCE_CHECK_IN) }
                if (fix == null) {
                    println(COMMANDS)
                    continue
                }
                val (latitude, longitude) = fix
                // The first fix anchors the regions the device watches.
                if (!anchored) geofenceHandler.registerNearest(GeofenceAnchor(latitude, longitude))
                anchored = true
                for (event in geofenceClient.moveTo(latitude, longitude)) {
                    // The event is stamped when it is handled, so its age in handleDwellAtPoi is
                    // only the time between the two clock reads.
                    val now = System.currentTimeMillis()
                    // Entered is handled as a dwell at that POI and prompts for it; Exited
                    // dismisses that POI's prompt.
                    val result = when (event) {
                        is GeofenceEvent.Entered -> geofenceHandler.handleDwellAtPoi(event.poiId, now)
                        is GeofenceEvent.Exited -> geofenceHandler.handleGeofenceExit(event.poiId, latitude, longitude, now)
                    }
                    println("geofence: $result")
                }
            }
        }
    }
    // Destroying the lifecycle ends scopes tied to it, such as the zone settings component's
    // coroutineScope.
    lifecycle.destroy()
    // Cancels whichever collectors are still running, so runBlocking can return instead of waiting
    // on them.
    coroutineContext.cancelChildren()
}
