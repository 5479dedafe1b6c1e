package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The duration stays a raw string with no parsing, so its format is whatever the source supplied.
 * Media files and tracking events are ordered lists that may be empty.
 */
public final class Linear
  implements Serializable
{
  @Nullable
  public final String duration;
  @NonNull
  public final ArrayList<MediaFile> mediaFiles;
  @NonNull
  public final ArrayList<TrackingEvent> trackingEvents;
  @Nullable
  public final VideoClicks videoClicks;
  
  public Linear(Builder paramBuilder)
  {
    this.duration = Builder.readDuration(paramBuilder);
    // Both lists are copied, so later additions to the builder do not reach this instance. The
    // elements are shared.
    this.trackingEvents = new ArrayList(Builder.readTrackingEvents(paramBuilder));
    this.videoClicks = Builder.readVideoClicks(paramBuilder);
    this.mediaFiles = new ArrayList(Builder.readMediaFiles(paramBuilder));
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && (Linear.class == paramObject.getClass()))
    {
      Linear localLinear = (Linear)paramObject;
      // List comparison is order-sensitive. The same media files in a different order make two
      // linears unequal.
      return (Objects.equals(this.duration, localLinear.duration)) && (Objects.equals(this.trackingEvents, localLinear.trackingEvents)) && (Objects.equals(this.videoClicks, localLinear.videoClicks)) && (Objects.equals(this.mediaFiles, localLinear.mediaFiles));
    }
    return false;
  }
  
  @Nullable
  public String getDuration()
  {
    return this.duration;
  }
  
  @NonNull
  public List<MediaFile> getMediaFiles()
  {
    // Returns a new copy per call, so callers cannot change this instance through it.
    return new ArrayList(this.mediaFiles);
  }
  
  @NonNull
  public List<TrackingEvent> getTrackingEvents()
  {
    return new ArrayList(this.trackingEvents);
  }
  
  @Nullable
  public VideoClicks getVideoClicks()
  {
    return this.videoClicks;
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.duration, this.trackingEvents, this.videoClicks, this.mediaFiles });
  }
  
  @Override
  public String toString()
  {
    return "Linear{duration='" + this.duration + '\'' + ", trackingEvents=" + this.trackingEvents + ", videoClicks=" + this.videoClicks + ", mediaFiles=" + this.mediaFiles + '}';
  }
  
  /**
   * The lists are not final here. The list setters swap in a new list rather than clearing the old
   * one, which is why setter and add calls must be ordered with care.
   */
  public static final class Builder
  {
    @Nullable
    public String duration;
    @NonNull
    public ArrayList<MediaFile> mediaFiles = new ArrayList();
    @NonNull
    public ArrayList<TrackingEvent> trackingEvents = new ArrayList();
    @Nullable
    public VideoClicks videoClicks;
    
    @Nullable
    public static String readDuration(Builder paramBuilder)
    {
      return paramBuilder.duration;
    }
    
    @NonNull
    public static List<MediaFile> readMediaFiles(Builder paramBuilder)
    {
      return paramBuilder.mediaFiles;
    }
    
    @NonNull
    public static List<TrackingEvent> readTrackingEvents(Builder paramBuilder)
    {
      return paramBuilder.trackingEvents;
    }
    
    @Nullable
    public static VideoClicks readVideoClicks(Builder paramBuilder)
    {
      return paramBuilder.videoClicks;
    }
    
    @NonNull
    public Builder addMediaFile(@NonNull MediaFile paramMediaFile)
    {
      this.mediaFiles.add(paramMediaFile);
      return this;
    }
    
    @NonNull
    public Builder addTrackingEvent(@NonNull TrackingEvent paramTrackingEvent)
    {
      this.trackingEvents.add(paramTrackingEvent);
      return this;
    }
    
    @NonNull
    public Linear build()
    {
      return new Linear(this);
    }
    
    @NonNull
    public Builder duration(@Nullable String paramString)
    {
      this.duration = paramString;
      return this;
    }
    
    @NonNull
    public Builder mediaFiles(@Nullable List<MediaFile> paramList)
    {
      // Drops anything added earlier with addMediaFile. For example, addMediaFile(a) followed by
      // mediaFiles(a list holding b) leaves only b. Null gives an empty list.
      this.mediaFiles = paramList != null ? new ArrayList(paramList) : new ArrayList();
      return this;
    }
    
    @NonNull
    public Builder trackingEvents(@Nullable List<TrackingEvent> paramList)
    {
      // Same rule as mediaFiles(). Earlier addTrackingEvent calls are discarded, and null gives an
      // empty list.
      this.trackingEvents = paramList != null ? new ArrayList(paramList) : new ArrayList();
      return this;
    }
    
    @NonNull
    public Builder videoClicks(@Nullable VideoClicks paramVideoClicks)
    {
      this.videoClicks = paramVideoClicks;
      return this;
    }
  }
}
