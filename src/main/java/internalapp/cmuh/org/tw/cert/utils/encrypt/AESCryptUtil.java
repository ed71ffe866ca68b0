/*
 * Encrypts and decrypts strings with AES-GCM under a key derived from a password, storing the
 * random IV in front of the ciphertext and tag in one Base64 string. encrypt and decrypt both
 * build the key through getKey, so they must be given the same password text. decrypt reads the IV
 * back from the first 12 bytes. decrypt returns null for bad input, a wrong password or altered
 * data, while encrypt turns a crypto failure into an IllegalStateException.
 */
package internalapp.cmuh.org.tw.cert.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：金鑰為密碼文字 (UTF-8) 的 SHA-256，AES-256-GCM，每次隨機 12 bytes IV。
 * 密文為一個 Base64 字串 (無換行)：IV(12 bytes) + 密文與驗證碼(16 bytes)。
 */
public class AESCryptUtil {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    /**
     * 加密
     *
     * @param plainText 明文 (UTF-8)，null 時回傳 null
     * @param secret    密碼
     * @return Base64 密文
     */
    public static String encrypt(String plainText, String secret) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV is drawn on every call, so encrypting the same text twice gives different
            // output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(secret), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密
     *
     * @param cipherText Base64 密文
     * @param secret     密碼
     * @return 明文，密文或密碼不符時回傳 null
     */
    public static String decrypt(String cipherText, String secret) {
        if (cipherText == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.DEFAULT);
            // The shortest valid input is 12 IV bytes plus a 16-byte tag (128 / 8), which is 28
            // bytes for an empty plaintext. Anything shorter returns null.
            if (in.length < IV_LENGTH + TAG_BITS / 8) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(secret), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            // A wrong password or changed bytes fail the GCM tag check with a
            // GeneralSecurityException, which is caught below and gives null.
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static SecretKeySpec getKey(String secret) throws GeneralSecurityException {
        // String.valueOf turns a null secret into the text "null", which is then hashed. The
        // 32-byte digest gives an AES-256 key.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(secret).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }
}
