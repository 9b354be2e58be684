package app.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtils {
    /**
     * 以Http协议的POST方式请求数据, 使用gzip压缩body
     *
     * @param url     请求地址
     * @param msgBody 请求消息体
     * @return HTTP返回码, 失败或消息体为空时返回 0
     */
    public static int postGzip(String url, String msgBody) {
        int result = 0;
        HttpsURLConnection connection = null;

        try {
            URL connUrl = new URL(url);
            connection = (HttpsURLConnection) connUrl.openConnection();
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Connection", "close");
            connection.setUseCaches(false);

            connection.setReadTimeout(60 * 1000);
            connection.setConnectTimeout(60 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            if (!TextUtils.isEmpty(msgBody)) {
                byte[] bytes = msgBody.getBytes("utf-8");
                GZIPOutputStream out = new GZIPOutputStream(connection.getOutputStream());
                out.write(bytes);
                out.flush();
                out.close();

                result = connection.getResponseCode();
            }
        } catch (Exception e) {
            Log.w("NetworkUtils", "postWithoutResbody: ", e);
        } finally {
            if (connection != null) {
                try {
                    connection.getInputStream().close();  // 关闭InputSteam, 确保连接释放
                } catch (IOException e) {
                    e.printStackTrace();
                }

                connection.disconnect();
            }
        }

        return result;
    }
}
