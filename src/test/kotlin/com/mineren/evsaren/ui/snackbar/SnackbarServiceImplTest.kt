/*
 * Checks that a message shown while a collector waits reaches that collector. Under
 * UnconfinedTestDispatcher, async starts collecting at once, so the collector is subscribed before
 * show runs.
 */
package com.mineren.evsaren.ui.snackbar

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals

class SnackbarServiceImplTest {
    @Test
    fun collectorReceivesShownMessage() = runTest(UnconfinedTestDispatcher()) {
        val service = SnackbarServiceImpl()
        val received = async { service.messages.first() }
        service.show(SnackbarMessage.Success(SnackbarMessageKey.ZONE_CREATED))
        assertEquals(SnackbarMessage.Success(SnackbarMessageKey.ZONE_CREATED), received.await())
    }
}
