// Stand-in for the Xiaomi Mimo ad SDK's error info: an error code and message.
package com.miui.zeus.mimo.sdk;

public class ErrorInfo {
    private final int code;
    private final String message;

    private ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorInfo create(int code, String message) {
        return new ErrorInfo(code, message);
    }
}
