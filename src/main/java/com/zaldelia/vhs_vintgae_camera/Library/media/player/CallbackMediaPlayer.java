package com.zaldelia.vhs_vintgae_camera.Library.media.player;

import android.media.MediaPlayer;

/**
 * MediaPlayer that passes itself as PlayerControls to its callbacks.
 */
public class CallbackMediaPlayer extends MediaPlayer implements PlayerControls {
    /**
     * Set callback for when media playback is complete.
     *
     * @param listener callback for when playback is complete.
     */
    @Override
    public void setCompletionCallback(PlayerControls.CompletionListener listener) {
        // Ignores the platform's MediaPlayer argument and passes this object, so listeners only
        // see PlayerControls. A later call replaces the earlier listener.
        setOnCompletionListener(player -> listener.onCompletion(CallbackMediaPlayer.this));
    }

    /**
     * Set callback for when media playback is ready.
     *
     * @param listener callback for when playback is prepared.
     */
    @Override
    public void setPreparedCallback(PlayerControls.PreparedListener listener) {
        // Same wrapping as the completion callback. The listener fires once asynchronous
        // preparation has finished.
        setOnPreparedListener(player -> listener.onPrepared(CallbackMediaPlayer.this));
    }
}
