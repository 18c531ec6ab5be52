package com.mineren.evsaren.domain.models

/**
 * publicKey is the base64 of the raw P-256 key-agreement public key.
 */
data class DeviceKey(val deviceId: String, val publicKey: String)
