package com.lorvomex.cloudmaintain.beans;

/**
 * The newest app version the server offers: its version name, download address and notes.
 */
public class ConfigBean {
    private String version;
    private String url;
    private String content;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
