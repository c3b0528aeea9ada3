// Stand-in for the SecureKeys library, which is native and not served here. It finds a name's
// entry in ProcessedMap under the name's SHA-256 in lowercase hex, and returns the stored text
// as it is, without decoding it; "" for a name that is not there.
package com.u.securekeys;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecureEnvironment {
    private SecureEnvironment() {
    }

    public static String getString(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            Object value = ProcessedMap.retrieve().get(String.format("%064x", new BigInteger(1, digest)));
            return value == null ? "" : (String) value;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
