package ocr;

import androidx.annotation.NonNull;

/**
 * The OCR launcher's API between the Dart side and Android, in the shape of a Pigeon API file:
 * the data classes that cross the channel and the interface that the Android side implements.
 */
public class OcrApi {

    /** The AK and SK for an initAccessTokenWithAkSk2 call. */
    public static final class Params {
        private String ak;
        private String sk;

        public String getAk() {
            return ak;
        }

        public String getSk() {
            return sk;
        }
    }

    /** Why an init call failed: the OCR SDK's error code and message. */
    public static final class ErrorInfo {
        private Long code;
        private String message;

        public static final class Builder {
            private Long code;
            private String message;

            public Builder setCode(Long setterArg) {
                this.code = setterArg;
                return this;
            }

            public Builder setMessage(String setterArg) {
                this.message = setterArg;
                return this;
            }

            public ErrorInfo build() {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.code = code;
                errorInfo.message = message;
                return errorInfo;
            }
        }
    }

    /** The answer to an init call: a token on success, otherwise the error. */
    public static final class Result {
        private Boolean success;
        private String accessToken;
        private ErrorInfo error;

        public void setSuccess(Boolean setterArg) {
            this.success = setterArg;
        }

        public void setAccessToken(String setterArg) {
            this.accessToken = setterArg;
        }

        public void setError(ErrorInfo setterArg) {
            this.error = setterArg;
        }
    }

    /** Receives the answer of an asynchronous call. */
    public interface Callback<T> {
        void success(T result);
    }

    /** What the Dart side calls on Android. */
    public interface OcrLauncher {
        void initAccessToken2(Callback<Result> callback);

        void initAccessTokenWithAkSk2(@NonNull Params params, Callback<Result> callback);

        void startIdCardFrontScan();

        void startIdCardBackScan();

        void startGeneralScan105();

        void startGeneralScan106();

        void startGeneralScan107();

        void startGeneralScan108();

        void startGeneralScan109();

        void startGeneralScan110();

        void startGeneralScan111();

        void startGeneralScan120();

        void startGeneralScan121();

        void startGeneralScan122();

        void startGeneralScan123();

        void startGeneralScan124();

        void startGeneralScan125();

        void startGeneralScan126();

        void startGeneralScan127();

        void startGeneralScan131();

        void startGeneralScan132();

        void startGeneralScan133();

        void startGeneralScan134();

        void startGeneralScan135();

        void startGeneralScan136();

        void startGeneralScan137();

        void startGeneralScan138();

        void startGeneralScan139();

        void startGeneralScan140();

        void startGeneralScan141();

        void startGeneralScan142();

        void startGeneralScan143();

        void startGeneralScan144();

        void startGeneralScan145();
    }
}
