/*
 * Tests BillingHelper.initialize on a fresh singleton, either with PlayStoreStandIn installed or
 * with no bindable billing service. The context handed over is a ListeningContext, which
 * BillingHelper also uses as its PurchaseListener, so restore results land in its list. Each test
 * calls initialize() and then idles the main looper, because the service bind and the restore run
 * through posted callbacks.
 */
package com.zaldelia.vhs_vintgae_camera.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    private Application application;
    private ListeningContext context;

    /** The context BillingHelper is given, which it also takes as its PurchaseListener. */
    static class ListeningContext extends ContextWrapper implements PurchaseListener {
        /**
         * One entry per OnPuchaseRestored call, in call order; an empty list means the listener
         * was never told.
         */
        final List<Boolean> restored = new ArrayList<>();

        ListeningContext(Context base) {
            super(base);
        }

        @Override
        public void OnPurchased(int itemId) {
        }

        @Override
        public void OnPuchaseRestored(boolean result) {
            restored.add(result);
        }
    }

    @Before
    public void setUp() {
        // Drops the singleton kept from an earlier test, so initialize() starts from scratch.
        BillingHelper.instance = null;
        // the library restores purchases in an AsyncTask: run it on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        application = RuntimeEnvironment.getApplication();
        context = new ListeningContext(application);
    }

    @Test
    public void initializesWithTheStore() {
        PlayStoreStandIn.install(application);
        initialize();
        assertNotNull(BillingHelper.getInstance().getBillingProcessor());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void restoreMarksWhatTheStoreOwnsAndTellsTheListener() {
        PlayStoreStandIn.install(application).own("com.zaldelia.purchase.vhs_vintage_fx");
        initialize();

        PurchaseChecker checker = PurchaseChecker.getInstance(application);
        // The owned FX product maps to item 1 only, and item 2 stays unbought.
        assertTrue(checker.isPurchased(1));
        assertFalse(checker.isPurchased(2));
        // Restore also writes restore_glitch as true into this preferences file.
        assertTrue(application.getSharedPreferences("vhs_lab_glitchee_MyPrefsFile", Context.MODE_PRIVATE)
                .getBoolean("restore_glitch", false));
        // There is exactly one restore call, and it carries true.
        assertEquals(List.of(true), context.restored);
    }

    @Test
    public void restoreWithNothingOwnedLeavesTheListenerAlone() {
        PlayStoreStandIn.install(application);
        initialize();

        // With nothing to restore, the listener gets no call at all, not even one with false.
        assertTrue(context.restored.isEmpty());
        assertFalse(PurchaseChecker.getInstance(application).isPurchased(1));
    }

    @Test
    public void withNoStoreItSaysSoAndHasNoProcessor() {
        // as on a device without Play: nothing answers the billing service's intent
        shadowOf(application).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        initialize();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("unavailable"));
        // A failed bind leaves no processor, so getBillingProcessor() returns null.
        assertNull(BillingHelper.getInstance().getBillingProcessor());
    }

    private void initialize() {
        BillingHelper.getInstance().initialize(context);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
