/*
 * Drives the settings screen by keeping one SettingsScreenState in a StateFlow and changing it
 * from user actions and from the blocked-user stream. Sign-out and account deletion run as
 * coroutines on a scope tied to the component's lifecycle. A zone settings child exists only when
 * a zone key is passed in.
 */
package com.mineren.evsaren.features.settings

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.features.zone.settings.DefaultZoneSettingsComponent
import com.mineren.evsaren.features.zone.settings.ZoneSettingsComponent
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Default implementation of the Settings component.
 * Handles sign-out, blocked users navigation, and embeds ZoneSettingsComponent.
 */
class DefaultSettingsComponent(
    componentContext: ComponentContext,
    private val deps: ComponentDeps,
    private val onNavigateBack: () -> Unit,
    private val onNavigateToBlockedUsers: () -> Unit = {},
    onZoneExited: () -> Unit = onNavigateBack,
    zoneKey: DecryptedZoneKey? = null,
) : SettingsComponent, ComponentContext by componentContext {

    // SupervisorJob keeps a failing launch, such as a delete call, from cancelling its siblings
    // like the blocked-user collector.
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    private val _uiState = MutableStateFlow(SettingsScreenState())
    override val uiState: StateFlow<SettingsScreenState> = _uiState.asStateFlow()

    // Null when no zoneKey is given, so callers must handle a missing zone section.
    override val zoneSettings: ZoneSettingsComponent? = zoneKey?.let {
        DefaultZoneSettingsComponent(
            componentContext = childContext("zoneSettings"),
            zoneKey = it,
            deps = deps,
            onZoneExited = onZoneExited,
        )
    }

    init {
        // Keep the blocked users count in sync
        componentScope.launch {
            // Runs for the component's lifetime, and each emission overwrites blockedCount; three
            // ids give blockedCount 3.
            deps.userBlockRepository.observeBlockedUserIds().collect { ids ->
                _uiState.update { it.copy(blockedCount = ids.size) }
            }
        }
    }

    override fun onSignOut() {
        // isSigningOut is set before the launch and is not reset anywhere in this component.
        _uiState.update { it.copy(isSigningOut = true, error = null) }
        componentScope.launch {
            deps.signOutUseCase.signOut()
        }
    }

    override fun onBlockedUsersClicked() {
        onNavigateToBlockedUsers()
    }

    override fun onDeleteAccountClicked() {
        _uiState.update { it.copy(showDeleteDialog = true) }
    }

    override fun onConfirmDeleteAccount() {
        // Hiding the dialog in the same update stops a second confirm from that dialog while the
        // delete runs.
        _uiState.update { it.copy(isDeleting = true, showDeleteDialog = false, error = null) }
        componentScope.launch {
            // Success leads straight to sign-out; on failure isDeleting is cleared and the error
            // message is shown, or fixed text when the message is null.
            when (val result = deps.userRepository.deleteUser()) {
                is Result.Success -> deps.signOutUseCase.signOut()
                is Result.Error -> _uiState.update {
                    it.copy(isDeleting = false, error = result.error.message ?: "Failed to delete account")
                }
            }
        }
    }

    override fun onDismissDeleteConfirmation() {
        _uiState.update { it.copy(showDeleteDialog = false) }
    }
}
