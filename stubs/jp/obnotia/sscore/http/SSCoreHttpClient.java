// Stand-in for the sscore SDK's SSCoreHttpClient: sends a request and reports its result to a listener.
package jp.obnotia.sscore.http;

public abstract class SSCoreHttpClient {

    public interface OnRequestCompleteListener {
        void onRequestCompleted(SSCoreHttpResult result);
    }

    public abstract void request(SSCoreHttpRequest request, OnRequestCompleteListener listener);
}
