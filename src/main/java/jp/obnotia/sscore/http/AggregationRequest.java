/*
 * Deduplicates concurrent requests by URL on top of a wrapped client. Every call is queued on one
 * single-thread executor. That task records the listener under the URL string and starts the
 * wrapped request only if that URL is not already in flight. The completion callback clears the
 * URL, calls every listener gathered for it in order and drops the list, so a later call starts a
 * new request.
 */
package jp.obnotia.sscore.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnotia.sscore.logger.SSCoreLogger;

/**
 * Wraps another client so only one request per URL runs at a time; listeners added meanwhile wait under
 * their URL.
 */
final class AggregationRequest extends SSCoreHttpClient {

    public final SSCoreHttpClient client;
    /**
     * One worker thread runs registration and the in-flight check in order, so two calls for one
     * URL cannot both start a request.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * listeners for each url
     */
    public final HashMap listenersByUrl = new HashMap<String, List<OnRequestCompleteListener>>();

    /**
     * request flag
     */
    public boolean requesting = false;

    /**
     * urls with a request in flight; the client may remove one from its own thread
     */
    private final Set<String> requestingUrls = Collections.synchronizedSet(new HashSet<>());

    public AggregationRequest(final SSCoreHttpClient client) {
        this.client = client;
    }

    @Override
    public void request(
            final SSCoreHttpRequest request,
            final OnRequestCompleteListener listener) {
        executor.submit(() -> {
            SSCoreLogger.DEVELOPMENT.debug("Requesting " + request.url);

            if (listener != null) {
                // Lists are keyed by the URL's string form; a null listener registers nothing, yet
                // its call can still start a request.
                List<OnRequestCompleteListener> listeners = (List<OnRequestCompleteListener>) listenersByUrl.get(request.url.toString());
                if (listeners == null) {
                    listeners = new ArrayList<>();
                    listenersByUrl.put(request.url.toString(), listeners);
                }
                listeners.add(listener);
            }

            // A call made during a request for the same URL only registers its listener.
            if (!requestingUrls.add(request.url.toString())) {
                SSCoreLogger.DEVELOPMENT.debug("Already requesting " + request.url);
                return;
            }
            // Set when any URL is in flight; the completion callback recomputes it from the
            // remaining set rather than clearing it outright.
            requesting = true;

            // Example: calls for URL u with listeners A then B queue A and start the request, then
            // queue B and return; on completion A and B each get the same result, A first.
            client.request(request, result -> {
                SSCoreLogger.DEVELOPMENT.debug("Request finished " + request.url);
                requestingUrls.remove(request.url.toString());
                requesting = !requestingUrls.isEmpty();

                if (listenersByUrl.containsKey(request.url.toString())) {
                    final List<OnRequestCompleteListener> listeners = (List<OnRequestCompleteListener>) listenersByUrl.get(request.url.toString());
                    if (listeners == null) {
                        return;
                    }
                    for (OnRequestCompleteListener listener1 : listeners) {
                        listener1.onRequestCompleted(result);
                    }
                    // Dropping the list after notifying means a later call for the same URL begins
                    // with an empty list and a fresh request.
                    listenersByUrl.remove(request.url.toString());
                } else {
                    SSCoreLogger.DEVELOPMENT.debug("No listener for " + request.url);
                }
            });
        });
    }
}
