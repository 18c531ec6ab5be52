package com.mineren.evsaren.domain.model

/**
 * Application-level location access entitlement, decoupled from Android's permission enum.
 */
enum class LocationAccessLevel { Never, WhenInUse, Always }
