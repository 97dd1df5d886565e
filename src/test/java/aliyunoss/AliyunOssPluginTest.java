/*
 * Drives AliyunOssPlugin through its channel the way the Dart side would, against a LocalOssServer
 * started fresh for each test. setUp attaches the plugin to the engine and then to an activity,
 * and it records every host-bound event in events. Tests send calls through call and idle the main
 * looper until replies or upload end events arrive. They then check the replies, the order of
 * events and the objects the server stored.
 */
package aliyunoss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import localoss.LocalOssServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Reply;

@RunWith(RobolectricTestRunner.class)
public class AliyunOssPluginTest {
    private static final String CHANNEL = "com.wombat/aliyun_oss_plugin";
    private static final String KEY_ID = "test-key-id";
    private static final String AUTHORIZATION = "Bearer host-token";

    /**
     * A copy-on-write list, so the loop in awaitUploadEnd iterates a snapshot even if an event is
     * added meanwhile.
     */
    private final List<MethodCall> events = new CopyOnWriteArrayList<>();
    private LocalOssServer oss;
    private BinaryMessenger messenger;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        oss = new LocalOssServer(KEY_ID, AUTHORIZATION);
        oss.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        messenger = new BinaryMessenger();
        messenger.setHostHandler(CHANNEL, events::add);
        AliyunOssPlugin plugin = new AliyunOssPlugin();
        // Engine attach comes before activity attach, in the order the Flutter host uses.
        plugin.onAttachedToEngine(new FlutterPluginBinding(activity.getApplicationContext(), messenger));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
    }

    @After
    public void tearDown() throws Exception {
        oss.stop();
    }

    /**
     * Returns right after send, when the reply may still be empty. Callers that need an
     * asynchronous answer go through awaitReply, while the upload and cancel_upload replies are
     * read directly because those tests expect the value within send.
     */
    private Reply call(String method, Map<String, Object> arguments) {
        Reply reply = new Reply();
        messenger.send(CHANNEL, new MethodCall(method, arguments), reply);
        return reply;
    }

    /**
     * Reply.await gives up silently after about 30 s, so this assertion turns a missing reply into
     * a failure.
     */
    private Reply awaitReply(Reply reply) throws InterruptedException {
        reply.await();
        assertTrue("no reply", reply.done);
        return reply;
    }

    /** Idles the main looper until the upload of uuid has succeeded or failed; gives that event. */
    private MethodCall awaitUploadEnd(String uuid) throws InterruptedException {
        // Runs up to 3000 rounds of idle plus a 10 ms sleep, about 30 s, before failing. Each
        // round rescans the whole list and returns the first non-progress event for uuid, so an
        // earlier end for the same uuid is found again until it is removed.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (MethodCall event : events) {
                if (!event.method.equals("upload_progress") && uuid.equals(event.argument("uuid"))) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("upload " + uuid + " did not end");
    }

    /**
     * keyValues is read in pairs, key then value, on top of endpoint and bucket. For example,
     * ("accessKeyId", KEY_ID, "secretKeyId", "secret") adds two entries, and an odd count throws
     * on the missing value.
     */
    private Reply initialize(String... keyValues) throws InterruptedException {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("endpoint", oss.endpoint());
        arguments.put("bucket", "bucket");
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put(keyValues[i], keyValues[i + 1]);
        }
        return awaitReply(call("initialize", arguments));
    }

    private File writeFile(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding Random with the size gives the same bytes on every run for a given size.
        new Random(size).nextBytes(data);
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private Reply upload(File file, String objectKey, String uuid) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("fileName", file.getName());
        arguments.put("filePath", file.getAbsolutePath());
        arguments.put("objectKey", objectKey);
        arguments.put("uuid", uuid);
        return call("upload", arguments);
    }

    @Test
    public void uploadWithStaticKeysStoresTheFileAndReportsProgressThenSuccess() throws Exception {
        // A successful initialize replies with the endpoint it was given.
        assertEquals(oss.endpoint(), initialize("accessKeyId", KEY_ID, "secretKeyId", "secret").value);
        // A 700 KiB file whose name has non-ASCII characters and a space, so the file-name
        // metadata has to be encoded.
        File file = writeFile("报告 1.bin", 700 * 1024);

        assertEquals("u1", upload(file, "dir/report.bin", "u1").value);
        MethodCall end = awaitUploadEnd("u1");

        assertEquals("upload_success", end.method);
        assertEquals("upload_progress", events.get(0).method);
        // The success is taken to be the last event, so the one before it is the final progress
        // event; its expected total must equal the file length, 716800 bytes.
        assertEquals(file.length(), (long) events.get(events.size() - 2).argument("totalBytesExpectedToSend"));
        LocalOssServer.StoredObject stored = oss.getObject("bucket", "dir/report.bin");
        assertEquals(stored.eTag, end.argument("result"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored.data);
        // The name reaches the metadata URL-encoded as UTF-8, so the space becomes '+' and each
        // non-ASCII character becomes percent escapes.
        assertEquals(URLEncoder.encode(file.getName(), "utf-8"), stored.metadata.get("x-oss-meta-file-name"));
    }

    @Test
    public void uploadWithAuthUrlSignsWithTheIssuedKeyAndToken() throws Exception {
        initialize("authUrl", oss.authUrl(), "authorization", AUTHORIZATION);

        upload(writeFile("small.bin", 1000), "small.bin", "u2");

        assertEquals("upload_success", awaitUploadEnd("u2").method);
        // takeRequest yields requests in arrival order: first the token fetch, then the first OSS
        // request, which must be signed with the STS credentials and carry the security token
        // header.
        RecordedRequest token = oss.server.takeRequest();
        assertEquals(LocalOssServer.TOKEN_PATH, token.getPath());
        RecordedRequest initiate = oss.server.takeRequest();
        assertTrue(initiate.getHeader("Authorization"), initiate.getHeader("Authorization").startsWith("OSS STS."));
        assertNotNull(initiate.getHeader("x-oss-security-token"));
    }

    @Test
    public void tokenAnswerThatIsNotOkFailsWithItsErrorCodeAndMessage() {
        try {
            // Calls the credential provider directly, without initialize, so only the token
            // server's error answer is checked.
            new OssCredentialProvider(oss.authUrl(), "Bearer wrong").getFederationToken();
            fail("no exception");
        } catch (ClientException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("ErrorCode: InvalidAuthorization| ErrorMessage: The authorization is not valid."));
        }
    }

    @Test
    public void uploadWithAnUnknownKeyFailsWithTheServiceError() throws Exception {
        initialize("accessKeyId", "unknown-key", "secretKeyId", "secret");

        upload(writeFile("denied.bin", 1000), "denied.bin", "u3");
        MethodCall end = awaitUploadEnd("u3");

        assertEquals("upload_fail", end.method);
        // canceled is false because the failure came from the service, not from cancel_upload.
        assertEquals(false, end.argument("canceled"));
        assertTrue((String) end.argument("error"), ((String) end.argument("error")).contains("AccessDenied"));
    }

    @Test
    public void calculateMd5RepliesTheHexDigestOrEmptyForAMissingFile() throws Exception {
        initialize("accessKeyId", KEY_ID, "secretKeyId", "secret");
        File file = writeFile("hash.bin", 5000);
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("filePath", file.getAbsolutePath());
        // %032x writes the digest as 32 lowercase hex digits and pads the leading zeros that
        // BigInteger drops; for example, a digest starting with byte 0x0a keeps its leading "0a".
        assertEquals(String.format("%032x", new BigInteger(1, digest)), awaitReply(call("calculate_md5", arguments)).value);
        arguments.put("filePath", file.getAbsolutePath() + ".missing");
        // A missing file gets an empty string in reply rather than an error.
        assertEquals("", awaitReply(call("calculate_md5", arguments)).value);
    }

    @Test
    public void cancelUploadEndsItAsCanceledAndDeleteRemovesTheRecord() throws Exception {
        initialize("accessKeyId", KEY_ID, "secretKeyId", "secret");
        upload(writeFile("big.bin", 4 * 1024 * 1024), "big.bin", "u4");

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("uuid", "u4");
        assertEquals("u4", call("cancel_upload", arguments).value);
        MethodCall end = awaitUploadEnd("u4");
        assertEquals("upload_fail", end.method);
        assertEquals(true, end.argument("canceled"));
        // After a cancel without delete, the upload's record directory under files/acme/oss_record
        // stays on disk.
        File record = new File(activity.getFilesDir(), "acme/oss_record/u4");
        assertTrue(record.exists());

        arguments.put("delete", true);
        // With delete set, cancel_upload replies null instead of the uuid and removes the record
        // directory.
        assertNull(call("cancel_upload", arguments).value);
        assertFalse(record.exists());
    }

    @Test
    public void uploadAgainWithTheSameUuidStaysCancelableAfterTheFirstTaskEnds() throws Exception {
        initialize("accessKeyId", KEY_ID, "secretKeyId", "secret");
        // Two uploads share u5. The first names a file that does not exist and the second a real 4
        // MiB file, and the first end event seen must be a failure.
        upload(new File(activity.getCacheDir(), "missing.bin"), "missing.bin", "u5");
        upload(writeFile("big.bin", 4 * 1024 * 1024), "big.bin", "u5");
        assertEquals("upload_fail", awaitUploadEnd("u5").method);

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("uuid", "u5");
        assertEquals("u5", call("cancel_upload", arguments).value);
        // Removes the first task's end event, so the next awaitUploadEnd can only return the
        // second task's end. That end must report a cancel, which shows that cancel_upload reached
        // the second task.
        events.remove(awaitUploadEnd("u5"));
        assertEquals(true, awaitUploadEnd("u5").argument("canceled"));
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertTrue(call("rename", null).notImplemented);
    }
}
