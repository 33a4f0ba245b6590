/*
 * Helpers for request payloads: a null check, Base64 of a map's JSON form, an MD5 signature over
 * sorted key=value pairs, and parsing a form-encoded string back into a map. encode and getSign
 * take the same kind of parameter map, but neither depends on the other.
 */
package com.lanrenia.sdk.market.util;

import android.util.Base64;

import com.lanrenia.sdk.market.net.ParamEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AppUtils {

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            // Throws a standard NullPointerException carrying the given message, so callers fail
            // at the call site.
            throw new NullPointerException(message);
        }
    }

    /**
     * The request's "data" field: Base64 of the parameters' JSON text.
     */
    public static String encode(Map<String, Object> params) {
        String json = new JSONObject(params).toString();
        // NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
        // inserts every 76 characters.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * MD5 (lower-case hex) of "k1=v1&k2=v2..." with the keys in sorted order.
     */
    public static String getSign(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy sorts by key, so {b=2, a=1} signs the text "a=1&b=2" whatever the
        // caller's order. Values are not URL-encoded, and a null value appears as "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two lower-case hex digits, which gives a 32-character
                // string for the 16-byte digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads back what ParamEncoder.encode wrote.
     */
    public static Map<String, String> toMap(String encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int index = pair.indexOf('=');
            // Skips parts with no '=' or an empty key; for example, "a=1&=2&b" yields only {a=1}.
            if (index <= 0) {
                continue;
            }
            // Splits at the first '=', so "k=a=b" maps k to "a=b"; a repeated key keeps its last
            // value.
            map.put(decode(pair.substring(0, index)), decode(pair.substring(index + 1)));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, ParamEncoder.CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
