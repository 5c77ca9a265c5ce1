package com.zenbefen.android.library;

/**
 * An answer to a request: the HTTP status (0 when no answer came), the body text and the status
 * line's message, or the error's.
 */
public class HCNetResponse {
    private final int code;
    private final String body;
    private final String message;

    public HCNetResponse(int code, String body, String message) {
        this.code = code;
        this.body = body;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }
}
