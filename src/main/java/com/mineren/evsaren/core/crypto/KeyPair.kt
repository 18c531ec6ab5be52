/*
 * Holds a public and private key as raw bytes, with equality and hashing by array content rather
 * than array identity.
 */
package com.mineren.evsaren.core.crypto

data class KeyPair(
    val publicKey: ByteArray,
    val privateKey: ByteArray
) {
    // Custom equals and hashCode for ByteArray fields
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyPair) return false
        return publicKey.contentEquals(other.publicKey) &&
               privateKey.contentEquals(other.privateKey)
    }

    override fun hashCode(): Int {
        var result = publicKey.contentHashCode()
        // Mixes in the private key's content hash, so pairs that are equal under equals also share
        // a hash code.
        result = 31 * result + privateKey.contentHashCode()
        return result
    }
}
