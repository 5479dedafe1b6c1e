/*
 * Immutable description of one creative: optional ad id and sequence strings plus optional Linear,
 * NonLinear and CompanionAds parts. A Builder with no required arguments gathers the values
 * through chained setters, and build() hands it to the constructor, which copies each reference
 * through the static readers. Nothing checks which parts are present, so a Creative may carry
 * none, one or all three of the Linear, NonLinear and CompanionAds parts.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import java.util.Objects;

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
   * Kept as the string given to the Builder and not parsed as a number, so equals treats "1" and
   * "01" as different.
   */
  @Nullable
  public final String sequence;
  
  public Creative(Builder builder)
  {
    this.adId = Builder.readAdId(builder);
    this.sequence = Builder.readSequence(builder);
    this.linear = Builder.readLinear(builder);
    this.nonLinear = Builder.readNonLinear(builder);
    // Only references are copied; the Linear, NonLinear and CompanionAds objects are shared with
    // the Builder and with any other Creative built from it.
    this.companionAds = Builder.readCompanionAds(builder);
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj != null) && (Creative.class == obj.getClass()))
    {
      Creative other = (Creative)obj;
      // All five fields must match; Objects.equals lets absent parts on both sides count as equal,
      // and nested parts compare through their own equals.
      return (Objects.equals(this.adId, other.adId)) && (Objects.equals(this.sequence, other.sequence)) && (Objects.equals(this.linear, other.linear)) && (Objects.equals(this.nonLinear, other.nonLinear)) && (Objects.equals(this.companionAds, other.companionAds));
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
    return Objects.hash(new Object[] { this.adId, this.sequence, this.linear, this.nonLinear, this.companionAds });
  }
  
  @Override
  public String toString()
  {
    return "Creative{adId='" + this.adId + '\'' + ", sequence='" + this.sequence + '\'' + ", linear=" + this.linear + ", nonLinear=" + this.nonLinear + ", companionAds=" + this.companionAds + '}';
  }
  
  /**
   * Holds no list, so each setter call replaces the earlier value, and passing null clears it.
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
    public static String readAdId(Builder builder)
    {
      return builder.adId;
    }
    
    @Nullable
    public static CompanionAds readCompanionAds(Builder builder)
    {
      return builder.companionAds;
    }
    
    @Nullable
    public static Linear readLinear(Builder builder)
    {
      return builder.linear;
    }
    
    @Nullable
    public static NonLinear readNonLinear(Builder builder)
    {
      return builder.nonLinear;
    }
    
    @Nullable
    public static String readSequence(Builder builder)
    {
      return builder.sequence;
    }
    
    @NonNull
    public Builder adId(@Nullable String adId)
    {
      this.adId = adId;
      return this;
    }
    
    /**
     * May be called repeatedly; each call yields a new Creative from the current values.
     */
    @NonNull
    public Creative build()
    {
      return new Creative(this);
    }
    
    @NonNull
    public Builder companionAds(@Nullable CompanionAds companionAds)
    {
      this.companionAds = companionAds;
      return this;
    }
    
    @NonNull
    public Builder linear(@Nullable Linear linear)
    {
      this.linear = linear;
      return this;
    }
    
    @NonNull
    public Builder nonLinear(@Nullable NonLinear nonLinear)
    {
      this.nonLinear = nonLinear;
      return this;
    }
    
    @NonNull
    public Builder sequence(@Nullable String sequence)
    {
      this.sequence = sequence;
      return this;
    }
  }
}
