/*
 * Robolectric tests that build the real MainActivity with RecordingGLES20 shadowing GL calls and
 * PlayStoreStandIn answering billing. Each test first clears the GL record and the BillingHelper
 * singleton and makes AsyncTasks run inline. It then installs the store, builds the activity and
 * idles the main looper, so billing's bind and restore callbacks finish before any assertion. The
 * first test drives the renderer by hand to see which shader program draws before and after a
 * filter is picked. The second checks the dialog shown when the store already owns the FX product.
 */
package com.zaldelia.vhs_vintgae_camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.vhs_vintgae_camera.Library.render.FrameInfo;
import com.zaldelia.vhs_vintgae_camera.Library.render.RecordingGLES20;
import com.zaldelia.vhs_vintgae_camera.billing.BillingHelper;
import com.zaldelia.vhs_vintgae_camera.billing.PlayStoreStandIn;
import com.zaldelia.vhs_vintgae_camera.billing.PurchaseChecker;
import com.zaldelia.vhs_vintgae_camera.effects.RadialWarpFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: launches MainActivity in Robolectric, unpaid, with the Play store stand-in installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears recorded programs, lookups and uploads, which the shadow keeps in static fields
        // and would otherwise carry over from an earlier test.
        RecordingGLES20.reset();
        // Without this, the singleton would keep the processor bound in an earlier test instead of
        // binding this test's store.
        BillingHelper.instance = null;
        // Runs each AsyncTask on the calling thread, so the billing library's purchase restore has
        // finished once the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startsUnpaidPicksAnEffectAndDrawsThroughIt() {
        PlayStoreStandIn.install(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // billing answered the activity itself, and the store had nothing to restore
        assertNotNull(BillingHelper.getInstance().getBillingProcessor());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(PurchaseChecker.getInstance(activity).isPurchased(1));
        assertFalse(PurchaseChecker.getInstance(activity).isPurchased(2));

        // the store refuses the buy: no purchase flow starts and nothing is marked bought
        assertTrue(shadowOf(activity).clickMenuItem(R.id.remove_ads));
        // The store answers every buy request with an error, so no purchase activity is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(PurchaseChecker.getInstance(activity).isPurchased(2));

        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_list)).getChildAt(0);
        // The same count that EffectsTest expects from MainActivity.createEffects().
        assertEquals(41, items.getChildCount());

        // The GL callbacks get null arguments because the shadow records calls instead of drawing,
        // and 640x480 sets the surface size.
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 640, 480);
        activity.renderer.onDrawFrame(null);
        int plain = RecordingGLES20.usedProgram;

        // Clicking the sixth item (index 5) must show its tick, and the next frame must switch to
        // another program.
        items.getChildAt(5).performClick();
        assertEquals(View.VISIBLE, items.getChildAt(5).findViewById(R.id.selected_filter_tick).getVisibility());

        activity.renderer.onDrawFrame(null);
        int picked = RecordingGLES20.usedProgram;
        assertNotEquals(plain, picked);
        // Switching deletes the program of the plain draw rather than keeping it alive.
        assertTrue(RecordingGLES20.deletedPrograms.contains(plain));

        // Drawing a fresh RadialWarpFilter makes its program the used one, so equal fragment
        // sources show that the sixth item draws the radial warp shader.
        new RadialWarpFilter().drawFrame(1, new FrameInfo(1, 1));
        assertEquals(RecordingGLES20.fragmentSource(RecordingGLES20.usedProgram), RecordingGLES20.fragmentSource(picked));
    }

    @Test
    public void tellsTheRestoreOfAnOwnedProduct() {
        // own() is called before the activity starts, so the startup restore finds the product.
        PlayStoreStandIn.install(RuntimeEnvironment.getApplication()).own(MainActivity.FX_PRODUCT);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog restored = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(restored.isShowing());
        assertEquals(activity.getString(R.string.restored), shadowOf(restored).getMessage());
    }
}
