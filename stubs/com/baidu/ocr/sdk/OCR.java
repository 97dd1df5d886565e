// Stand-in for the OCR SDK's entry point (the SDK, a sign-in service, is not served). AK/SK mode
// issues a new token for a non-empty AK and SK; licence-file mode always refuses, as no licence
// can be had here; there is no licence for the camera screen either.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.util.UUID;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError(OCRError.NO_LICENCE, "no licence file"));
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            listener.onError(new OCRError(OCRError.MISSING_KEYS, "ak and sk are required"));
        } else {
            listener.onResult(new AccessToken(UUID.randomUUID().toString()));
        }
    }

    public String getLicense() {
        return null;
    }
}
