/*
 * Checks that CallbackMediaPlayer passes itself to both its prepared and its completion callbacks,
 * with a Robolectric shadow standing in for real playback.
 */
package com.zaldelia.vhs_vintgae_camera.Library.media.player;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallbackMediaPlayerTest {

    @Test
    public void callbacksReceiveThePlayerItself() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri clip = Uri.parse("file:///sdcard/Movies/tape.mp4");
        // MediaInfo(500, 10) gives the clip a 500 ms duration and a 10 ms preparation delay in the
        // shadow. The uri only keys that entry, and no file is read.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, clip), new ShadowMediaPlayer.MediaInfo(500, 10));

        CallbackMediaPlayer player = new CallbackMediaPlayer();
        PlayerControls[] seen = new PlayerControls[2];
        player.setPreparedCallback(mp -> {
            seen[0] = mp;
            // Starting here is what lets playback reach completion.
            mp.start();
        });
        player.setCompletionCallback(mp -> seen[1] = mp);
        player.setDataSource(context, clip);
        player.prepareAsync();
        // One second of looper time covers the 10 ms preparation and the 500 ms playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertSame(player, seen[0]);
        assertSame(player, seen[1]);
    }
}
