/*
 * Pairs a creative type with a url as an immutable value that is created through its builder,
 * whose constructor takes both. Equality, hashing and the text form all use the two fields
 * together.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public final class StaticResource implements Serializable {
    public final String creativeType;
    public final String url;

    public StaticResource(Builder builder) {
        creativeType = Builder.readCreativeType(builder);
        url = Builder.readUrl(builder);
    }

    @NonNull
    public String getCreativeType() {
        return creativeType;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (StaticResource.class != obj.getClass()) {
            return false;
        }
        StaticResource other = (StaticResource) obj;
        return Objects.equals(creativeType, other.creativeType)
                && Objects.equals(url, other.url)
        ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(creativeType, url);
    }

    @Override
    public String toString() {
        // Creative type x and url y format as StaticResource(creativeType: "x", url: "y"). A null
        // field prints as the word null inside the quotes.
        return String.format("StaticResource(creativeType: \"%s\", url: \"%s\")", creativeType, url);
    }

    /**
     * Both values are fixed at construction and the builder has no setters, so every build() on
     * one builder yields equal objects.
     */
    public static final class Builder {
        public final String creativeType;
        public final String url;

        public Builder(@NonNull String creativeType, @NonNull String url) {
            this.creativeType = creativeType;
            this.url = url;
        }

        public static String readCreativeType(Builder builder) {
            return builder.creativeType;
        }

        public static String readUrl(Builder builder) {
            return builder.url;
        }

        @NonNull
        public StaticResource build() {
            return new StaticResource(this);
        }
    }
}
