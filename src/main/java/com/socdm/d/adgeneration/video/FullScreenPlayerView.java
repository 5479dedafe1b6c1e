/*
 * Shows a VAST video ad full screen as an overlay view added on top of an Activity's content.
 * showFullScreenPlayerAd builds the view, attaches the caller's listeners and starts loading the
 * ad. The constructor lays out a centred player with an end-credit overlay, plus corner buttons
 * for close, mute and link. Player callbacks come back through two routes: this class, as the
 * media listener, for UI state, and an inner manager listener that forwards load and tracking
 * events to videoEventListener. Taps and playback errors report to the caller through the close
 * and click-through listeners; closing mutes the player and detaches the view.
 */
package com.socdm.d.adgeneration.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADGLogger;
import com.socdm.d.adgeneration.Measurement.MeasurementConsts;
import com.socdm.d.adgeneration.video.utils.DeviceUtils;
import com.socdm.d.adgeneration.video.utils.Dips;
import com.socdm.d.adgeneration.video.utils.Views;
import com.socdm.d.adgeneration.video.vast.VastAd;
import com.socdm.d.adgeneration.video.view.VastPlayer;
import com.socdm.d.adgeneration.video.view.VideoView;

import java.io.IOException;

/**
 * フルスクリーン再生のための Activity Overlay View
 */
public final class FullScreenPlayerView extends FrameLayout implements VastPlayer.VastMediaEventListener {
    /**
     * The only playback component; every mute, unmute and replay goes through it.
     */
    private final VastPlayer player;
    /**
     * Stays hidden until playback completes, and is hidden again when a replay starts.
     */
    private final FrameLayout endCreditOverlay;
    private OnCloseListener closeListener;
    private OnClickThroughListener clickThroughListener;
    /**
     * May be null; every forwarding call checks for null before using it.
     */
    OnVideoEventListener videoEventListener;
    /**
     * Shown while sound is on, and tapping it mutes. Together with volumeOffButton it forms a
     * toggle: the click handlers, onPrepared, onPlaying and onChangeAudioVolume each show one of
     * the two and hide the other.
     */
    private final ImageView volumeOnButton;
    private final ImageView volumeOffButton;

    /**
     * The player is muted before the view is detached so that audio stops. The view is removed
     * only if it is still attached, and the close listener is called last, after removal.
     */
    private void onCloseClicked(final View v) {
        ADGLogger.getDefault().debug("Close action.");
        player.mute();
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        if (closeListener != null)
            closeListener.onFullScreenPlayerViewClosed();
    }

    private void onReplayClicked(final View v) {
        ADGLogger.getDefault().debug("Replay action.");
        // Taps are ignored while the player is not in a playback state, and the end credit then
        // stays visible.
        if (player.isInPlaybackState()) {
            player.replay();
            endCreditOverlay.setVisibility(View.INVISIBLE);
        }
    }

    private void onMuteClicked(final View v) {
        ADGLogger.getDefault().debug("Mute action.");
        volumeOffButton.setVisibility(View.VISIBLE);
        volumeOnButton.setVisibility(View.INVISIBLE);
        player.mute();
    }

    private void onUnmuteClicked(final View v) {
        ADGLogger.getDefault().debug("Unmute action.");
        volumeOffButton.setVisibility(View.INVISIBLE);
        volumeOnButton.setVisibility(View.VISIBLE);
        player.unmute();
    }

    /**
     * The listeners are assigned after construction, which still works because the constructor's
     * lambdas read these fields at event time. Loading starts before the view is added to the
     * activity, and the MATCH_PARENT params make it cover the whole content area. The view is
     * returned so the caller can keep a reference to it.
     */
    public static FullScreenPlayerView showFullScreenPlayerAd(
            final Activity activity,
            final VastAd vastAd,
            final OnCloseListener closeListener,
            final OnClickThroughListener clickThroughListener,
            final OnVideoEventListener videoEventListener) {
        FullScreenPlayerView fullScreenPlayerView = new FullScreenPlayerView(activity);
        fullScreenPlayerView.closeListener = closeListener;
        fullScreenPlayerView.clickThroughListener = clickThroughListener;
        fullScreenPlayerView.videoEventListener = videoEventListener;
        fullScreenPlayerView.player.setVastAdThenLoadVideo(vastAd);
        activity.addContentView(fullScreenPlayerView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        return fullScreenPlayerView;
    }

    /**
     * The in-view, out-view and start events need no action in this overlay.
     */
    @Override
    public void onInView() {

    }

    @Override
    public void onOutView() {

    }

    @Override
    public void onStartVideo() {

    }

    @Override
    public void onPrepared(final VideoView videoView) {
        // Both onPrepared and onPlaying force the unmuted state, so a mute tapped before these
        // callbacks is undone and playback runs with sound.
        volumeOffButton.setVisibility(View.INVISIBLE);
        volumeOnButton.setVisibility(View.VISIBLE);
        player.unmute();
    }

    @Override
    public void onPlaying(final VideoView videoView) {
        volumeOffButton.setVisibility(View.INVISIBLE);
        volumeOnButton.setVisibility(View.VISIBLE);
        player.unmute();
    }

    @Override
    public void onCompletion(final VideoView videoView) {
        // Completion reveals the replay and detail buttons over the last frame.
        endCreditOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(final ADGPlayerError error) {
        // Uses the same teardown as the close button. When this is reached from the constructor's
        // image loading, the view has no parent and closeListener is still null, so only the log
        // and the mute take effect.
        ADGLogger.getDefault().error("Error occurred during video playback: " + error);
        player.mute();
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        if (closeListener != null)
            closeListener.onFullScreenPlayerViewClosed();
    }

    private FullScreenPlayerView(Context context) {
        // Called with no attribute set and the default style.
        super(context, null, 0);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);

        // プレイヤーを配置する中継View
        FrameLayout wrapper = new FrameLayout(context);
        // The wrapper holds the player and the end-credit overlay so they share the centred area.
        wrapper.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Stops the player and the overlay from taking focus.
        wrapper.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        addView(wrapper);

        // VastPlayer
        player = new VastPlayer(context);
        player.setVastMediaEventListener(this);
        // Turns player events into videoEventListener calls: null tracking events are dropped, and
        // a muted state is reported as volumeChangeOn while an unmuted one is reported as
        // volumeChangeOff. Seek, buffering and error events are ignored here; errors reach the
        // view through onError instead.
        player.setVastMediaEventListenerForManger(new VastPlayer.VastMediaEventListenerForManager() {
            @Override
            public void onVideoTrackingEvent(MeasurementConsts.mediaEvents events, VideoView videoView) {
                if (events == null) {
                    return;
                }
                if (videoEventListener != null) {
                    videoEventListener.onVideoTrackingEvent(events);
                }
            }

            @Override
            public void onVideoLoadEvent(VideoView videoView) {
                if (videoEventListener != null) {
                    videoEventListener.onVideoLoadEvent(videoView);
                }
            }

            @Override
            public void onChangeAudioVolume(boolean isMuted, VideoView videoView) {
                if (isMuted) {
                    if (videoEventListener != null) {
                        videoEventListener.onVideoTrackingEvent(MeasurementConsts.mediaEvents.volumeChangeOn);
                    }
                } else {
                    if (videoEventListener != null) {
                        videoEventListener.onVideoTrackingEvent(MeasurementConsts.mediaEvents.volumeChangeOff);
                    }
                }
            }

            @Override
            public void onSeekTo(VideoView videoView) {

            }

            @Override
            public void onBuffering(int buffering, VideoView videoView) {

            }

            @Override
            public void onError(ADGPlayerError error) {

            }
        });
        // Tapping the video is one of three click-through paths, along with the link button and
        // the end-credit detail button.
        player.setOnClickListener(v -> {
            ADGLogger.getDefault().debug("Click through action with the player.");
            if (clickThroughListener != null)
                clickThroughListener.onFullScreenPlayerViewClickThrough();
        });
        wrapper.addView(player);

        // 閉じるボタン 装飾View
        int padding = Dips.asIntPixels(5, context);
        FrameLayout topRightWrapper = new FrameLayout(context);
        topRightWrapper.setBackgroundColor(Color.TRANSPARENT);
        topRightWrapper.setPadding(padding, padding, padding, padding);
        topRightWrapper.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(topRightWrapper);

        // 閉じるボタン
        ImageView closeButton = new ImageView(context);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        closeButton.setOnClickListener(this::onCloseClicked);
        topRightWrapper.addView(closeButton);

        // エンドクレジット
        endCreditOverlay = new FrameLayout(context);
        // Alpha 80 of 255 gives a black layer of roughly 31% opacity that dims the video behind
        // the buttons.
        endCreditOverlay.setBackgroundColor(Color.argb(80, 0, 0, 0));
        endCreditOverlay.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        endCreditOverlay.setVisibility(View.INVISIBLE);
        // Added after the player, so it is drawn above it.
        wrapper.addView(endCreditOverlay);

        // 再生完了ボタン 装飾View
        LinearLayout creditWrapper = new LinearLayout(context);
        creditWrapper.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        creditWrapper.setOrientation(LinearLayout.HORIZONTAL);
        endCreditOverlay.addView(creditWrapper);

        // 再生完了ボタン（リプレイ）
        ImageView replayButton = new ImageView(context);
        replayButton.setBackgroundColor(Color.TRANSPARENT);
        android.widget.RelativeLayout.LayoutParams replayButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 20 dp right margin keeps the replay button apart from the detail button in the
        // horizontal row.
        replayButtonLayoutParams.rightMargin = Dips.asIntPixels(20, context);
        replayButton.setLayoutParams(replayButtonLayoutParams);
        replayButton.setOnClickListener(this::onReplayClicked);
        creditWrapper.addView(replayButton);

        // 再生完了ボタン（詳しく）
        ImageView endCreditLinkButton = new ImageView(context);
        endCreditLinkButton.setBackgroundColor(Color.TRANSPARENT);
        android.widget.RelativeLayout.LayoutParams linkButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        linkButtonLayoutParams.rightMargin = Dips.asIntPixels(20, context);
        endCreditLinkButton.setLayoutParams(linkButtonLayoutParams);
        endCreditLinkButton.setOnClickListener(v -> {
            ADGLogger.getDefault().debug("Click through action with the end credit link button.");
            if (clickThroughListener != null)
                clickThroughListener.onFullScreenPlayerViewClickThrough();
        });
        creditWrapper.addView(endCreditLinkButton);

        // ミュートボタン 装飾View
        FrameLayout bottomLeftWrapper = new FrameLayout(context);
        bottomLeftWrapper.setBackgroundColor(Color.TRANSPARENT);
        bottomLeftWrapper.setPadding(padding, padding, padding, padding);
        bottomLeftWrapper.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        addView(bottomLeftWrapper);

        // ミュートボタン(off)
        volumeOnButton = new ImageView(context);
        // Both volume buttons are visible from creation until a player callback hides one of them.
        // volumeOffButton is added later, so it draws on top at the same spot.
        volumeOnButton.setBackgroundColor(Color.TRANSPARENT);
        volumeOnButton.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        volumeOnButton.setOnClickListener(this::onMuteClicked);
        bottomLeftWrapper.addView(volumeOnButton);

        // ミュートボタン(on)
        volumeOffButton = new ImageView(context);
        volumeOffButton.setBackgroundColor(Color.TRANSPARENT);
        volumeOffButton.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        volumeOffButton.setOnClickListener(this::onUnmuteClicked);
        bottomLeftWrapper.addView(volumeOffButton);

        // リンクボタン 装飾View
        final FrameLayout bottomRightWrapper = new FrameLayout(context);
        // Holds the link button in the bottom-right corner.
        bottomRightWrapper.setBackgroundColor(Color.TRANSPARENT);
        bottomRightWrapper.setPadding(padding, padding, padding, padding);
        bottomRightWrapper.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        addView(bottomRightWrapper);

        // リンクボタン
        ImageView linkButton = new ImageView(context);
        linkButton.setBackgroundColor(Color.TRANSPARENT);
        linkButton.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        linkButton.setOnClickListener(v -> {
            ADGLogger.getDefault().debug("Click through action with the link button.");
            if (clickThroughListener != null)
                clickThroughListener.onFullScreenPlayerViewClickThrough();
        });
        bottomRightWrapper.addView(linkButton);

        // アイコンとボタンのサイズ計算
        Point dimension = DeviceUtils.getDeviceDimensions(context);
        // The shorter screen side is used so that button sizes stay the same in portrait and
        // landscape. For example, with 1080 as the shorter side, the close and volume buttons are
        // 101 px square (1080 × 0.09375 = 101.25), and the link button is 337 × 101 px.
        double minSize = (double) Math.min(dimension.x, dimension.y);
        // 閉じるボタンは幅高さ9.375%
        double closeSize = minSize * 0.09375;
        // リンクボタンは幅31.25%高さ9.375%
        double linkWidth = minSize * 0.3125;
        double linkHeight = closeSize;

        // These replace the earlier WRAP_CONTENT params. The replay and end-credit detail buttons
        // keep WRAP_CONTENT and take their size from their images.
        volumeOnButton.setLayoutParams(new FrameLayout.LayoutParams((int) closeSize, (int) closeSize));
        volumeOffButton.setLayoutParams(new FrameLayout.LayoutParams((int) closeSize, (int) closeSize));
        linkButton.setLayoutParams(new FrameLayout.LayoutParams((int) linkWidth, (int) linkHeight));
        closeButton.setLayoutParams(new FrameLayout.LayoutParams((int) closeSize, (int) closeSize));

        // The first IOException skips the remaining images and goes to onError.
        try {
            Views.setImageFromAssets(context, closeButton, "adg_video_button_close.png");
            Views.setImageFromAssets(context, volumeOnButton, "adg_video_button_volume_on.png");
            Views.setImageFromAssets(context, volumeOffButton, "adg_video_button_volume_off.png");
            Views.setImageFromAssets(context, linkButton, "adg_video_button_detail2.png");
            Views.setImageFromAssets(context, replayButton, "adg_video_button_replay.png");
            Views.setImageFromAssets(context, endCreditLinkButton, "adg_video_button_detail.png");
        } catch (IOException e) {
            onError(ADGPlayerError.UNSPECIFIED);
        }
    }

    @Override
    public void onChangeAudioVolume(boolean isMuted, VideoView videoView) {
        if (isMuted) {
            volumeOffButton.setVisibility(View.VISIBLE);
            volumeOnButton.setVisibility(View.INVISIBLE);
        } else {
            volumeOffButton.setVisibility(View.INVISIBLE);
            volumeOnButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after the view has removed itself, whether from the close button or from a playback
     * error.
     */
    public interface OnCloseListener {
        void onFullScreenPlayerViewClosed();
    }

    /**
     * Called for taps on the video, the link button or the end-credit detail button.
     */
    public interface OnClickThroughListener {
        void onFullScreenPlayerViewClickThrough();
    }

    /**
     * Receives the load and tracking events forwarded by the manager listener set up in the
     * constructor.
     */
    public interface OnVideoEventListener {
        void onVideoLoadEvent(VideoView view);
        void onVideoTrackingEvent(MeasurementConsts.mediaEvents event);
    }
}
