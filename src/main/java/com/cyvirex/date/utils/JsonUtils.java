package com.cyvirex.date.utils;

import com.alibaba.fastjson.JSON;

/** JSON checks made before a response is parsed. */
public class JsonUtils {
    /** True for a JSON object or array. */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        if (!(t.startsWith("{") && t.endsWith("}")) && !(t.startsWith("[") && t.endsWith("]"))) {
            return false;
        }
        try {
            JSON.parse(t);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isValidJson(String text) {
        return isJson(text);
    }
}
