/*
 * Immutable record of a required value string and an optional version string, built through a
 * Builder that takes the value in its constructor and the version by a chained setter. build()
 * hands the builder to the AdSystem constructor, which copies both strings through the static
 * readers. equals, hashCode and toString all cover the same two fields.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

public final class AdSystem
  implements Serializable
{
  @Nullable
  public final String version;
  @NonNull
  public final String value;
  
  public AdSystem(Builder builder)
  {
    this.version = Builder.readVersion(builder);
    this.value = Builder.readValue(builder);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (AdSystem.class == obj.getClass()))
    {
      AdSystem other = (AdSystem)obj;
      return (Objects.equals(this.version, other.version)) && (Objects.equals(this.value, other.value));
    }
    return false;
  }
  
  @NonNull
  public String getValue()
  {
    return this.value;
  }
  
  @Nullable
  public String getVersion()
  {
    return this.version;
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.version, this.value });
  }
  
  @Override
  public String toString()
  {
    return "AdSystem{version='" + this.version + '\'' + ", value='" + this.value + '\'' + '}';
  }
  
  public static final class Builder
  {
    @Nullable
    public String version;
    @NonNull
    public final String value;
    
    public Builder(@NonNull String value)
    {
      this.value = value;
    }
    
    @NonNull
    public static String readValue(Builder builder)
    {
      return builder.value;
    }
    
    @Nullable
    public static String readVersion(Builder builder)
    {
      return builder.version;
    }
    
    @NonNull
    public AdSystem build()
    {
      return new AdSystem(this);
    }
    
    @NonNull
    public Builder version(@Nullable String version)
    {
      this.version = version;
      return this;
    }
  }
}
