package com.mineren.evsaren.domain.model

/**
 * The typed notification-permission model: a flat capability snapshot with no separate
 * internal/external status split.
 */
sealed class NotificationPermissionState {
    /**
     * With granted false and canAsk false, requesting again would not show the system dialog.
     */
    data class Determined(
        val granted: Boolean,
        /**
         * Whether attempting the runtime-permission request would still show the system dialog.
         */
        val canAsk: Boolean,
    ) : NotificationPermissionState()

    /** Never asked yet. */
    data object NotDetermined : NotificationPermissionState()

    /**
     * Carries no flags, unlike Determined.
     */
    data object Unsupported : NotificationPermissionState()
}
