/*
 * Immutable record of an inline ad: an AdSystem, a title, an optional description, and ordered
 * lists of Creative, Impression and ErrorTracking objects. The Builder has no constructor
 * arguments; scalar values come from setters, and each list can be appended to one element at a
 * time or replaced wholesale from a caller's list. build() hands the builder to the constructor,
 * which copies all three lists, so later Builder changes do not alter InLines already built.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class InLine
  implements Serializable
{
  @NonNull
  public final AdSystem adSystem;
  @NonNull
  public final String adTitle;
  @NonNull
  public final ArrayList<Creative> creatives;
  @Nullable
  public final String description;
  @NonNull
  public final ArrayList<ErrorTracking> errors;
  @NonNull
  public final ArrayList<Impression> impressions;
  
  public InLine(Builder builder)
  {
    // build() makes no check, so if adSystem(...) or adTitle(...) was never called these fields
    // hold null despite the @NonNull marks.
    this.adSystem = Builder.readAdSystem(builder);
    this.adTitle = Builder.readAdTitle(builder);
    this.description = Builder.readDescription(builder);
    // The copies are shallow: the list is new, but the Creative, Impression and ErrorTracking
    // elements are the same objects the Builder holds.
    this.creatives = new ArrayList(Builder.readCreatives(builder));
    this.impressions = new ArrayList(Builder.readImpressions(builder));
    this.errors = new ArrayList(Builder.readErrors(builder));
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (InLine.class == obj.getClass()))
    {
      InLine other = (InLine)obj;
      // Lists compare element by element in order, so the same impressions in a different order
      // make two InLines unequal.
      return (Objects.equals(this.adSystem, other.adSystem)) && (Objects.equals(this.adTitle, other.adTitle)) && (Objects.equals(this.description, other.description)) && (Objects.equals(this.creatives, other.creatives)) && (Objects.equals(this.impressions, other.impressions)) && (Objects.equals(this.errors, other.errors));
    }
    return false;
  }
  
  @NonNull
  public AdSystem getAdSystem()
  {
    return this.adSystem;
  }
  
  @NonNull
  public String getAdTitle()
  {
    return this.adTitle;
  }
  
  @NonNull
  public List<Creative> getCreatives()
  {
    // Each list getter returns a new copy, so callers can change the result without affecting this
    // InLine.
    return new ArrayList(this.creatives);
  }
  
  @Nullable
  public String getDescription()
  {
    return this.description;
  }
  
  @NonNull
  public List<ErrorTracking> getErrors()
  {
    return new ArrayList(this.errors);
  }
  
  @NonNull
  public List<Impression> getImpressions()
  {
    return new ArrayList(this.impressions);
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.adSystem, this.adTitle, this.description, this.creatives, this.impressions, this.errors });
  }
  
  @Override
  public String toString()
  {
    return "InLine{adSystem=" + this.adSystem + ", adTitle='" + this.adTitle + '\'' + ", description='" + this.description + '\'' + ", creatives=" + this.creatives + ", impressions=" + this.impressions + ", errors=" + this.errors + '}';
  }
  
  public static class Builder
  {
    @NonNull
    public AdSystem adSystem;
    @NonNull
    public String adTitle;
    /**
     * Not final, unlike in Companion.Builder, because the creatives, errors and impressions
     * setters swap in a new list.
     */
    @NonNull
    public ArrayList<Creative> creatives = new ArrayList();
    @Nullable
    public String description;
    @NonNull
    public ArrayList<ErrorTracking> errors = new ArrayList();
    @NonNull
    public ArrayList<Impression> impressions = new ArrayList();
    
    @NonNull
    public static AdSystem readAdSystem(Builder builder)
    {
      return builder.adSystem;
    }
    
    @NonNull
    public static String readAdTitle(Builder builder)
    {
      return builder.adTitle;
    }
    
    @NonNull
    public static List<Creative> readCreatives(Builder builder)
    {
      return builder.creatives;
    }
    
    @Nullable
    public static String readDescription(Builder builder)
    {
      return builder.description;
    }
    
    @NonNull
    public static List<ErrorTracking> readErrors(Builder builder)
    {
      return builder.errors;
    }
    
    @NonNull
    public static List<Impression> readImpressions(Builder builder)
    {
      return builder.impressions;
    }
    
    @NonNull
    public Builder adSystem(@NonNull AdSystem adSystem)
    {
      this.adSystem = adSystem;
      return this;
    }
    
    @NonNull
    public Builder adTitle(@NonNull String adTitle)
    {
      this.adTitle = adTitle;
      return this;
    }
    
    /**
     * Appends to whatever list is current, keeping duplicates and call order.
     */
    @NonNull
    public Builder addCreative(@NonNull Creative creative)
    {
      this.creatives.add(creative);
      return this;
    }
    
    @NonNull
    public Builder addError(@NonNull ErrorTracking error)
    {
      this.errors.add(error);
      return this;
    }
    
    @NonNull
    public Builder addImpression(@NonNull Impression impression)
    {
      this.impressions.add(impression);
      return this;
    }
    
    @NonNull
    public InLine build()
    {
      return new InLine(this);
    }
    
    @NonNull
    public Builder creatives(@Nullable List<Creative> creatives)
    {
      // Replaces the current list with a copy of the argument, or with an empty list for null,
      // discarding anything added before. Example: addCreative(a), creatives([b, c]),
      // addCreative(d) leaves [b, c, d], and d is not added to the caller's list because only the
      // copy changes.
      this.creatives = creatives != null ? new ArrayList(creatives) : new ArrayList();
      return this;
    }
    
    @NonNull
    public Builder description(@Nullable String description)
    {
      this.description = description;
      return this;
    }
    
    @NonNull
    public Builder errors(@Nullable List<ErrorTracking> errors)
    {
      // Same replace-by-copy rule as creatives: null resets to an empty list.
      this.errors = errors != null ? new ArrayList(errors) : new ArrayList();
      return this;
    }
    
    @NonNull
    public Builder impressions(@Nullable List<Impression> impressions)
    {
      // As with errors, a later addImpression appends to this copy, never to the list passed in.
      this.impressions = impressions != null ? new ArrayList(impressions) : new ArrayList();
      return this;
    }
  }
}
