/*
 * Stores and reads purchase flags in a private preferences file, keyed by item number: 1 is the fx
 * unlock and 2 is ad removal. getInstance reloads the static prefs from the given context on every
 * call. Because all state lives in that static field, every returned object reads and writes the
 * same file.
 */
package com.zaldelia.vhs_vintgae_camera.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseChecker {

    public static PurchaseChecker instance;
    /**
     * Static and reassigned by every getInstance call; the setters and the getter rely on it being
     * set there.
     */
    public static SharedPreferences prefs;

    public static PurchaseChecker getInstance(Context context) {
        if (instance == null) {
            prefs = context.getSharedPreferences("vhs_lab_glitchee_MyPrefsFile",
                    Context.MODE_PRIVATE);

            return new PurchaseChecker();
        }
        else {
            prefs = context.getSharedPreferences("vhs_lab_glitchee_MyPrefsFile",
                    Context.MODE_PRIVATE);
            return instance;
        }
    }

    public void setPurchased(int itemId, boolean value) {
        SharedPreferences.Editor editor;
        switch (itemId) {
            case 1:
                editor = prefs.edit();
                editor.putBoolean("check_glitch_fx_purchase", value);
                // commit writes synchronously, so the flag is stored when this method returns.
                editor.commit();
                break;
            case 2:
                editor = prefs.edit();
                editor.putBoolean("check_remove_ads", value);
                editor.commit();
                break;

        }
    }

    /**
     * restore_glitch records that a restore pass found owned products.
     */
    public void setRestored(boolean value) {
        SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.putBoolean("restore_glitch", value);
        editor.commit();
    }

    public boolean isPurchased(int itemId) {

        // Item ids other than 1 and 2 fall through and report true. Known ids default to false
        // when never stored.
        boolean result = true;

        switch (itemId) {
            case 1:
                result = prefs.getBoolean("check_glitch_fx_purchase", false);
                break;
            case 2:
                result = prefs.getBoolean("check_remove_ads", false);
                break;

        }

        return result;
    }
}
