package com.mineren.evsaren.features.zone.settings

/**
 * Zone settings embedded in the settings screen.
 */
interface ZoneSettingsComponent {
    fun onLeaveZone()
}
