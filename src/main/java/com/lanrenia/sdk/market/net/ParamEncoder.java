/*
 * Builds form and query strings from a map in the map's iteration order. Values go through
 * String.valueOf, so null becomes "null" and numbers become their decimal text. An empty map gives
 * "" from encode and "?" from toQueryString.
 */
package com.lanrenia.sdk.market.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form encoding of request parameters: "k1=v1&k2=v2", each part URL-encoded.
 */
public class ParamEncoder {
    public static final String CHARSET = "UTF-8";

    public static String encode(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(urlEncode(entry.getKey())).append('=').append(urlEncode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    /**
     * "?k1=v1&k2=v2", ready to be appended to an address.
     */
    public static String toQueryString(Map<String, ?> params) {
        return "?" + encode(params);
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, CHARSET);
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
