package com.mineren.evsaren.core.crypto

import kotlinx.serialization.Serializable

/**
 * The tag is held apart from the ciphertext; aes256GcmDecrypt rejoins them as ciphertext then tag.
 */
@Serializable
data class EncryptedData(
    val ciphertext: ByteArray,  // Encrypted data (without tag)
    val nonce: ByteArray,       // 12-byte nonce (IV)
    val tag: ByteArray          // 16-byte authentication tag
) {
    // Custom equals and hashCode for ByteArray fields
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncryptedData) return false
        // Compares array contents, so equal bytes make equal instances, matching hashCode.
        return ciphertext.contentEquals(other.ciphertext) &&
               nonce.contentEquals(other.nonce) &&
               tag.contentEquals(other.tag)
    }

    override fun hashCode(): Int {
        var result = ciphertext.contentHashCode()
        result = 31 * result + nonce.contentHashCode()
        result = 31 * result + tag.contentHashCode()
        return result
    }
}
