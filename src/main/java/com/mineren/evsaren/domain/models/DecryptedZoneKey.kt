package com.mineren.evsaren.domain.models

/**
 * A zone's key, already decrypted for this device.
 */
class DecryptedZoneKey(val zoneId: String, val key: ByteArray)
