/*
 * Immutable record of a required url string and an optional id string. The url is fixed by the
 * Builder constructor and the id is set by a chained setter. build() passes the builder to the
 * constructor, which reads both through the static readers, and equals, hashCode and toString
 * cover the same two fields.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

public final class Impression
  implements Serializable
{
  @Nullable
  public final String id;
  @NonNull
  public final String url;
  
  public Impression(Builder builder)
  {
    this.id = Builder.readId(builder);
    this.url = Builder.readUrl(builder);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (Impression.class == obj.getClass()))
    {
      Impression other = (Impression)obj;
      return (Objects.equals(this.id, other.id)) && (Objects.equals(this.url, other.url));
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
    
    public Builder(@NonNull String url)
    {
      this.url = url;
    }
    
    @Nullable
    public static String readId(Builder builder)
    {
      return builder.id;
    }
    
    @NonNull
    public static String readUrl(Builder builder)
    {
      return builder.url;
    }
    
    @NonNull
    public Impression build()
    {
      return new Impression(this);
    }
    
    @NonNull
    public Builder id(@Nullable String id)
    {
      this.id = id;
      return this;
    }
  }
}
