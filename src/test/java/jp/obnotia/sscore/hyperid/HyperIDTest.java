/*
 * Tests HyperIDProvider and the provider SSCoreHyperID hands out, with FakeClient in place of the
 * network. FakeClient answers synchronously inside request, so the helper can check right after
 * provider.request that exactly one Result arrived. The tests cover a 200 reply, whose URL must
 * carry the returned value as the snowflake parameter. They also cover a 204 reply and a transport
 * error, which both fail, and the provider used when HyperID is turned off.
 */
package jp.obnotia.sscore.hyperid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jp.obnotia.sscore.http.SSCoreHttpClient;
import jp.obnotia.sscore.http.SSCoreHttpRequest;
import jp.obnotia.sscore.http.SSCoreHttpResponse;
import jp.obnotia.sscore.http.SSCoreHttpResult;
import jp.obnotia.sscore.type.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// SSCoreLogger writes to android.util.Log
@RunWith(RobolectricTestRunner.class)
public class HyperIDTest {

    /** Answers every request at once with the given result and keeps the URL asked for. */
    private static final class FakeClient extends SSCoreHttpClient {
        final SSCoreHttpResult answer;
        String url;

        FakeClient(SSCoreHttpResult answer) {
            this.answer = answer;
        }

        @Override
        public void request(SSCoreHttpRequest request, OnRequestCompleteListener listener) {
            // Only the last URL requested is kept.
            url = request.url.toString();
            listener.onRequestCompleted(answer);
        }
    }

    private static Result request(SSCoreHyperIDProvider provider) {
        List<Result> results = new ArrayList<>();
        provider.request(results::add);
        // Exactly one callback per request; zero would mean the provider answered later or not at
        // all.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void status200GivesTheIdSentInTheUrl() {
        FakeClient client = new FakeClient(new SSCoreHttpResult(null, new SSCoreHttpResponse(200, "")));
        Result result = request(new HyperIDProvider(client));
        assertTrue(result.isSuccess());
        // The value reported as the ID is the one already sent in the query string.
        assertEquals("https://id-service.example/sync?snowflake=" + result.value, client.url);
    }

    @Test
    public void otherStatusesAndTransportErrorsFail() {
        Result noContent = request(new HyperIDProvider(
                new FakeClient(new SSCoreHttpResult(null, new SSCoreHttpResponse(204, "")))));
        // Only status 200 counts as success; 204 fails with the status in the message.
        assertEquals("statusCode is 204", noContent.error.getMessage());
        Result broken = request(new HyperIDProvider(
                new FakeClient(new SSCoreHttpResult(new java.io.IOException("refused"), null))));
        assertFalse(broken.isSuccess());
        // A transport error from the client is reported as an SSCoreHyperIDException.
        assertTrue(broken.error instanceof SSCoreHyperIDException);
    }

    @Test
    public void disabledHyperIdUsesTheNoopProvider() {
        SSCoreHyperID.setUseHyperID(false);
        // defaultProvider reads the setting made just above, so with HyperID off it gives a
        // provider that fails every request.
        Result result = request(SSCoreHyperID.defaultProvider());
        assertEquals("HyperID is not available", result.error.getMessage());
    }
}
