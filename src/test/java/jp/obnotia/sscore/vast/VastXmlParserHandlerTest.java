/*
 * Checks VastXmlParserHandler as a SAX handler, run by the JDK's parser over XML held in strings,
 * without Robolectric. The first test parses a VAST document with one InLine ad and one Wrapper
 * ad. It then walks the resulting model: ad system, title, impression and error URLs, a linear
 * creative with tracking, click-through and media file, companion ads, and the wrapper's next tag
 * URI. The second test feeds malformed XML and checks that the parser throws, while the handler
 * also keeps the exception and leaves vast null.
 */
package jp.obnotia.sscore.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import jp.obnotia.sscore.vast.model.InLine;
import jp.obnotia.sscore.vast.model.Linear;
import jp.obnotia.sscore.vast.model.MediaFile;
import jp.obnotia.sscore.vast.model.Vast;
import jp.obnotia.sscore.vast.model.Wrapper;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class VastXmlParserHandlerTest {

    private static VastXmlParserHandler parse(VastXmlParserHandler handler, String xml) throws Exception {
        // A new parser is made for each call; the string is encoded as UTF-8 bytes, and the
        // handler is returned so callers can read its fields.
        SAXParserFactory.newInstance().newSAXParser()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        return handler;
    }

    @Test
    public void inLineAndWrapperAdsBecomeTheModel() throws Exception {
        Vast vast = parse(new VastXmlParserHandler(), "<VAST version=\"3.0\">"
                + "<Ad id=\"1\"><InLine><AdSystem version=\"2\">Sys</AdSystem><AdTitle>Title</AdTitle>"
                + "<Impression id=\"i\">http://t.test/imp</Impression><Error>http://t.test/err</Error>"
                + "<Creatives><Creative sequence=\"1\"><Linear><Duration>00:00:15</Duration>"
                + "<TrackingEvents><Tracking event=\"start\">http://t.test/start</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://t.test/lp</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + " http://t.test/v.mp4 </MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative><CompanionAds>"
                + "<Companion width=\"300\" height=\"250\"><StaticResource creativeType=\"image/png\">http://t.test/c.png</StaticResource></Companion>"
                + "<Companion><StaticResource creativeType=\"image/png\">http://t.test/nosize.png</StaticResource></Companion>"
                + "</CompanionAds></Creative></Creatives></InLine></Ad>"
                + "<Ad id=\"2\"><Wrapper><AdSystem>W</AdSystem><VASTAdTagURI>http://t.test/next.xml</VASTAdTagURI>"
                + "<Impression>http://t.test/wimp</Impression></Wrapper></Ad></VAST>").vast;

        assertEquals("3.0", vast.getVersion());
        // Ads keep document order: index 0 is the InLine ad and index 1 the Wrapper.
        assertEquals(2, vast.getAds().size());
        InLine inLine = vast.getAds().get(0).getInline();
        assertEquals("Sys", inLine.getAdSystem().getValue());
        assertEquals("Title", inLine.getAdTitle());
        assertEquals("http://t.test/imp", inLine.getImpressions().get(0).getUrl());
        assertEquals("http://t.test/err", inLine.getErrors().get(0).getUrl());
        // Creatives keep order too: the first holds the Linear, the second the CompanionAds.
        Linear linear = inLine.getCreatives().get(0).getLinear();
        assertEquals("00:00:15", linear.getDuration());
        assertEquals("start", linear.getTrackingEvents().get(0).getEvent());
        assertEquals("http://t.test/lp", linear.getVideoClicks().getClickThrough());
        MediaFile media = linear.getMediaFiles().get(0);
        assertEquals("progressive", media.getDelivery());
        assertEquals("video/mp4", media.getType());
        // The spaces around the URL in the MediaFile text are trimmed away.
        assertEquals("http://t.test/v.mp4", media.getUrl());
        // the Companion without width/height is dropped
        assertEquals(1, inLine.getCreatives().get(1).getCompanionAds().getCompanions().size());

        Wrapper wrapper = vast.getAds().get(1).getWrapper();
        assertEquals("http://t.test/next.xml", wrapper.getVastAdTagURI());
        assertEquals("W", wrapper.getAdSystem().getValue());
        assertEquals("http://t.test/wimp", wrapper.getImpressions().get(0).getUrl());
    }

    @Test
    public void malformedXmlIsRecorded() throws Exception {
        VastXmlParserHandler handler = new VastXmlParserHandler();
        try {
            // The Ad element is never closed, so </VAST> does not match and the SAX parser throws.
            parse(handler, "<VAST version=\"3.0\"><Ad></VAST>");
            fail("the parser should throw");
        } catch (SAXParseException expected) {
            // the handler keeps the same problem for its caller
        }
        assertNotNull(handler.parseException);
        // No model is published when parsing fails.
        assertNull(handler.vast);
    }
}
