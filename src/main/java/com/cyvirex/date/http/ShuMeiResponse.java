/*
 * Holds the parsed data of a moderation reply, as ApiRequest.request builds it.
 */
package com.cyvirex.date.http;

/** 数美审核结果: code "0" 为图片通过, result "normal" 为文本通过, content 为审核后的文本。 */
public class ShuMeiResponse {
    private String code;
    private String result;
    /**
     * content starts empty and setContent turns null into empty, so ApiSuccess.content, typed
     * non-null in Kotlin, never gets null through the setter.
     */
    private String content = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }
}
