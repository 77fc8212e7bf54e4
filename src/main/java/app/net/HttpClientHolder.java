/*
 * Keeps one OkHttpClient restricted to HTTP/1.1 with 45-second connect, read and write timeouts,
 * created once when ClientHolder is first loaded.
 */
package app.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

public class HttpClientHolder {

    public OkHttpClient httpClient;

    /**
     * The constructor is private, so only ClientHolder creates it; with HTTP/1.1 as the sole
     * protocol, HTTP/2 is never negotiated.
     */
    private HttpClientHolder() {
        //设置协议及超时时间
        httpClient = new OkHttpClient().newBuilder()
                .protocols(Util.immutableList(new Protocol[] {Protocol.HTTP_1_1}))
                .connectTimeout(45, TimeUnit.SECONDS) //连接超时
                .readTimeout(45, TimeUnit.SECONDS) //读取超时
                .writeTimeout(45, TimeUnit.SECONDS) //写超时
                .build();
    }

    public static class ClientHolder {
        public static HttpClientHolder instance = new HttpClientHolder();
    }

}
