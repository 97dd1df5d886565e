/*
 * Bridges an OCR launcher interface onto the Baidu OCR SDK. The two token methods ask the SDK
 * singleton for an access token, and each routes both listener outcomes into one of two shared
 * helpers that wrap the outcome in a Result. Each scan method builds an Intent for the SDK's
 * CameraActivity, carrying an output file path from FileUtil and a contentType extra, then starts
 * it for a result from the stored activity with a request code. The context is fixed at
 * construction but the activity is mutable, so setActivity must run before any scan starts; the
 * token calls need only the context. Scan results are not read here: they return to the activity
 * that started the camera, keyed by request code.
 */
package app.ocr.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;

import androidx.annotation.NonNull;
import ocr.OcrApi.Callback;
import ocr.OcrApi.ErrorInfo;
import ocr.OcrApi.OcrLauncher;
import ocr.OcrApi.Params;
import ocr.OcrApi.Result;

/**
 * 基于相机的OCR拍照扫描启动器实现
 * <p>
 * 本类实现了OcrLauncher接口，负责：
 * - 通过百度OCR SDK获取accessToken
 * - 启动相机界面进行各种类型的证件和文档扫描
 * <p>
 * 支持的扫描类型包括：身份证、银行卡、护照、通用文档等。
 */
public class OcrCameraLauncher implements OcrLauncher {

    /**
     * 上下文引用，用于获取OCR实例和输出文件路径
     */
    public final Context context;

    /**
     * 启动扫描的Activity引用
     */
    public Activity activity;

    /**
     * 构造函数
     * @param context 上下文
     */
    public OcrCameraLauncher(Context context) {
        // Both token methods and every scan hand this context to OCR.getInstance or FileUtil, so a
        // null here makes every later call fail rather than this constructor.
        this.context = context;
    }

    /**
     * 设置Activity引用
     * <p>
     * 必须在启动扫描之前设置
     * @param activity 启动Activity的引用
     */
    public void setActivity(Activity activity) {
        // A scan's result goes to whichever activity was stored when that scan was launched, so
        // replacing it redirects only later launches. Each scan dereferences this field, so it
        // must be non-null before the first scan method is called.
        this.activity = activity;
    }

    /**
     * 获取accessToken
     * <p>
     * 通过百度OCR SDK的初始化接口获取accessToken。
     * @param callback 初始化结果回调
     */
    @Override
    public void initAccessToken2(final Callback<Result> callback) {
        // The token arrives through the listener, not as a return value, so the given callback
        // must stay usable until one of the two listener methods fires.
        OCR.getInstance(this.getContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // Both token methods share these helpers, so initAccessToken2 and
                // initAccessTokenWithAkSk2 deliver identically shaped Result objects to the
                // caller.
                onAccessTokenSuccess(result, callback);
            }

            @Override
            public void onError(OCRError error) {
                onAccessTokenError(error, callback);
            }
        }, this.getContext());
    }

    /**
     * 通过AK和SK初始化accessToken
     * <p>
     * 使用AK、SK配置信息进行OCR初始化。
     * @param params 包含AK、SK的配置参数
     * @param callback 初始化结果回调
     */
    @Override
    public void initAccessTokenWithAkSk2(@NonNull Params params, final Callback<Result> callback) {
        // Same flow as initAccessToken2, but the keys come from params. getAk and getSk are read
        // without a check, which is why params is marked @NonNull.
        OCR.getInstance(this.context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                onAccessTokenSuccess(result, callback);
            }

            @Override
            public void onError(OCRError error) {
                onAccessTokenError(error, callback);
            }
        }, this.context, params.getAk(), params.getSk());
    }

    /**
     * accessToken获取成功回调
     * <p>
     * 封装成功结果并回调给用户
     * @param token 获取到的访问令牌
     * @param callback 用户回调
     */
    public final void onAccessTokenSuccess(AccessToken token, Callback<Result> callback) {
        // Example: an AccessToken whose getAccessToken returns a token string yields a Result with
        // success true and that string as its accessToken, with no error set.
        Result result = new Result();
        result.setSuccess(true);
        result.setAccessToken(token.getAccessToken());
        callback.success(result);
    }

    /**
     * accessToken获取失败回调
     * <p>
     * 封装错误信息并回调给用户
     * @param error 获取失败的错误信息
     * @param callback 用户回调
     */
    public final void onAccessTokenError(OCRError error, Callback<Result> callback) {
        // Failures are also delivered through callback.success, not through a separate error
        // method, so callers must read the success flag to tell the outcomes apart. The error
        // field is filled only on this path, and the access token only on the success path.
        Result result = new Result();
        result.setSuccess(false);
        // The SDK's int error code is widened to long for ErrorInfo, so a code of 110 becomes
        // 110L. The message is copied exactly as the SDK gives it.
        result.setError(new ErrorInfo.Builder()
                .setCode((long) error.getErrorCode())
                    .setMessage(error.getMessage())
                .build());
        callback.success(result);
    }

    /**
     * 获取应用上下文
     * @return 上下文
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * 启动身份证相机扫描
     * <p>
     * 启用本地识别，配置扫描参数并启动相机Activity。
     * @param contentType 扫描内容类型（如"IDCardFront"）
     */
    public final void launchCameraScan(String contentType) {
        // The stored activity is both the launching context for the intent and the receiver of the
        // camera's result.
        Intent intent = new Intent(this.activity, CameraActivity.class);
        // A path is fetched from FileUtil again on every launch, and the camera is told to write
        // its captured image there.
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        // Only this ID-card path sets the native flags and the license token. The general,
        // bank-card and passport launches further down send only the output path and contentType.
        intent.putExtra("nativeEnable",
                true);
        intent.putExtra("nativeEnableManual",
                false);
        intent.putExtra("contentType", contentType); // 身份证IDCardFront和IDCardBack
        // The license is read from the same OCR singleton that the token methods initialise.
        intent.putExtra("nativeToken", OCR.getInstance(this.context).getLicense());
        // Front and back both use request code 102. The receiving activity cannot tell the two
        // sides apart by code alone and has to remember which side it asked for.
        this.activity.startActivityForResult(intent, 102);
    }

    /** 启动身份证正面扫描 */
    @Override
    public void startIdCardFrontScan() {
        // Delegates so that the front and back scans share one set of camera extras and differ
        // only in contentType.
        this.launchCameraScan("IDCardFront");
    }

    /** 启动身份证反面扫描 */
    @Override
    public void startIdCardBackScan() {
        this.launchCameraScan("IDCardBack");
    }

    @Override
    public void startGeneralScan105() {
        // Unlike launchCameraScan, this launch sets only the output path and contentType. Each
        // numbered scan below repeats this shape, and its request code equals the number in its
        // method name.
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // 105 is the request code the caller's onActivityResult receives for this launch. It is
        // the first code in a contiguous run from 105 through 111.
        this.activity.startActivityForResult(intent, 105);
    }

    @Override
    public void startGeneralScan106() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 106);
    }

    @Override
    public void startGeneralScan107() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 107);
    }

    @Override
    public void startGeneralScan108() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 108);
    }

    @Override
    public void startGeneralScan109() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 109);
    }

    @Override
    public void startGeneralScan110() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 110);
    }

    @Override
    public void startGeneralScan111() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        // This launch asks for contentType bankCard instead of general, but it still sends no
        // native flags or license token.
        intent.putExtra("contentType", "bankCard");
        this.activity.startActivityForResult(intent, 111);
    }

    @Override
    public void startGeneralScan120() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // Request codes jump here from 111 to 120, so no method in this class uses codes 112
        // through 119.
        this.activity.startActivityForResult(intent, 120);
    }

    @Override
    public void startGeneralScan121() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 121);
    }

    @Override
    public void startGeneralScan122() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 122);
    }

    @Override
    public void startGeneralScan123() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 123);
    }

    @Override
    public void startGeneralScan124() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 124);
    }

    @Override
    public void startGeneralScan125() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        // This launch asks for contentType passport, the only other non-general type besides
        // bankCard and the ID-card sides.
        intent.putExtra("contentType", "passport");
        this.activity.startActivityForResult(intent, 125);
    }

    @Override
    public void startGeneralScan126() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // 126 keeps the general contentType. Only the request code separates it from 120 to 124
        // and 127.
        this.activity.startActivityForResult(intent, 126);
    }

    @Override
    public void startGeneralScan127() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 127);
    }

    @Override
    public void startGeneralScan131() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // Codes jump here from 127 to 131, so codes 128 through 130 are not used by any method in
        // this class.
        this.activity.startActivityForResult(intent, 131);
    }

    @Override
    public void startGeneralScan132() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 132);
    }

    @Override
    public void startGeneralScan133() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 133);
    }

    @Override
    public void startGeneralScan134() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 134);
    }

    @Override
    public void startGeneralScan135() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 135);
    }

    @Override
    public void startGeneralScan136() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 136);
    }

    @Override
    public void startGeneralScan137() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // Mid-run of the 131–145 block: the contentType is general, and only the request code 137
        // identifies this launch to the receiver.
        this.activity.startActivityForResult(intent, 137);
    }

    @Override
    public void startGeneralScan138() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 138);
    }

    @Override
    public void startGeneralScan139() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 139);
    }

    @Override
    public void startGeneralScan140() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 140);
    }

    @Override
    public void startGeneralScan141() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // Like its neighbours, this launch computes a fresh output path, so the receiver should
        // read the captured image at the path from this launch.
        this.activity.startActivityForResult(intent, 141);
    }

    @Override
    public void startGeneralScan142() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 142);
    }

    @Override
    public void startGeneralScan143() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 143);
    }

    @Override
    public void startGeneralScan144() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        this.activity.startActivityForResult(intent, 144);
    }

    @Override
    public void startGeneralScan145() {
        Intent intent = new Intent(this.activity, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.context).getAbsolutePath());
        intent.putExtra("contentType", "general");
        // Closes the contiguous 131–145 block. Every scan in that block uses the general
        // contentType, so a receiver tells them apart only by request code.
        this.activity.startActivityForResult(intent, 145);
    }
}
