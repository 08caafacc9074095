package com.garnolio.fj.common.utils

import android.util.Base64
import com.google.gson.Gson
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

/**
 * 请求加密：CryptoInterceptor 用它加密 POST 请求体，ResponseDecryptor 用同一个 EncryptResult 解密响应。
 */
object RequestEncryptor {
    private const val IV_LENGTH = 12
    private const val TAG_LENGTH_BITS = 128

    private val gson = Gson()

    // ---------------- Data classes ----------------
    data class EncryptResult(
            val aesKey: ByteArray,
            // 可序列化的 request body map
            val requestBody: Map<String, Any?>,
    )

    private data class AesGcmResult(val iv: String, val ciphertext: String)

    fun randomHex(byteCount: Int): String {
        val b = ByteArray(byteCount)
        SecureRandom().nextBytes(b)
        return b.joinToString("") { "%02x".format(it) }
    }

    // 构建签名字符串
    private fun buildSignString(
            path: String,
            encryptedKey: String,
            iv: String,
            ciphertext: String,
            timestamp: Long,
            nonce: String,
    ): String {
        // The receiver must rebuild this exact string, with the same field order and Base64 text,
        // to verify the sign. Values are inserted unescaped.
        return "path=$path&encryptedKey=$encryptedKey&iv=$iv&ciphertext=$ciphertext&timestamp=$timestamp&nonce=$nonce"
    }

    // ---------------- AES-GCM 加密 ----------------
    private fun encryptAesGcm(plaintext: String, key: ByteArray): AesGcmResult {
        // A fresh random 12-byte IV is drawn on every call, so the same body never yields the same
        // ciphertext.
        val iv = ByteArray(IV_LENGTH)
        SecureRandom().nextBytes(iv)

        val secretKey = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(TAG_LENGTH_BITS, iv)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec)

        // The GCM output is the ciphertext with the 16-byte tag appended.
        val ciphertextBytes = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))

        return AesGcmResult(
                iv = Base64.encodeToString(iv, Base64.NO_WRAP),
                ciphertext = Base64.encodeToString(ciphertextBytes, Base64.NO_WRAP),
        )
    }

    // ---------------- 对外主流程 ----------------
    fun encryptRequest(
            /* request 相对地址 */
            path: String,
            /* 要加密的请求体（可序列化的 map），直接传入 Any 类型即可 */
            plainBody: Map<String, Any?>,
            /* Base64 RSA 公钥（optional，未提供则使用自定义 / 系统属性 standin.publicKey / 默认） */
            publicKeyStr: String? = null,
            /* RSA-OAEP MGF1 摘要："sha1"（默认），其他值使用 "sha256" */
            rsaMgf1Digest: String = "sha1",
    ): EncryptResult {

        // 1. 解析公钥
        val rsaPublicKey = parsePublicKey(publicKeyStr ?: customPublicKey ?: configuredPublicKey() ?: DEFAULT_PUBLIC_KEY)

        // 2. 生成 AES-GCM 256 位 Key
        val keyGen = KeyGenerator.getInstance("AES")
        // 256 bits gives 32 bytes. With a 1024-bit RSA key and OAEP SHA-256, the payload limit is
        // 128 - 2*32 - 2 = 62 bytes, so the key fits.
        keyGen.init(256)
        val aesKey = keyGen.generateKey()
        val aesKeyBytes = aesKey.encoded

        // 3. RSA 加密 AES Key
        val encryptedKey = encryptAesKeyRsa(rsaPublicKey, aesKeyBytes, rsaMgf1Digest)

        // 4. 将 plainBody 序列化为 JSON 字符串并使用 AES-GCM 加密
        val jsonBody = gson.toJson(plainBody)
        // The same 32-byte AES key both encrypts the body and keys the HMAC below, so the receiver
        // must recover it through RSA before it can check the sign.
        val encryptedBody = encryptAesGcm(jsonBody, aesKeyBytes)

        // 5. 生成时间戳和随机数
        val timestamp = System.currentTimeMillis()
        // 16 random bytes become 32 hex characters.
        val nonce = randomHex(16)

        // 6. 构建签名字符串
        val signString = buildSignString(path, encryptedKey, encryptedBody.iv, encryptedBody.ciphertext, timestamp, nonce)

        // 7. 计算 HMAC-SHA256 签名
        val sign = hmacSha256Hex(signString, aesKeyBytes)

        // 8. 构造返回 map（加密后的请求体字段）
        val requestBodyMap =
                linkedMapOf(
                        "encryptedKey" to encryptedKey,
                        "iv" to encryptedBody.iv,
                        "ciphertext" to encryptedBody.ciphertext,
                        "timestamp" to timestamp,
                        "nonce" to nonce,
                        "sign" to sign,
                )

        return EncryptResult(aesKey = aesKeyBytes, requestBody = requestBodyMap)
    }

    // ---------------- 私有方法（内部使用） ----------------
    private val DEFAULT_PUBLIC_KEY =
            """
        -----BEGIN PUBLIC KEY-----
        MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKmUgsljF+SPOJjQ/1f6Hi1rPs
        2to66XSKa7rm0gxkRKZoxhZlRaIw99Wz8vSio9HOoEMZ+44YzKg+ZV7JrskSXEac
        iGvNNcjWDR0VXq2FQgR+ckBcLn8GQk9qTuf1NtzfV4ujUYyC6vptaaiCI7rAXieD
        pKwwNTHsrEUHbwkqhwIDAQAB
        -----END PUBLIC KEY-----
    """

    // 自定义公钥（可选）， 不提供则使用默认公钥
    private var customPublicKey: String? = null

    // 服务器公钥的系统属性（PEM），在 JVM 中运行时指向替代服务器；读于每次加密，未设置时用默认公钥
    private const val PUBLIC_KEY_PROPERTY = "standin.publicKey"

    private fun configuredPublicKey(): String? =
            System.getProperty(PUBLIC_KEY_PROPERTY)?.takeIf { it.isNotBlank() }

    // 设置自定义公钥（PEM 格式）
    fun setPublicKey(publicKeyPem: String) {
        // A key set here is used only when publicKeyStr is null, and it is not validated until the
        // next encryptRequest.
        customPublicKey = publicKeyPem
    }

    private fun parsePublicKey(pem: String): PublicKey {
        // Only the "PUBLIC KEY" (SubjectPublicKeyInfo) headers are stripped, so PKCS#1 "RSA PUBLIC
        // KEY" input fails when the key is parsed.
        val cleaned = pem
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replace("\\s".toRegex(), "")

        val decoded = Base64.decode(cleaned, Base64.DEFAULT)

        // 按 X.509 SubjectPublicKeyInfo 解析
        val spec = X509EncodedKeySpec(decoded)
        val kf = KeyFactory.getInstance("RSA")
        return kf.generatePublic(spec)
    }

    // RSA-OAEP encrypt the AES key; MGF1 digest is SHA-1 for "sha1", otherwise SHA-256
    private fun encryptAesKeyRsa(key: PublicKey, aesKey: ByteArray, mgf1Digest: String): String {
        // Only "sha1" (any case) selects SHA-1 for MGF1; every other value, including typos, falls
        // back to SHA-256. The OAEP digest itself stays SHA-256 either way.
        val mgf1Spec = if ("sha1".equals(mgf1Digest, ignoreCase = true)) {
            MGF1ParameterSpec.SHA1
        } else {
            MGF1ParameterSpec.SHA256
        }

        val oaepParams = OAEPParameterSpec(
            "SHA-256", // message digest algorithm for OAEP
            "MGF1",
            mgf1Spec,
            PSource.PSpecified.DEFAULT
        )

        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, oaepParams)
        val encrypted = cipher.doFinal(aesKey)
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    private fun hmacSha256Hex(s: String, key: ByteArray): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        val res = mac.doFinal(s.toByteArray())
        return res.joinToString("") { "%02x".format(it) }
    }
}
