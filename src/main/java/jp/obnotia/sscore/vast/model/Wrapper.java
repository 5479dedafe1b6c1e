package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds an ad-tag URI, three lists that are copied on entry and exit, and an optional nested Vast
 * in chainedVast.
 */
public final class Wrapper implements Serializable {
    public final AdSystem adSystem;
    public final String vastAdTagURI;
    public final ArrayList<Creative> creatives;
    public final ArrayList<Impression> impressions;
    public final ArrayList<ErrorTracking> errors;
    public final Vast chainedVast;

    /**
     * The three lists are copied. chainedVast is stored by reference, so the wrapper and its
     * builder can share the same Vast instance.
     */
    public Wrapper(Builder builder) {
        adSystem = Builder.getAdSystem3(builder);
        vastAdTagURI = Builder.getVastAdTagURI3(builder);
        creatives = new ArrayList<>(Builder.getCreatives3(builder));
        impressions = new ArrayList<>(Builder.getImpressions3(builder));
        errors = new ArrayList<>(Builder.getErrors3(builder));
        chainedVast = Builder.getChainedVast3(builder);
    }

    /**
     * Static accessors used by Builder(Wrapper). They return the internal lists without copying.
     */
    public static ArrayList<ErrorTracking> getErrors2(Wrapper wrapper) {
        return wrapper.errors;
    }

    public static Vast getChainedVast2(Wrapper wrapper) {
        return wrapper.chainedVast;
    }

    public static AdSystem getAdSystem2(Wrapper wrapper) {
        return wrapper.adSystem;
    }

    public static String getVastAdTagURI2(Wrapper wrapper) {
        return wrapper.vastAdTagURI;
    }

    public static ArrayList<Creative> getCreatives2(Wrapper wrapper) {
        return wrapper.creatives;
    }

    public static ArrayList<Impression> getImpressions2(Wrapper wrapper) {
        return wrapper.impressions;
    }

    @NonNull
    public AdSystem getAdSystem() {
        return adSystem;
    }

    @NonNull
    public String getVastAdTagURI() {
        return vastAdTagURI;
    }

    @NonNull
    public List<Creative> getCreatives() {
        return new ArrayList<>(creatives);
    }

    @NonNull
    public List<Impression> getImpressions() {
        return new ArrayList<>(impressions);
    }

    @NonNull
    public List<ErrorTracking> getErrors() {
        return new ArrayList<>(errors);
    }

    @Nullable
    public Vast getChainedVast() {
        return chainedVast;
    }

    /**
     * Produces a builder with copies of the three lists and the same chainedVast reference. Edits
     * to the builder's lists leave this Wrapper untouched.
     */
    @NonNull
    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Requires an exact class match. chainedVast is compared with Vast.equals, so equality,
     * hashCode and toString all walk the whole nested document. Two wrappers with the same tag URI
     * but different nested Vasts are unequal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (Wrapper.class != obj.getClass()) {
            return false;
        }
        Wrapper other = (Wrapper) obj;
        return Objects.equals(adSystem, other.adSystem)
                && Objects.equals(vastAdTagURI, other.vastAdTagURI)
                && Objects.equals(creatives, other.creatives)
                && Objects.equals(impressions, other.impressions)
                && Objects.equals(errors, other.errors)
                && Objects.equals(chainedVast, other.chainedVast)
        ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(adSystem, vastAdTagURI, creatives, impressions, errors, chainedVast);
    }

    @Override
    public String toString() {
        return "Wrapper{" +
                "adSystem=" + adSystem +
                ", vastAdTagURI='" + vastAdTagURI + '\'' +
                ", creatives=" + creatives +
                ", impressions=" + impressions +
                ", errors=" + errors +
                ", chainedVast=" + chainedVast +
                '}';
    }

    public static final class Builder {
        public AdSystem adSystem;
        public String vastAdTagURI;
        public ArrayList<Creative> creatives = new ArrayList<>();
        public ArrayList<Impression> impressions = new ArrayList<>();
        public ArrayList<ErrorTracking> errors = new ArrayList<>();
        public Vast chainedVast;

        /**
         * Leaves adSystem, vastAdTagURI and chainedVast null and all three lists empty. build()
         * performs no check, so these fields stay null unless they are set.
         */
        public Builder() {
        }

        /**
         * Copies the wrapper's lists so that adding to the builder never changes the source
         * wrapper.
         */
        public Builder(@NonNull Wrapper wrapper) {
            adSystem = Wrapper.getAdSystem2(wrapper);
            vastAdTagURI = Wrapper.getVastAdTagURI2(wrapper);
            creatives = new ArrayList<>(Wrapper.getCreatives2(wrapper));
            impressions = new ArrayList<>(Wrapper.getImpressions2(wrapper));
            errors = new ArrayList<>(Wrapper.getErrors2(wrapper));
            chainedVast = Wrapper.getChainedVast2(wrapper);
        }

        public static AdSystem getAdSystem3(Builder builder) {
            return builder.adSystem;
        }

        public static String getVastAdTagURI3(Builder builder) {
            return builder.vastAdTagURI;
        }

        public static List<Creative> getCreatives3(Builder builder) {
            return builder.creatives;
        }

        public static List<Impression> getImpressions3(Builder builder) {
            return builder.impressions;
        }

        public static List<ErrorTracking> getErrors3(Builder builder) {
            return builder.errors;
        }

        public static Vast getChainedVast3(Builder builder) {
            return builder.chainedVast;
        }

        @NonNull
        public Builder adSystem(@Nullable AdSystem adSystem) {
            this.adSystem = adSystem;
            return this;
        }

        public Builder vastAdTagURI(@NonNull String vastAdTagURI) {
            this.vastAdTagURI = vastAdTagURI;
            return this;
        }

        /**
         * Null becomes an empty list. Otherwise the list is copied, replacing any creatives added
         * before.
         */
        public Builder creatives(@Nullable List<Creative> creatives) {
            this.creatives = creatives != null ? new ArrayList<>(creatives) : new ArrayList<>();
            return this;
        }

        @NonNull
        public Builder addCreative(@NonNull Creative creative) {
            this.creatives.add(creative);
            return this;
        }

        @NonNull
        public Builder impressions(@Nullable List<Impression> impressions) {
            this.impressions = impressions != null ? new ArrayList<>(impressions) : new ArrayList<>();
            return this;
        }

        @NonNull
        public Builder addImpression(@NonNull Impression impression) {
            this.impressions.add(impression);
            return this;
        }

        @NonNull
        public Builder errors(@Nullable List<ErrorTracking> errors) {
            this.errors = errors != null ? new ArrayList<>(errors) : new ArrayList<>();
            return this;
        }

        @NonNull
        public Builder addError(@NonNull ErrorTracking error) {
            this.errors.add(error);
            return this;
        }

        @NonNull
        public Builder chainedVast(@Nullable Vast chainedVast) {
            this.chainedVast = chainedVast;
            return this;
        }

        @NonNull
        public Wrapper build() {
            return new Wrapper(this);
        }
    }
}
