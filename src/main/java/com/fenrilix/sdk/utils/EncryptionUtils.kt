/*
 * Encrypts and decrypts strings and streams with AES in CTR mode without padding. Every operation
 * takes its key and IV from Settings.instance, so whatever one method writes can only be read back
 * under that same key and IV. String methods carry the ciphertext as Base64 text, while the stream
 * methods drive a Cipher directly or wrap the output in a CipherOutputStream. generateKey,
 * generateIvSpecs and recreateKey produce the key and IV objects.
 */
package com.fenrilix.sdk.utils

import android.util.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenrilix.sdk.Settings
import java.io.BufferedOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.ShortBufferException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptionUtils {

    private const val ALGORITHM_STR = "AES/CTR/NoPadding"

    private const val ALGORITHM = "AES"

    /**
     * Any failure, from cipher lookup to doFinal, is rethrown wrapped in a RuntimeException.
     * Base64.DEFAULT inserts line breaks into longer output, and decrypt's Base64.DEFAULT decoding
     * accepts them.
     */
    fun encrypt(value: String?): String {
        try {
            val valueBytes = value?.toByteArray(Charset.forName("utf-8"))
            val secret = Settings.instance.secret
            val iv = Settings.instance.ivSpec
            val cipher = Cipher.getInstance(ALGORITHM_STR)
            cipher.init(Cipher.ENCRYPT_MODE, secret, iv)
            val encryptedValueBytes = cipher.doFinal(valueBytes)
            return Base64.encodeToString(encryptedValueBytes, Base64.DEFAULT)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    /**
     * Returns null instead of throwing on any failure, including bad Base64. The key, spec and
     * cipher are declared outside the try so the Crashlytics log shows which setup steps had
     * finished: a null field marks the step that was not reached.
     */
    fun decrypt(value: String?): String? {
        var secret: SecretKey? = null
        var spec: IvParameterSpec? = null
        var cipher: Cipher? = null
        try {
            val valueBytes = Base64.decode(value, Base64.DEFAULT)
            secret = Settings.instance.secret
            spec = Settings.instance.ivSpec
            cipher = Cipher.getInstance(ALGORITHM_STR)
            cipher.init(Cipher.DECRYPT_MODE, secret, spec)
            val resultBytes = cipher.doFinal(valueBytes)
            return String(resultBytes, Charset.forName("utf-8"))
        } catch (e: Exception) {
            val math = "value:[ $value ] secret?.algorithm: [ " + secret?.algorithm + " ] secret?.format: [ " + secret?.format + " ] cipher?.algorithm: [ " + cipher?.algorithm + " ] spec?.iv?.size: [ " + spec?.iv?.size + " ]"
            FirebaseCrashlytics.getInstance().log(math)
            return null
        }
    }

    /**
     * Builds a 256-bit AES key from a freshly seeded SecureRandom, and wraps any failure in a
     * RuntimeException.
     */
    fun generateKey(): SecretKey {
        try {
            val secureRnd: SecureRandom
            val keyGen: KeyGenerator
            secureRnd = SecureRandom()
            keyGen = KeyGenerator.getInstance(ALGORITHM)
            keyGen.init(256, secureRnd)
            return keyGen.generateKey()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    /**
     * Closing the CipherOutputStream finishes the cipher and also closes out. After that, in is
     * closed, so the caller gets both streams back closed. With CTR and no padding, the ciphertext
     * is as long as the input.
     */
    @Throws(GeneralSecurityException::class, IOException::class)
    fun encrypt(`in`: InputStream, out: OutputStream?) {
        val secret: SecretKey?
        val iv: IvParameterSpec
        secret = Settings.instance.secret
        iv = Settings.instance.ivSpec
        val cipher = Cipher.getInstance(ALGORITHM_STR)
        cipher.init(Cipher.ENCRYPT_MODE, secret, iv)
        val cipherOut = CipherOutputStream(out, cipher)
        encryptChunk(`in`, cipherOut)
        cipherOut.flush()
        cipherOut.close()
        `in`.close()
    }

    /**
     * Copies in 1024-byte reads until read returns -1. It neither flushes nor closes either
     * stream, which is left to the caller.
     */
    @Throws(IOException::class)
    fun encryptChunk(inputStream: InputStream, cipherOut: CipherOutputStream) {
        val buf = ByteArray(1024)
        var len: Int
        while (inputStream.read(buf).also { len = it } >= 0) {
            cipherOut.write(buf, 0, len)
        }
    }

    /**
     * Wraps every decoded byte as an AES key, so the key size is the decoded length, which is 32
     * bytes for a key from generateKey.
     */
    fun recreateKey(secret: String?): SecretKey {
        val valueDecoded = Base64.decode(secret, Base64.DEFAULT)
        return SecretKeySpec(valueDecoded, 0, valueDecoded.size, ALGORITHM)
    }

    /**
     * 16 bytes matches the AES block size, which the CTR counter block needs.
     */
    fun generateIvSpecs(): IvParameterSpec {
        val iv = ByteArray(16)
        val random = SecureRandom()
        random.nextBytes(iv)
        return IvParameterSpec(iv)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Bytes written to the returned stream are encrypted on the way to out. The caller must close
     * it so the cipher is finished and out is closed.
     */
    fun getCipher(out: OutputStream): CipherOutputStream {
        val secret = Settings.instance.secret
        val iv = Settings.instance.ivSpec
        val cipher = Cipher.getInstance(ALGORITHM_STR)
        cipher.init(Cipher.ENCRYPT_MODE, secret, iv)
        return CipherOutputStream(out, cipher)
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
        ShortBufferException::class
    )
    fun decrypt(inputStream: InputStream, outputStream: OutputStream) {
        val secret: SecretKey?
        val iv: IvParameterSpec
        secret = Settings.instance.secret
        iv = Settings.instance.ivSpec


        val cipher = Cipher.getInstance(ALGORITHM_STR)
        cipher.init(Cipher.DECRYPT_MODE, secret, iv)

        // CTR update never yields more bytes than it was given, so an output buffer the size of
        // the input buffer holds each update.
        val buf = ByteArray(64 * 1024)
        val outputBufer = ByteArray(64 * 1024)


        // Both streams are closed when the block ends, even when reading or the cipher throws.
        inputStream.use {
            BufferedOutputStream(outputStream).use { bufferedOutputStream ->
                while (true) {
                    val n = inputStream.read(buf)
                    if (n < 0) {
                        break
                    }
                    val toWrite = cipher.update(buf, 0, n, outputBufer)
                    bufferedOutputStream.write(outputBufer, 0, toWrite)
                }
                // Writes whatever the cipher still holds back before the buffered stream is
                // flushed and closed.
                bufferedOutputStream.write(cipher.doFinal())
                bufferedOutputStream.flush()
            }
        }
    }
}
