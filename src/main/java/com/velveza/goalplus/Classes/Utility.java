package com.velveza.goalplus.Classes;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Community texts (posts, comments, messages) are sent URL-encoded in UTF-8 and decoded for
 * display.
 */
public class Utility {

    public static String encodeStringUrl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Text that is not valid URL encoding (a stray "%") is shown as it is.
     */
    public static String decodeStringUrl(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
