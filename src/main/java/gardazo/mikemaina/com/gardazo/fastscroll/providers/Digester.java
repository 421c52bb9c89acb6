package gardazo.mikemaina.com.gardazo.fastscroll.providers;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digests as lowercase hex text.
 */
public class Digester {

    /**
     * SHA-256 of str when strong is set, MD5 otherwise. Every platform has both algorithms, so
     * nothing checked is thrown.
     */
    public String digest(String str, boolean strong) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(strong ? "SHA-256" : "MD5");
            byte[] hash = messageDigest.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
