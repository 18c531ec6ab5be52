/*
 * A device's id and name, compared and copied as a value.
 */
package com.mineren.evsaren.domain.models

data class Device(val id: String, val name: String)
