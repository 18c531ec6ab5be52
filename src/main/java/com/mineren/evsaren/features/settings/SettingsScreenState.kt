/*
 * Settings screen state; the defaults mean nothing blocked, no work running, and no dialog or
 * error.
 */
package com.mineren.evsaren.features.settings

data class SettingsScreenState(
    val blockedCount: Int = 0,
    val isSigningOut: Boolean = false,
    val isDeleting: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val error: String? = null,
)
