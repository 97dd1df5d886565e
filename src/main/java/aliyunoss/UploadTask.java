/*
 * Pairs a caller-supplied upload uuid with its SDK task, as kept in the plugin's pendingTasks list
 * for lookup by uuid.
 */
package aliyunoss;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

public class UploadTask {
    public final String uuid;
    public final OSSAsyncTask<ResumableUploadResult> ossTask;

    public UploadTask(String uuid, OSSAsyncTask<ResumableUploadResult> ossTask) {
        this.uuid = uuid;
        this.ossTask = ossTask;
    }
}
