package com.mineren.evsaren.features.settings

import com.mineren.evsaren.features.zone.settings.ZoneSettingsComponent
import kotlinx.coroutines.flow.StateFlow

/**
 * Settings screen component.
 * Sign-out UI, blocked users navigation, embeds zone settings.
 */
interface SettingsComponent {
    val uiState: StateFlow<SettingsScreenState>
    /**
     * Null when there are no zone settings to embed.
     */
    val zoneSettings: ZoneSettingsComponent?

    fun onSignOut()
    fun onBlockedUsersClicked()
    /**
     * Only opens the confirmation; deletion runs in onConfirmDeleteAccount.
     */
    fun onDeleteAccountClicked()
    fun onConfirmDeleteAccount()
    fun onDismissDeleteConfirmation()
}
