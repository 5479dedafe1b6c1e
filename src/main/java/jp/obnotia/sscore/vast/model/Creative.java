package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

/**
 * Every part is optional. Nothing requires a linear, nonlinear or companion part, and more than
 * one may be set together, so consumers must null-check each part.
 */
public final class Creative
  implements Serializable
{
  @Nullable
  public final String adId;
  @Nullable
  public final CompanionAds companionAds;
  @Nullable
  public final Linear linear;
  @Nullable
  public final NonLinear nonLinear;
  /**
   * Kept as the raw string, not as a number. Ordering creatives by it needs a numeric parse,
   * because as text "10" sorts before "2".
   */
  @Nullable
  public final String sequence;
  
  /**
   * Copies references only. The nested linear, nonlinear and companion objects are shared with
   * whatever the builder held.
   */
  public Creative(Builder paramBuilder)
  {
    this.adId = Builder.readAdId(paramBuilder);
    this.sequence = Builder.readSequence(paramBuilder);
    this.linear = Builder.readLinear(paramBuilder);
    this.nonLinear = Builder.readNonLinear(paramBuilder);
    this.companionAds = Builder.readCompanionAds(paramBuilder);
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if ((paramObject != null) && (Creative.class == paramObject.getClass()))
    {
      Creative localCreative = (Creative)paramObject;
      return (Objects.equals(this.adId, localCreative.adId)) && (Objects.equals(this.sequence, localCreative.sequence)) && (Objects.equals(this.linear, localCreative.linear)) && (Objects.equals(this.nonLinear, localCreative.nonLinear)) && (Objects.equals(this.companionAds, localCreative.companionAds));
    }
    return false;
  }
  
  @Nullable
  public String getAdId()
  {
    return this.adId;
  }
  
  @Nullable
  public CompanionAds getCompanionAds()
  {
    return this.companionAds;
  }
  
  @Nullable
  public Linear getLinear()
  {
    return this.linear;
  }
  
  @Nullable
  public NonLinear getNonLinear()
  {
    return this.nonLinear;
  }
  
  @Nullable
  public String getSequence()
  {
    return this.sequence;
  }
  
  @Override
  public int hashCode()
  {
    // Covers the same five fields that equals compares. Keep both methods in step when the field
    // set changes.
    return Objects.hash(new Object[] { this.adId, this.sequence, this.linear, this.nonLinear, this.companionAds });
  }
  
  @Override
  public String toString()
  {
    return "Creative{adId='" + this.adId + '\'' + ", sequence='" + this.sequence + '\'' + ", linear=" + this.linear + ", nonLinear=" + this.nonLinear + ", companionAds=" + this.companionAds + '}';
  }
  
  /**
   * No field is required. build() on a fresh builder gives a creative whose parts are all null.
   */
  public static final class Builder
  {
    @Nullable
    public String adId;
    @Nullable
    public CompanionAds companionAds;
    @Nullable
    public Linear linear;
    @Nullable
    public NonLinear nonLinear;
    @Nullable
    public String sequence;
    
    @Nullable
    public static String readAdId(Builder paramBuilder)
    {
      return paramBuilder.adId;
    }
    
    @Nullable
    public static CompanionAds readCompanionAds(Builder paramBuilder)
    {
      return paramBuilder.companionAds;
    }
    
    @Nullable
    public static Linear readLinear(Builder paramBuilder)
    {
      return paramBuilder.linear;
    }
    
    @Nullable
    public static NonLinear readNonLinear(Builder paramBuilder)
    {
      return paramBuilder.nonLinear;
    }
    
    @Nullable
    public static String readSequence(Builder paramBuilder)
    {
      return paramBuilder.sequence;
    }
    
    @NonNull
    public Builder adId(@Nullable String paramString)
    {
      this.adId = paramString;
      return this;
    }
    
    @NonNull
    public Creative build()
    {
      return new Creative(this);
    }
    
    @NonNull
    public Builder companionAds(@Nullable CompanionAds paramCompanionAds)
    {
      this.companionAds = paramCompanionAds;
      return this;
    }
    
    @NonNull
    public Builder linear(@Nullable Linear paramLinear)
    {
      this.linear = paramLinear;
      return this;
    }
    
    @NonNull
    public Builder nonLinear(@Nullable NonLinear paramNonLinear)
    {
      this.nonLinear = paramNonLinear;
      return this;
    }
    
    @NonNull
    public Builder sequence(@Nullable String paramString)
    {
      this.sequence = paramString;
      return this;
    }
  }
}
