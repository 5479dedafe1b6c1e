package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

/**
 * Wraps one error URL. The URL is nullable and is set only through the builder constructor, so
 * there is no setter to change it later.
 */
public final class ErrorTracking
  implements Serializable
{
  @Nullable
  public final String url;
  
  public ErrorTracking(Builder paramBuilder)
  {
    this.url = Builder.readUrl(paramBuilder);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && (ErrorTracking.class == paramObject.getClass()))
    {
      ErrorTracking localErrorTracking = (ErrorTracking)paramObject;
      // Two instances whose URLs are both null compare equal, and Objects.hashCode gives 0 for
      // each, so equals and hashCode stay consistent.
      return Objects.equals(this.url, localErrorTracking.url);
    }
    return false;
  }
  
  @Nullable
  public String getUrl()
  {
    return this.url;
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hashCode(this.url);
  }
  
  @Override
  public String toString()
  {
    return "ErrorTracking{url='" + this.url + '\'' + '}';
  }
  
  public static final class Builder
  {
    @Nullable
    public final String url;
    
    public Builder(@Nullable String paramString)
    {
      this.url = paramString;
    }
    
    @Nullable
    public static String readUrl(Builder paramBuilder)
    {
      return paramBuilder.url;
    }
    
    @NonNull
    public ErrorTracking build()
    {
      return new ErrorTracking(this);
    }
  }
}
