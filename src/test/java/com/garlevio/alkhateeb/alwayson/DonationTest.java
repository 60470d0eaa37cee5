/*
 * Tests the Donation screen's six buttons against purchases recorded through
 * LicenseChecker.recordPurchase. Pressing a button never makes a product owned here: only
 * recordPurchase does. The test checks which products are mirrored into the default preferences,
 * when the "already bought" toast appears, and that a failed billing setup turns every press into
 * a billing-problem toast.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garlevio.alkhateeb.alwayson.billing.BillingResult;
import com.garlevio.alkhateeb.alwayson.billing.LicenseChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Donations through the billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class DonationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Parallel to products: button i buys products[i].
     */
    private final int[] buttons = {R.id.three, R.id.five, R.id.ten, R.id.fifteen, R.id.twenty, R.id.twenty_five};
    private final String[] products = {"three", "five", "ten", "fifteen", "twenty", "twenty_five"};

    @Test
    public void openingStoresOnlyWhatIsOwned() {
        LicenseChecker.recordPurchase(app, "ten");
        Robolectric.setupActivity(Donation.class);
        for (String product : products) {
            // The product name is the failure message; only "ten", the one recorded before
            // opening, may be stored true.
            assertEquals(product, product.equals("ten"), prefs.getBoolean(product, false));
        }
    }

    @Test
    public void eachButtonBuysItsOwnProductWhichStaysUnpaid() {
        Donation donation = Robolectric.setupActivity(Donation.class);
        for (int i = 0; i < buttons.length; i++) {
            donation.findViewById(buttons[i]).performClick();
            // A press on an unowned product stores nothing and shows no toast.
            assertFalse(products[i], prefs.getBoolean(products[i], false));
            assertNull(products[i], ShadowToast.getTextOfLatestToast());

            LicenseChecker.recordPurchase(app, products[i]);
            donation.findViewById(buttons[i]).performClick();
            // Once the purchase is recorded, the same button answers with the already-bought
            // toast.
            assertEquals(products[i], app.getString(R.string.already_bought), ShadowToast.getTextOfLatestToast());
            // Resetting the toast record keeps the next button's no-toast check from seeing this
            // one.
            ShadowToast.reset();
        }
    }

    @Test
    public void failedSetupLeavesTheButtonsWithTheBillingProblem() {
        Donation donation = Robolectric.setupActivity(Donation.class);
        // The setup listener is called directly with a failed result, as if billing setup had just
        // failed.
        new DonationSetupListener(donation).onSetupFinished(new BillingResult(3, "Billing unavailable"));
        donation.findViewById(R.id.five).performClick();
        assertEquals(app.getString(R.string.billing_problem), ShadowToast.getTextOfLatestToast());
        // Nothing at all is written to preferences after a failed setup.
        assertTrue(prefs.getAll().isEmpty());
    }
}
