/*
 * Checks PlatformCrypto only through what it returns: key agreement, HKDF and AES-GCM together;
 * rejection of tampered data, wrong keys and bad sizes; and hashing, base64 and signing-key sizes.
 */
package com.mineren.evsaren.core.crypto

import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFails
import kotlin.test.assertFailsWith

class PlatformCryptoTest {
    private val crypto = PlatformCrypto()

    @Test
    fun ecdhSecretKeysAesGcmRoundTrip() = runTest {
        val alice = crypto.generateP256KeyAgreementKeyPair()
        val bob = crypto.generateP256KeyAgreementKeyPair()
        val secret = crypto.p256DiffieHellman(alice.privateKey, bob.publicKey)
        // Each side derives the P-256 Diffie-Hellman secret from its own private key and the
        // other's public key, and the two secrets must match byte for byte.
        assertContentEquals(secret, crypto.p256DiffieHellman(bob.privateKey, alice.publicKey))
        // HKDF-SHA256 with "zone" as info turns the shared secret into the AES key.
        val key = crypto.hkdfSha256(secret, info = "zone".encodeToByteArray())
        val plaintext = "meet at noon".encodeToByteArray()
        val sealed = crypto.aes256GcmEncrypt(key, plaintext)
        // A JSON round trip means the serialized form alone must carry everything decryption
        // needs. Because deserialization makes new arrays, the equality check needs EncryptedData
        // to compare array contents.
        val restored = Json.decodeFromString<EncryptedData>(Json.encodeToString(sealed))
        assertEquals(sealed, restored)
        assertContentEquals(plaintext, crypto.aes256GcmDecrypt(key, restored))
    }

    @Test
    fun decryptionRefusesTamperingWrongKeysAndBadSizes() = runTest {
        val key = crypto.generateSecureRandomBytes(32)
        val sealed = crypto.aes256GcmEncrypt(key, "secret".encodeToByteArray())
        // Flips the low bit of the tag's first byte on a copy, leaving sealed unchanged for the
        // wrong-key check.
        val flipped = sealed.tag.copyOf().also { it[0] = (it[0].toInt() xor 1).toByte() }
        // Any exception passes: a tampered tag and a wrong random key only have to make decryption
        // fail.
        assertFails { crypto.aes256GcmDecrypt(key, sealed.copy(tag = flipped)) }
        assertFails { crypto.aes256GcmDecrypt(crypto.generateSecureRandomBytes(32), sealed) }
        // A 16-byte key must fail with IllegalArgumentException, and so must a 12-byte tag on the
        // next line.
        assertFailsWith<IllegalArgumentException> { crypto.aes256GcmEncrypt(ByteArray(16), ByteArray(1)) }
        assertFailsWith<IllegalArgumentException> { crypto.aes256GcmDecrypt(key, sealed.copy(tag = ByteArray(12))) }
    }

    @Test
    fun hashingEncodingAndSigningKeys() = runTest {
        // Pins the base64 of SHA-256("abc") to a fixed string.
        assertEquals(
            "ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=",
            crypto.base64Encode(crypto.sha256("abc".encodeToByteArray()))
        )
        // 0 and -1 cover the lowest and highest byte patterns, and 42 one in between.
        val bytes = byteArrayOf(0, -1, 42)
        assertContentEquals(bytes, crypto.base64Decode(crypto.base64Encode(bytes)))
        // Text outside the base64 alphabet must raise IllegalArgumentException.
        assertFailsWith<IllegalArgumentException> { crypto.base64Decode("not base64!") }
        val signing = crypto.generateP256SigningKeyPair()
        // 65 bytes is the uncompressed P-256 point (one prefix byte plus two 32-byte coordinates);
        // the private key is a 32-byte scalar.
        assertEquals(65, signing.publicKey.size)
        assertEquals(32, signing.privateKey.size)
    }
}
