/*
 * Holds one media file entry as an immutable value made of thirteen fields, each kept as the
 * String or Boolean it was given, with no parsing of sizes or bitrates. A caller creates a
 * MediaFile.Builder with the three values its constructor demands, sets any optional values
 * through chained setters, and calls build(). The MediaFile constructor then pulls every field out
 * of the builder through the builder's static read methods. Equality, hashing and toString all
 * cover the same thirteen fields, so two files built from the same values compare equal and share
 * a hash code.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public final class MediaFile implements Serializable {
    public final String delivery;
    public final String type;
    /**
     * Width and height are stored as text exactly as supplied, such as "640". Code that needs a
     * number must parse them and handle null, since the builder leaves them null unless set.
     */
    public final String width;
    public final String height;
    public final String codec;
    public final String id;
    public final String bitrate;
    public final String minBitrate;
    public final String maxBitrate;
    /**
     * These are Boolean objects rather than primitives, so null means the value was never
     * supplied, which is distinct from false.
     */
    public final Boolean scalable;
    public final Boolean maintainAspectRatio;
    public final String apiFramework;
    public final String url;

    /**
     * Copies each value from the builder at this moment. Every field is an immutable String or
     * Boolean, so later setter calls on the same builder do not affect this object.
     */
    public MediaFile(Builder builder) {
        delivery = Builder.readDelivery(builder);
        type = Builder.readType(builder);
        width = Builder.readWidth(builder);
        height = Builder.readHeight(builder);
        codec = Builder.readCodec(builder);
        id = Builder.readId(builder);
        bitrate = Builder.readBitrate(builder);
        minBitrate = Builder.readMinBitrate(builder);
        maxBitrate = Builder.readMaxBitrate(builder);
        scalable = Builder.readScalable(builder);
        maintainAspectRatio = Builder.readMaintainAspectRatio(builder);
        apiFramework = Builder.readApiFramework(builder);
        url = Builder.readUrl(builder);
    }

    @NonNull
    public String getDelivery() {
        return delivery;
    }

    @NonNull
    public String getType() {
        return type;
    }

    @Nullable
    public String getWidth() {
        return width;
    }

    @Nullable
    public String getHeight() {
        return height;
    }

    @Nullable
    public String getCodec() {
        return codec;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getBitrate() {
        return bitrate;
    }

    @Nullable
    public String getMinBitrate() {
        return minBitrate;
    }

    @Nullable
    public String getMaxBitrate() {
        return maxBitrate;
    }

    @Nullable
    public Boolean getScalable() {
        return scalable;
    }

    @Nullable
    public Boolean getMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    @Nullable
    public String getApiFramework() {
        return apiFramework;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // A null argument is never equal. The class check below then rejects any other type, which
        // for a final class amounts to an exact-type test.
        if (obj == null) {
            return false;
        }
        if (MediaFile.class != obj.getClass()) {
            return false;
        }
        MediaFile other = (MediaFile) obj;
        // Objects.equals treats two nulls as equal, so two files with the same unset optional
        // values (for example, both without a codec) still compare equal.
        return Objects.equals(delivery, other.delivery)
                && Objects.equals(type, other.type)
                && Objects.equals(width, other.width)
                && Objects.equals(height, other.height)
                && Objects.equals(codec, other.codec)
                && Objects.equals(id, other.id)
                && Objects.equals(bitrate, other.bitrate)
                && Objects.equals(minBitrate, other.minBitrate)
                && Objects.equals(maxBitrate, other.maxBitrate)
                && Objects.equals(scalable, other.scalable)
                && Objects.equals(maintainAspectRatio, other.maintainAspectRatio)
                && Objects.equals(apiFramework, other.apiFramework)
                && Objects.equals(url, other.url)
        ;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps equal objects on equal
        // hashes. A field added to one of the two methods must also be added to the other.
        return Objects.hash(delivery, type, width, height, codec, id, bitrate, minBitrate, maxBitrate, scalable, maintainAspectRatio, apiFramework, url);
    }

    @Override
    public String toString() {
        // A null value prints as the text null: inside quotes for the String fields
        // (width='null'), but bare for the Boolean ones (scalable=null).
        return "MediaFile{" +
                "delivery='" + delivery + '\'' +
                ", type='" + type + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", codec='" + codec + '\'' +
                ", id='" + id + '\'' +
                ", bitrate='" + bitrate + '\'' +
                ", minBitrate='" + minBitrate + '\'' +
                ", maxBitrate='" + maxBitrate + '\'' +
                ", scalable=" + scalable +
                ", maintainAspectRatio=" + maintainAspectRatio +
                ", apiFramework='" + apiFramework + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Collects the values for a MediaFile. Delivery, type and url are fixed when the builder is
     * created, while the others start as null and can be set in any order before build().
     */
    public static final class Builder {
        public final String delivery;
        public final String type;
        public final String url;

        public String width;
        public String height;
        public String codec;
        public String id;
        public String bitrate;
        public String minBitrate;
        public Boolean scalable;
        public String maxBitrate;
        public Boolean maintainAspectRatio;
        public String apiFramework;

        public Builder(@NonNull String delivery, @NonNull String type, @NonNull String url) {
            this.delivery = delivery;
            this.type = type;
            this.url = url;
        }

        /**
         * The static read methods are how the MediaFile constructor takes each value out of a
         * builder. Each returns its field unchanged, null included.
         */
        public static String readDelivery(Builder builder) {
            return builder.delivery;
        }

        public static String readType(Builder builder) {
            return builder.type;
        }

        public static Boolean readMaintainAspectRatio(Builder builder) {
            return builder.maintainAspectRatio;
        }

        public static String readApiFramework(Builder builder) {
            return builder.apiFramework;
        }

        public static String readUrl(Builder builder) {
            return builder.url;
        }

        public static String readWidth(Builder builder) {
            return builder.width;
        }

        public static String readHeight(Builder builder) {
            return builder.height;
        }

        public static String readCodec(Builder builder) {
            return builder.codec;
        }

        public static String readId(Builder builder) {
            return builder.id;
        }

        public static String readBitrate(Builder builder) {
            return builder.bitrate;
        }

        public static String readMinBitrate(Builder builder) {
            return builder.minBitrate;
        }

        public static String readMaxBitrate(Builder builder) {
            return builder.maxBitrate;
        }

        public static Boolean readScalable(Builder builder) {
            return builder.scalable;
        }

        /**
         * Each setter overwrites the previous value, accepts null to clear it, and returns this
         * builder so that calls can be chained, as in new Builder(d, t,
         * u).width("640").height("360").build().
         */
        public Builder width(@Nullable String width) {
            this.width = width;
            return this;
        }

        public Builder height(@Nullable String height) {
            this.height = height;
            return this;
        }

        public Builder codec(@Nullable String codec) {
            this.codec = codec;
            return this;
        }

        public Builder id(@Nullable String id) {
            this.id = id;
            return this;
        }

        public Builder bitrate(@Nullable String bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder minBitrate(@Nullable String minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        public Builder scalable(@Nullable Boolean scalable) {
            this.scalable = scalable;
            return this;
        }

        public Builder maxBitrate(@Nullable String maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public Builder maintainAspectRatio(@Nullable Boolean maintainAspectRatio) {
            this.maintainAspectRatio = maintainAspectRatio;
            return this;
        }

        public Builder apiFramework(@Nullable String apiFramework) {
            this.apiFramework = apiFramework;
            return this;
        }

        /**
         * May be called more than once. Each call makes a new MediaFile from the current values,
         * so builds made before and after a setter change differ only in that value.
         */
        @NonNull
        public MediaFile build() {
            return new MediaFile(this);
        }
    }
}
