package com.lorvomex.cloudmaintain.biz.utils;

/**
 * One third-party message: its id (sent back to confirm it) and its text.
 */
public class ThirdPushContent {
    private String id;
    private String content;

    public ThirdPushContent(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }
}
