/*
 * Holds a version string and an ordered list of ads as an immutable value, with a builder that can
 * start from a version alone or from an existing Vast. toBuilder and the Builder(Vast) constructor
 * copy the ad list, and the Vast constructor copies it again, so editing a builder never changes
 * the Vast it came from. For example, if a Vast has two ads, toBuilder().addAd(a).build() gives
 * three ads while the original keeps two.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Vast implements Serializable {
    public final String version;
    public final ArrayList<Ad> ads;

    public Vast(Builder builder) {
        version = Builder.readVersion(builder);
        // The copy is shallow: the Ad objects themselves are shared between the builder and each
        // Vast built from it.
        ads = new ArrayList<>(Builder.readAds(builder));
    }

    public static String readVersion(Vast vast) {
        return vast.version;
    }

    public static ArrayList<Ad> readAds(Vast vast) {
        return vast.ads;
    }

    @NonNull
    public String getVersion() {
        return version;
    }

    @NonNull
    public List<Ad> getAds() {
        // Returns a fresh copy on each call, so callers cannot change the stored list through it.
        return new ArrayList<>(ads);
    }

    @NonNull
    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (Vast.class != obj.getClass()) {
            return false;
        }
        Vast other = (Vast) obj;
        return Objects.equals(version, other.version)
                && Objects.equals(ads, other.ads)
        ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, ads);
    }

    @Override
    public String toString() {
        return "Vast{" +
                "version='" + version + '\'' +
                ", ads=" + ads +
                '}';
    }

    public static final class Builder {
        public String version;
        public ArrayList<Ad> ads = new ArrayList<>();

        public Builder(@NonNull String version) {
            this.version = version;
        }

        public Builder(@NonNull Vast vast) {
            version = Vast.readVersion(vast);
            ads = new ArrayList<>(Vast.readAds(vast));
        }

        public static String readVersion(Builder builder) {
            return builder.version;
        }

        public static List<Ad> readAds(Builder builder) {
            return builder.ads;
        }

        @NonNull
        public Builder version(@NonNull String version) {
            this.version = version;
            return this;
        }

        @NonNull
        public Builder ads(@Nullable List<Ad> ads) {
            // Null becomes an empty list, so the copy in the Vast constructor always receives a
            // list.
            this.ads = ads != null ? new ArrayList<>(ads) : new ArrayList<>();
            return this;
        }

        @NonNull
        public Builder addAd(@NonNull Ad ad) {
            this.ads.add(ad);
            return this;
        }

        @NonNull
        public Vast build() {
            return new Vast(this);
        }
    }
}
