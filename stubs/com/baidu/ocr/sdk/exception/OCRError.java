// Stand-in for the OCR SDK's OCRError (the SDK is not served): an error code and a message.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The AK or the SK is missing or empty. */
    public static final int MISSING_KEYS = 1;
    /** No licence file can be had. */
    public static final int NO_LICENCE = 2;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
