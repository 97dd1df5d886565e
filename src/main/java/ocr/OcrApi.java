/*
 * Defines the calls the Dart side can make to the OCR launcher and wires them to a Flutter
 * MethodChannel. setUp routes each incoming method name to the matching OcrLauncher method. The
 * two init calls hand over a Callback and reply later with a Result, which toMap flattens into
 * nested maps of plain values. Every start call replies null as soon as its scan method returns.
 * Params carries the inbound keys, and ErrorInfo, made through its Builder, travels inside Result.
 */
package ocr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The OCR launcher's API between the Dart side and Android, in the shape of a Pigeon API file:
 * the data classes that cross the channel and the interface that the Android side implements.
 */
public class OcrApi {

    /** The AK and SK for an initAccessTokenWithAkSk2 call. */
    public static final class Params {
        /**
         * setUp fills these from the "ak" and "sk" arguments; either one stays null when the Dart
         * side leaves it out, since nothing here checks them.
         */
        private String ak;
        private String sk;

        public String getAk() {
            return ak;
        }

        public String getSk() {
            return sk;
        }

        public void setAk(String setterArg) {
            this.ak = setterArg;
        }

        public void setSk(String setterArg) {
            this.sk = setterArg;
        }
    }

    /** Why an init call failed: the OCR SDK's error code and message. */
    public static final class ErrorInfo {
        /**
         * The code is a Long, so the map the host receives holds a long; the OCR plug-in test
         * compares it against the SDK constant cast to long.
         */
        private Long code;
        private String message;

        /**
         * Keys match the field names, and null fields are kept as null entries rather than left
         * out.
         */
        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("message", message);
            return map;
        }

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

            /**
             * Copies the builder's current values into a new ErrorInfo, so builder setters called
             * afterwards do not change an instance already built.
             */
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
        /**
         * Every field starts null, and toMap sends unset fields as null entries, so the receiver
         * sees all three keys on every reply.
         */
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

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("success", success);
            map.put("accessToken", accessToken);
            // The error is nested as its own map, so a failure arrives as success false,
            // accessToken null and error holding code and message; a null error stays a plain
            // null.
            map.put("error", error == null ? null : error.toMap());
            return map;
        }
    }

    /** Receives the answer of an asynchronous call. */
    public interface Callback<T> {
        void success(T result);
    }

    /** What the Dart side calls on Android. */
    public interface OcrLauncher {
        /**
         * Takes no arguments; its answer arrives only through the callback.
         */
        void initAccessToken2(Callback<Result> callback);

        /**
         * When called from setUp, params is never null, though its ak and sk may be.
         */
        void initAccessTokenWithAkSk2(@NonNull Params params, Callback<Result> callback);

        /**
         * Each start method returns nothing; setUp replies null once it returns, so the Dart side
         * learns only that the call ran, not what was scanned.
         */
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

        /**
         * Joins api to the host on the channel "ocr/OcrLauncher", whose method names are this
         * interface's; a null api removes it. The init calls reply with the Result as a map; each
         * start call starts its scan and replies null.
         */
        static void setUp(@NonNull BinaryMessenger binaryMessenger, @Nullable OcrLauncher api) {
            // The handler is keyed by channel name on the messenger, so setting it here replaces
            // any handler already set for the same name.
            MethodChannel channel = new MethodChannel(binaryMessenger, "ocr/OcrLauncher");
            // A null api clears the handler, which the plug-in does on engine detach.
            if (api == null) {
                channel.setMethodCallHandler(null);
                return;
            }
            // Each branch must reply exactly once. The init branches return and let their callback
            // reply. The start branches break to the shared reply below. The default returns after
            // notImplemented.
            channel.setMethodCallHandler((call, result) -> {
                switch (call.method) {
                    case "initAccessToken2":
                        // The reply may come later, from whatever thread the launcher invokes the
                        // callback on; the Result is turned into a map only at that point.
                        api.initAccessToken2(answer -> result.success(answer.toMap()));
                        return;
                    case "initAccessTokenWithAkSk2":
                        // Builds Params from the map arguments; for example, arguments holding ak
                        // "x" and no sk give ak "x" and sk null.
                        Params params = new Params();
                        params.setAk(call.argument("ak"));
                        params.setSk(call.argument("sk"));
                        api.initAccessTokenWithAkSk2(params, answer -> result.success(answer.toMap()));
                        return;
                    case "startIdCardFrontScan":
                        api.startIdCardFrontScan();
                        break;
                    case "startIdCardBackScan":
                        api.startIdCardBackScan();
                        break;
                    case "startGeneralScan105":
                        api.startGeneralScan105();
                        break;
                    case "startGeneralScan106":
                        api.startGeneralScan106();
                        break;
                    case "startGeneralScan107":
                        api.startGeneralScan107();
                        break;
                    case "startGeneralScan108":
                        api.startGeneralScan108();
                        break;
                    case "startGeneralScan109":
                        api.startGeneralScan109();
                        break;
                    case "startGeneralScan110":
                        api.startGeneralScan110();
                        break;
                    case "startGeneralScan111":
                        api.startGeneralScan111();
                        break;
                    case "startGeneralScan120":
                        api.startGeneralScan120();
                        break;
                    case "startGeneralScan121":
                        api.startGeneralScan121();
                        break;
                    case "startGeneralScan122":
                        api.startGeneralScan122();
                        break;
                    case "startGeneralScan123":
                        api.startGeneralScan123();
                        break;
                    case "startGeneralScan124":
                        api.startGeneralScan124();
                        break;
                    case "startGeneralScan125":
                        api.startGeneralScan125();
                        break;
                    case "startGeneralScan126":
                        api.startGeneralScan126();
                        break;
                    case "startGeneralScan127":
                        api.startGeneralScan127();
                        break;
                    case "startGeneralScan131":
                        api.startGeneralScan131();
                        break;
                    case "startGeneralScan132":
                        api.startGeneralScan132();
                        break;
                    case "startGeneralScan133":
                        api.startGeneralScan133();
                        break;
                    case "startGeneralScan134":
                        api.startGeneralScan134();
                        break;
                    case "startGeneralScan135":
                        api.startGeneralScan135();
                        break;
                    case "startGeneralScan136":
                        api.startGeneralScan136();
                        break;
                    case "startGeneralScan137":
                        api.startGeneralScan137();
                        break;
                    case "startGeneralScan138":
                        api.startGeneralScan138();
                        break;
                    case "startGeneralScan139":
                        api.startGeneralScan139();
                        break;
                    case "startGeneralScan140":
                        api.startGeneralScan140();
                        break;
                    case "startGeneralScan141":
                        api.startGeneralScan141();
                        break;
                    case "startGeneralScan142":
                        api.startGeneralScan142();
                        break;
                    case "startGeneralScan143":
                        api.startGeneralScan143();
                        break;
                    case "startGeneralScan144":
                        api.startGeneralScan144();
                        break;
                    case "startGeneralScan145":
                        api.startGeneralScan145();
                        break;
                    // Unknown names, such as "rename" or "startGeneralScan112", which has no
                    // method, get notImplemented.
                    default:
                        result.notImplemented();
                        return;
                }
                // Only the start branches reach this line, and the reply is sent after the api
                // method has returned.
                result.success(null);
            });
        }
    }
}
