/*
 * Describes one companion creative: required width and height strings, optional sizes,
 * identifiers, resource strings and a click-through, plus two ordered lists of click-tracking
 * strings and TrackingEvent objects. A Builder collects the values, with width and height fixed by
 * its constructor and everything else set by chained setters or appended by the add methods.
 * build() passes the builder to the constructor, which pulls each value through the static read
 * methods. The constructor copies both lists, so the Builder can keep being filled or reused after
 * build() without changing Companions it already made.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Companion
  implements Serializable
{
  @Nullable
  public final String adSlotId;
  @Nullable
  public final String apiFramework;
  @Nullable
  public final String assetHeight;
  @Nullable
  public final String assetWidth;
  @Nullable
  public final String companionClickThrough;
  /**
   * Order and duplicates follow the sequence of Builder.addCompanionClickTracking calls.
   */
  @NonNull
  public final ArrayList<String> companionClickTracking;
  @Nullable
  public final String expandedHeight;
  @Nullable
  public final String expandedWidth;
  /**
   * Like width, kept as the raw string given to the Builder; nothing here parses or range-checks
   * it, so a value such as "300px" is stored unchanged.
   */
  @NonNull
  public final String height;
  @Nullable
  public final String htmlResource;
  @Nullable
  public final String iFrameResource;
  @Nullable
  public final String id;
  @Nullable
  public final StaticResource staticResource;
  @NonNull
  public final ArrayList<TrackingEvent> trackingEvents;
  @NonNull
  public final String width;
  
  public Companion(Builder builder)
  {
    // Reads go through the Builder's static accessors; the order of these assignments has no
    // effect because each reads a separate builder field.
    this.width = Builder.readWidth(builder);
    this.height = Builder.readHeight(builder);
    this.id = Builder.readId(builder);
    this.assetWidth = Builder.readAssetWidth(builder);
    this.assetHeight = Builder.readAssetHeight(builder);
    this.expandedWidth = Builder.readExpandedWidth(builder);
    this.expandedHeight = Builder.readExpandedHeight(builder);
    this.apiFramework = Builder.readApiFramework(builder);
    this.adSlotId = Builder.readAdSlotId(builder);
    this.staticResource = Builder.readStaticResource(builder);
    this.iFrameResource = Builder.readIFrameResource(builder);
    this.htmlResource = Builder.readHtmlResource(builder);
    this.companionClickThrough = Builder.readCompanionClickThrough(builder);
    // A new ArrayList is made from the builder's list, so a later addCompanionClickTracking or
    // addTrackingEvent on the same Builder does not reach this Companion. Example: add "a", build
    // c1, add "b", build c2; c1 holds [a] and c2 holds [a, b]. The copy is shallow, so the
    // elements themselves are shared.
    this.companionClickTracking = new ArrayList(Builder.readCompanionClickTracking(builder));
    this.trackingEvents = new ArrayList(Builder.readTrackingEvents(builder));
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (Companion.class == obj.getClass()))
    {
      Companion other = (Companion)obj;
      // ArrayList equality compares elements pairwise in order, so two Companions with the same
      // tracking events listed in a different order are not equal. All fifteen fields must match,
      // with Objects.equals treating two nulls as equal.
      return (Objects.equals(this.width, other.width)) && (Objects.equals(this.height, other.height)) && (Objects.equals(this.id, other.id)) && (Objects.equals(this.assetWidth, other.assetWidth)) && (Objects.equals(this.assetHeight, other.assetHeight)) && (Objects.equals(this.expandedWidth, other.expandedWidth)) && (Objects.equals(this.expandedHeight, other.expandedHeight)) && (Objects.equals(this.apiFramework, other.apiFramework)) && (Objects.equals(this.adSlotId, other.adSlotId)) && (Objects.equals(this.staticResource, other.staticResource)) && (Objects.equals(this.iFrameResource, other.iFrameResource)) && (Objects.equals(this.htmlResource, other.htmlResource)) && (Objects.equals(this.companionClickThrough, other.companionClickThrough)) && (Objects.equals(this.companionClickTracking, other.companionClickTracking)) && (Objects.equals(this.trackingEvents, other.trackingEvents));
    }
    return false;
  }
  
  @Nullable
  public String getAdSlotId()
  {
    return this.adSlotId;
  }
  
  @Nullable
  public String getApiFramework()
  {
    return this.apiFramework;
  }
  
  @Nullable
  public String getAssetHeight()
  {
    return this.assetHeight;
  }
  
  @Nullable
  public String getAssetWidth()
  {
    return this.assetWidth;
  }
  
  @Nullable
  public String getCompanionClickThrough()
  {
    return this.companionClickThrough;
  }
  
  @NonNull
  public List<String> getCompanionClickTracking()
  {
    // Returns a fresh copy on every call, so adding to or clearing the result leaves this
    // Companion's list unchanged.
    return new ArrayList(this.companionClickTracking);
  }
  
  @Nullable
  public String getExpandedHeight()
  {
    return this.expandedHeight;
  }
  
  @Nullable
  public String getExpandedWidth()
  {
    return this.expandedWidth;
  }
  
  @NonNull
  public String getHeight()
  {
    return this.height;
  }
  
  @Nullable
  public String getHtmlResource()
  {
    return this.htmlResource;
  }
  
  @Nullable
  public String getIFrameResource()
  {
    return this.iFrameResource;
  }
  
  @Nullable
  public String getId()
  {
    return this.id;
  }
  
  @Nullable
  public StaticResource getStaticResource()
  {
    return this.staticResource;
  }
  
  @NonNull
  public List<TrackingEvent> getTrackingEvents()
  {
    // Same copying as getCompanionClickTracking: each call builds a new list holding the same
    // TrackingEvent references.
    return new ArrayList(this.trackingEvents);
  }
  
  @NonNull
  public String getWidth()
  {
    return this.width;
  }
  
  @Override
  public int hashCode()
  {
    // Hashes the same fifteen fields that equals compares, so equal Companions get equal hash
    // codes.
    return Objects.hash(new Object[] { this.width, this.height, this.id, this.assetWidth, this.assetHeight, this.expandedWidth, this.expandedHeight, this.apiFramework, this.adSlotId, this.staticResource, this.iFrameResource, this.htmlResource, this.companionClickThrough, this.companionClickTracking, this.trackingEvents });
  }
  
  @Override
  public String toString()
  {
    // String fields are wrapped in single quotes while the object and list fields are not, and a
    // null string prints as 'null'. For example, width "300", height "250" and no id begin
    // Companion{width='300', height='250', id='null', ...
    return "Companion{width='" + this.width + '\'' + ", height='" + this.height + '\'' + ", id='" + this.id + '\'' + ", assetWidth='" + this.assetWidth + '\'' + ", assetHeight='" + this.assetHeight + '\'' + ", expandedWidth='" + this.expandedWidth + '\'' + ", expandedHeight='" + this.expandedHeight + '\'' + ", apiFramework='" + this.apiFramework + '\'' + ", adSlotId='" + this.adSlotId + '\'' + ", staticResource=" + this.staticResource + ", iFrameResource='" + this.iFrameResource + '\'' + ", htmlResource='" + this.htmlResource + '\'' + ", companionClickThrough='" + this.companionClickThrough + '\'' + ", companionClickTracking=" + this.companionClickTracking + ", trackingEvents=" + this.trackingEvents + '}';
  }
  
  /**
   * build() takes a snapshot of the current values, so one Builder can produce several Companions
   * that differ only in what was set between builds.
   */
  public static final class Builder
  {
    @Nullable
    public String adSlotId;
    /**
     * Final and created empty; unlike the nullable fields there is no setter to replace it, only
     * addCompanionClickTracking to append.
     */
    @NonNull
    public final ArrayList<String> companionClickTracking = new ArrayList();
    @NonNull
    public final ArrayList<TrackingEvent> trackingEvents = new ArrayList();
    @Nullable
    public String apiFramework;
    @Nullable
    public String assetHeight;
    @Nullable
    public String assetWidth;
    @Nullable
    public String companionClickThrough;
    @Nullable
    public String expandedHeight;
    @Nullable
    public String expandedWidth;
    @NonNull
    public final String height;
    @Nullable
    public String htmlResource;
    @Nullable
    public String iFrameResource;
    @Nullable
    public String id;
    @Nullable
    public StaticResource staticResource;
    @NonNull
    public final String width;
    
    /**
     * Width and height are the only values fixed at construction and cannot be changed later on
     * this Builder, so a different size needs a new Builder.
     */
    public Builder(@NonNull String width, @NonNull String height)
    {
      this.width = width;
      this.height = height;
    }
    
    @Nullable
    public static String readAdSlotId(Builder builder)
    {
      return builder.adSlotId;
    }
    
    @Nullable
    public static String readApiFramework(Builder builder)
    {
      return builder.apiFramework;
    }
    
    @Nullable
    public static String readAssetHeight(Builder builder)
    {
      return builder.assetHeight;
    }
    
    @Nullable
    public static String readAssetWidth(Builder builder)
    {
      return builder.assetWidth;
    }
    
    @Nullable
    public static String readCompanionClickThrough(Builder builder)
    {
      return builder.companionClickThrough;
    }
    
    /**
     * Returns the live builder list, not a copy; the Companion constructor makes its own copy from
     * it.
     */
    @NonNull
    public static ArrayList<String> readCompanionClickTracking(Builder builder)
    {
      return builder.companionClickTracking;
    }
    
    @Nullable
    public static String readExpandedHeight(Builder builder)
    {
      return builder.expandedHeight;
    }
    
    @Nullable
    public static String readExpandedWidth(Builder builder)
    {
      return builder.expandedWidth;
    }
    
    @NonNull
    public static String readHeight(Builder builder)
    {
      return builder.height;
    }
    
    @Nullable
    public static String readHtmlResource(Builder builder)
    {
      return builder.htmlResource;
    }
    
    @Nullable
    public static String readIFrameResource(Builder builder)
    {
      return builder.iFrameResource;
    }
    
    @Nullable
    public static String readId(Builder builder)
    {
      return builder.id;
    }
    
    @Nullable
    public static StaticResource readStaticResource(Builder builder)
    {
      return builder.staticResource;
    }
    
    @NonNull
    public static ArrayList<TrackingEvent> readTrackingEvents(Builder builder)
    {
      return builder.trackingEvents;
    }
    
    @NonNull
    public static String readWidth(Builder builder)
    {
      return builder.width;
    }
    
    /**
     * Each setter overwrites any earlier value, and passing null clears it back to absent.
     */
    @NonNull
    public Builder adSlotId(@Nullable String adSlotId)
    {
      this.adSlotId = adSlotId;
      return this;
    }
    
    /**
     * Appends without checking for duplicates or null, so calling it twice with the same string
     * records it twice.
     */
    @NonNull
    public Builder addCompanionClickTracking(@NonNull String companionClickTracking)
    {
      this.companionClickTracking.add(companionClickTracking);
      return this;
    }
    
    /**
     * Events keep the order of these calls, and equals on the built Companion depends on that
     * order.
     */
    @NonNull
    public Builder addTrackingEvent(@NonNull TrackingEvent trackingEvent)
    {
      this.trackingEvents.add(trackingEvent);
      return this;
    }
    
    @NonNull
    public Builder apiFramework(@Nullable String apiFramework)
    {
      this.apiFramework = apiFramework;
      return this;
    }
    
    @NonNull
    public Builder assetHeight(@Nullable String assetHeight)
    {
      this.assetHeight = assetHeight;
      return this;
    }
    
    @NonNull
    public Builder assetWidth(@Nullable String assetWidth)
    {
      this.assetWidth = assetWidth;
      return this;
    }
    
    /**
     * Can be called more than once; each call makes a new Companion from the values present at
     * that moment.
     */
    @NonNull
    public Companion build()
    {
      return new Companion(this);
    }
    
    @NonNull
    public Builder companionClickThrough(@Nullable String companionClickThrough)
    {
      this.companionClickThrough = companionClickThrough;
      return this;
    }
    
    @NonNull
    public Builder expandedHeight(@Nullable String expandedHeight)
    {
      this.expandedHeight = expandedHeight;
      return this;
    }
    
    @NonNull
    public Builder expandedWidth(@Nullable String expandedWidth)
    {
      this.expandedWidth = expandedWidth;
      return this;
    }
    
    @NonNull
    public Builder htmlResource(@Nullable String htmlResource)
    {
      this.htmlResource = htmlResource;
      return this;
    }
    
    @NonNull
    public Builder iFrameResource(@Nullable String iFrameResource)
    {
      this.iFrameResource = iFrameResource;
      return this;
    }
    
    @NonNull
    public Builder id(@Nullable String id)
    {
      this.id = id;
      return this;
    }
    
    /**
     * Only the reference is kept, so the built Companion and this Builder point at the same
     * StaticResource object.
     */
    @NonNull
    public Builder staticResource(@Nullable StaticResource staticResource)
    {
      this.staticResource = staticResource;
      return this;
    }
  }
}
