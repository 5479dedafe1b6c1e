/*
 * Immutable record of a linear creative: an optional duration string, ordered lists of MediaFile
 * and TrackingEvent objects, and an optional VideoClicks. The Builder fills these through setters
 * and add methods. build() passes it to the constructor, which copies both lists, so a Builder can
 * keep changing or build again without affecting earlier Linear objects.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Linear
  implements Serializable
{
  /**
   * Stored exactly as given; nothing here parses it into a time value or checks its format.
   */
  @Nullable
  public final String duration;
  @NonNull
  public final ArrayList<MediaFile> mediaFiles;
  @NonNull
  public final ArrayList<TrackingEvent> trackingEvents;
  @Nullable
  public final VideoClicks videoClicks;
  
  public Linear(Builder builder)
  {
    this.duration = Builder.readDuration(builder);
    // New ArrayList copies of the builder's lists; the MediaFile and TrackingEvent elements and
    // the VideoClicks reference are shared, not copied.
    this.trackingEvents = new ArrayList(Builder.readTrackingEvents(builder));
    this.videoClicks = Builder.readVideoClicks(builder);
    this.mediaFiles = new ArrayList(Builder.readMediaFiles(builder));
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (Linear.class == obj.getClass()))
    {
      Linear other = (Linear)obj;
      // List order matters: the same media files in another order give unequal Linear objects.
      return (Objects.equals(this.duration, other.duration)) && (Objects.equals(this.trackingEvents, other.trackingEvents)) && (Objects.equals(this.videoClicks, other.videoClicks)) && (Objects.equals(this.mediaFiles, other.mediaFiles));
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
    // Returns a new list on each call, so edits to it do not reach this Linear.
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
  
  public static final class Builder
  {
    @Nullable
    public String duration;
    /**
     * Non-final so mediaFiles(...) can swap in a new list; it starts empty, so build() with
     * nothing added yields an empty list, not null.
     */
    @NonNull
    public ArrayList<MediaFile> mediaFiles = new ArrayList();
    @NonNull
    public ArrayList<TrackingEvent> trackingEvents = new ArrayList();
    @Nullable
    public VideoClicks videoClicks;
    
    @Nullable
    public static String readDuration(Builder builder)
    {
      return builder.duration;
    }
    
    @NonNull
    public static List<MediaFile> readMediaFiles(Builder builder)
    {
      return builder.mediaFiles;
    }
    
    @NonNull
    public static List<TrackingEvent> readTrackingEvents(Builder builder)
    {
      return builder.trackingEvents;
    }
    
    @Nullable
    public static VideoClicks readVideoClicks(Builder builder)
    {
      return builder.videoClicks;
    }
    
    @NonNull
    public Builder addMediaFile(@NonNull MediaFile mediaFile)
    {
      this.mediaFiles.add(mediaFile);
      return this;
    }
    
    @NonNull
    public Builder addTrackingEvent(@NonNull TrackingEvent trackingEvent)
    {
      this.trackingEvents.add(trackingEvent);
      return this;
    }
    
    @NonNull
    public Linear build()
    {
      return new Linear(this);
    }
    
    @NonNull
    public Builder duration(@Nullable String duration)
    {
      this.duration = duration;
      return this;
    }
    
    @NonNull
    public Builder mediaFiles(@Nullable List<MediaFile> mediaFiles)
    {
      // Replaces any files added earlier with a copy of the argument, or with an empty list for
      // null. Example: addMediaFile(m1), mediaFiles(null), addMediaFile(m2) leaves only [m2].
      this.mediaFiles = mediaFiles != null ? new ArrayList(mediaFiles) : new ArrayList();
      return this;
    }
    
    @NonNull
    public Builder trackingEvents(@Nullable List<TrackingEvent> trackingEvents)
    {
      // Same rule for tracking events: a later addTrackingEvent appends to the copy, not to the
      // list the caller passed.
      this.trackingEvents = trackingEvents != null ? new ArrayList(trackingEvents) : new ArrayList();
      return this;
    }
    
    @NonNull
    public Builder videoClicks(@Nullable VideoClicks videoClicks)
    {
      this.videoClicks = videoClicks;
      return this;
    }
  }
}
