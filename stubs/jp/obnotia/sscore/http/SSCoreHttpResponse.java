// Stand-in for the sscore SDK's HTTP response: status code and body text.
package jp.obnotia.sscore.http;

public final class SSCoreHttpResponse {
    public final int statusCode;
    public final String body;

    public SSCoreHttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
