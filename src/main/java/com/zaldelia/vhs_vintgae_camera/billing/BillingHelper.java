/*
 * Wraps an in-app billing BillingProcessor as a lazily created singleton and turns its callbacks
 * into stored purchase flags. initialize must run first: it opens a preferences file, takes the
 * context as the PurchaseListener and creates the processor. The processor's handler records
 * restored or new purchases through PurchaseChecker and notifies the listener. getBillingProcessor
 * hands out the processor only after the billing service reports that it is initialized.
 */
package com.zaldelia.vhs_vintgae_camera.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.List;

public class BillingHelper {

    public static BillingHelper instance;
    private Context context;
    private PurchaseListener listener;

    private BillingProcessor billingProcessor;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Set by onBillingInitialized; until then getBillingProcessor returns null.
     */
    private Boolean initialized = false;

    /**
     * Counts the recognised products within one restore pass.
     */
    private int restoredCount = 0;

    public static BillingHelper getInstance() {

        if (instance == null) {
            instance = new BillingHelper();
            return instance;
        }
        else {
            return instance;
        }
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void initialize(final Context context)
    {
        this.context = context;

        prefs = context.getSharedPreferences("vhs_lab_glitchee_MyPrefsFile_1", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // The context passed in must implement PurchaseListener, or this cast throws
        // ClassCastException.
        listener = (PurchaseListener) context;

        // An unavailable service only shows a toast; setup still continues.
        if (!BillingProcessor.isIabServiceAvailable(context))
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");

        billingProcessor = new BillingProcessor(context, "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onPurchaseHistoryRestored() {

                        List<String> productIdList = billingProcessor.listOwnedProducts();

                        for (String productId : productIdList) {
                            // Product ids are trimmed before comparing. The remove-ads product
                            // maps to item 2 and the fx product to item 1.
                            if (productId.trim().equals("com.zaldelia.purchase.vhs_vintage_removeads")) {

                                PurchaseChecker.getInstance(context).setPurchased(2, true);

                                restoredCount++;

                            } else if (productId.trim().equals("com.zaldelia.purchase.vhs_vintage_fx")) {
                                PurchaseChecker.getInstance(context).setPurchased(1, true);

                                restoredCount++;

                                // Restoring the fx product also stores rating_us = 1 in this
                                // helper's own preferences file, which is separate from the one
                                // PurchaseChecker uses.
                                editor.putInt("rating_us", 1);
                                editor.commit();
                            }
                        }

                        // The listener hears about a restore once per pass, not once per product.
                        // Owning both products gives restoredCount 2 and one
                        // OnPuchaseRestored(true) call; owning neither gives no call.
                        if (restoredCount > 0) {
                            listener.OnPuchaseRestored(true);
                            PurchaseChecker.getInstance(context).setRestored(true);
                        }

                        // Reset so the next restore pass counts from zero.
                        restoredCount = 0;
                    }

                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {

                        // A new purchase notifies the listener with the same item number written
                        // to PurchaseChecker: 1 for the fx product, 2 for remove-ads. Other ids
                        // are ignored.
                        if (productId.toString().trim().equals("com.zaldelia.purchase.vhs_vintage_fx")){
                            PurchaseChecker.getInstance(context).setPurchased(1, true);

                            listener.OnPurchased(1);
                        } else if (productId.toString().trim().equals("com.zaldelia.purchase.vhs_vintage_removeads")){
                            PurchaseChecker.getInstance(context).setPurchased(2, true);

                            listener.OnPurchased(2);
                        }
                    }

                    @Override
                    public void onBillingInitialized() {
                        initialized = true;
                    }

                    @Override
                    public void onBillingError(int errorCode, Throwable error) {
                    }
        });

    }

    public BillingProcessor getBillingProcessor() {

        // Null means that either initialize was never called or the service has not yet reported
        // ready, so callers must check the result.
        if (billingProcessor != null && initialized) {
            return billingProcessor;
        }
        else {
            return null;
        }
    }
}
