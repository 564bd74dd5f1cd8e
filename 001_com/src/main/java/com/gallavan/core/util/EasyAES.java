package com.gallavan.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of text with a key derived from a password: the SHA-256 of the password cut to the
 * given key length. With no IV, CBC runs from a zero IV. The result is Base64 without line breaks.
 */
public class EasyAES {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public EasyAES(String password, int bits, String iv) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(hash, bits / 8), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        this.iv = new IvParameterSpec(iv == null ? new byte[16] : Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16));
    }

    /** The encrypted text, null when the text is null or encryption fails. */
    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
