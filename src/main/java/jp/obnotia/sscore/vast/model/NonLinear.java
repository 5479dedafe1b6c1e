/*
 * Holds one non-linear entry as an immutable value. It carries size and expanded size as text,
 * optional Boolean flags, a StaticResource, iframe and HTML resources kept as strings, a
 * click-through value and an ordered list of click-tracking strings. Unlike MediaFile, its builder
 * has no required constructor arguments: every value is set through chained setters, and the
 * tracking list starts empty. The constructor reads each value through the builder's static read
 * methods and copies the tracking list. The getter also hands out a fresh copy, so neither later
 * builder changes nor edits to a returned list reach the stored list.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class NonLinear implements Serializable {
    public final String width;
    public final String height;
    public final String expandedWidth;
    public final String expandedHeight;
    public final Boolean scalable;
    public final Boolean maintainAspectRatio;
    public final String minSuggestedDuration;
    public final String apiFramework;
    /**
     * Compared and hashed through StaticResource's own equals and hashCode, so two NonLinear
     * objects holding separately built but equal resources still match.
     */
    public final StaticResource staticResource;
    public final String iFrameResource;
    public final String htmlResource;
    public final String nonLinearClickThrough;
    /**
     * Keeps the order in which tracking values were added. Equals compares the lists element by
     * element in that order, so the same values in a different order make a different NonLinear.
     */
    public final ArrayList<String> nonLinearClickTracking;

    /**
     * Takes a snapshot of the builder. The list copy made here keeps a builder that is reused
     * after build() from changing objects already built.
     */
    public NonLinear(Builder builder) {
        width = Builder.readWidth(builder);
        height = Builder.readHeight(builder);
        expandedWidth = Builder.readExpandedWidth(builder);
        expandedHeight = Builder.readExpandedHeight(builder);
        scalable = Builder.readScalable(builder);
        maintainAspectRatio = Builder.readMaintainAspectRatio(builder);
        minSuggestedDuration = Builder.readMinSuggestedDuration(builder);
        apiFramework = Builder.readApiFramework(builder);
        staticResource = Builder.readStaticResource(builder);
        iFrameResource = Builder.readIFrameResource(builder);
        htmlResource = Builder.readHtmlResource(builder);
        nonLinearClickThrough = Builder.readNonLinearClickThrough(builder);
        // The copy is shallow, which is enough because its elements are immutable Strings. Copying
        // requires a non-null list: the builder starts with an empty one, and its list setter
        // turns null into an empty list.
        nonLinearClickTracking = new ArrayList<>(Builder.readNonLinearClickTracking(builder));
    }

    @NonNull
    public String getWidth() {
        return width;
    }

    @NonNull
    public String getHeight() {
        return height;
    }

    @Nullable
    public String getExpandedWidth() {
        return expandedWidth;
    }

    @Nullable
    public String getExpandedHeight() {
        return expandedHeight;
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
    public String getMinSuggestedDuration() {
        return minSuggestedDuration;
    }

    @Nullable
    public String getApiFramework() {
        return apiFramework;
    }

    @NonNull
    public StaticResource getStaticResource() {
        return staticResource;
    }

    @Nullable
    public String getIFrameResource() {
        return iFrameResource;
    }

    @Nullable
    public String getHtmlResource() {
        return htmlResource;
    }

    @Nullable
    public String getNonLinearClickThrough() {
        return nonLinearClickThrough;
    }

    @NonNull
    public List<String> getNonLinearClickTracking() {
        // Returns a new list on each call, so changes a caller makes to it never reach this
        // object.
        return new ArrayList<>(nonLinearClickTracking);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (NonLinear.class != obj.getClass()) {
            return false;
        }
        NonLinear other = (NonLinear) obj;
        // Compares field by field with Objects.equals, so nulls in the same places match. The
        // tracking lists match only when they have equal size and equal strings at each position.
        return Objects.equals(width, other.width)
                && Objects.equals(height, other.height)
                && Objects.equals(expandedWidth, other.expandedWidth)
                && Objects.equals(expandedHeight, other.expandedHeight)
                && Objects.equals(scalable, other.scalable)
                && Objects.equals(maintainAspectRatio, other.maintainAspectRatio)
                && Objects.equals(minSuggestedDuration, other.minSuggestedDuration)
                && Objects.equals(apiFramework, other.apiFramework)
                && Objects.equals(staticResource, other.staticResource)
                && Objects.equals(iFrameResource, other.iFrameResource)
                && Objects.equals(htmlResource, other.htmlResource)
                && Objects.equals(nonLinearClickThrough, other.nonLinearClickThrough)
                && Objects.equals(nonLinearClickTracking, other.nonLinearClickTracking)
        ;
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, the tracking list by its contents
        // and order.
        return Objects.hash(width, height, expandedWidth, expandedHeight, scalable, maintainAspectRatio, minSuggestedDuration, apiFramework, staticResource, iFrameResource, htmlResource, nonLinearClickThrough, nonLinearClickTracking);
    }

    @Override
    public String toString() {
        // Unlike the String fields, staticResource and the tracking list print through their own
        // toString, which gives text such as nonLinearClickTracking=[a, b].
        return "NonLinear{" +
                "width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", expandedWidth='" + expandedWidth + '\'' +
                ", expandedHeight='" + expandedHeight + '\'' +
                ", scalable=" + scalable +
                ", maintainAspectRatio=" + maintainAspectRatio +
                ", minSuggestedDuration='" + minSuggestedDuration + '\'' +
                ", apiFramework='" + apiFramework + '\'' +
                ", staticResource=" + staticResource +
                ", iFrameResource='" + iFrameResource + '\'' +
                ", htmlResource='" + htmlResource + '\'' +
                ", nonLinearClickThrough='" + nonLinearClickThrough + '\'' +
                ", nonLinearClickTracking=" + nonLinearClickTracking +
                '}';
    }

    /**
     * Gathers all values before build(). Every field starts as null except the tracking list,
     * which starts empty so that addNonLinearClickTracking works without a prior setter call.
     */
    public static class Builder {
        public String width;
        public String height;
        public String expandedWidth;
        public String expandedHeight;
        public Boolean scalable;
        public Boolean maintainAspectRatio;
        public String minSuggestedDuration;
        public String apiFramework;
        public StaticResource staticResource;
        public String iFrameResource;
        public String htmlResource;
        public String nonLinearClickThrough;
        public ArrayList<String> nonLinearClickTracking = new ArrayList<>();

        public static String readWidth(Builder builder) {
            return builder.width;
        }

        public static String readHeight(Builder builder) {
            return builder.height;
        }

        public static String readHtmlResource(Builder builder) {
            return builder.htmlResource;
        }

        public static String readNonLinearClickThrough(Builder builder) {
            return builder.nonLinearClickThrough;
        }

        /**
         * Returns the builder's own list, not a copy; the NonLinear constructor is what makes the
         * copy.
         */
        public static List<String> readNonLinearClickTracking(Builder builder) {
            return builder.nonLinearClickTracking;
        }

        public static String readExpandedWidth(Builder builder) {
            return builder.expandedWidth;
        }

        public static String readExpandedHeight(Builder builder) {
            return builder.expandedHeight;
        }

        public static Boolean readScalable(Builder builder) {
            return builder.scalable;
        }

        public static Boolean readMaintainAspectRatio(Builder builder) {
            return builder.maintainAspectRatio;
        }

        public static String readMinSuggestedDuration(Builder builder) {
            return builder.minSuggestedDuration;
        }

        public static String readApiFramework(Builder builder) {
            return builder.apiFramework;
        }

        public static StaticResource readStaticResource(Builder builder) {
            return builder.staticResource;
        }

        public static String readIFrameResource(Builder builder) {
            return builder.iFrameResource;
        }

        /**
         * Each setter overwrites the previous value, accepts null and returns this builder for
         * chaining.
         */
        public Builder width(@Nullable String width) {
            this.width = width;
            return this;
        }

        public Builder height(@Nullable String height) {
            this.height = height;
            return this;
        }

        public Builder expandedWidth(@Nullable String expandedWidth) {
            this.expandedWidth = expandedWidth;
            return this;
        }

        public Builder expandedHeight(@Nullable String expandedHeight) {
            this.expandedHeight = expandedHeight;
            return this;
        }

        public Builder scalable(@Nullable Boolean scalable) {
            this.scalable = scalable;
            return this;
        }

        public Builder maintainAspectRatio(@Nullable Boolean maintainAspectRatio) {
            this.maintainAspectRatio = maintainAspectRatio;
            return this;
        }

        public Builder minSuggestedDuration(@Nullable String minSuggestedDuration) {
            this.minSuggestedDuration = minSuggestedDuration;
            return this;
        }

        public Builder apiFramework(@Nullable String apiFramework) {
            this.apiFramework = apiFramework;
            return this;
        }

        public Builder staticResource(@Nullable StaticResource staticResource) {
            this.staticResource = staticResource;
            return this;
        }

        public Builder iFrameResource(@Nullable String iFrameResource) {
            this.iFrameResource = iFrameResource;
            return this;
        }

        public Builder htmlResource(@Nullable String htmlResource) {
            this.htmlResource = htmlResource;
            return this;
        }

        public Builder nonLinearClickThrough(@Nullable String nonLinearClickThrough) {
            this.nonLinearClickThrough = nonLinearClickThrough;
            return this;
        }

        /**
         * Replaces the whole list with a copy of the argument, so later changes to the caller's
         * list have no effect here, and null gives an empty list. For example, setting a list
         * holding "a" and then calling addNonLinearClickTracking("b") leaves [a, b].
         */
        public Builder nonLinearClickTracking(@Nullable List<String> nonLinearClickTracking) {
            this.nonLinearClickTracking = nonLinearClickTracking != null ? new ArrayList<>(nonLinearClickTracking) : new ArrayList<>();
            return this;
        }

        /**
         * Appends to whatever list is current, so calling the list setter afterwards discards
         * values added before it.
         */
        public Builder addNonLinearClickTracking(@NonNull String nonLinearClickTracking) {
            this.nonLinearClickTracking.add(nonLinearClickTracking);
            return this;
        }

        @NonNull
        public NonLinear build() {
            return new NonLinear(this);
        }
    }
}
