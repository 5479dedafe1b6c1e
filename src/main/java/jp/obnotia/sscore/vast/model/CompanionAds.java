/*
 * Wraps an ordered list of Companion objects. Builder.addCompanion appends, and build() hands the
 * builder to the constructor, which copies the list so later additions to the Builder do not reach
 * an already built CompanionAds. A Builder with nothing added yields an empty list, not null.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CompanionAds
  implements Serializable
{
  @NonNull
  public final ArrayList<Companion> companions;
  
  public CompanionAds(Builder builder)
  {
    this.companions = new ArrayList(Builder.readCompanions(builder));
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (CompanionAds.class == obj.getClass()))
    {
      CompanionAds other = (CompanionAds)obj;
      return Objects.equals(this.companions, other.companions);
    }
    return false;
  }
  
  @NonNull
  public List<Companion> getCompanions()
  {
    // Returns a new list on each call, so changes to it leave this object unchanged.
    return new ArrayList(this.companions);
  }
  
  @Override
  public int hashCode()
  {
    // Hash of the list alone, matching equals, which compares only the list.
    return Objects.hashCode(this.companions);
  }
  
  @Override
  public String toString()
  {
    return "CompanionAds{companions=" + this.companions + '}';
  }
  
  public static final class Builder
  {
    @NonNull
    public final ArrayList<Companion> companions = new ArrayList();
    
    @NonNull
    public static ArrayList<Companion> readCompanions(Builder builder)
    {
      return builder.companions;
    }
    
    @NonNull
    public Builder addCompanion(@NonNull Companion companion)
    {
      this.companions.add(companion);
      return this;
    }
    
    @NonNull
    public CompanionAds build()
    {
      return new CompanionAds(this);
    }
  }
}
