/*
 * Holds one picture entry as four strings: url, content, type and arg. Nothing here interprets
 * type or arg; each starts as null and is stored as set.
 */
package com.synebex.model;

public class IndexPictrue {
    private String url;
    private String content;
    private String type;
    private String arg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArg() {
        return arg;
    }

    public void setArg(String arg) {
        this.arg = arg;
    }
}
