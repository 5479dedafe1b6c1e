/*
 * Tests two parts of SSCore's HTTP layer: AggregationRequest, which merges concurrent requests for
 * one URL, and the client from SSCoreHttp.newClient, run against a local server. The first test
 * wraps a client that only records listeners, so requests stay open until the test answers them.
 * It also waits on the aggregation's executor before counting what was sent. The second test
 * serves a fixed body from a JDK HttpServer and checks the status, the body and that the callback
 * runs on a thread other than the test's.
 */
package jp.obnotia.sscore.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// SSCoreLogger writes to android.util.Log
@RunWith(RobolectricTestRunner.class)
public class SSCoreHttpTest {

    @Test
    public void aggregationSendsOneRequestForTwoCallersOfOneUrl() throws Exception {
        List<SSCoreHttpClient.OnRequestCompleteListener> sent = new ArrayList<>();
        AggregationRequest aggregation = new AggregationRequest(new SSCoreHttpClient() {
            @Override
            public void request(SSCoreHttpRequest request, OnRequestCompleteListener listener) {
                sent.add(listener); // held open until the test answers
            }
        });
        SSCoreHttpRequest request = new SSCoreHttpRequest.Builder("http://127.0.0.1/id").build();
        List<SSCoreHttpResult> received = new ArrayList<>();
        aggregation.request(request, received::add);
        aggregation.request(request, received::add);
        // Waiting up to 5 s for a no-op submitted after the two requests gives the work they
        // queued its turn before sent is counted.
        aggregation.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);

        // Both callers share one outgoing request while the first is still open.
        assertEquals(1, sent.size());
        // another URL meanwhile gets a request of its own
        List<SSCoreHttpResult> other = new ArrayList<>();
        aggregation.request(new SSCoreHttpRequest.Builder("http://127.0.0.1/other").build(), other::add);
        aggregation.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertEquals(2, sent.size());
        // A result with no error and a 200 response; its body is not checked.
        SSCoreHttpResult result = new SSCoreHttpResult(null, new SSCoreHttpResponse(200, ""));
        // One answer goes to both callers of the URL, the second getting the very same object.
        sent.get(0).onRequestCompleted(result);
        assertEquals(2, received.size());
        assertSame(result, received.get(1));
        // Answering the other URL's request reaches only its own caller.
        sent.get(1).onRequestCompleted(result);
        assertEquals(1, other.size());
    }

    @Test
    public void newClientGetsTheUrlOffTheCallingThread() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/id", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // The length passed is the body's byte count, 2, so the response is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            CompletableFuture<SSCoreHttpResult> result = new CompletableFuture<>();
            CompletableFuture<Thread> thread = new CompletableFuture<>();
            SSCoreHttp.newClient().request(new SSCoreHttpRequest.Builder(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/id")
                    .withConnectTimeout(SSCoreHttpRequest.Timeout.inSeconds(3)).build(), r -> {
                // The thread is recorded before the result, so it is already set once result.get
                // returns.
                thread.complete(Thread.currentThread());
                result.complete(r);
            });

            // The wait is capped at 10 s, so a hung request fails the test rather than stalling
            // it.
            SSCoreHttpResponse response = result.get(10, TimeUnit.SECONDS).data.maybe();
            assertEquals(200, response.statusCode);
            assertEquals("ok", response.body);
            assertNotSame(Thread.currentThread(), thread.get());
        } finally {
            // Stopping with no delay in finally frees the port whether or not the asserts pass.
            server.stop(0);
        }
    }
}
