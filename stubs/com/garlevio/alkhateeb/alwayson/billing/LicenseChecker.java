package com.garlevio.alkhateeb.alwayson.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Play billing helper. No payment can be taken here: setup succeeds, a purchase
 * answers unpaid, and a product counts as owned only once recordPurchase, which only tests call,
 * has recorded it.
 */
public class LicenseChecker {
    static final int RESULT_OK = 0, RESULT_UNPAID = 1, RESULT_ITEM_ALREADY_OWNED = 7;

    private final Context context;

    public LicenseChecker(Context context, String publicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful"));
    }

    public void queryInventory(InventoryFinishedListener listener) {
        listener.onInventoryFinished(new BillingResult(RESULT_OK, "Inventory refreshed"), new Inventory(owned(context)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   PurchaseFinishedListener listener, String extraData) {
        if (owned(context).contains(sku)) {
            listener.onPurchaseFinished(new BillingResult(RESULT_ITEM_ALREADY_OWNED, "Item already owned"), new Purchase(sku));
        } else {
            listener.onPurchaseFinished(new BillingResult(RESULT_UNPAID, "Unpaid: no payment can be taken here"), null);
        }
    }

    /**
     * Nothing is held open, so there is nothing to release.
     */
    public void dispose() {
    }

    /**
     * For tests: records the product as bought on this device's store account.
     */
    public static void recordPurchase(Context context, String sku) {
        Set<String> owned = new HashSet<>(owned(context));
        owned.add(sku);
        store(context).edit().putStringSet("owned", owned).apply();
    }

    private static Set<String> owned(Context context) {
        return store(context).getStringSet("owned", Collections.<String>emptySet());
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing_store", Context.MODE_PRIVATE);
    }
}
