/*
 * Fetches temporary OSS credentials from an HTTP auth service whenever the SDK asks for a
 * federation token. getFederationToken sends a GET to authUrl with the authorization header,
 * passes the body through the optional decoder and parses it as JSON. A statusCode of OK yields a
 * token built from the data object; any other status becomes a ClientException that carries
 * ErrorCode and ErrorMessage.
 */
package aliyunoss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OssCredentialProvider extends OSSFederationCredentialProvider {
    public String authUrl;
    public String authorization;

    /**
     * Optional; when it is null, the response body is parsed exactly as received.
     */
    public ResponseDecoder decoder;

    public OssCredentialProvider(String authUrl, String authorization) {
        this.authUrl = authUrl;
        this.authorization = authorization;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            URL url = new URL(authUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization", authorization);
            connection.setConnectTimeout(10 * 1000);
            InputStream stream = connection.getInputStream();
            String jsonText = IOUtils.readStreamAsString(stream,"utf-8");
            String jsonStr = decoder != null ? decoder.decode(jsonText) : jsonText;
            JSONObject jsonObjs = new JSONObject(jsonStr);
            String ossStatusCodeStr = jsonObjs.getString("statusCode");
            if (!ossStatusCodeStr.equals("OK")) {
                String ossErrorCodeStr = jsonObjs.getString("ErrorCode");
                String ossErrorMessageStr = jsonObjs.getString("ErrorMessage");
                String ossError = "ErrorCode: " + ossErrorCodeStr + "| ErrorMessage: " + ossErrorMessageStr;
                throw new ClientException(ossError);
            } else {
                JSONObject jsonObjsData = jsonObjs.getJSONObject("data");
                String ossAccessKeyIdStr = jsonObjsData.getString("accessKey");
                String ossAccessKeySecretStr = jsonObjsData.getString("secretKey");
                String ossSecurityTokenStr = jsonObjsData.getString("sessionToken");
                // 毫秒转换为秒
                long expiration = jsonObjsData.getLong("expiration");
                // Integer division drops the remainder, so for example 90500 becomes 90.
                expiration /= 1000;

                // getString throws when a key is absent, so a response that lacks bucket, region
                // or endpoint fails with ClientException.
                jsonObjsData.getString("bucket");
                jsonObjsData.getString("region");
                jsonObjsData.getString("endpoint");

                return new OSSFederationToken(ossAccessKeyIdStr, ossAccessKeySecretStr, ossSecurityTokenStr, expiration);
            }
        } catch (Exception e) {
            throw new ClientException(e);
        }
    }


    /**
     * 设置认证服务地址
     */
    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    /**
     * 设置认证服务器授权参数
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * 设置自定义解码器
     */
    public void setDecoder(ResponseDecoder decoder) {
        this.decoder = decoder;
    }

    /**
     * 自定义解码器接口
     */
    public interface ResponseDecoder {
        /**
         * 解码认证服务返回的内容
         */
        public String decode(String data);
    }
}
