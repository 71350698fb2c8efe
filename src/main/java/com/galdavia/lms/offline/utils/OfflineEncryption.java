/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, streaming from a
 * source path to a destination path. Both directions build the cipher the same way from one fixed
 * constant, so a file written by encrypt can be read back by decrypt.
 */
package com.galdavia.lms.offline.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts downloaded offline content so that it can only be read back through the app.
 */
public class OfflineEncryption {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String SECRET = "com.galdavia.lms.offline";

    private static Cipher getCipher(int mode) throws Exception {
        // The SHA-256 digest of the constant gives 32 bytes: the first 16 become the AES-128 key
        // and the last 16 the IV. As a result, the same input file always produces the same
        // output.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(SECRET.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
        return cipher;
    }

    private static void transform(String srcPath, String dstPath, int mode) throws Exception {
        // The cipher stream transforms the data while it is read, so the loop only copies bytes.
        // The destination is created or overwritten, and if an exception is thrown, any partial
        // output stays on disk.
        try (InputStream in = new CipherInputStream(new BufferedInputStream(new FileInputStream(srcPath)), getCipher(mode));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dstPath))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void encrypt(String srcPath, String dstPath) throws Exception {
        transform(srcPath, dstPath, Cipher.ENCRYPT_MODE);
    }

    public static void decrypt(String srcPath, String dstPath) throws Exception {
        transform(srcPath, dstPath, Cipher.DECRYPT_MODE);
    }
}
