// Stand-in for the app's backend, which cannot be had here: opens the request envelope that the app's encryptor writes.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's RSA key pair and the reverse of common/utils/RequestEncryptor.kt: the body
 * {encryptedKey, iv, ciphertext, timestamp, nonce, sign} holds an AES-256 key wrapped with
 * RSA/ECB/OAEPPadding (OAEP SHA-256, MGF1 SHA-1 by default, SHA-256 if the client chose so), an
 * AES-256-GCM ciphertext (12-byte IV, 128-bit tag) and a hex HMAC-SHA256 keyed with the AES key over
 * "path=..&encryptedKey=..&iv=..&ciphertext=..&timestamp=..&nonce=..".
 */
final class Crypto {
    static final List<String> ENVELOPE_KEYS =
            List.of("encryptedKey", "iv", "ciphertext", "timestamp", "nonce", "sign");

    private final KeyPair keys;
    private final Set<String> seenNonces = new HashSet<>();

    Crypto() {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            keys = gen.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** X.509 SubjectPublicKeyInfo in PEM, the form RequestEncryptor.setPublicKey(...) and standin.publicKey take. */
    String publicKeyPem() {
        String b64 = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
                .encodeToString(keys.getPublic().getEncoded());
        return "-----BEGIN PUBLIC KEY-----\n" + b64 + "\n-----END PUBLIC KEY-----";
    }

    static boolean isEnvelope(JsonElement body) {
        if (body == null || !body.isJsonObject()) return false;
        for (String k : ENVELOPE_KEYS) if (!body.getAsJsonObject().has(k)) return false;
        return true;
    }

    /** Checks the sign and the nonce, then returns the decrypted JSON body. */
    JsonElement open(JsonObject env, String encodedPath) throws ApiError {
        String encryptedKey = env.get("encryptedKey").getAsString();
        String iv = env.get("iv").getAsString();
        String ciphertext = env.get("ciphertext").getAsString();
        String nonce = env.get("nonce").getAsString();
        JsonElement ts = env.get("timestamp");
        // The client signs Kotlin's Long.toString; Gson wrote the same digits.
        String timestamp = ts.getAsJsonPrimitive().isNumber()
                ? Long.toString(ts.getAsLong()) : ts.getAsString();

        byte[] aesKey = unwrapKey(decode(encryptedKey));
        String signed = "path=" + encodedPath + "&encryptedKey=" + encryptedKey + "&iv=" + iv
                + "&ciphertext=" + ciphertext + "&timestamp=" + timestamp + "&nonce=" + nonce;
        byte[] expected = hmacHex(signed, aesKey).getBytes(StandardCharsets.US_ASCII);
        byte[] actual = env.get("sign").getAsString().toLowerCase().getBytes(StandardCharsets.US_ASCII);
        if (!MessageDigest.isEqual(expected, actual)) throw new ApiError(400, "签名校验失败 (bad sign)");
        if (!seenNonces.add(nonce)) throw new ApiError(400, "重复请求 (nonce already used)");
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, decode(iv)));
            String json = new String(c.doFinal(decode(ciphertext)), StandardCharsets.UTF_8);
            return JsonParser.parseString(json);
        } catch (GeneralSecurityException e) {
            throw new ApiError(400, "解密失败 (AES-GCM): " + e.getMessage());
        }
    }

    private byte[] unwrapKey(byte[] wrapped) throws ApiError {
        // RequestEncryptor keeps the OAEP digest at SHA-256 and picks MGF1 SHA-1 ("sha1", the default) or SHA-256.
        for (MGF1ParameterSpec mgf : new MGF1ParameterSpec[] {MGF1ParameterSpec.SHA1, MGF1ParameterSpec.SHA256}) {
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
                c.init(Cipher.DECRYPT_MODE, keys.getPrivate(),
                        new OAEPParameterSpec("SHA-256", "MGF1", mgf, PSource.PSpecified.DEFAULT));
                return c.doFinal(wrapped);
            } catch (GeneralSecurityException e) {
                // try the other MGF1 digest
            }
        }
        throw new ApiError(400, "无法解开 encryptedKey: was the app given this server's public key (standin.publicKey)?");
    }

    static String hmacHex(String s, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] decode(String b64) throws ApiError {
        try {
            return Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "Base64 无效: " + e.getMessage());
        }
    }
}
