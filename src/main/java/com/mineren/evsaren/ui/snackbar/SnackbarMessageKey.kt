package com.mineren.evsaren.ui.snackbar

/**
 * Enumeration of all available snackbar messages.
 * Each key provides type-safe access and enables exhaustive message handling.
 */
enum class SnackbarMessageKey {
    /**
     * Adding a key breaks every exhaustive when over keys until handled.
     */
    ZONE_CREATED,
    ZONE_UPDATED,
    ZONE_DELETED,
    AUTH_SUCCESS,
    AUTH_ERROR,
    NETWORK_ERROR,
    GENERIC_ERROR,
    GENERIC_SUCCESS,
    INVITE_CODE_COPIED
}
