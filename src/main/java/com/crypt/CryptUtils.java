package com.crypt;

import android.content.Context;

import com.lanvano.free.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for the API bodies. The key is the string resource api_crypt_key, which
 * the API server shares; each message is a random 16-byte IV followed by the cipher text.
 */
public final class CryptUtils {
    private static SecretKeySpec key;

    public static void init(Context context) {
        key = new SecretKeySpec(context.getString(R.string.api_crypt_key).getBytes(StandardCharsets.UTF_8), "AES");
    }

    // Returns null when the data cannot be encrypted.
    public static byte[] encryptAESData(byte[] data) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return out;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    // Returns null when the data is not an encrypted message under this key.
    public static byte[] decryptAESData(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
