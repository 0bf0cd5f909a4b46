/*
 * Verifies a SHA256WithRSA signature over UTF-8 text using a Base64-encoded X.509 public key
 * supplied by the caller. Empty inputs and the caught crypto and encoding exceptions are logged
 * and return false, so an error looks the same as a mismatch. getPublicKey exposes an embedded
 * key, which verifySignature never reads on its own.
 */
package com.dalvilix.wd.huawei;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    /**
     * Log output appears under "CipherUtil", not the class name.
     */
    private static final String TAG = "CipherUtil";

    // 签名算法
    private static final String SIGN_ALGORITHM = "SHA256WithRSA";
    // 公钥
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhq5dfS3JJkugYdnasvQyDqwx9RKwySDmCLItVsSPcSAaxtioas2Fobdba8CleeE4vBRRqxHEUVnpa+JBo9xnzgEx0yX4Mo++wi7LERCO4WJLsuDgogPjPVFBw8W0VZgENNkjI7MiuCQwAXhCEurE4wxUudbKLdy15dphNba0BMQy6U3VJSmfLQOqoAFI5mz2TwzFuoCDVY3LlAzWZMtl/baNfHsZa4XKT7C3wSnrvXL+AoBUWfRtt3+JBtLDchhbcJT8KHa/7lXaXTx0yZIUq9J3gLKbPP+Z8EPxT0N/XLiXsWiDr+iKqZjpatys0TIgoWn547+1V2yneWxPRxc+0QIDAQAB";

    /**
     * 验证签名
     */
    public static boolean verifySignature(String data, String sign, String keyString) {
        // TextUtils.isEmpty treats both null and "" as empty, so these checks return before any
        // crypto work.
        if (TextUtils.isEmpty(keyString)) {
            Log.e(TAG, "publicKey is null");
            return false;
        }
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sign)) {
            Log.e(TAG, "data is error");
            return false;
        }

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which none of
            // the catch blocks handle, so it reaches the caller.
            byte[] encodedKey = Base64.decode(keyString, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(pubKey);
            // The signer must have signed the same UTF-8 bytes of data.
            signature.update(data.getBytes("utf-8"));
            // The signature is also Base64-decoded; verify returns false on a mismatch instead of
            // throwing.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e(TAG, "doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "doCheck UnsupportedEncodingException" + e);
        }
        // Reached only after one of the caught exceptions.
        return false;
    }


    /**
     * Returns the embedded key so callers can pass it as keyString.
     */
    public static String getPublicKey() {
        return PUBLIC_KEY;
    }

}
