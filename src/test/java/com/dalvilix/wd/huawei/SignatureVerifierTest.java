/*
 * Checks SignatureVerifier.verifySignature against RSA signatures made inside the test:
 * SHA256WithRSA over the UTF-8 bytes of the text, with the signature and the X.509-encoded public
 * key both passed as Base64 text. One test shows that only the exact signed text under the
 * matching key is accepted. The other shows that empty or null arguments give false rather than an
 * exception.
 */
package com.dalvilix.wd.huawei;

import com.dalvilix.wd.WdTestBase;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignatureVerifierTest extends WdTestBase {

    /**
     * A fresh 2048-bit pair is made on each call, so two calls give unrelated keys; the wrong-key
     * case depends on this.
     */
    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    @Test
    public void acceptsOnlyTheSignedTextUnderItsOwnKey() throws Exception {
        KeyPair pair = keys();
        // The non-ASCII product name makes the test fail unless the verifier hashes the same UTF-8
        // bytes the signer used.
        String data = "{\"productId\":\"金币礼包\",\"purchaseToken\":\"t-1\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String sign = base64(signer.sign());
        String key = base64(pair.getPublic().getEncoded());

        assertTrue(SignatureVerifier.verifySignature(data, sign, key));
        // Changing one character of the signed text must make the check fail.
        assertFalse(SignatureVerifier.verifySignature(data.replace("t-1", "t-2"), sign, key));
        // A valid key that did not make the signature must be refused.
        assertFalse(SignatureVerifier.verifySignature(data, sign, base64(keys().getPublic().getEncoded())));
        // The key from getPublicKey() did not sign this data, so it must be refused as well.
        assertFalse(SignatureVerifier.verifySignature(data, sign, SignatureVerifier.getPublicKey()));
        // Base64 that does not decode to a key must give false, not throw.
        assertFalse(SignatureVerifier.verifySignature(data, sign, base64("not a key".getBytes())));
    }

    @Test
    public void emptyInputIsRefused() throws Exception {
        String key = base64(keys().getPublic().getEncoded());
        // Each case leaves one argument empty or null and the others usable, except the last,
        // which has two nulls.
        assertFalse(SignatureVerifier.verifySignature("", "c2lnbg==", key));
        assertFalse(SignatureVerifier.verifySignature("data", "", key));
        assertFalse(SignatureVerifier.verifySignature("data", null, key));
        assertFalse(SignatureVerifier.verifySignature("data", "c2lnbg==", ""));
        assertFalse(SignatureVerifier.verifySignature(null, "c2lnbg==", null));
    }
}
