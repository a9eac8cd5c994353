package com.cyvirex.date.mvvm.utils;

import com.cyvirex.date.utils.JsonUtils;

/** Checks a response body before it is parsed. */
public class ResponseValidator {
    public static boolean isValid(String body) {
        return JsonUtils.isJson(body);
    }
}
