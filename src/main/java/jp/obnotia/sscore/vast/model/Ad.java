package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

/**
 * Holds either a wrapper or an inline ad. Both parts are nullable, and nothing here requires
 * exactly one of them to be set, so readers must null-check each part.
 */
public final class Ad
  implements Serializable
{
  @Nullable
  public final Wrapper wrapper;
  @Nullable
  public final InLine inLine;
  
  /**
   * Takes the builder's references as they are, so later setter calls on the builder do not change
   * this instance.
   */
  public Ad(Builder paramBuilder)
  {
    this.wrapper = Builder.readWrapper(paramBuilder);
    this.inLine = Builder.readInLine(paramBuilder);
  }
  
  @Nullable
  public static Wrapper readWrapper(Ad paramAd)
  {
    return paramAd.wrapper;
  }
  
  @Nullable
  public static InLine readInLine(Ad paramAd)
  {
    return paramAd.inLine;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && (Ad.class == paramObject.getClass()))
    {
      Ad localAd = (Ad)paramObject;
      return (Objects.equals(this.wrapper, localAd.wrapper)) && (Objects.equals(this.inLine, localAd.inLine));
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
  
  /**
   * Starts a builder preloaded with both parts, so a modified copy can be derived. The parts
   * themselves are shared, not copied.
   */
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
    
    public Builder(Ad paramAd)
    {
      this.wrapper = Ad.readWrapper(paramAd);
      this.inLine = Ad.readInLine(paramAd);
    }
    
    @Nullable
    public static InLine readInLine(Builder paramBuilder)
    {
      return paramBuilder.inLine;
    }
    
    @Nullable
    public static Wrapper readWrapper(Builder paramBuilder)
    {
      return paramBuilder.wrapper;
    }
    
    public Ad build()
    {
      return new Ad(this);
    }
    
    @NonNull
    public Builder inLine(@Nullable InLine paramInLine)
    {
      this.inLine = paramInLine;
      return this;
    }
    
    @NonNull
    public Builder wrapper(@Nullable Wrapper paramWrapper)
    {
      this.wrapper = paramWrapper;
      return this;
    }
  }
}
