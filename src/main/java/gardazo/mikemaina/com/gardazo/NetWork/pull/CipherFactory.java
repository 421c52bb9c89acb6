/*
 * Encrypts and decrypts text with AES-CBC under one key kept in a static field. On its first call
 * createCipher derives that key with PBKDF2 from the package name and the fixed salt. It then
 * gives each caller its own Cipher, which encrypt and decrypt reinitialise on every call.
 */
package gardazo.mikemaina.com.gardazo.NetWork.pull;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text cipher with one key for the whole app, derived once from the package name. Encrypted
 * text is Base64 of a random IV followed by the cipher bytes, so any install of the app can
 * decrypt what another one stored.
 */
public class CipherFactory {

    /**
     * Part of the key derivation: changing these bytes changes the key, and text stored earlier no
     * longer decrypts.
     */
    private static final byte[] salt = {0x4a, 0x6f, 0x6b, 0x65, 0x42, 0x6f, 0x6f, 0x6b};
    private static SecretKeySpec appKey;

    private final Cipher cipher;

    private CipherFactory(Cipher cipher) {
        this.cipher = cipher;
    }

    public static CipherFactory createCipher(Context context)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        // The lock stops two first calls from deriving the key at once; later calls reuse the
        // stored key.
        synchronized (CipherFactory.class) {
            if (appKey == null) {
                // 1000 PBKDF2 rounds producing 128 bits, so the key is AES-128.
                PBEKeySpec spec = new PBEKeySpec(context.getPackageName().toCharArray(), salt, 1000, 128);
                byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
                appKey = new SecretKeySpec(key, "AES");
            }
        }
        return new CipherFactory(Cipher.getInstance("AES/CBC/PKCS5Padding"));
    }

    public String encrypt(String text) throws UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // A fresh random IV on each call, so the same text encrypts to different output every
        // time.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, appKey, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        // The output is the 16 IV bytes followed by the cipher bytes: 5 bytes of text pad to 16,
        // making 32 bytes, which is 44 Base64 characters.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String text) throws UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        // The first 16 decoded bytes are the IV; input that decodes to fewer than 16 bytes fails
        // here.
        cipher.init(Cipher.DECRYPT_MODE, appKey, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }
}
