// Stand-in for AdGeneration's VastPlayer: shows a blank video view and plays any ad as a
// silent video that ends at once, reporting each step to its listeners on the main thread.
package com.socdm.d.adgeneration.video.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.socdm.d.adgeneration.Measurement.MeasurementConsts;
import com.socdm.d.adgeneration.video.ADGPlayerError;
import com.socdm.d.adgeneration.video.vast.VastAd;

public class VastPlayer extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final VideoView video;
    private VastMediaEventListener listener;
    private VastMediaEventListenerForManager manager;
    private boolean prepared;
    private boolean muted;

    public VastPlayer(Context context) {
        super(context);
        video = new VideoView(context);
        addView(video);
    }

    public void setVastMediaEventListener(VastMediaEventListener listener) {
        this.listener = listener;
    }

    public void setVastMediaEventListenerForManger(VastMediaEventListenerForManager manager) {
        this.manager = manager;
    }

    /**
     * The ad is never read here: any ad readies and plays the same blank view, whereas the real
     * player loads the ad's video first.
     */
    public void setVastAdThenLoadVideo(VastAd ad) {
        main.post(() -> {
            prepared = true;
            if (manager != null) manager.onVideoLoadEvent(video);
            if (listener != null) listener.onPrepared(video);
            play();
        });
    }

    public boolean isInPlaybackState() {
        return prepared;
    }

    public void replay() {
        main.post(this::play);
    }

    public void mute() {
        setMuted(true);
    }

    public void unmute() {
        setMuted(false);
    }

    // Start, play and end at once: the video has no length.
    private void play() {
        if (listener == null) return;
        listener.onStartVideo();
        listener.onPlaying(video);
        listener.onCompletion(video);
    }

    /**
     * Only a flag flips and listeners are told; there is no sound to silence here, unlike in the
     * real player.
     */
    private void setMuted(boolean muted) {
        if (this.muted == muted) return;
        this.muted = muted;
        if (listener != null) listener.onChangeAudioVolume(muted, video);
        if (manager != null) manager.onChangeAudioVolume(muted, video);
    }

    public interface VastMediaEventListener {
        void onInView();

        void onOutView();

        void onStartVideo();

        void onPrepared(VideoView view);

        void onPlaying(VideoView view);

        void onCompletion(VideoView view);

        void onError(ADGPlayerError error);

        void onChangeAudioVolume(boolean isMuted, VideoView view);
    }

    public interface VastMediaEventListenerForManager {
        void onVideoTrackingEvent(MeasurementConsts.mediaEvents event, VideoView view);

        void onVideoLoadEvent(VideoView view);

        void onChangeAudioVolume(boolean isMuted, VideoView view);

        void onSeekTo(VideoView view);

        void onBuffering(int percent, VideoView view);

        void onError(ADGPlayerError error);
    }
}
