/*
 * Builds a Vast model from SAX events for a VAST XML document, using a stack of builders that
 * mirrors how the elements nest. startElement copies each element's attributes onto attributeStack
 * and, for container elements such as Ad, InLine, Creative or Companion, pushes a fresh builder
 * onto builders. characters gathers text into a shared buffer. endElement reads that text, trims
 * it, and either stores it on the builder at the top of the stack (leaf elements) or pops the
 * finished builder and attaches the built object to the builder now on top. The result appears in
 * vast once the VAST end tag pops the root builder, and parse problems are kept in parseException
 * instead of being thrown.
 */
package jp.obnotia.sscore.vast;

import java.util.ArrayDeque;

import jp.obnotia.sscore.type.Optional;
import jp.obnotia.sscore.vast.model.Ad;
import jp.obnotia.sscore.vast.model.AdSystem;
import jp.obnotia.sscore.vast.model.Companion;
import jp.obnotia.sscore.vast.model.CompanionAds;
import jp.obnotia.sscore.vast.model.Creative;
import jp.obnotia.sscore.vast.model.ErrorTracking;
import jp.obnotia.sscore.vast.model.Impression;
import jp.obnotia.sscore.vast.model.InLine;
import jp.obnotia.sscore.vast.model.Linear;
import jp.obnotia.sscore.vast.model.MediaFile;
import jp.obnotia.sscore.vast.model.NonLinear;
import jp.obnotia.sscore.vast.model.StaticResource;
import jp.obnotia.sscore.vast.model.TrackingEvent;
import jp.obnotia.sscore.vast.model.Vast;
import jp.obnotia.sscore.vast.model.VideoClicks;
import jp.obnotia.sscore.vast.model.Wrapper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * VAST XML をパースするための Handler.
 *
 * XML タグがネストになっているため、スタック形式で Builder を取り込む.
 */
final class VastXmlParserHandler extends DefaultHandler {
    // 最終的に解析した VAST を直接取ってくるためのメンバ.
    public Vast vast;

    /**
     * Holds the most recent exception passed to error or fatalError, or null if there was none;
     * startDocument resets it, endDocument leaves it so it can be read after parsing.
     */
    public SAXParseException parseException;

    // 開閉タグ間の文字列を受け取り用.
    public final StringBuilder text = new StringBuilder();

    // 解析中の Builder を積むスタック.
    public final ArrayDeque <Object> builders = new ArrayDeque <> ();

    // Attribute もスタックで取り込む.
    public final ArrayDeque <AttributesImpl> attributeStack = new ArrayDeque <AttributesImpl> ();


    /**
     * Matches the attribute case-insensitively, so "TRUE" gives true and "False" gives false,
     * while a missing attribute or any other text such as "1" or "yes" gives null.
     */
    public static Boolean getBooleanAttribute (final Attributes attributes, final String keyName) {
        final String value = attributes.getValue (keyName);

        Boolean b = null;

        if ("true".equalsIgnoreCase (value)) {
            b = true;
        } else if ("false".equalsIgnoreCase (value)) {
            b = false;
        }

        return b;
    }

    /**
     * Pops the top builder only when it is an instance of the requested type; on an empty stack or
     * a different type, the stack is left untouched and an empty Optional is returned, so an
     * unmatched end tag cannot remove another element's builder.
     */
    public final <T> Optional <T> popBuilder (final Class <T> type) {
        if (this.builders.isEmpty () || (!type.isInstance (this.builders.peek ()))) {
            return Optional.empty (); // 型が違うなら空を返す.
        }

        return Optional.of (type.cast (this.builders.pop ()));
    }

    /**
     * Same type check as popBuilder but leaves the builder on the stack; only the top element is
     * examined, so a leaf value is stored only when its nearest enclosing builder-backed element
     * has the requested type.
     */
    public final <T> Optional <T> peekBuilder (final Class <T> type) {
        if (this.builders.isEmpty () || (!type.isInstance (this.builders.peek ()))) {
            return Optional.empty (); // 型が違うなら空を返す.
        }

        return Optional.of (type.cast (this.builders.peek ()));
    }

    public VastXmlParserHandler () {
        super ();
    }

    @Override
    public void characters (final char[] ch, final int start, final int length) {
        // SAX may deliver one run of text in several calls, so chunks are appended; the buffer is
        // emptied again in startElement.
        this.text.append (ch, start, length);
    }

    @Override
    public void endDocument () throws SAXException {
        // The stacks and text buffer are cleared, but vast and parseException are kept so the
        // caller can read them after the parse returns.
        super.endDocument ();

        // 最後処理した結果が残っていたらクリアする.
        text.setLength (0);
        builders.clear ();
        attributeStack.clear ();
    }

    @Override
    public void endElement (final String uri, final String localName, final String qName) {
        // For a leaf element this is its whole text, for example " 00:00:30\n" becomes "00:00:30";
        // for a container it only holds text since the last child started, and no container case
        // reads it.
        final String content = text.toString ().trim ();

        // Every startElement pushes one attribute copy, so polling here keeps attributeStack in
        // step with the element nesting, even for elements the switch ignores.
        final AttributesImpl attributes = this.attributeStack.poll ();

        // An end tag with no recorded start leaves nothing to poll, so it is skipped before any
        // builder is touched.
        if (attributes == null) {
            return;
        }

        // ビルダーの取り込み用.
        Optional <?> targetBuilder = Optional.empty ();

        // Matching uses the qualified name exactly as written, so a prefixed tag such as "vast:Ad"
        // falls through to the default case.
        switch (qName) {
        case "VAST": {
            // vast is set only here, so it stays null when the document has no VAST root or its
            // builder is no longer on top when the end tag arrives.
            this.popBuilder (Vast.Builder.class)
                    .ifPresent (builder -> this.vast = builder.build ());

            break;
        }

        case "Ad": {
            // Trace for <VAST><Ad><InLine>…</InLine></Ad></VAST>: the InLine end has already
            // attached its result to the Ad builder, so popping Ad here exposes the Vast builder
            // underneath, which receives the built Ad.
            this.popBuilder (Ad.Builder.class)
                    .ifPresent (builderChild -> peekBuilder (Vast.Builder.class)
                            .ifPresent (builderParent -> builderParent.addAd (builderChild.build ())));

            break;
        }

        case "Error": {
            final ErrorTracking errorTracking = new ErrorTracking.Builder (content).build ();

            // The error tracking object is built once, then offered to an InLine builder and to a
            // Wrapper builder; only the one at the top of the stack takes it.
            peekBuilder (InLine.Builder.class).ifPresent (builder -> builder.addError (errorTracking));
            targetBuilder = peekBuilder (Wrapper.Builder.class);

            targetBuilder.ifPresent (builder -> ((Wrapper.Builder) builder).addError (errorTracking));

            break;
        }

        case "Impression": {
            final Impression impression = new Impression.Builder (content)
                    .id (attributes.getValue ("id"))
                    .build ();

            peekBuilder (InLine.Builder.class).ifPresent (builder -> builder.addImpression (impression));
            targetBuilder = peekBuilder (Wrapper.Builder.class);

            targetBuilder.ifPresent (builder -> ((Wrapper.Builder) builder).addImpression (impression));

            break;
        }

        case "AdSystem": {
            final AdSystem adSystem = new AdSystem.Builder (content)
                    .version (attributes.getValue ("version"))
                    .build ();

            // AdSystem is valid under both Wrapper and InLine, so both builder types are tried in
            // turn against the top of the stack.
            targetBuilder = peekBuilder (Wrapper.Builder.class);

            targetBuilder.ifPresent (builder -> ((Wrapper.Builder) builder).adSystem (adSystem));
            targetBuilder = peekBuilder (InLine.Builder.class);

            targetBuilder.ifPresent (builder -> ((InLine.Builder) builder).adSystem (adSystem));

            break;
        }

        case "InLine": {
            // Popping the InLine builder makes the enclosing Ad builder the top, and that is where
            // the built InLine is stored.
            targetBuilder = this.popBuilder (InLine.Builder.class);

            targetBuilder.ifPresent (builder -> peekBuilder (Ad.Builder.class)
                    .ifPresent (builderParent -> builderParent.inLine (((InLine.Builder) builder).build ())));

            break;
        }

        case "Wrapper": {
            targetBuilder = this.popBuilder (Wrapper.Builder.class);

            targetBuilder.ifPresent (builder -> peekBuilder (Ad.Builder.class)
                    .ifPresent (builderParent -> builderParent.wrapper (((Wrapper.Builder) builder).build ())));

            break;
        }

        case "AdTitle": {
            targetBuilder = peekBuilder (InLine.Builder.class);

            targetBuilder.ifPresent (builder -> ((InLine.Builder) builder).adTitle (content));

            break;
        }

        case "Description": {
            targetBuilder = peekBuilder (InLine.Builder.class);

            targetBuilder.ifPresent (builder -> ((InLine.Builder) builder).description (content));

            break;
        }

        case "Creative": {
            // The Creative builder is popped first so that its parent InLine or Wrapper is on top;
            // each parent check calls build separately, but only the top builder can match.
            final Optional <Creative.Builder> creativeBuilder = popBuilder (Creative.Builder.class);

            peekBuilder (InLine.Builder.class)
                    .ifPresent (builderParent -> creativeBuilder
                            .ifPresent (builderChild -> builderParent.addCreative (builderChild.build ())));
            peekBuilder (Wrapper.Builder.class)
                    .ifPresent (builderParent -> creativeBuilder
                            .ifPresent (builderChild -> builderParent.addCreative (builderChild.build ())));

            break;
        }

        case "Linear": {
            // Elements with no builder of their own, such as a Creatives wrapper, do not affect
            // the stack, so the Creative builder sits directly beneath this Linear builder.
            targetBuilder = this.popBuilder (Linear.Builder.class);

            targetBuilder.ifPresent (builder -> peekBuilder (Creative.Builder.class)
                    .ifPresent (builderParent -> builderParent.linear (((Linear.Builder) builder).build ())));

            break;
        }

        case "NonLinear": {
            targetBuilder = this.popBuilder (NonLinear.Builder.class);

            targetBuilder.ifPresent (builder -> peekBuilder (Creative.Builder.class)
                    .ifPresent (builderParent -> builderParent.nonLinear (((NonLinear.Builder) builder).build ())));

            break;
        }

        case "CompanionAds": {
            targetBuilder = this.popBuilder (CompanionAds.Builder.class);

            targetBuilder.ifPresent (builder -> peekBuilder (Creative.Builder.class)
                    .ifPresent (builderParent -> builderParent.companionAds (((CompanionAds.Builder) builder).build ())));

            break;
        }

        case "Duration": {
            targetBuilder = peekBuilder (Linear.Builder.class);

            targetBuilder.ifPresent (builder -> ((Linear.Builder) builder).duration (content));

            break;
        }

        // No MediaFile builder is pushed at start, so the whole object is assembled here from the
        // copied attributes plus the trimmed URL text.
        case "MediaFile": {
            // 必須 attribute なので、なかったら作れない.
            final String type = attributes.getValue ("type");
            final String delivery = attributes.getValue ("delivery");

            // Without type or delivery the media file is dropped and the Linear builder is left
            // unchanged.
            if ((type == null) || (delivery == null)) {
                break;
            }

            final MediaFile mediaFile = new MediaFile.Builder (delivery, type, content)
                    .width (attributes.getValue ("width"))
                    .height (attributes.getValue ("height"))
                    .codec (attributes.getValue ("codec"))
                    .id (attributes.getValue ("id"))
                    .bitrate (attributes.getValue ("bitrate"))
                    .minBitrate (attributes.getValue ("minBitrate"))
                    .maxBitrate (attributes.getValue ("maxBitrate"))
                    .scalable (getBooleanAttribute (attributes, "scalable"))
                    .maintainAspectRatio (getBooleanAttribute (attributes, "maintainAspectRatio"))
                    .apiFramework (attributes.getValue ("apiFramework"))
                    .build ();

            targetBuilder = peekBuilder (Linear.Builder.class);

            targetBuilder.ifPresent (builder -> ((Linear.Builder) builder).addMediaFile (mediaFile));

            break;
        }

        case "VideoClicks": {
            targetBuilder = this.popBuilder (VideoClicks.Builder.class);

            targetBuilder.ifPresent (builder -> peekBuilder (Linear.Builder.class)
                    .ifPresent (builderParent -> builderParent.videoClicks (((VideoClicks.Builder) builder).build ())));

            break;
        }

        case "ClickThrough": {
            targetBuilder = peekBuilder (VideoClicks.Builder.class);

            targetBuilder.ifPresent (builder -> ((VideoClicks.Builder) builder).clickThrough (content));

            break;
        }

        case "ClickTracking": {
            targetBuilder = peekBuilder (VideoClicks.Builder.class);

            targetBuilder.ifPresent (builder -> ((VideoClicks.Builder) builder).addClickTracking (content));

            break;
        }

        case "CustomClick": {
            targetBuilder = peekBuilder (VideoClicks.Builder.class);

            targetBuilder.ifPresent (builder -> ((VideoClicks.Builder) builder).addCustomClick (content));

            break;
        }

        case "VASTAdTagURI": {
            targetBuilder = peekBuilder (Wrapper.Builder.class);

            targetBuilder.ifPresent (builder -> ((Wrapper.Builder) builder).vastAdTagURI (content));

            break;
        }

        case "Companion": {
            // If the Companion start tag lacked width or height, no builder was pushed, the pop
            // finds the CompanionAds builder on top and returns empty, and nothing is added.
            final Optional <Companion.Builder> companionBuilder = this.popBuilder (Companion.Builder.class);

            peekBuilder (CompanionAds.Builder.class)
                    .ifPresent (builderParent -> companionBuilder
                            .ifPresent (builderChild -> builderParent.addCompanion (builderChild.build ())));

            break;
        }

        case "CompanionClickThrough": {
            targetBuilder = peekBuilder (Companion.Builder.class);

            targetBuilder.ifPresent (builder -> ((Companion.Builder) builder).companionClickThrough (content));

            break;
        }

        case "NonLinearClickThrough": {
            targetBuilder = peekBuilder (NonLinear.Builder.class);

            targetBuilder.ifPresent (builder -> ((NonLinear.Builder) builder).nonLinearClickThrough (content));

            break;
        }

        // The same resource element can appear under NonLinear or Companion, so both are tried;
        // whichever builder is on top gets the content.
        case "HTMLResource": {
            targetBuilder = peekBuilder (NonLinear.Builder.class);

            targetBuilder.ifPresent (builder -> ((NonLinear.Builder) builder).htmlResource (content));

            targetBuilder = peekBuilder (Companion.Builder.class);

            targetBuilder.ifPresent (builder -> ((Companion.Builder) builder).htmlResource (content));

            break;
        }

        case "IFrameResource": {
            targetBuilder = peekBuilder (NonLinear.Builder.class);

            targetBuilder.ifPresent (builder -> ((NonLinear.Builder) builder).iFrameResource (content));

            targetBuilder = peekBuilder (Companion.Builder.class);

            targetBuilder.ifPresent (builder -> ((Companion.Builder) builder).iFrameResource (content));

            break;
        }

        case "StaticResource": {
            final String creativeType = attributes.getValue ("creativeType");

            // A StaticResource without creativeType is dropped, just as a MediaFile without type
            // or delivery is.
            if (creativeType == null) {
                break;
            }

            final StaticResource staticResource = new StaticResource.Builder (creativeType, content).build ();

            targetBuilder = peekBuilder (NonLinear.Builder.class);

            targetBuilder.ifPresent (builder -> ((NonLinear.Builder) builder).staticResource (staticResource));

            targetBuilder = peekBuilder (Companion.Builder.class);

            targetBuilder.ifPresent (builder -> ((Companion.Builder) builder).staticResource (staticResource));

            break;
        }

        case "Tracking": {
            final String event = attributes.getValue ("event");

            // A Tracking element without an event attribute is dropped; otherwise the event goes
            // to a Linear or Companion builder, whichever is on top.
            if (event == null) {
                break;
            }

            final TrackingEvent trackingEvent = new TrackingEvent.Builder (event, content).build ();

            targetBuilder = peekBuilder (Linear.Builder.class);

            targetBuilder.ifPresent (builder -> ((Linear.Builder) builder)
                    .addTrackingEvent (trackingEvent));

            targetBuilder = peekBuilder (Companion.Builder.class);

            targetBuilder.ifPresent (builder -> ((Companion.Builder) builder)
                    .addTrackingEvent (trackingEvent));

            break;
        }

        case "NonLinearClickTracking": {
            targetBuilder = peekBuilder (NonLinear.Builder.class);

            targetBuilder.ifPresent (builder -> ((NonLinear.Builder) builder)
                    .addNonLinearClickTracking (content));

            break;
        }

        case "CompanionClickTracking": {
            targetBuilder = peekBuilder (Companion.Builder.class);

            targetBuilder.ifPresent (builder -> ((Companion.Builder) builder)
                    .addCompanionClickTracking (content));

            break;
        }

        // Unlisted elements only had their attribute copy popped above, so they leave builders
        // unchanged.
        default:
            break;
        }
    }

    @Override
    public void error (final SAXParseException e) {
        // Recoverable errors are recorded instead of thrown, and a later one overwrites an earlier
        // one.
        this.parseException = e;
    }

    @Override
    public void fatalError (final SAXParseException e) {
        // DefaultHandler would throw here; recording the exception instead lets the caller learn
        // of it through parseException.
        this.parseException = e;
    }

    @Override
    public void startDocument () throws SAXException {
        // Clearing all state at the start lets one handler instance be reused across parses
        // without leftover builders, text or results from a previous run.
        super.startDocument ();

        // 最後処理した結果が残っていたらクリアする.
        this.text.setLength (0);
        this.builders.clear ();
        this.attributeStack.clear ();

        this.vast = null;
        this.parseException = null;
    }

    @Override
    public void startElement (final String uri, final String localName, final String qName, final Attributes attributes) {
        // Resetting here makes the buffer hold only text that follows this start tag, which is
        // what the matching leaf case in endElement reads.
        text.setLength (0);

        // A copy is kept because SAX parsers may reuse the Attributes object after startElement
        // returns, and endElement needs these values later.
        attributeStack.push (new AttributesImpl (attributes));

        switch (qName) {
        case "VAST": {
            // The version attribute falls back to an empty string when absent before the root
            // builder is created.
            final String version = Optional.of (attributes.getValue ("version")).orElse ("");

            this.builders.push (new Vast.Builder (version));

            break;
        }

        case "Ad": {
            // Container elements push a builder here and pop it in endElement, so each of these
            // cases must have a matching pop case there or the stack drifts.
            this.builders.push (new Ad.Builder ());

            break;
        }

        case "InLine": {
            this.builders.push (new InLine.Builder ());

            break;
        }

        case "Wrapper": {
            this.builders.push (new Wrapper.Builder ());

            break;
        }

        case "Creative": {
            final Creative.Builder builder = new Creative.Builder ()
                    .adId (attributes.getValue ("adId"))
                    .sequence (attributes.getValue ("sequence"));

            this.builders.push (builder);

            break;
        }

        case "Linear": {
            this.builders.push (new Linear.Builder ());

            break;
        }

        // MediaFile gets no builder; its object is built entirely in endElement from the saved
        // attributes.
        case "MediaFile": {
            break;
        }

        case "VideoClicks": {
            this.builders.push (new VideoClicks.Builder ());

            break;
        }

        case "NonLinear": {
            // NonLinear reads its attributes at start so that child elements such as HTMLResource
            // find a populated builder on top.
            final NonLinear.Builder builder = new NonLinear.Builder ()
                    .width (attributes.getValue ("width"))
                    .height (attributes.getValue ("height"))
                    .expandedWidth (attributes.getValue ("expandedWidth"))
                    .expandedHeight (attributes.getValue ("expandedHeight"))
                    .scalable (getBooleanAttribute (attributes, "scalable"))
                    .maintainAspectRatio (getBooleanAttribute (attributes, "maintainAspectRatio"))
                    .minSuggestedDuration (attributes.getValue ("minSuggestedDuration"))
                    .apiFramework (attributes.getValue ("apiFramework"));

            this.builders.push (builder);

            break;
        }

        case "CompanionAds": {
            this.builders.push (new CompanionAds.Builder ());

            break;
        }

        case "Companion": {
            final String width = attributes.getValue ("width");
            final String height = attributes.getValue ("height");

            // Width and height are required by the Companion builder; when either is missing no
            // builder is pushed, so the children of this Companion find no Companion builder on
            // top and are ignored.
            if ((width == null) || (height == null)) {
                break;
            }

            final Companion.Builder builder = new Companion.Builder (width, height)
                    .id (attributes.getValue ("id"))
                    .assetWidth (attributes.getValue ("assetWidth"))
                    .assetHeight (attributes.getValue ("assetHeight"))
                    .expandedWidth (attributes.getValue ("expandedWidth"))
                    .expandedHeight (attributes.getValue ("expandedHeight"))
                    .apiFramework (attributes.getValue ("apiFramework"))
                    .adSlotId (attributes.getValue ("adSlotID"));

            this.builders.push (builder);

            break;
        }

        // Leaf elements only need their attribute copy and a reset text buffer, both done above;
        // their values are stored in endElement.
        case "Impression":
        case "Error":
        case "AdSystem":
        case "AdTitle":
        case "Description":
        case "Duration":
        case "ClickThrough":
        case "ClickTracking":
        case "CustomClick":
        case "VASTAdTagURI":
        case "CompanionClickThrough":
        case "NonLinearClickThrough":
        case "HTMLResource":
        case "IFrameResource":
        case "StaticResource":
        case "Tracking":
        case "NonLinearClickTracking":
        case "CompanionClickTracking": {
            break;
        }

        // Unknown elements push no builder, so the stack of builders is unaffected by them.
        default:
            break;
        }
    }
}
