/*
 * Callbacks for a billing host: a new item purchase, or restored purchases.
 */
package com.zaldelia.vhs_vintgae_camera.billing;

public interface PurchaseListener {
    void OnPurchased(int itemId);
    void OnPuchaseRestored(boolean result);
}
