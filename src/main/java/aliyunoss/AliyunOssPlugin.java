/*
 * Bridges a Flutter method channel to the OSS Android SDK for resumable file uploads and MD5
 * hashing. initialize builds the OSSClient, chooses the credentials and sets the record directory,
 * so it must run before upload. upload starts an async resumable upload keyed by a caller-supplied
 * uuid, stores the task in uploadTasks and replies at once. Progress, success and failure arrive
 * later as upload_progress, upload_success and upload_fail calls back over the channel. SDK
 * callbacks run off the main thread, so each is posted to the activity's UI thread before it
 * touches the channel or uploadTasks, and it is dropped when no activity is attached.
 */
package aliyunoss;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ActivityAware because the client, the record directory and every callback's hop to
 * the UI thread depend on the attached activity.
 */
public class AliyunOssPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    /// The MethodChannel used for the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the plugin is detached from the Flutter Engine
    public MethodChannel channel;
    public Activity activity;
    public OSSClient ossClient;
    /**
     * Static, so it is shared by every instance: initialize writes it and each later upload reads
     * it as the target bucket.
     */
    public static String bucketName;
    /**
     * Holds the upload id from the most recent progress event of any upload, so with several
     * uploads running it reflects whichever reported last.
     */
    public String uploadId;
    /**
     * Set by initialize. getRecordFile appends a uuid to it, so it must be set before upload, or
     * before cancelUpload with delete.
     */
    public String recordDirectory;

    /**
     * A uuid stays here from the end of upload until the success or failure callback of the task
     * it holds runs on the UI thread. upload runs on that thread too, so the put at the end of
     * upload always happens before any remove.
     */
    public final HashMap<String, OSSAsyncTask<ResumableUploadResult>> uploadTasks = new HashMap<>();
    /**
     * Every started upload is appended here with its uuid; upload reads it only to log earlier
     * tasks that share a uuid.
     */
    public List<UploadTask> pendingTasks = new ArrayList<>();

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must open a channel with this same name, or its calls never reach
        // onMethodCall.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.wombat/aliyun_oss_plugin");
        channel.setMethodCallHandler(this);
    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Routes by method name; any other name gets notImplemented, which the Dart caller sees as
        // a MissingPluginException.
        switch (call.method) {
            case "initialize":
                initialize(call, result);
                break;
            case "calculate_md5":
                handleCalculateMd5(call, result);
                break;
            case "upload":
                upload(call, result);
                break;
            case "cancel_upload":
                cancelUpload(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }

    }

    /**
     * When delete is true, the resume record is removed first, so a later upload with this uuid
     * starts over instead of resuming. It then cancels the task still mapped to the uuid and
     * replies with the uuid, or replies null when nothing is mapped, for example after the task
     * finished and its callback removed it.
     */
    public final void cancelUpload(MethodCall call, Result result) {
        String uuid = call.argument("uuid");
        // 取消时是否删除断点记录，默认不删除
        Boolean delete = call.argument("delete");
        if (delete != null && delete) {
            FileUtils.INSTANCE.delete(getRecordFile(uuid));
        }
        OSSAsyncTask<ResumableUploadResult> ossTask = uploadTasks.get(uuid);
        if (ossTask != null) {
            ossTask.cancel();
            result.success(uuid);
        } else {
            result.success(null);
        }
    }

    /**
     * Reads activity for both the client and the record directory, so it must run after
     * onAttachedToActivity. With accessKeyId present it uses an STS provider when securityToken is
     * also given, and a plain key pair otherwise; without accessKeyId, tokens are fetched from
     * authUrl by OssCredentialProvider. Replies with the endpoint.
     */
    public final void initialize(MethodCall call, Result result) {
        Log.d("初始化上传库", call.method);
        String endpoint = call.argument("endpoint");
        bucketName = call.argument("bucket");
        String accessKey = call.argument("accessKeyId");
        OSSCredentialProvider credentialProvider;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(20000); // 连接超时
        conf.setSocketTimeout(20000); // 读写超时
        conf.setMaxConcurrentRequest(1); // 最大并发请求数
        conf.setMaxErrorRetry(Integer.MAX_VALUE); // 失败后最大重试次数

        if (accessKey != null) {
            String secretKey = call.argument("secretKeyId");
            String token = call.argument("securityToken");
            if (token != null) {
                credentialProvider = new OSSStsTokenCredentialProvider(accessKey, secretKey, token);
            } else {
                credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKey, secretKey);
            }
        } else {
            String authUrl = call.argument("authUrl");
            String authorization = call.argument("authorization");
            credentialProvider = new OssCredentialProvider(authUrl, authorization);
        }
        // Replaces any earlier client; tasks started on the old client stay in uploadTasks until
        // their callbacks remove them.
        ossClient = new OSSClient(activity, endpoint, credentialProvider, conf);

        recordDirectory = activity.getFilesDir().getAbsolutePath() + "/acme/oss_record/";

        result.success(endpoint);
    }


    /**
     * Hashes on a new thread so a large file does not block the platform thread; computeMd5 posts
     * the reply back to the UI thread.
     */
    public final void handleCalculateMd5(MethodCall call, Result result) {
        final String filePath = call.argument("filePath");
        new Thread(() -> computeMd5(filePath, result)).start();
    }

    /**
     * Replies with the MD5 string, or with an empty string when filePath is null or reading fails.
     * The reply is sent from the finally block, so both paths reach it, but it goes out only while
     * an activity is attached.
     */
    private void computeMd5(final String filePath, final Result result) {
        String outStr = "";
        try {
            if (filePath != null) {
                outStr = BinaryUtil.calculateMd5Str(filePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (activity != null) {
                String finalOutStr = outStr;
                activity.runOnUiThread(() -> replySuccess(result, finalOutStr));
            }
        }
    }

    public static void replySuccess(final Result result, final String msg) {
        result.success(msg);
    }

    /**
     * Requires that initialize has run, so ossClient, bucketName and recordDirectory are set, and
     * that filePath, fileName and uuid are non-null. The uuid path under recordDirectory is
     * created as a directory and handed to the SDK as the record directory, so a later upload with
     * the same uuid and file can resume from the parts already sent.
     */
    public final void upload(MethodCall call, Result result) {
        String fileName = call.argument("fileName");
        String filePath = call.argument("filePath");
        String objectKey = call.argument("objectKey");
        String uuid = call.argument("uuid");

        // A uuid still in uploadTasks means an earlier upload with it has not reported yet. This
        // block only logs those tasks and their cancel state; the new upload still starts and
        // takes over the map entry.
        if (uploadTasks.containsKey(uuid)) {
            Log.d("相同uuid", "***已经有uuid = " + uuid + " 的任务在执行，应该把它暂停了");
            int index = 0;
            for (UploadTask task: pendingTasks) {
                if (task.uuid.equals(uuid)) {
                    Log.d("相同" + index, "uuid = " + task.uuid + ", 状态是否取消: " + task.ossTask.isCanceled());
                    index++;
                }
            }
        }

        File file = getRecordFile(uuid);
        Log.d("断点文件夹", file.getAbsolutePath() + ", 存在: " + file.exists());
        if (!file.exists()) {
            Log.d("创建文件夹", "结果: " + file.mkdirs());
        }

        Uri put_file = Uri.fromFile(new File(filePath));
        ObjectMetadata metadata = new ObjectMetadata();
        try {
            // URL-encoding keeps non-ASCII names safe inside an HTTP header; a space, for example,
            // becomes '+'. The catch exists only because encode declares a checked exception, and
            // UTF-8 is a required charset.
            metadata.addUserMetadata("x-oss-meta-file-name", URLEncoder.encode(fileName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ResumableUploadRequest put = new ResumableUploadRequest(bucketName, objectKey, put_file, metadata, file.getAbsolutePath());
        // Keeps the server-side multipart upload when the task is cancelled, so cancelUpload
        // pauses the upload rather than discarding it.
        put.setDeleteUploadOnCancelling(false);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // Progress fires on an SDK thread; onProgress forwards it, tagged with this uuid.
        put.setProgressCallback((request, currentSize, totalSize) -> onProgress(uuid, request, currentSize, totalSize));
        // Set below to this upload's task: its callbacks free the uuid only while it maps to that task.
        final OSSAsyncTask<?>[] thisTask = new OSSAsyncTask<?>[1];

        // asyncResumableUpload returns at once; the callbacks below run later on an SDK thread and
        // post to the UI thread before they touch the channel or uploadTasks.
        OSSAsyncTask<ResumableUploadResult> ossTask = ossClient.asyncResumableUpload(put,  new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // When both exceptions are present, the service error text overwrites the client
                // one. canceled comes only from the client exception, so a cancelled task reports
                // canceled true.
                String error = "";
                Boolean canceled = false;
                if (clientException != null) {
                    error = clientException.toString();
                    canceled = clientException.isCanceledException();
                    Log.d("客户端错误", error + ", 是否取消任务的错误: " + clientException.isCanceledException());
                }
                if (serviceException != null) {
                    error = serviceException.toString();
                    Log.d("服务端错误", error);
                }
                if (activity != null) {
                    String finalError = error;
                    Boolean finalCanceled = canceled;
                    activity.runOnUiThread(() -> reportFailure(uuid, finalError, finalCanceled));
                }
            }

            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                if (activity != null) {
                    activity.runOnUiThread(() -> reportSuccess(uuid, result));
                }
            }

            private void reportFailure(String uuid, String error, Boolean canceled) {
                channel.invokeMethod("upload_fail", new HashMap<String, Object>() {
                    {
                        put("uuid", uuid);
                        put("error", error);
                        put("canceled", canceled);
                    }
                });
                // ** 必须删除 **
                if (uploadTasks.get(uuid) == thisTask[0]) {
                    uploadTasks.remove(uuid);
                }
            }

            private void reportSuccess(String uuid, ResumableUploadResult result) {
                channel.invokeMethod("upload_success", new HashMap<String, Object>() {
                    {
                        put("uuid", uuid);
                        // Only the ETag of the stored object is returned to Dart.
                        put("result", result.getETag());
                    }
                });
                // ** 必须删除 **
                if (uploadTasks.get(uuid) == thisTask[0]) {
                    uploadTasks.remove(uuid);
                }
            }
        });
        // Makes the task reachable by cancelUpload and replaces any older task stored under the
        // same uuid.
        uploadTasks.put(uuid, ossTask);
        // Assigned right after asyncResumableUpload returns. The report methods read it only on
        // the UI thread, after this method has finished, so they never see it unset.
        thisTask[0] = ossTask;
        pendingTasks.add(new UploadTask(uuid, ossTask));
        // Replies as soon as the upload starts; completion comes later through upload_success or
        // upload_fail.
        result.success(uuid);
    }


    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    /**
     * 上传进度
     */
    private void onProgress(String uuid, Object object, long currentSize, long totalSize) {
        // Reads the upload id from the request on every progress event; the field keeps only the
        // latest value.
        if (object instanceof ResumableUploadRequest) {
            ResumableUploadRequest put = (ResumableUploadRequest)object;
            uploadId = put.getUploadId();
            Log.d("上传id", "" + uploadId);
        }
        // channel.invokeMethod must run on the platform main thread, so progress is posted there;
        // with no activity attached, the event is dropped.
        if (activity != null) {
            activity.runOnUiThread(() -> sendProgress(uuid, currentSize, totalSize));
        }
    }


    /**
     * Sends the byte counts exactly as reported, for example 524288 of 1048576 for a half-sent 1
     * MiB file, and leaves any percentage to the Dart side.
     */
    private void sendProgress(String uuid, long currentSize, long totalSize) {
        channel.invokeMethod("upload_progress", new HashMap<String, Object>() {
            {
                put("uuid", uuid);
                put("totalBytesSent", currentSize);
                put("totalBytesExpectedToSend", totalSize);
            }
        });
    }

    /**
     * Joins recordDirectory, a separator and the uuid, so each uuid gets its own path; upload
     * creates that path as a directory, and cancelUpload may delete it.
     */
    public final File getRecordFile(String uuid) {
        return new File(recordDirectory + File.separator + uuid);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // This activity supplies the context for OSSClient and the files directory, and it is the
        // route to the UI thread for every callback.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    }

    @Override
    public void onDetachedFromActivity() {
        // After this, callbacks find activity null and drop their replies and events, and
        // initialize cannot run until an activity attaches again.
        activity = null;
    }
}
