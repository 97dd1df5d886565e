/*
 * Runs one end-to-end session through both plug-ins on a single messenger and prints each step. It
 * attaches both plug-ins to the same engine binding and then to the same activity binding, and it
 * initializes OSS with an auth URL. It then hashes and uploads a file while polling for the
 * upload's end event. Last, it initializes the OCR launcher, starts an ID card front scan and
 * prints the started intent's extras.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import aliyunoss.AliyunOssPlugin;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import app.ocr.launcher.OcrLauncherPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import localoss.LocalOssServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import testing.Reply;

/**
 * Does Flutter's part for both plug-ins: attaches them as the host does, then plays the Dart side
 * against the OSS and token stand-in. Run: mvn -B test -Dtest=HostExample [-Dfile=PATH]
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private static final String OSS_CHANNEL = "com.wombat/aliyun_oss_plugin";
    private static final String OCR_CHANNEL = "ocr/OcrLauncher";

    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Volatile because the event handler sets it while run polls it in the wait loop; it holds the
     * latest non-progress event.
     */
    private volatile MethodCall uploadEnd;

    @Test
    public void run() throws Exception {
        LocalOssServer server = new LocalOssServer("example-key", "Bearer example");
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // What Flutter does: the engine binding with its messenger, then the activity binding.
        FlutterPluginBinding engine = new FlutterPluginBinding(activity.getApplicationContext(), messenger);
        ActivityPluginBinding activityBinding = new ActivityPluginBinding(activity);
        AliyunOssPlugin ossPlugin = new AliyunOssPlugin();
        OcrLauncherPlugin ocrPlugin = new OcrLauncherPlugin();
        // Both engine attaches run before either activity attach, in the order the host calls
        // them.
        ossPlugin.onAttachedToEngine(engine);
        ocrPlugin.onAttachedToEngine(engine);
        ossPlugin.onAttachedToActivity(activityBinding);
        ocrPlugin.onAttachedToActivity(activityBinding);
        messenger.setHostHandler(OSS_CHANNEL, event -> {
            System.out.println(event.method + " " + event.arguments);
            if (!event.method.equals("upload_progress")) {
                uploadEnd = event;
            }
        });

        // The Dart side.
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("endpoint", server.endpoint());
        arguments.put("bucket", "example");
        arguments.put("authUrl", server.authUrl());
        arguments.put("authorization", "Bearer example");
        // Uses authUrl and authorization instead of static keys, so the upload signs with
        // credentials issued by the local server.
        System.out.println("initialize -> " + send(OSS_CHANNEL, "initialize", arguments));

        File file;
        // -Dfile picks a real file to upload; otherwise a 1 MiB file of unseeded random bytes is
        // written to the cache directory, so its MD5 differs on each run.
        if (System.getProperty("file") != null) {
            file = new File(System.getProperty("file")).getAbsoluteFile();
        } else {
            file = new File(activity.getCacheDir(), "example.bin");
            byte[] data = new byte[1024 * 1024];
            new Random().nextBytes(data);
            Files.write(file.toPath(), data);
        }
        arguments = new HashMap<>();
        arguments.put("filePath", file.getPath());
        System.out.println("calculate_md5 " + file + " -> " + send(OSS_CHANNEL, "calculate_md5", arguments));

        // The map still holds filePath from calculate_md5, so upload gets it along with these
        // three keys.
        arguments.put("fileName", file.getName());
        arguments.put("objectKey", "uploads/" + file.getName());
        arguments.put("uuid", "example-1");
        // upload replies the uuid at once: its progress and end come as events.
        System.out.println("upload -> " + send(OSS_CHANNEL, "upload", arguments));
        // Stops as soon as the end event arrives, or after 60000 rounds of idle plus 10 ms, about
        // 10 minutes.
        for (int i = 0; i < 60000 && uploadEnd == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Null when the upload stored no object, which the next line prints as nothing.
        LocalOssServer.StoredObject stored = server.getObject("example", "uploads/" + file.getName());
        System.out.println("the stand-in holds uploads/" + file.getName() + ": "
                + (stored == null ? "nothing" : stored.data.length + " bytes"));

        arguments = new HashMap<>();
        arguments.put("ak", "example-ak");
        arguments.put("sk", "example-sk");
        System.out.println("initAccessTokenWithAkSk2 -> " + send(OCR_CHANNEL, "initAccessTokenWithAkSk2", arguments));
        System.out.println("startIdCardFrontScan -> " + send(OCR_CHANNEL, "startIdCardFrontScan", null));
        // Reads back the intent the scan call started, with its request code and extras.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Bundle extras = started.intent.getExtras();
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            text.append(' ').append(key).append('=').append(extras.get(key));
        }
        System.out.println("started " + started.intent.getComponent().getClassName() + " for result "
                + started.requestCode + ", extras:" + text);
        server.stop();
    }

    /**
     * Waits up to about 30 s through Reply.await. A call with no reply in that time returns null,
     * and notImplemented is returned as text.
     */
    private Object send(String channel, String method, Map<String, Object> arguments) throws InterruptedException {
        Reply reply = new Reply();
        messenger.send(channel, new MethodCall(method, arguments), reply);
        reply.await();
        return reply.notImplemented ? "not implemented" : reply.value;
    }
}
