package com.mineren.evsaren.domain.model

/**
 * Whether the OS grants precise location fixes or only approximate (coarse) ones.
 * Modelled separately from [LocationAccessLevel] so the two independent user choices
 * never get conflated.
 */
enum class LocationAccuracy { Approximate, Precise }
