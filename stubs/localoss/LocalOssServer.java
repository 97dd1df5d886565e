// Stand-in for the OSS object store and the token (auth) server, which can't be had here: a small
// working replacement on 127.0.0.1, served by MockWebServer. It does the multipart upload that the
// OSS SDK's resumable upload uses, with path-style URLs (/bucket/key), keeps each object with its
// x-oss-meta-* headers, accepts the key given at its start and each key its token endpoint issued,
// and answers the token endpoint (TOKEN_PATH) for the authorization it was given.
package localoss;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves multipart upload and a token endpoint from one dispatcher: dispatch sends token requests
 * to issueToken, whose issued key ids join acceptedKeyIds; every other request must name an
 * accepted key id, and then goes to initiate, part upload, listParts or complete according to its
 * method and query. complete joins the parts into objects, which getObject reads.
 */
public class LocalOssServer extends Dispatcher {
    public static final String TOKEN_PATH = "/sts/token";

    /** An object as it is kept: its bytes, its x-oss-meta-* headers and its ETag. */
    public static final class StoredObject {
        public final byte[] data;
        public final Map<String, String> metadata;
        public final String eTag;

        StoredObject(byte[] data, Map<String, String> metadata, String eTag) {
            this.data = data;
            this.metadata = metadata;
            this.eTag = eTag;
        }
    }

    private static final class Upload {
        final String bucket;
        final String key;
        final Map<String, String> metadata;
        final Map<Integer, byte[]> parts = new TreeMap<>();

        Upload(String bucket, String key, Map<String, String> metadata) {
            this.bucket = bucket;
            this.key = key;
            this.metadata = metadata;
        }
    }

    private final String authorization;
    private final Set<String> acceptedKeyIds = ConcurrentHashMap.newKeySet();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    public final MockWebServer server = new MockWebServer();

    /**
     * @param accessKeyId   the key id that OSS requests may name from the start
     * @param authorization the Authorization header that the token endpoint answers
     */
    public LocalOssServer(String accessKeyId, String authorization) {
        this.authorization = authorization;
        acceptedKeyIds.add(accessKeyId);
        server.setDispatcher(this);
    }

    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public String authUrl() {
        return endpoint() + TOKEN_PATH;
    }

    /** The object kept under bucket/key, or null. */
    public StoredObject getObject(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url.encodedPath().equals(TOKEN_PATH)) {
            return issueToken(request.getHeader("Authorization"));
        }
        String signature = request.getHeader("Authorization");
        // Only the key id after "OSS " is checked, and the signature after the colon is never
        // verified, unlike OSS, which rejects a wrong signature.
        if (signature == null || !signature.startsWith("OSS ") || signature.indexOf(':') < 0
                || !acceptedKeyIds.contains(signature.substring(4, signature.indexOf(':')))) {
            return error(403, "AccessDenied", "The OSS Access Key Id you provided does not exist in our records.");
        }
        String bucket = url.pathSegments().get(0);
        String key = String.join("/", url.pathSegments().subList(1, url.pathSize()));
        String uploadId = url.queryParameter("uploadId");
        String method = request.getMethod();
        if (method.equals("POST") && url.queryParameterNames().contains("uploads")) {
            return initiate(bucket, key, request.getHeaders());
        }
        Upload upload = uploadId == null ? null : uploads.get(uploadId);
        // Any request without a known uploadId, such as a plain object PUT or GET, ends here with
        // NoSuchUpload, where OSS would serve it.
        if (upload == null) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        if (method.equals("PUT") && url.queryParameter("partNumber") != null) {
            byte[] part = request.getBody().readByteArray();
            synchronized (upload) {
                upload.parts.put(Integer.parseInt(url.queryParameter("partNumber")), part);
            }
            return new MockResponse().setHeader("ETag", "\"" + md5(part) + "\"");
        }
        if (method.equals("GET")) {
            return listParts(uploadId, upload);
        }
        if (method.equals("POST")) {
            return complete(uploadId, upload);
        }
        return error(400, "InvalidRequest", "Unsupported request.");
    }

    private MockResponse initiate(String bucket, String key, Headers headers) {
        Map<String, String> metadata = new TreeMap<>();
        for (String name : headers.names()) {
            if (name.toLowerCase().startsWith("x-oss-meta-")) {
                metadata.put(name.toLowerCase(), headers.get(name));
            }
        }
        String uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        uploads.put(uploadId, new Upload(bucket, key, metadata));
        return xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
    }

    private MockResponse listParts(String uploadId, Upload upload) {
        StringBuilder body = new StringBuilder("<ListPartsResult><Bucket>" + upload.bucket + "</Bucket><Key>"
                + upload.key + "</Key><UploadId>" + uploadId + "</UploadId><MaxParts>1000</MaxParts>"
                + "<IsTruncated>false</IsTruncated>");
        synchronized (upload) {
            for (Map.Entry<Integer, byte[]> part : upload.parts.entrySet()) {
                body.append("<Part><PartNumber>").append(part.getKey())
                        .append("</PartNumber><LastModified>2026-01-01T00:00:00.000Z</LastModified><ETag>\"")
                        .append(md5(part.getValue())).append("\"</ETag><Size>").append(part.getValue().length)
                        .append("</Size></Part>");
            }
        }
        return xml(200, body.append("</ListPartsResult>").toString());
    }

    /**
     * The part list in the request body is ignored, so every uploaded part is joined in
     * part-number order, unlike OSS, which joins only the listed parts.
     */
    private MockResponse complete(String uploadId, Upload upload) {
        okio.Buffer joined = new okio.Buffer();
        synchronized (upload) {
            for (byte[] part : upload.parts.values()) {
                joined.write(part);
            }
        }
        byte[] data = joined.readByteArray();
        String eTag = "\"" + md5(data) + "\"";
        objects.put(upload.bucket + "/" + upload.key, new StoredObject(data, upload.metadata, eTag));
        uploads.remove(uploadId);
        return xml(200, "<CompleteMultipartUploadResult><Location>" + endpoint() + "/" + upload.bucket + "/"
                + upload.key + "</Location><Bucket>" + upload.bucket + "</Bucket><Key>" + upload.key
                + "</Key><ETag>" + eTag.replace("\"", "&quot;") + "</ETag></CompleteMultipartUploadResult>");
    }

    private MockResponse issueToken(String requestAuthorization) {
        if (!authorization.equals(requestAuthorization)) {
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                    "{\"statusCode\":\"Unauthorized\",\"ErrorCode\":\"InvalidAuthorization\","
                            + "\"ErrorMessage\":\"The authorization is not valid.\"}");
        }
        String accessKey = "STS." + UUID.randomUUID().toString().replace("-", "");
        acceptedKeyIds.add(accessKey);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"statusCode\":\"OK\",\"data\":{\"accessKey\":\"" + accessKey + "\",\"secretKey\":\""
                        + UUID.randomUUID() + "\",\"sessionToken\":\"" + UUID.randomUUID() + "\",\"expiration\":"
                        + (System.currentTimeMillis() + 3600 * 1000L) + ",\"bucket\":\"\",\"region\":\"local\","
                        + "\"endpoint\":\"" + endpoint() + "\"}}");
    }

    private MockResponse error(int status, String code, String message) {
        return xml(status, "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
                + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    private static MockResponse xml(int status, String body) {
        // The SDK reads no result where the Content-Type has a charset.
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setHeader("x-oss-request-id", UUID.randomUUID().toString())
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
