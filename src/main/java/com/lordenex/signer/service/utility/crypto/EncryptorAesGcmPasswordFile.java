/*
 * Undoes the layout given in the class comment: it splits the input into salt, IV and the
 * remaining bytes, derives an AES key from the password and salt, and decrypts with GCM, which
 * also verifies the tag.
 */
package com.lordenex.signer.service.utility.crypto;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a key derived from a password; the encrypted file is salt (16 bytes), IV (12 bytes),
 * then the cipher text with its tag.
 */
public class EncryptorAesGcmPasswordFile {

    private static final int TAG_LENGTH_BIT = 128;
    private static final int IV_LENGTH_BYTE = 12;
    private static final int SALT_LENGTH_BYTE = 16;

    private EncryptorAesGcmPasswordFile() {
    }

    public static byte[] decrypt(byte[] encrypted, String password) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(encrypted);
        byte[] salt = new byte[SALT_LENGTH_BYTE];
        buffer.get(salt);
        byte[] iv = new byte[IV_LENGTH_BYTE];
        buffer.get(iv);
        byte[] cipherText = new byte[buffer.remaining()];
        buffer.get(cipherText);

        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // PBKDF2 with 65536 iterations and a 256-bit output, so the key is AES-256; the same
        // password and salt always give the same key.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
        SecretKeySpec key = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BIT, iv));
        // A wrong password or altered data fails the tag check and throws AEADBadTagException
        // instead of returning bytes; input shorter than 28 bytes fails earlier with
        // BufferUnderflowException.
        return cipher.doFinal(cipherText);
    }
}
