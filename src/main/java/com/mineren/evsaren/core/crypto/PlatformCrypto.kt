package com.mineren.evsaren.core.crypto

import dev.whyoleg.cryptography.BinarySize.Companion.bytes
import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.algorithms.AES
import dev.whyoleg.cryptography.algorithms.EC
import dev.whyoleg.cryptography.algorithms.ECDH
import dev.whyoleg.cryptography.algorithms.ECDSA
import dev.whyoleg.cryptography.algorithms.HKDF
import dev.whyoleg.cryptography.algorithms.SHA256
import dev.whyoleg.cryptography.random.CryptographyRandom

import java.util.Base64

/**
 * Cryptographic operations backed by the cryptography-kotlin default provider.
 */
class PlatformCrypto {

    private val provider = CryptographyProvider.Default

    /**
     * Generate a cryptographically secure random byte array.
     *
     * @param length Number of bytes to generate
     * @return Random byte array of specified length
     */
    fun generateSecureRandomBytes(length: Int): ByteArray =
        CryptographyRandom.Default.nextBytes(length)

    /**
     * Generate a P-256 (secp256r1) ECDSA key pair for signing.
     *
     * @return KeyPair with raw public/private key bytes
     */
    suspend fun generateP256SigningKeyPair(): KeyPair {
        val ecdsa = provider.get(ECDSA)
        val keyPairGenerator = ecdsa.keyPairGenerator(EC.Curve.P256)
        val cryptoKeyPair = keyPairGenerator.generateKeyBlocking()
        // RAW is the same format p256DiffieHellman decodes, so these bytes round-trip through it.
        val publicKeyBytes = cryptoKeyPair.publicKey.encodeToByteArrayBlocking(EC.PublicKey.Format.RAW)
        val privateKeyBytes = cryptoKeyPair.privateKey.encodeToByteArrayBlocking(EC.PrivateKey.Format.RAW)
        return KeyPair(publicKeyBytes, privateKeyBytes)
    }

    /**
     * Generate a P-256 key pair for key agreement (ECDH).
     *
     * @return KeyPair with raw public/private key bytes
     */
    suspend fun generateP256KeyAgreementKeyPair(): KeyPair {
        val ecdh = provider.get(ECDH)
        val keyPairGenerator = ecdh.keyPairGenerator(EC.Curve.P256)
        val cryptoKeyPair = keyPairGenerator.generateKeyBlocking()
        // Both keys use the RAW formats that p256DiffieHellman decodes, so this pair feeds
        // straight into it.
        val publicKeyBytes = cryptoKeyPair.publicKey.encodeToByteArrayBlocking(EC.PublicKey.Format.RAW)
        val privateKeyBytes = cryptoKeyPair.privateKey.encodeToByteArrayBlocking(EC.PrivateKey.Format.RAW)
        return KeyPair(publicKeyBytes, privateKeyBytes)
    }

    /**
     * Perform Diffie-Hellman key agreement using P-256.
     *
     * @param privateKey Our private key (raw bytes)
     * @param publicKey Their public key (raw uncompressed bytes)
     * @return Shared secret
     */
    suspend fun p256DiffieHellman(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        val ecdh = provider.get(ECDH)
        val privateKeyObj = ecdh.privateKeyDecoder(EC.Curve.P256)
            .decodeFromByteArrayBlocking(EC.PrivateKey.Format.RAW, privateKey)
        val publicKeyObj = ecdh.publicKeyDecoder(EC.Curve.P256)
            .decodeFromByteArrayBlocking(EC.PublicKey.Format.RAW, publicKey)
        // For P-256 the shared secret is 32 bytes; hkdfSha256 can derive a key of another length
        // from it.
        return privateKeyObj.sharedSecretGenerator()
            .generateSharedSecretBlocking(publicKeyObj)
            .toByteArray()
    }

    /**
     * Encrypt data using AES-256-GCM.
     * Generates a random 12-byte nonce and splits off the 16-byte authentication tag.
     *
     * @param key 32-byte encryption key
     * @param plaintext Data to encrypt
     * @return EncryptedData with ciphertext, nonce, and tag
     */
    suspend fun aes256GcmEncrypt(key: ByteArray, plaintext: ByteArray): EncryptedData {
        // Fails with IllegalArgumentException before any provider work; 16- or 24-byte keys are
        // rejected too.
        require(key.size == 32) { "AES-256 requires a 32-byte key" }
        val aesGcm = provider.get(AES.GCM)
        val keyDecoder = aesGcm.keyDecoder()
        val aesKey = keyDecoder.decodeFromByteArrayBlocking(AES.Key.Format.RAW, key)
        val cipher = aesKey.cipher()
        // A fresh random nonce on every call, since GCM must never reuse a nonce with the same
        // key.
        val nonce = generateSecureRandomBytes(12)
        // Associated data is empty, so decryption must also pass empty data or the tag check
        // fails.
        val ciphertextWithTag = cipher.encryptWithIvBlocking(nonce, plaintext, ByteArray(0))
        // The cipher appends the tag to the ciphertext
        val ciphertext = ciphertextWithTag.copyOfRange(0, ciphertextWithTag.size - 16)
        val tag = ciphertextWithTag.copyOfRange(ciphertextWithTag.size - 16, ciphertextWithTag.size)
        return EncryptedData(ciphertext, nonce, tag)
    }

    /**
     * Decrypt data using AES-256-GCM.
     * Verifies authentication tag during decryption.
     *
     * @param key 32-byte decryption key
     * @param encryptedData EncryptedData containing ciphertext, nonce, and tag
     * @return Decrypted plaintext
     */
    suspend fun aes256GcmDecrypt(key: ByteArray, encryptedData: EncryptedData): ByteArray {
        require(key.size == 32) { "AES-256 requires a 32-byte key" }
        // The cipher reads the last 16 bytes as the tag, so any other tag size would shift the
        // split.
        require(encryptedData.tag.size == 16) {
            "GCM tag must be exactly 16 bytes, got ${encryptedData.tag.size}"
        }
        val aesGcm = provider.get(AES.GCM)
        val keyDecoder = aesGcm.keyDecoder()
        val aesKey = keyDecoder.decodeFromByteArrayBlocking(AES.Key.Format.RAW, key)
        val cipher = aesKey.cipher()
        // Rebuilds the ciphertext-then-tag layout that encryption produced.
        val ciphertextWithTag = encryptedData.ciphertext + encryptedData.tag
        // Throws instead of returning plaintext if the tag does not verify, such as with a wrong
        // key or nonce or altered bytes.
        return cipher.decryptWithIvBlocking(encryptedData.nonce, ciphertextWithTag, ByteArray(0))
    }

    /**
     * HKDF-SHA256 key derivation function.
     * Derives cryptographic keys from input key material.
     *
     * @param inputKeyMaterial Input key material (e.g., shared secret)
     * @param salt Optional salt; empty means no salt
     * @param info Context and application specific information; empty means none
     * @param outputLength Desired output length in bytes
     * @return Derived key
     */
    suspend fun hkdfSha256(
        inputKeyMaterial: ByteArray,
        salt: ByteArray = ByteArray(0),
        info: ByteArray = ByteArray(0),
        outputLength: Int = 32
    ): ByteArray {
        val hkdf = provider.get(HKDF)
        // Empty salt and info become null, which the library treats as absent.
        val actualSalt = salt.takeIf { it.isNotEmpty() }
        val actualInfo = info.takeIf { it.isNotEmpty() }
        // HKDF-SHA256 allows at most 255 × 32 = 8160 output bytes.
        val secretDerivation = hkdf.secretDerivation(SHA256, outputLength.bytes, actualSalt, actualInfo)
        return secretDerivation.deriveSecretToByteArrayBlocking(inputKeyMaterial)
    }

    /**
     * Base64 encode data using standard encoding.
     *
     * @param data Bytes to encode
     * @return Base64 string
     */
    fun base64Encode(data: ByteArray): String = Base64.getEncoder().encodeToString(data)

    /**
     * Base64 decode string to bytes.
     *
     * @param encoded Base64 string
     * @return Decoded bytes
     * @throws IllegalArgumentException if string is not valid Base64
     */
    fun base64Decode(encoded: String): ByteArray = Base64.getDecoder().decode(encoded)

    /**
     * Compute SHA-256 hash of data.
     *
     * @param data Bytes to hash
     * @return SHA-256 hash (32 bytes)
     */
    suspend fun sha256(data: ByteArray): ByteArray {
        val digest = provider.get(SHA256)
        // Output is always 32 bytes, whatever the input length, including empty input.
        return digest.hasher().hashBlocking(data)
    }
}
