/*
 * Robolectric tests for AppUtils' alert dialog, network check, image sharing and filter drawable
 * lists. ScanningMediaScanner replaces MediaScannerConnection.scanFile for the whole class, so
 * shareImage gets its scan answer at once. That answer is always the fixed SCANNED URI, which the
 * share test then expects in the sent intent. The network test sets wifi and mobile states through
 * the ConnectivityManager shadow. The filter test maps drawable names to ids by reflection on
 * R.drawable.
 */
package com.zaldelia.vhs_vintgae_camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.zaldelia.vhs_vintgae_camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppUtilsTest.ScanningMediaScanner.class)
public class AppUtilsTest {

    /**
     * The fixed content URI that every scan reports; the share intent's stream must equal it.
     */
    static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

    /** The media scanner of this test: it answers each scanned path with SCANNED. */
    @Implements(MediaScannerConnection.class)
    public static class ScanningMediaScanner {
        /**
         * Calls back synchronously for each path before returning and ignores context and MIME
         * types. It never touches the file, so the paths need not exist.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, SCANNED);
            }
        }
    }

    @Test
    public void alertDialogIsNotCancelableAndItsButtonDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = AppUtils.createAlertDialog(activity, "Saved", "VHS", "OK");
        dialog.show();

        // Back does not close the dialog, which shows that it is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismiss from the button goes through the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void networkIsConnectedOnlyWhileANetworkIs() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both wifi and mobile disconnected, the check must report no connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        assertFalse(AppUtils.isNetworkConnected(context));

        // Wifi alone being connected is enough.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
        assertTrue(AppUtils.isNetworkConnected(context));
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // Only CONNECTED maps to the CONNECTED detailed state; any other state becomes
        // DISCONNECTED.
        NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Subtype 0 and available true, so connectivity depends only on the state arguments.
        return ShadowNetworkInfo.newInstance(detail, type, 0, true, state);
    }

    @Test
    public void shareImageOpensAChooserForTheScannedPng() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The path names no real file, but the scanner shadow answers it anyway.
        AppUtils.shareImage("My VHS", "/sdcard/Pictures/vhs_1.png", activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // The stream is the scanner's content URI, not a file URI built from the path.
        assertEquals(SCANNED, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("My VHS", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void filterIdsAreTheDrawablesOfTheirNumbers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        List<Integer> vhs = AppUtils.getVhsFilterIds(context);
        // 56 ids in order, where index i holds vhs_filter_i, from 0 to 55.
        assertEquals(56, vhs.size());
        for (int i = 0; i < 56; i++) {
            assertEquals(drawable("vhs_filter_" + i), (int) vhs.get(i));
        }

        List<Integer> vintage = AppUtils.getVintageFilterIds(context);
        assertEquals(51, vintage.size());
        assertEquals(drawable("vintage_0"), (int) vintage.get(0));
        // The vintage list skips vintage_1. Index 0 is vintage_0, then index k holds
        // vintage_(k+1), so index 1 is vintage_2 and index 50 is vintage_51.
        for (int k = 1; k < 51; k++) {
            assertEquals(drawable("vintage_" + (k + 1)), (int) vintage.get(k));
        }
    }

    private static int drawable(String name) throws Exception {
        // Reads the static int field of that name from R.drawable; a missing drawable throws
        // NoSuchFieldException and fails the test.
        return R.drawable.class.getField(name).getInt(null);
    }
}
