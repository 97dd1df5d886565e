/*
 * Checks OcrLauncherPlugin over its channel under Robolectric. Init calls must answer with the
 * Result map. Each start call must reply null and start the camera activity for a result with the
 * expected request code and extras, which the test reads back from the activity's shadow.
 */
package app.ocr.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.ui.camera.CameraActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import testing.Reply;

@RunWith(RobolectricTestRunner.class)
public class OcrLauncherPluginTest {
    private static final String CHANNEL = "ocr/OcrLauncher";

    private BinaryMessenger messenger;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        messenger = new BinaryMessenger();
        OcrLauncherPlugin plugin = new OcrLauncherPlugin();
        plugin.onAttachedToEngine(new FlutterPluginBinding(activity.getApplicationContext(), messenger));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
    }

    /**
     * Asserts done right after send without idling the looper, so every call here must reply
     * within send. The unchecked cast lets a null reply from a start call pass as a null map.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        messenger.send(CHANNEL, new MethodCall(method, arguments), reply);
        assertTrue(method + " did not reply", reply.done);
        return (Map<String, Object>) reply.value;
    }

    @Test
    public void initWithAkSkGivesATokenOrTheSdkError() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("ak", "my-ak");
        arguments.put("sk", "my-sk");
        Map<String, Object> answer = call("initAccessTokenWithAkSk2", arguments);
        assertEquals(true, answer.get("success"));
        assertFalse(((String) answer.get("accessToken")).isEmpty());
        assertNull(answer.get("error"));

        // An empty sk must fail with MISSING_KEYS and the message checked below, while ak keeps
        // its earlier value.
        arguments.put("sk", "");
        answer = call("initAccessTokenWithAkSk2", arguments);
        assertEquals(false, answer.get("success"));
        Map<?, ?> error = (Map<?, ?>) answer.get("error");
        // The code crosses the channel as a Long, so the int constant is cast to long for the
        // values to be equal.
        assertEquals((long) OCRError.MISSING_KEYS, error.get("code"));
        assertEquals("ak and sk are required", error.get("message"));
    }

    @Test
    public void initWithLicenceFailsWithAnError() {
        // initAccessToken2 takes no arguments, so null is sent; the test needs only success false
        // and some message.
        Map<String, Object> answer = call("initAccessToken2", null);
        assertEquals(false, answer.get("success"));
        assertNotNull(((Map<?, ?>) answer.get("error")).get("message"));
    }

    private IntentForResult startedScan(String method) {
        assertNull(call(method, null));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // Every scan writes to the file from FileUtil.getSaveFile, so the output path extra must
        // equal its absolute path.
        assertEquals(FileUtil.getSaveFile(activity).getAbsolutePath(), started.intent.getStringExtra("outputFilePath"));
        return started;
    }

    @Test
    public void idCardFrontScanStartsTheCameraWithLocalRecognition() {
        IntentForResult started = startedScan("startIdCardFrontScan");
        assertEquals(102, started.requestCode);
        assertEquals("IDCardFront", started.intent.getStringExtra("contentType"));
        assertTrue(started.intent.getBooleanExtra("nativeEnable", false));
        // The defaults passed are the opposite of the expected values, so an absent extra makes
        // these assertions fail.
        assertFalse(started.intent.getBooleanExtra("nativeEnableManual", true));
    }

    @Test
    public void generalScansStartTheCameraWithTheirContentTypeAndCode() {
        // Each pair is a method suffix and its content type, and the suffix must also equal the
        // request code; for example, startGeneralScan111 starts with code 111 and contentType
        // bankCard.
        String[][] scans = {{"105", "general"}, {"111", "bankCard"}, {"125", "passport"}};
        for (String[] scan : scans) {
            IntentForResult started = startedScan("startGeneralScan" + scan[0]);
            assertEquals(Integer.parseInt(scan[0]), started.requestCode);
            assertEquals(scan[1], started.intent.getStringExtra("contentType"));
        }
    }
}
