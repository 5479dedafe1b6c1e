/*
 * Holds a wrapper ad entry as an immutable value: an AdSystem, a tag URI string, ordered lists of
 * creatives, impressions and error entries, and an optional chained Vast. Values go into a
 * Wrapper.Builder, which starts either empty or as a copy of an existing Wrapper via toBuilder.
 * build() passes the builder to the Wrapper constructor, which copies every list. Both
 * constructors take their values through the static read methods on Wrapper and Builder. Getters
 * return fresh list copies, so neither edits to a returned list nor a reused builder alter a built
 * Wrapper.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Wrapper implements Serializable {
    public final AdSystem adSystem;
    public final String vastAdTagURI;
    public final ArrayList<Creative> creatives;
    public final ArrayList<Impression> impressions;
    public final ArrayList<ErrorTracking> errors;
    /**
     * A Vast nested inside this wrapper. The builder shares it rather than copying it, and
     * equality, hashing and toString all descend into it and its ads.
     */
    public final Vast chainedVast;

    /**
     * Takes a snapshot of the builder. The three lists are shallow copies, so the element objects
     * are shared, but adding or removing entries in the builder afterwards does not affect this
     * Wrapper.
     */
    public Wrapper(Builder builder) {
        adSystem = Builder.readAdSystem(builder);
        vastAdTagURI = Builder.readVastAdTagURI(builder);
        creatives = new ArrayList<>(Builder.readCreatives(builder));
        impressions = new ArrayList<>(Builder.readImpressions(builder));
        errors = new ArrayList<>(Builder.readErrors(builder));
        chainedVast = Builder.readChainedVast(builder);
    }

    public static ArrayList<ErrorTracking> readErrors(Wrapper wrapper) {
        return wrapper.errors;
    }

    public static Vast readChainedVast(Wrapper wrapper) {
        return wrapper.chainedVast;
    }

    public static AdSystem readAdSystem(Wrapper wrapper) {
        return wrapper.adSystem;
    }

    public static String readVastAdTagURI(Wrapper wrapper) {
        return wrapper.vastAdTagURI;
    }

    public static ArrayList<Creative> readCreatives(Wrapper wrapper) {
        return wrapper.creatives;
    }

    public static ArrayList<Impression> readImpressions(Wrapper wrapper) {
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
        // Returns a new list on each call.
        return new ArrayList<>(errors);
    }

    @Nullable
    public Vast getChainedVast() {
        return chainedVast;
    }

    @NonNull
    public Builder toBuilder() {
        // Starts a builder holding copies of this wrapper's lists. For example,
        // toBuilder().addImpression(i).build() yields one more impression than this Wrapper, which
        // keeps its own count.
        return new Builder(this);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (Wrapper.class != obj.getClass()) {
            return false;
        }
        Wrapper other = (Wrapper) obj;
        // Compares all six fields with Objects.equals. The creative, impression and error lists
        // match only with equal elements in the same order, and chainedVast compares through
        // Vast.equals, including its ads.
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
         * Creates an empty builder: adSystem, vastAdTagURI and chainedVast start as null, and the
         * three lists start empty.
         */
        public Builder() {
        }

        /**
         * Copies each list from the source, so edits to this builder leave the source Wrapper
         * untouched. adSystem and chainedVast are shared references.
         */
        public Builder(@NonNull Wrapper wrapper) {
            adSystem = Wrapper.readAdSystem(wrapper);
            vastAdTagURI = Wrapper.readVastAdTagURI(wrapper);
            creatives = new ArrayList<>(Wrapper.readCreatives(wrapper));
            impressions = new ArrayList<>(Wrapper.readImpressions(wrapper));
            errors = new ArrayList<>(Wrapper.readErrors(wrapper));
            chainedVast = Wrapper.readChainedVast(wrapper);
        }

        public static AdSystem readAdSystem(Builder builder) {
            return builder.adSystem;
        }

        public static String readVastAdTagURI(Builder builder) {
            return builder.vastAdTagURI;
        }

        public static List<Creative> readCreatives(Builder builder) {
            return builder.creatives;
        }

        public static List<Impression> readImpressions(Builder builder) {
            return builder.impressions;
        }

        public static List<ErrorTracking> readErrors(Builder builder) {
            return builder.errors;
        }

        public static Vast readChainedVast(Builder builder) {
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
         * Null becomes an empty list and a non-null argument is copied; the impressions and errors
         * setters follow the same rule.
         */
        public Builder creatives(@Nullable List<Creative> creatives) {
            this.creatives = creatives != null ? new ArrayList<>(creatives) : new ArrayList<>();
            return this;
        }

        /**
         * Appends to the current list, so calling creatives(list) afterwards discards any
         * creatives added before it.
         */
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

        /**
         * Every call builds a fresh Wrapper, with its own list copies taken from the builder's
         * current state.
         */
        @NonNull
        public Wrapper build() {
            return new Wrapper(this);
        }
    }
}
