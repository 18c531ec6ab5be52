/*
 * Runs main end to end. Each test writes a seed to a temporary file, swaps standard input and
 * output for in-memory streams, and checks the printed lines. The full command script is fed at
 * once, so main ends at end of input, on sign-out or on back navigation.
 */
package com.mineren.evsaren

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class MainTest {
    private fun start(seed: String, input: String): String {
        // deleteOnExit removes the file when the JVM exits, not when the test ends.
        val seedFile = File.createTempFile("seed", ".json").apply { writeText(seed); deleteOnExit() }
        val out = ByteArrayOutputStream()
        val (stdin, stdout) = System.`in` to System.out
        System.setIn(input.byteInputStream())
        System.setOut(PrintStream(out, true))
        // finally restores the real streams even if main throws, so later tests print normally.
        try {
            main(arrayOf(seedFile.path))
        } finally {
            System.setIn(stdin)
            System.setOut(stdout)
        }
        return out.toString()
    }

    @Test
    fun confirmedDeleteSignsOut() {
        val out = start("""{"user": "u1", "blockedUserIds": ["u2", "u3"]}""", "delete\ndismiss\ndelete\nconfirm\n")
        assertContains(out, "blockedCount=2")
        val dialog = Regex("showDeleteDialog=(\\w+)").findAll(out).map { it.groupValues[1].toBoolean() }.toList()
        // Two falses are printed before the first delete; after that, delete, dismiss, delete and
        // confirm toggle the flag in turn.
        assertEquals(listOf(false, false, true, false, true, false), dialog)
        assertContains(out, "isDeleting=true, showDeleteDialog=false")
        // A confirmed delete signs the user out, so the sign-out notice must be the last thing
        // printed.
        assertTrue(out.trimEnd().endsWith("signed out: back to the sign-in screen"))
    }

    @Test
    fun deleteWithoutUserShowsError() {
        // With no user in the seed, deleteUser fails with "Not signed in", and the state shows
        // that as its error. Confirming works even without the dialog open.
        assertContains(start("""{"blockedUserIds": []}""", "confirm\n"), "error=Not signed in")
    }

    @Test
    fun movingOntoAndAwayFromPoiPromptsThenDismisses() {
        // Reads stubs/seed.json relative to the working directory. The first fix is expected to
        // land on poi-cafe and the second far from it.
        val out = start(File("stubs/seed.json").readText(), "at 52.3702 4.8952\nat 40.0 3.0\n")
        assertContains(out, "geofence: Prompted(prompt=CheckInPrompt(zoneId=zone-1, poiId=poi-cafe")
        assertContains(out, "geofence: Dismissed(poiId=poi-cafe)")
    }
}
