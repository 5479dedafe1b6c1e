/*
 * Pairs an event name with a url as an immutable value. The builder's constructor takes both,
 * build() passes the builder to the TrackingEvent constructor, and that constructor reads the two
 * values back through the builder's static read methods.
 */
package jp.obnotia.sscore.vast.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public final class TrackingEvent implements Serializable {
    public final String event;
    public final String url;

    public TrackingEvent(Builder builder) {
        event = Builder.readEvent(builder);
        url = Builder.readUrl(builder);
    }

    @NonNull
    public String getEvent() {
        return event;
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
        if (TrackingEvent.class != obj.getClass()) {
            return false;
        }
        TrackingEvent other = (TrackingEvent) obj;
        // Two events match only when both name and url match. The same url under two event names
        // therefore counts as two distinct entries, for example in a HashSet.
        return Objects.equals(event, other.event)
                && Objects.equals(url, other.url)
        ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(event, url);
    }

    @Override
    public String toString() {
        return "TrackingEvent{" +
                "event='" + event + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Holds final fields only, so one builder always produces equal TrackingEvent objects.
     */
    public static final class Builder {
        public final String event;
        public final String url;

        public Builder(@NonNull String event, @NonNull String url) {
            this.event = event;
            this.url = url;
        }

        public static String readEvent(Builder builder) {
            return builder.event;
        }

        public static String readUrl(Builder builder) {
            return builder.url;
        }

        @NonNull
        public TrackingEvent build() {
            return new TrackingEvent(this);
        }
    }
}
