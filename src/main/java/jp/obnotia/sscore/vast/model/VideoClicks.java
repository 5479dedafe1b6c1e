/*
 * Holds video click values as an immutable value: an optional click-through string and two ordered
 * string lists, clickTracking and customClick. The builder starts both lists empty, and each can
 * be replaced wholesale with a copy of a given list or grown one entry at a time. The constructor
 * copies both lists and the getters return copies, so later builder changes or edits to a returned
 * list leave a built VideoClicks unchanged.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class VideoClicks implements Serializable {
    public final String clickThrough;
    public final ArrayList<String> clickTracking;
    public final ArrayList<String> customClick;

    public VideoClicks(Builder builder) {
        clickThrough = Builder.readClickThrough(builder);
        clickTracking = new ArrayList<>(Builder.readClickTracking(builder));
        customClick = new ArrayList<>(Builder.readCustomClick(builder));
    }

    @Nullable
    public String getClickThrough() {
        return clickThrough;
    }

    @NonNull
    public List<String> getClickTracking() {
        return new ArrayList<>(clickTracking);
    }

    @NonNull
    public List<String> getCustomClick() {
        return new ArrayList<>(customClick);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (VideoClicks.class != obj.getClass()) {
            return false;
        }
        VideoClicks other = (VideoClicks) obj;
        // Lists compare by order and content, so [a, b] and [b, a] make different objects. A null
        // clickThrough equals only another null.
        return Objects.equals(clickThrough, other.clickThrough)
                && Objects.equals(clickTracking, other.clickTracking)
                && Objects.equals(customClick, other.customClick)
        ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(clickThrough, clickTracking, customClick);
    }

    @Override
    public String toString() {
        return "VideoClicks{" +
                "clickThrough='" + clickThrough + '\'' +
                ", clickTracking=" + clickTracking +
                ", customClick=" + customClick +
                '}';
    }

    public static final class Builder {
        public String clickThrough;
        public ArrayList<String> clickTracking = new ArrayList<>();
        public ArrayList<String> customClick = new ArrayList<>();

        public static String readClickThrough(Builder builder) {
            return builder.clickThrough;
        }

        public static List<String> readClickTracking(Builder builder) {
            return builder.clickTracking;
        }

        public static List<String> readCustomClick(Builder builder) {
            return builder.customClick;
        }

        public Builder clickThrough(@Nullable String clickThrough) {
            this.clickThrough = clickThrough;
            return this;
        }

        /**
         * Null yields an empty list, so the constructor's copy always has a list to copy. The
         * argument is copied rather than kept.
         */
        public Builder clickTracking(@Nullable List<String> clickTracking) {
            this.clickTracking = clickTracking != null ? new ArrayList<>(clickTracking) : new ArrayList<>();
            return this;
        }

        /**
         * Appends to the current list; a later call to clickTracking(list) replaces everything
         * added so far.
         */
        public Builder addClickTracking(@NonNull String clickTracking) {
            this.clickTracking.add(clickTracking);
            return this;
        }

        public Builder customClick(@Nullable List<String> customClick) {
            this.customClick = customClick != null ? new ArrayList<>(customClick) : new ArrayList<>();
            return this;
        }

        /**
         * Follows the same append rule as addClickTracking, applied to the customClick list.
         */
        public Builder addCustomClick(@NonNull String customClick) {
            this.customClick.add(customClick);
            return this;
        }

        @NonNull
        public VideoClicks build() {
            return new VideoClicks(this);
        }
    }
}
