/*
 * Builds a request signature from a parameter map and a key; it keeps no state, so one instance
 * can sign any number of maps.
 */
package com.cyvirex.date.utils.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Request signatures: MD5 of the sorted "k=v&" pairs followed by "key=" and the key, upper case. */
public class SignBuilder {
    public String sign(Map<String, ?> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys naturally, so {b=2, a=1} with key k is signed as "a=1&b=2&key=k";
        // a null value is written as "null", and a null key throws.
        for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
