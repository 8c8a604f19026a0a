/*
 * A generic holder that the parsers fill and the request callbacks read. Callbacks get it as
 * Result<?>, so they check getCode first and test getData with instanceof before casting, as
 * EditConsultActivity does with JSONObject.
 */
package com.ss.banmen.model;

/**
 * A parsed reply: the envelope's code and message, the parsed data, and the raw text when the
 * reply was not JSON (code 6002).
 */
public class Result<T> {
    private int code;
    private String message;
    private T data;
    private String webContent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }
}
