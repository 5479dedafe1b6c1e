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
  
  public AdSystem(Builder paramBuilder)
  {
    this.version = Builder.readVersion(paramBuilder);
    this.value = Builder.readValue(paramBuilder);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && (AdSystem.class == paramObject.getClass()))
    {
      AdSystem localAdSystem = (AdSystem)paramObject;
      return (Objects.equals(this.version, localAdSystem.version)) && (Objects.equals(this.value, localAdSystem.value));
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
    // Hashes the same two fields that equals compares. A field added to one must be added to the
    // other, or equal objects could hash differently.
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
    
    public Builder(@NonNull String paramString)
    {
      this.value = paramString;
    }
    
    @NonNull
    public static String readValue(Builder paramBuilder)
    {
      return paramBuilder.value;
    }
    
    @Nullable
    public static String readVersion(Builder paramBuilder)
    {
      return paramBuilder.version;
    }
    
    @NonNull
    public AdSystem build()
    {
      return new AdSystem(this);
    }
    
    @NonNull
    public Builder version(@Nullable String paramString)
    {
      this.version = paramString;
      return this;
    }
  }
}
