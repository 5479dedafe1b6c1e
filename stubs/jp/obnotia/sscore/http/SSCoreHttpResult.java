// Stand-in for the sscore SDK's HTTP result: either the error the request failed with or the response.
package jp.obnotia.sscore.http;

import jp.obnotia.sscore.type.Optional;

public final class SSCoreHttpResult {
    public final Optional<Exception> error;
    public final Optional<SSCoreHttpResponse> data;

    public SSCoreHttpResult(Exception error, SSCoreHttpResponse data) {
        this.error = Optional.of(error);
        this.data = Optional.of(data);
    }
}
