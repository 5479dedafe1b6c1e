// Stand-in for the sscore SDK's SSCoreHttp: makes clients that send GET requests with HttpURLConnection.
package jp.obnotia.sscore.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SSCoreHttp {

    private SSCoreHttp() {
    }

    public static SSCoreHttpClient newClient() {
        return new UrlConnectionClient();
    }

    /** Runs each request on a background thread and calls the listener there. */
    private static final class UrlConnectionClient extends SSCoreHttpClient {
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SSCoreHttp");
            t.setDaemon(true);
            return t;
        });

        @Override
        public void request(SSCoreHttpRequest request, OnRequestCompleteListener listener) {
            EXECUTOR.execute(() -> {
                SSCoreHttpResult result;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) request.url.openConnection();
                    connection.setConnectTimeout(request.connectTimeout.millis);
                    int status = connection.getResponseCode();
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    result = new SSCoreHttpResult(null, new SSCoreHttpResponse(status, body));
                } catch (IOException e) {
                    result = new SSCoreHttpResult(e, null);
                } finally {
                    if (connection != null) connection.disconnect();
                }
                if (listener != null) listener.onRequestCompleted(result);
            });
        }
    }
}
