package com.zaldelia.vhs_vintgae_camera.Library.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

/**
 * Interface for controlling media player.
 */
public interface PlayerControls {

    /**
     * Set callback for when media playback is complete.
     *
     * @param listener callback for when playback is complete.
     */
    public void setCompletionCallback(CompletionListener listener);

    /**
     * Set callback for when media playback is ready.
     *
     * @param listener callback for when playback is prepared.
     */
    public void setPreparedCallback(PreparedListener listener);

    /**
     * Receives the player typed as PlayerControls rather than MediaPlayer, so callers depend only
     * on this interface. With CallbackMediaPlayer, the argument is always the same instance the
     * callback was registered on. That lets one listener call release() or start() on whichever
     * player finished without keeping its own reference.
     */
    public interface CompletionListener {
        /**
         * Called when media playback is complete.
         *
         * @param mp the player.
         */
        void onCompletion(PlayerControls mp);
    }

    /**
     * Invoked after prepareAsync() completes. start() belongs here or later, because a MediaPlayer
     * that is not yet prepared throws IllegalStateException from start(). The argument is the
     * registering player, typed as PlayerControls.
     */
    public interface PreparedListener {
        /**
         * Called when media playback is ready.
         *
         * @param mp the player.
         */
        void onPrepared(PlayerControls mp);
    }

    /**
     * Check if media is playing.
     *
     * @return true if media is playing, otherwise false.
     */
    public boolean isPlaying();

    /**
     * Pause media playback.
     *
     * @throws IllegalStateException if a media player is in an invalid state.
     */
    public void pause() throws IllegalStateException;

    /**
     * Prepare media for playback, without blocking the current thread. The prepared callback is called when preparation completes.
     *
     * @throws IllegalStateException if a media player is in an invalid state.
     */
    public void prepareAsync() throws IllegalStateException;

    /**
     * Destroy media player.
     */
    public void release();

    /**
     * Set output Surface for the media player.
     *
     * @param surface The Surface to be used for the video portion of the media.
     */
    public void setSurface(Surface surface);

    /**
     * Sets loop mode for media playback.
     *
     * @param looping true if playback should loop.
     */
    public void setLooping(boolean looping);

    /**
     * Set volume of the media player.
     *
     * @param leftVolume  left volume.
     * @param rightVolume right volume.
     */
    public void setVolume(float leftVolume, float rightVolume);

    /**
     * Sets the Context and URI for a media player.
     *
     * @param context Player context.
     * @param uri     File URI.
     * @throws IOException              if there was an error setting the data source.
     * @throws IllegalStateException    if the player state doesn't allow setting a data source.
     */
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Start or resume playback of media.
     *
     * @throws IllegalStateException if a media player is in an invalid state.
     */
    public void start() throws IllegalStateException;
}
