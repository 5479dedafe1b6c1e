/*
 * Parses ad response JSON through CreativeParams.fromJSON and Native.fromJSON and checks three
 * things: the parsed fields, the empty fields left by absent keys, and the ResponseParserException
 * messages for missing keys or wrong types. Each optional field is unwrapped with maybe() and cast
 * to its type, or tested with isEmpty(). The helpers assertParseError and viewability wrap a body
 * in the right root object, so each case states only its own part.
 */
package com.socdm.d.adgeneration.adresponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// org.json is Android's, so these run under Robolectric
@RunWith(RobolectricTestRunner.class)
public class AdResponseParseTest {

    @Test
    public void creativeParamsParseFully() throws Exception {
        // One object with every creative_params section filled: landing URL, viewability,
        // mediation with a param map, two trackers and bidder params.
        CreativeParams p = CreativeParams.fromJSON(new JSONObject("{\"creative_params\":{\"lp_url\":\"http://t.test/lp\","
                + "\"viewability\":{\"ratio\":0.5,\"duration\":1.5,\"charge_when_loading\":false},"
                + "\"mediation\":{\"type\":1,\"class\":\"X\",\"adid\":\"42\",\"param\":{\"k\":\"v\"}},"
                + "\"trackers\":[\"http://t.test/a\",\"http://t.test/b\"],\"bidder_params\":{\"successful_bidder\":\"b\"}}}"));

        assertEquals("http://t.test/lp", p.lpUrl.maybe());
        CreativeParams.Viewability v = (CreativeParams.Viewability) p.viewability.maybe();
        // The duration is given in seconds and expected back in milliseconds: 1.5 × 1000 = 1500.
        assertEquals(1500, v.getDurationInMilliseconds());
        assertFalse(v.chargeWhenLoading);
        CreativeParams.Mediation m = (CreativeParams.Mediation) p.mediation.maybe();
        assertEquals(1, m.type.maybe());
        assertEquals("X", m.className.maybe());
        assertEquals("42", m.adId.maybe());
        // param is read back as a map, here from k to v.
        assertEquals("v", ((Map) m.param.maybe()).get("k"));
        assertEquals(List.of("http://t.test/a", "http://t.test/b"), p.getTrackers().maybe());
        assertEquals("b", ((CreativeParams.BidderParams) p.bidderParams.maybe()).successfulBidder);
    }

    @Test
    public void emptyCreativeParamsGiveEmptyFields() throws Exception {
        CreativeParams p = CreativeParams.fromJSON(new JSONObject("{\"creative_params\":{}}"));
        // An empty creative_params object is accepted, and every optional section is then empty
        // rather than an error.
        assertTrue(p.lpUrl.isEmpty() && p.viewability.isEmpty() && p.mediation.isEmpty()
                && p.getTrackers().isEmpty() && p.bidderParams.isEmpty());
    }

    @Test
    public void missingKeysAndBadJsonThrow() throws Exception {
        // Each case names text the error message must contain: a missing root key, a bidder_params
        // without successful_bidder, a mediation type given as a string, and a native response
        // whose root lacks the native_ad/native key.
        assertParseError("{}", true, "creative_params");
        assertParseError("{\"creative_params\":{\"bidder_params\":{}}}", true, "bidder_params.successful_bidder");
        assertParseError("{\"creative_params\":{\"mediation\":{\"type\":\"one\"}}}", true, "Invalid JSON");
        assertParseError("{\"ad\":{}}", false, "native_ad/native");
    }

    /**
     * The creative flag picks CreativeParams over Native. fail sits inside the try but throws an
     * AssertionError, not a ResponseParserException, so a parse that succeeds still ends the test.
     * A caught error must contain inMessage, and its full message is shown when it does not.
     */
    private static void assertParseError(String json, boolean creative, String inMessage) throws Exception {
        try {
            if (creative) CreativeParams.fromJSON(new JSONObject(json));
            else Native.fromJSON(new JSONObject(json));
            fail("no error for " + json);
        } catch (ResponseParserException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(inMessage));
        }
    }

    @Test
    public void viewabilityChargesWhenLoadingUnlessRatioAndDurationArePositive() throws Exception {
        // With no viewability settings, the test expects charging on load and a result that is
        // valid in legacy.
        CreativeParams.Viewability unset = viewability("{}");
        assertTrue(unset.chargeWhenLoading);
        assertTrue(unset.isValidInLegacy());
        // A zero ratio wins over the explicit charge_when_loading false: charging on load is still
        // expected, and the result is not valid in legacy.
        CreativeParams.Viewability zeroRatio = viewability("{\"ratio\":0,\"charge_when_loading\":false}");
        assertTrue(zeroRatio.chargeWhenLoading);
        assertFalse(zeroRatio.isValidInLegacy());
    }

    /**
     * Wraps a viewability body in creative_params and returns the parsed Viewability.
     */
    private static CreativeParams.Viewability viewability(String json) throws Exception {
        return (CreativeParams.Viewability) CreativeParams.fromJSON(
                new JSONObject("{\"creative_params\":{\"viewability\":" + json + "}}")).viewability.maybe();
    }

    @Test
    public void nativeAdParsesAndDropsUnknownAssets() throws Exception {
        // Six assets: a title, an image, data, a video, one with id 8 and no body, and an image
        // with id 3 that has only w.
        Native n = Native.fromJSON(new JSONObject("{\"native_ad\":{\"ver\":1,\"assets\":["
                + "{\"id\":1,\"title\":{\"text\":\"T\"}},{\"id\":2,\"img\":{\"w\":10,\"h\":20,\"url\":\"http://t.test/i.png\"}},"
                + "{\"id\":5,\"data\":{\"value\":\"desc\"}},{\"id\":7,\"video\":{\"vasttag\":\"<VAST/>\"}},{\"id\":8},"
                + "{\"id\":3,\"img\":{\"w\":10}}],"
                + "\"imptrackers\":[\"http://t.test/imp\"],"
                + "\"link\":{\"url\":\"http://t.test/lp\",\"clicktrackers\":[\"http://t.test/click\"]}}}"));

        // The kept assets stay in input order, so index 0 is the title, 1 the image, 2 the data
        // and 3 the video.
        List assets = n.getAssets();
        assertEquals(4, assets.size()); // id 8 is unknown, the icon lacks h and url
        assertEquals("T", ((Native.Asset.Title) ((Native.Asset) assets.get(0)).title.maybe()).text);
        Native.Asset.Image img = (Native.Asset.Image) ((Native.Asset) assets.get(1)).image.maybe();
        assertEquals(10, img.width);
        assertEquals(20, img.height);
        assertEquals("desc", ((Native.Asset.NativeData) ((Native.Asset) assets.get(2)).data.maybe()).value);
        assertEquals("<VAST/>", ((Native.Asset.Video) ((Native.Asset) assets.get(3)).video.maybe()).vasttag);
        // imptrackers comes back as a plain list, while the link's clicktrackers is optional and
        // is unwrapped with maybe().
        assertEquals(List.of("http://t.test/imp"), n.getImpTrackers());
        Native.Link link = (Native.Link) n.link.maybe();
        assertEquals("http://t.test/lp", link.url);
        assertEquals(List.of("http://t.test/click"), link.clickTrackers.maybe());
    }
}
