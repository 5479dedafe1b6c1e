package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

/**
 * The beacon URL is required and fixed by the builder constructor. The id is optional and may be
 * set afterwards.
 */
public final class Impression
  implements Serializable
{
  @Nullable
  public final String id;
  @NonNull
  public final String url;
  
  public Impression(Builder paramBuilder)
  {
    this.id = Builder.readId(paramBuilder);
    this.url = Builder.readUrl(paramBuilder);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && (Impression.class == paramObject.getClass()))
    {
      Impression localImpression = (Impression)paramObject;
      // Both id and url must match. The same URL with and without an id therefore counts as two
      // different impressions, for example in a set.
      return (Objects.equals(this.id, localImpression.id)) && (Objects.equals(this.url, localImpression.url));
    }
    return false;
  }
  
  @Nullable
  public String getId()
  {
    return this.id;
  }
  
  @NonNull
  public String getUrl()
  {
    return this.url;
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.id, this.url });
  }
  
  @Override
  public String toString()
  {
    return "Impression{id='" + this.id + '\'' + ", url='" + this.url + '\'' + '}';
  }
  
  public static final class Builder
  {
    @Nullable
    public String id;
    @NonNull
    public final String url;
    
    public Builder(@NonNull String paramString)
    {
      this.url = paramString;
    }
    
    @Nullable
    public static String readId(Builder paramBuilder)
    {
      return paramBuilder.id;
    }
    
    @NonNull
    public static String readUrl(Builder paramBuilder)
    {
      return paramBuilder.url;
    }
    
    @NonNull
    public Impression build()
    {
      return new Impression(this);
    }
    
    @NonNull
    public Builder id(@Nullable String paramString)
    {
      this.id = paramString;
      return this;
    }
  }
}
