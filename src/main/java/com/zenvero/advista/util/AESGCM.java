/*
 * Encrypts and decrypts text with AES in GCM mode, using a 256-bit key made by hashing the key
 * text with SHA-256. encrypt draws a fresh IV on each call and returns Base64 of the IV followed
 * by the ciphertext and tag. decrypt splits that layout apart again, and its doFinal throws if the
 * tag does not match.
 */
package com.zenvero.advista.util;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for the advista log's content. The AES key is the SHA-256 of the given key text; the
 * result is Base64 of a random 12-byte IV followed by the ciphertext and its tag.
 */
public final class AESGCM {
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    private AESGCM() {
    }

    public static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new random IV per call keeps two encryptions of the same text under one key from
        // sharing an IV.
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + sealed.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String payload) throws Exception {
        byte[] in = Base64.decode(payload, Base64.NO_WRAP);
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(in, 0, iv, 0, IV_LENGTH);
        // Input shorter than the 12-byte IV fails at the copy above, and the tag check here throws
        // on a wrong key or altered bytes.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // Hashing yields a 32-byte AES key whatever the key text's length.
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        return cipher;
    }
}
