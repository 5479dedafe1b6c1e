package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Width and height are required and fixed by the builder constructor; every other attribute is
 * optional. All sizes stay raw strings, so no parsing or range check happens here, and an empty or
 * non-numeric size passes through unchanged.
 */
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
  @NonNull
  public final ArrayList<String> companionClickTracking;
  @Nullable
  public final String expandedHeight;
  @Nullable
  public final String expandedWidth;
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
  
  /**
   * Copies both lists into new ArrayLists. Entries the builder adds after build() therefore stay
   * out of this instance, and one builder can produce several snapshots. The list elements
   * themselves are shared.
   */
  public Companion(Builder paramBuilder)
  {
    this.width = Builder.readWidth(paramBuilder);
    this.height = Builder.readHeight(paramBuilder);
    this.id = Builder.readId(paramBuilder);
    this.assetWidth = Builder.readAssetWidth(paramBuilder);
    this.assetHeight = Builder.readAssetHeight(paramBuilder);
    this.expandedWidth = Builder.readExpandedWidth(paramBuilder);
    this.expandedHeight = Builder.readExpandedHeight(paramBuilder);
    this.apiFramework = Builder.readApiFramework(paramBuilder);
    this.adSlotId = Builder.readAdSlotId(paramBuilder);
    // Nothing here limits a companion to one resource kind. Static, iframe and HTML resources may
    // all be set at once, or none of them.
    this.staticResource = Builder.readStaticResource(paramBuilder);
    this.iFrameResource = Builder.readIFrameResource(paramBuilder);
    this.htmlResource = Builder.readHtmlResource(paramBuilder);
    this.companionClickThrough = Builder.readCompanionClickThrough(paramBuilder);
    this.companionClickTracking = new ArrayList(Builder.readCompanionClickTracking(paramBuilder));
    this.trackingEvents = new ArrayList(Builder.readTrackingEvents(paramBuilder));
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && (Companion.class == paramObject.getClass()))
    {
      Companion localCompanion = (Companion)paramObject;
      // Lists compare element by element and in order. The same click-tracking URLs in a different
      // order make two companions unequal.
      return (Objects.equals(this.width, localCompanion.width)) && (Objects.equals(this.height, localCompanion.height)) && (Objects.equals(this.id, localCompanion.id)) && (Objects.equals(this.assetWidth, localCompanion.assetWidth)) && (Objects.equals(this.assetHeight, localCompanion.assetHeight)) && (Objects.equals(this.expandedWidth, localCompanion.expandedWidth)) && (Objects.equals(this.expandedHeight, localCompanion.expandedHeight)) && (Objects.equals(this.apiFramework, localCompanion.apiFramework)) && (Objects.equals(this.adSlotId, localCompanion.adSlotId)) && (Objects.equals(this.staticResource, localCompanion.staticResource)) && (Objects.equals(this.iFrameResource, localCompanion.iFrameResource)) && (Objects.equals(this.htmlResource, localCompanion.htmlResource)) && (Objects.equals(this.companionClickThrough, localCompanion.companionClickThrough)) && (Objects.equals(this.companionClickTracking, localCompanion.companionClickTracking)) && (Objects.equals(this.trackingEvents, localCompanion.trackingEvents));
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
  
  /**
   * Returns a new copy on each call, so editing the result never changes this instance. Code that
   * reads the public field directly gets the stored list itself.
   */
  @NonNull
  public List<String> getCompanionClickTracking()
  {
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
    // Same copy-per-call rule as the click-tracking getter.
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
    // Hashes the same fifteen fields that equals compares. Keep the two in step when adding or
    // removing a field.
    return Objects.hash(new Object[] { this.width, this.height, this.id, this.assetWidth, this.assetHeight, this.expandedWidth, this.expandedHeight, this.apiFramework, this.adSlotId, this.staticResource, this.iFrameResource, this.htmlResource, this.companionClickThrough, this.companionClickTracking, this.trackingEvents });
  }
  
  @Override
  public String toString()
  {
    return "Companion{width='" + this.width + '\'' + ", height='" + this.height + '\'' + ", id='" + this.id + '\'' + ", assetWidth='" + this.assetWidth + '\'' + ", assetHeight='" + this.assetHeight + '\'' + ", expandedWidth='" + this.expandedWidth + '\'' + ", expandedHeight='" + this.expandedHeight + '\'' + ", apiFramework='" + this.apiFramework + '\'' + ", adSlotId='" + this.adSlotId + '\'' + ", staticResource=" + this.staticResource + ", iFrameResource='" + this.iFrameResource + '\'' + ", htmlResource='" + this.htmlResource + '\'' + ", companionClickThrough='" + this.companionClickThrough + '\'' + ", companionClickTracking=" + this.companionClickTracking + ", trackingEvents=" + this.trackingEvents + '}';
  }
  
  /**
   * Both lists are final and only grow through the add methods. They cannot be cleared or
   * replaced, so a builder reused after build() carries its earlier entries into the next
   * companion.
   */
  public static final class Builder
  {
    @Nullable
    public String adSlotId;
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
     * The first argument is width and the second is height. Both are plain strings, so swapping
     * them compiles and silently swaps the dimensions.
     */
    public Builder(@NonNull String paramString1, @NonNull String paramString2)
    {
      this.width = paramString1;
      this.height = paramString2;
    }
    
    @Nullable
    public static String readAdSlotId(Builder paramBuilder)
    {
      return paramBuilder.adSlotId;
    }
    
    @Nullable
    public static String readApiFramework(Builder paramBuilder)
    {
      return paramBuilder.apiFramework;
    }
    
    @Nullable
    public static String readAssetHeight(Builder paramBuilder)
    {
      return paramBuilder.assetHeight;
    }
    
    @Nullable
    public static String readAssetWidth(Builder paramBuilder)
    {
      return paramBuilder.assetWidth;
    }
    
    @Nullable
    public static String readCompanionClickThrough(Builder paramBuilder)
    {
      return paramBuilder.companionClickThrough;
    }
    
    @NonNull
    public static ArrayList<String> readCompanionClickTracking(Builder paramBuilder)
    {
      return paramBuilder.companionClickTracking;
    }
    
    @Nullable
    public static String readExpandedHeight(Builder paramBuilder)
    {
      return paramBuilder.expandedHeight;
    }
    
    @Nullable
    public static String readExpandedWidth(Builder paramBuilder)
    {
      return paramBuilder.expandedWidth;
    }
    
    @NonNull
    public static String readHeight(Builder paramBuilder)
    {
      return paramBuilder.height;
    }
    
    @Nullable
    public static String readHtmlResource(Builder paramBuilder)
    {
      return paramBuilder.htmlResource;
    }
    
    @Nullable
    public static String readIFrameResource(Builder paramBuilder)
    {
      return paramBuilder.iFrameResource;
    }
    
    @Nullable
    public static String readId(Builder paramBuilder)
    {
      return paramBuilder.id;
    }
    
    @Nullable
    public static StaticResource readStaticResource(Builder paramBuilder)
    {
      return paramBuilder.staticResource;
    }
    
    @NonNull
    public static ArrayList<TrackingEvent> readTrackingEvents(Builder paramBuilder)
    {
      return paramBuilder.trackingEvents;
    }
    
    @NonNull
    public static String readWidth(Builder paramBuilder)
    {
      return paramBuilder.width;
    }
    
    @NonNull
    public Builder adSlotId(@Nullable String paramString)
    {
      this.adSlotId = paramString;
      return this;
    }
    
    /**
     * Appends without a duplicate check. Adding the same URL twice keeps both entries, in call
     * order.
     */
    @NonNull
    public Builder addCompanionClickTracking(@NonNull String paramString)
    {
      this.companionClickTracking.add(paramString);
      return this;
    }
    
    @NonNull
    public Builder addTrackingEvent(@NonNull TrackingEvent paramTrackingEvent)
    {
      this.trackingEvents.add(paramTrackingEvent);
      return this;
    }
    
    @NonNull
    public Builder apiFramework(@Nullable String paramString)
    {
      this.apiFramework = paramString;
      return this;
    }
    
    @NonNull
    public Builder assetHeight(@Nullable String paramString)
    {
      this.assetHeight = paramString;
      return this;
    }
    
    @NonNull
    public Builder assetWidth(@Nullable String paramString)
    {
      this.assetWidth = paramString;
      return this;
    }
    
    @NonNull
    public Companion build()
    {
      return new Companion(this);
    }
    
    @NonNull
    public Builder companionClickThrough(@Nullable String paramString)
    {
      this.companionClickThrough = paramString;
      return this;
    }
    
    @NonNull
    public Builder expandedHeight(@Nullable String paramString)
    {
      this.expandedHeight = paramString;
      return this;
    }
    
    @NonNull
    public Builder expandedWidth(@Nullable String paramString)
    {
      this.expandedWidth = paramString;
      return this;
    }
    
    @NonNull
    public Builder htmlResource(@Nullable String paramString)
    {
      this.htmlResource = paramString;
      return this;
    }
    
    @NonNull
    public Builder iFrameResource(@Nullable String paramString)
    {
      this.iFrameResource = paramString;
      return this;
    }
    
    @NonNull
    public Builder id(@Nullable String paramString)
    {
      this.id = paramString;
      return this;
    }
    
    @NonNull
    public Builder staticResource(@Nullable StaticResource paramStaticResource)
    {
      this.staticResource = paramStaticResource;
      return this;
    }
  }
}
