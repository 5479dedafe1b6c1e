/*
 * Holds one ad entry as an immutable pair of an optional Wrapper and an optional InLine, created
 * through its Builder. Builder setters fill mutable fields, and build() passes the builder to the
 * constructor, which reads both values through the static readers. toBuilder() goes the other way,
 * so an existing Ad can be copied and altered without touching the original. Neither the
 * constructor nor build() checks the pair, so both may be null or both may be set.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

public final class Ad
  implements Serializable
{
  @Nullable
  public final Wrapper wrapper;
  @Nullable
  public final InLine inLine;
  
  public Ad(Builder builder)
  {
    this.wrapper = Builder.readWrapper(builder);
    this.inLine = Builder.readInLine(builder);
  }
  
  @Nullable
  public static Wrapper readWrapper(Ad ad)
  {
    return ad.wrapper;
  }
  
  @Nullable
  public static InLine readInLine(Ad ad)
  {
    return ad.inLine;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    // Compares the runtime class exactly, and Objects.equals lets two absent wrappers or inlines
    // count as equal.
    if ((obj != null) && (Ad.class == obj.getClass()))
    {
      Ad other = (Ad)obj;
      return (Objects.equals(this.wrapper, other.wrapper)) && (Objects.equals(this.inLine, other.inLine));
    }
    return false;
  }
  
  @Nullable
  public InLine getInline()
  {
    return this.inLine;
  }
  
  @Nullable
  public Wrapper getWrapper()
  {
    return this.wrapper;
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.wrapper, this.inLine });
  }
  
  @NonNull
  public Builder toBuilder()
  {
    return new Builder(this);
  }
  
  @Override
  public String toString()
  {
    return "Ad{wrapper=" + this.wrapper + ", inline=" + this.inLine + "}";
  }
  
  public static class Builder
  {
    @Nullable
    public InLine inLine;
    @Nullable
    public Wrapper wrapper;
    
    public Builder() {}
    
    /**
     * Copies both references from the Ad, so setting a new wrapper or inLine on this builder
     * leaves the source Ad unchanged.
     */
    public Builder(Ad ad)
    {
      this.wrapper = Ad.readWrapper(ad);
      this.inLine = Ad.readInLine(ad);
    }
    
    @Nullable
    public static InLine readInLine(Builder builder)
    {
      return builder.inLine;
    }
    
    @Nullable
    public static Wrapper readWrapper(Builder builder)
    {
      return builder.wrapper;
    }
    
    public Ad build()
    {
      return new Ad(this);
    }
    
    @NonNull
    public Builder inLine(@Nullable InLine inLine)
    {
      this.inLine = inLine;
      return this;
    }
    
    @NonNull
    public Builder wrapper(@Nullable Wrapper wrapper)
    {
      this.wrapper = wrapper;
      return this;
    }
  }
}
