package com.cyvirex.date.ui.entity.message;

/** The JSON body of a chat message: its type (text, image, video ...) and content. */
public class ZimMsgRuleRecord {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
