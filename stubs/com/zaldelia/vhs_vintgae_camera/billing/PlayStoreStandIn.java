/*
 * Registers itself with Robolectric's package manager and service binding, so the billing
 * library's bind intent reaches it. It then answers from the product ids added through own().
 */
package com.zaldelia.vhs_vintgae_camera.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for Google Play's in-app billing service, for the Robolectric host, where there is no
 * Play store. install() makes Robolectric resolve and bind it for the billing library's intent.
 * It answers unpaid: the store owns no product unless a test's own call to own() adds one, and it
 * refuses every buy request.
 */
public class PlayStoreStandIn extends IInAppBillingService.Stub {

    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final List<String> ownedProducts = new ArrayList<>();

    public static PlayStoreStandIn install(Application application) {
        PlayStoreStandIn store = new PlayStoreStandIn();
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = STORE_PACKAGE;
        service.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(application.getPackageManager())
                .addResolveInfoForIntent(new Intent(BIND_ACTION).setPackage(STORE_PACKAGE), service);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(STORE_PACKAGE, service.serviceInfo.name), store);
        return store;
    }

    /** The store owns the product from now on, as if it had been bought before. */
    public void own(String productId) {
        ownedProducts.add(productId);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_OK;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (String productId : ownedProducts) {
                purchases.add("{\"productId\":\"" + productId + "\",\"packageName\":\"" + packageName
                        + "\",\"purchaseState\":0,\"purchaseToken\":\"token." + productId + "\"}");
                // Every purchase carries an empty signature, unlike Play, which signs each
                // purchase's data.
                signatures.add("");
            }
        }
        Bundle answer = answer(RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Every buy request gets response code 3, unlike Play, which returns a buy intent for a
        // product it sells.
        return answer(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        return answer(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                            String type, String developerPayload) {
        return answer(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        return answer(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                     Bundle extraParams) {
        return answer(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }
}
