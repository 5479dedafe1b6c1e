// Stand-in for the sscore SDK's SSCoreHttpRequest: a GET of one URL with a connect timeout, made by its Builder.
package jp.obnotia.sscore.http;

import java.net.MalformedURLException;
import java.net.URL;

public final class SSCoreHttpRequest {
    public final URL url;
    public final Timeout connectTimeout;

    private SSCoreHttpRequest(URL url, Timeout connectTimeout) {
        this.url = url;
        this.connectTimeout = connectTimeout;
    }

    public static final class Timeout {
        public final int millis;

        private Timeout(int millis) {
            this.millis = millis;
        }

        public static Timeout inSeconds(int seconds) {
            return new Timeout(seconds * 1000);
        }
    }

    public static final class InvalidRequestParameterException extends Exception {
        InvalidRequestParameterException(String message) {
            super(message);
        }
    }

    public static final class Builder {
        private final String url;
        private Timeout connectTimeout = Timeout.inSeconds(10);

        public Builder(String url) {
            this.url = url;
        }

        public Builder withConnectTimeout(Timeout timeout) throws InvalidRequestParameterException {
            if (timeout == null || timeout.millis < 0) {
                throw new InvalidRequestParameterException("invalid connect timeout");
            }
            connectTimeout = timeout;
            return this;
        }

        /** Only http and https URLs are accepted. */
        public SSCoreHttpRequest build() throws MalformedURLException {
            URL u = new URL(url);
            if (!u.getProtocol().equals("http") && !u.getProtocol().equals("https")) {
                throw new MalformedURLException("not an http URL: " + url);
            }
            return new SSCoreHttpRequest(u, connectTimeout);
        }
    }
}
