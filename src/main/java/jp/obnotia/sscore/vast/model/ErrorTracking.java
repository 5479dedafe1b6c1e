/*
 * Immutable holder for a single, possibly null url string, set once through the Builder
 * constructor and copied by build() into a new ErrorTracking.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

public final class ErrorTracking
  implements Serializable
{
  @Nullable
  public final String url;
  
  public ErrorTracking(Builder builder)
  {
    this.url = Builder.readUrl(builder);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (ErrorTracking.class == obj.getClass()))
    {
      ErrorTracking other = (ErrorTracking)obj;
      return Objects.equals(this.url, other.url);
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
    // Objects.hashCode gives 0 for a null url, and two null urls are equal under equals.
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
    
    /**
     * The url is the only value and cannot be changed after construction; Builder(null) is allowed
     * and builds an ErrorTracking whose url is null.
     */
    public Builder(@Nullable String url)
    {
      this.url = url;
    }
    
    @Nullable
    public static String readUrl(Builder builder)
    {
      return builder.url;
    }
    
    @NonNull
    public ErrorTracking build()
    {
      return new ErrorTracking(this);
    }
  }
}
