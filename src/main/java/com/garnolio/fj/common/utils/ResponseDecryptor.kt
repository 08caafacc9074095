/*
 * Checks and decrypts server responses that may arrive in an envelope holding iv, ciphertext,
 * timestamp, nonce and sign fields. The body is first unquoted and parsed as a JSON map. An
 * envelope's HMAC-SHA256 signature is checked, using the AES key as the MAC key, before AES-GCM
 * decryption runs. decryptBody wraps decryptResponse and turns its typed result into a body
 * string, or throws.
 */
package com.garnolio.fj.common.utils

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object ResponseDecryptor {

    /**
     * The tag length is in bits, so the last 16 bytes of the decoded ciphertext must be the GCM
     * tag.
     */
    const val GCM_TAG_BITS = 128

    val gson = Gson()

    data class DecryptResult(
        val type: String,
        val json: Map<String, Any?>? = null,
        val encrypted: Map<String, Any?>? = null,
        val decrypted: Any? = null,
        val expectedSign: String? = null,
        val actualSign: String? = null,
        val raw: String? = null,
        /** 已解密/解析后的纯文本 */
        val plainText: String? = null
    )

    fun decryptResponse(
        response: String,
        aesKey: ByteArray,
        requestPath: String
    ): DecryptResult {
        return try {
            // 响应可能是带引号的 JSON 字符串，先去掉外层引号再进行解析
            val unquoted = unquoteJson(response.trim())
            val json = parseJsonMap(unquoted)

            val envelopeKeys = setOf("iv", "ciphertext", "timestamp", "nonce", "sign")
            // All five envelope keys must be present; a body lacking any of them is returned as
            // plain JSON.
            if (!json.keys.containsAll(envelopeKeys)) {
                return DecryptResult(type = "plain-json", json = json, plainText = unquoted)
            }

            val iv = json["iv"].toString()
            val ciphertext = json["ciphertext"].toString()
            // Gson reads JSON numbers as Double, so toLong drops any fraction; a non-number
            // timestamp throws ClassCastException, and the outer catch turns that into "non-json".
            val timestamp = (json["timestamp"] as Number).toLong()
            val nonce = json["nonce"].toString()
            val receivedSign = json["sign"].toString()

            val signPayload = buildSignPayload(requestPath, iv, ciphertext, timestamp, nonce)
            val expectedSign = hmacSha256Hex(signPayload, aesKey)

            // hmacSha256Hex yields lowercase hex, so the case-insensitive compare also accepts an
            // uppercase sign from the server.
            if (!expectedSign.equals(receivedSign, ignoreCase = true)) {
                return DecryptResult(
                    type = "encrypted-json-sign-mismatch",
                    json = json,
                    expectedSign = expectedSign,
                    actualSign = receivedSign
                )
            }

            val decryptedText = aesGcmDecrypt(iv, ciphertext, aesKey)
            // Decrypted text that is not a JSON object is kept as the raw string.
            val decrypted: Any = try {
                parseJsonMap(decryptedText)
            } catch (_: Exception) {
                decryptedText
            }

            DecryptResult(
                type = "encrypted-json",
                encrypted = json,
                decrypted = decrypted,
                plainText = decryptedText
            )
        } catch (e: Exception) {
            // Any failure here, including a GCM tag mismatch, yields "non-json" holding the
            // untouched response.
            AdLogger.logError("okhttp.OkHttpClient", "decrypt error: ${e.javaClass.simpleName}: ${e.message}")
            DecryptResult(type = "non-json", raw = response)
        }
    }

    fun buildSignPayload(
        path: String,
        iv: String,
        ciphertext: String,
        timestamp: Long,
        nonce: String
    ): String {
        // For example, path "/a", iv "X", ciphertext "Y", timestamp 5 and nonce "n" give
        // "path=/a&iv=X&ciphertext=Y&timestamp=5&nonce=n". Values are inserted without escaping.
        return "path=$path&iv=$iv&ciphertext=$ciphertext&timestamp=$timestamp&nonce=$nonce"
    }

    fun parseJsonMap(json: String): Map<String, Any?> {
        val type = TypeToken.getParameterized(Map::class.java, String::class.java, Any::class.java).type
        // Gson returns null for empty input, which becomes an empty map and so is treated as plain
        // JSON.
        return gson.fromJson(json, type) ?: emptyMap()
    }

    /** 去掉 JSON 字符串字面量外层的引号，并处理 JSON 转义序列 */
    fun unquoteJson(s: String): String {
        if (s.startsWith("\"")) {
            return try {
                // Gson decodes the quoted literal, so escape sequences such as \" become real
                // characters. Input that fails to parse is returned unchanged.
                gson.fromJson<String>(s, String::class.java) ?: s
            } catch (_: Exception) {
                s
            }
        }
        return s
    }

    fun hmacSha256Hex(data: String, aesKey: ByteArray): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(aesKey, "HmacSHA256"))
        val hash = mac.doFinal(data.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64 characters.
        return hash.joinToString("") { String.format("%02x", it) }
    }

    fun decryptBody(result: String, encryptResult: RequestEncryptor.EncryptResult, requestPath: String): String {
        val decrypted = decryptResponse(result, encryptResult.aesKey, requestPath)
        // plainText is preferred; any type other than the two success types throws.
        val body2 = when (decrypted.type) {
            "encrypted-json" -> decrypted.plainText ?: gson.toJson(decrypted.decrypted)
            "plain-json" -> decrypted.plainText ?: gson.toJson(decrypted.json)
            else -> throw IllegalStateException("响应解密失败: ${decrypted.type}")
        }
        AdLogger.logDebug("okhttp.OkHttpClient", "body2: $body2")
        return body2
    }

    fun aesGcmDecrypt(iv: String, ciphertext: String, aesKey: ByteArray): String {
        val ivBytes = Base64.decode(iv, Base64.DEFAULT)
        val ciphertextBytes = Base64.decode(ciphertext, Base64.DEFAULT)
        val secretKey = SecretKeySpec(aesKey, "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = GCMParameterSpec(GCM_TAG_BITS, ivBytes)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
        // doFinal checks the tag and throws on mismatch.
        val plainBytes = cipher.doFinal(ciphertextBytes)
        return String(plainBytes, Charsets.UTF_8)
    }
}
