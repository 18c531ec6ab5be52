/*
 * Drives DefaultSettingsComponent against FakeBackend, which implements all four dependency
 * interfaces, records each call and returns results the tests can set. Component coroutines run on
 * a StandardTestDispatcher that shares the test scheduler, so launched work waits for
 * advanceUntilIdle, while state a handler sets directly can be checked at once. navigation
 * collects the callbacks the component fires.
 */
package com.mineren.evsaren.features.settings

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.domain.repository.UserBlockRepository
import com.mineren.evsaren.domain.repository.UserRepository
import com.mineren.evsaren.domain.repository.ZoneRepository
import com.mineren.evsaren.domain.usecase.SignOutUseCase
import com.mineren.evsaren.ui.snackbar.SnackbarMessage
import com.mineren.evsaren.ui.snackbar.SnackbarMessageKey
import com.mineren.evsaren.ui.snackbar.SnackbarServiceImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

private class FakeBackend : UserRepository, UserBlockRepository, ZoneRepository, SignOutUseCase {
    /**
     * A MutableStateFlow, so a test can change the blocked set and watch the count follow.
     */
    val blocked = MutableStateFlow(setOf("u1", "u2"))
    /**
     * Returned by deleteUser and leaveZone; tests swap in an Error to take the failure paths.
     */
    var deleteResult: Result<Unit> = Result.Success(Unit)
    var leaveResult: Result<Unit> = Result.Success(Unit)
    /**
     * Backend calls in order, as "delete", "signOut" or "leave <zoneId>".
     */
    val calls = mutableListOf<String>()

    override fun observeBlockedUserIds() = blocked
    /**
     * Records the call even when deleteResult is an Error.
     */
    override suspend fun deleteUser() = deleteResult.also { calls += "delete" }
    override suspend fun leaveZone(zoneId: String) = leaveResult.also { calls += "leave $zoneId" }
    override suspend fun signOut() { calls += "signOut" }
}

class DefaultSettingsComponentTest {
    private val backend = FakeBackend()
    private val snackbar = SnackbarServiceImpl()
    private val navigation = mutableListOf<String>()

    /**
     * Each call builds its own lifecycle and deps on the shared backend, snackbar and navigation
     * list, and resumes the component before returning it.
     */
    private fun TestScope.component(zoneKey: DecryptedZoneKey? = null): DefaultSettingsComponent {
        val lifecycle = LifecycleRegistry()
        val deps = ComponentDeps(StandardTestDispatcher(testScheduler), backend, backend, backend, backend, snackbar)
        return DefaultSettingsComponent(
            componentContext = DefaultComponentContext(lifecycle),
            deps = deps,
            onNavigateBack = { navigation += "back" },
            onNavigateToBlockedUsers = { navigation += "blocked" },
            zoneKey = zoneKey,
        ).also { lifecycle.resume() }
    }

    @Test
    fun blockedCountFollowsRepository() = runTest {
        val component = component()
        // Runs the component's collection of observeBlockedUserIds before the count is read.
        advanceUntilIdle()
        assertEquals(2, component.uiState.value.blockedCount)
        // The new StateFlow value must reach uiState after the next advance.
        backend.blocked.value = setOf("u1")
        advanceUntilIdle()
        assertEquals(1, component.uiState.value.blockedCount)
    }

    @Test
    fun signOutAndBlockedUsersNavigation() = runTest {
        val component = component()
        component.onSignOut()
        // isSigningOut is already true although the sign-out coroutine has not run yet.
        assertTrue(component.uiState.value.isSigningOut)
        component.onBlockedUsersClicked()
        advanceUntilIdle()
        // Sign-out does not navigate back, and opening blocked users calls nothing on the backend.
        assertEquals(listOf("signOut"), backend.calls)
        assertEquals(listOf("blocked"), navigation)
    }

    @Test
    fun confirmedDeleteDeletesThenSignsOut() = runTest {
        val component = component()
        component.onDeleteAccountClicked()
        // Opening and dismissing the dialog only change state; no backend call is made.
        assertTrue(component.uiState.value.showDeleteDialog)
        component.onDismissDeleteConfirmation()
        assertFalse(component.uiState.value.showDeleteDialog)
        component.onDeleteAccountClicked()
        component.onConfirmDeleteAccount()
        assertFalse(component.uiState.value.showDeleteDialog)
        // Confirming closes the dialog and sets isDeleting in the same step, before deleteUser
        // runs.
        assertTrue(component.uiState.value.isDeleting)
        advanceUntilIdle()
        // A successful delete is followed by signOut, in that order.
        assertEquals(listOf("delete", "signOut"), backend.calls)
    }

    @Test
    fun failedDeleteShowsErrorAndStaysSignedIn() = runTest {
        val component = component()
        // The exception's message becomes uiState.error.
        backend.deleteResult = Result.Error(IllegalStateException("Server down"))
        component.onConfirmDeleteAccount()
        advanceUntilIdle()
        assertFalse(component.uiState.value.isDeleting)
        assertEquals("Server down", component.uiState.value.error)
        // An exception with no message falls back to "Failed to delete account".
        backend.deleteResult = Result.Error(RuntimeException())
        component.onConfirmDeleteAccount()
        advanceUntilIdle()
        assertEquals("Failed to delete account", component.uiState.value.error)
        // A failed delete never calls signOut, and each confirm tries the delete again.
        assertEquals(listOf("delete", "delete"), backend.calls)
    }

    @Test
    fun leavingZoneExitsOrShowsError() = runTest {
        // Without a zone key there is no zone settings child.
        assertNull(component().zoneSettings)
        // Only the key's zoneId is checked here, through the "leave z1" call.
        val zoneSettings = component(DecryptedZoneKey("z1", ByteArray(32))).zoneSettings!!
        val messages = mutableListOf<SnackbarMessage>()
        // An unconfined collector in backgroundScope receives each snackbar message as soon as it
        // is shown, and is cancelled when the test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { snackbar.messages.toList(messages) }
        zoneSettings.onLeaveZone()
        advanceUntilIdle()
        assertEquals(listOf("leave z1"), backend.calls)
        // On success, the zone settings' exit reaches onNavigateBack and is recorded as "back".
        assertEquals(listOf("back"), navigation)
        backend.leaveResult = Result.Error(IllegalStateException("Not in zone"))
        zoneSettings.onLeaveZone()
        advanceUntilIdle()
        // A failed leave shows only the generic error snackbar, whatever the exception's message,
        // and does not navigate again.
        assertEquals(listOf<SnackbarMessage>(SnackbarMessage.Error(SnackbarMessageKey.GENERIC_ERROR)), messages)
        assertEquals(listOf("back"), navigation)
    }
}
