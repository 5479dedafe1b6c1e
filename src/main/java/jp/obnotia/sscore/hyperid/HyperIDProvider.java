/*
 * Obtains a HyperID by generating a random UUID, putting it into the service URL and sending one
 * request through the given HTTP client. The UUID itself becomes the result: the response body is
 * never read, and a 200 status only confirms the value. Every failure path reports a failure to
 * the callback, skipped when absent: a request that cannot be built, a transport error, another
 * status or an empty response.
 */
package jp.obnotia.sscore.hyperid;

import java.net.MalformedURLException;
import java.util.UUID;

import jp.obnotia.sscore.http.SSCoreHttpClient;
import jp.obnotia.sscore.http.SSCoreHttpRequest;
import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;
import jp.obnotia.sscore.type.Result;

/**
 * HyperIDリクエストの実装本体
 */
final class HyperIDProvider extends SSCoreHyperIDProvider {

    public final SSCoreHttpClient httpClient;
    public final String urlTemplate;

    public HyperIDProvider(final SSCoreHttpClient client) {
        this.httpClient = client;
        this.urlTemplate = "https://id-service.example/sync?snowflake=%s";
    }

    @Override
    public void request(final Completable completable) {
        final Optional<Completable> optionalCompletable = Optional.of(completable);
        // Each call sends a fresh value, which is handed back to the caller only on a 200.
        final String snowflake = UUID.randomUUID().toString();
        final SSCoreHttpRequest request;
        try {
            final String url = String.format(urlTemplate, snowflake);
            // Only the connect timeout is set, to 3 seconds; building throws when the formatted
            // URL is malformed or a parameter is rejected.
            request = new SSCoreHttpRequest.Builder(url)
                .withConnectTimeout(SSCoreHttpRequest.Timeout.inSeconds(3))
                .build();
        } catch (MalformedURLException | SSCoreHttpRequest.InvalidRequestParameterException e) {
            // Building failed, so no request is sent and the callback gets the failure
            // synchronously, before request returns.
            SSCoreHyperIDException hyperIDException = new SSCoreHyperIDException(e.toString());
            SSCoreLogger.DEFAULT.error("Failed to create request for HyperID.", hyperIDException);
            optionalCompletable.ifPresent(f -> f.onCompete(Result.failure(hyperIDException)));
            return;
        }

        SSCoreLogger.DEFAULT.debug("Start requesting HyperID.");
        // The transport error is checked first; only when there is none is the response data
        // inspected.
        httpClient.request(request, result -> result.error.ifPresentOrElse(
            error -> {
                SSCoreHyperIDException hyperIDException = new SSCoreHyperIDException(error.toString());
                SSCoreLogger.DEFAULT.error("Failed to request HyperID.", hyperIDException);
                optionalCompletable.ifPresent(f -> f.onCompete(Result.failure(hyperIDException)));
            },
            () -> result.data.ifPresentOrElse(
                response -> {
                    Optional.Consumer<Completable> notifyResult;
                    // Only exactly 200 counts as success; for example 204 or 404 yields a failure
                    // whose message carries that status code.
                    if (response.statusCode == 200) {
                        SSCoreLogger.DEFAULT.debug("Succeed to request HyperID.");
                        SSCoreLogger.DEVELOPMENT.debug("HyperID: " + snowflake);
                        notifyResult = f -> f.onCompete(Result.success(snowflake));
                    } else {
                        SSCoreHyperIDException hyperIDException = new SSCoreHyperIDException("statusCode is " + response.statusCode);
                        // This path logs at debug level, unlike the other failure paths, which log
                        // errors.
                        SSCoreLogger.DEFAULT.debug("Not support HyperID. " + hyperIDException);
                        notifyResult = f -> f.onCompete(Result.failure(hyperIDException));
                    }
                    optionalCompletable.ifPresent(notifyResult);
                },
                () -> {
                    // Neither an error nor data came back, and this is reported as a failure as
                    // well.
                    SSCoreHyperIDException hyperIDException = new SSCoreHyperIDException("HyperID response is empty!");
                    SSCoreLogger.DEFAULT.error("Failed to request HyperID.", hyperIDException);
                    optionalCompletable.ifPresent(f -> f.onCompete(Result.failure(hyperIDException)));
                }
            )
        ));
    }
}
