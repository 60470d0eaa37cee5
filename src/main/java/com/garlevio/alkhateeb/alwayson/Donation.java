/*
 * Lets the user make one of six in-app purchases through a LicenseChecker helper, with each amount
 * button mapped to a product key. onCreate applies the saved language, inflates the layout and
 * toolbar, creates the helper, starts its setup with a DonationSetupListener, and then wires each
 * button to its own click listener class. purchase starts a purchase for one product id and
 * reports the result to a DonationPurchaseListener. initBilling queries the inventory through a
 * DonationInventoryListener. The helper is the shared state: it lives from onCreate until
 * onDestroy disposes it and sets it to null, and both billing methods check for that null.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.garlevio.alkhateeb.alwayson.billing.LicenseChecker;

import java.util.Locale;

public class Donation extends android.support.v7.app.AppCompatActivity {

    LicenseChecker billingHelper;
    Button threeButton, fiveButton, tenButton, fifteenButton, twentyButton, twentyFiveButton;
    SharedPreferences prefs;
    /**
     * Holds the six product keys in ascending amount order; the instance initializer below fills
     * it before any constructor body runs, so it is ready before onCreate.
     */
    String[] productIds;
    public final String threeKey = "three", fiveKey = "five", tenKey = "ten", fifteenKey = "fifteen", twentyKey = "twenty", twentyFiveKey = "twenty_five";

    {
        productIds = new String[]{threeKey, fiveKey, tenKey, fifteenKey, twentyKey, twentyFiveKey};
    }

    /**
     * Fixes the item type to "inapp" and the request code to 10001. Any exception from launching
     * is caught and only logged, so a failed launch leaves the screen unchanged. A null helper,
     * for example after onDestroy, gets a short billing-problem toast instead.
     */
    void purchase(String productId) {
        if (billingHelper != null) {
            Log.e("helper is not null", "");

            try {
                billingHelper.launchPurchaseFlow(Donation.this, productId, "inapp", 10001, new DonationPurchaseListener(Donation.this, productId), null);
            } catch (Exception e) {
                Log.e("err", e.getMessage());
            }
        } else {
            Toast.makeText(Donation.this, R.string.billing_problem, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the helper is null, so a late call after onDestroy has no effect.
     */
    final void initBilling() {
        if (billingHelper != null) {

            billingHelper.queryInventory(new DonationInventoryListener(Donation.this));
        }
    }

    /**
     * Needs setContentView(R.layout.donate) to have run first; otherwise findViewById returns null
     * and setOnClickListener throws. Each button gets its own listener instance holding this
     * activity.
     */
    private void bindButtons() {
        threeButton = (Button) findViewById(R.id.three);
        fiveButton = (Button) findViewById(R.id.five);
        tenButton = (Button) findViewById(R.id.ten);
        fifteenButton = (Button) findViewById(R.id.fifteen);
        twentyButton = (Button) findViewById(R.id.twenty);
        twentyFiveButton = (Button) findViewById(R.id.twenty_five);

        threeButton.setOnClickListener(new DonateThreeClickListener(Donation.this));
        fiveButton.setOnClickListener(new DonateFiveClickListener(Donation.this));
        tenButton.setOnClickListener(new DonateTenClickListener(Donation.this));
        fifteenButton.setOnClickListener(new DonateFifteenClickListener(Donation.this));
        twentyButton.setOnClickListener(new DonateTwentyClickListener(Donation.this));
        twentyFiveButton.setOnClickListener(new DonateTwentyFiveClickListener(Donation.this));
    }

    final void showThanks() {
        Toast.makeText(Donation.this, R.string.thanks_for_support, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads "lang", falling back to the device language. Sixteen two-letter codes are used as
     * given, while "pt_BR", "zh_CN" and "zh_TW" become language-plus-country locales; anything
     * else becomes English. For example, "de" gives de, "zh_TW" gives zh-TW, and "ja" gives en.
     * The resources are updated only when the result differs from the current default, which
     * avoids a needless onConfigurationChanged.
     */
    public void applyLocale() {
        String locale = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", Locale.getDefault().getLanguage());
        Locale loc = (locale.equals("ar") || locale.equals("hr") || locale.equals("hu") || locale.equals("vi") || locale.equals("cs") || locale.equals("da") || locale.equals("de") || locale.equals("es") || locale.equals("pl") || locale.equals("tr") || locale.equals("fr") || locale.equals("it") || locale.equals("ru") || locale.equals("id") || locale.equals("el") || locale.equals("ko")) ? new Locale(locale) : locale.equals("pt_BR") ? new Locale("pt", "BR") : locale.equals("zh_CN") ? new Locale("zh", "CN") : locale.equals("zh_TW") ? new Locale("zh", "TW") : new Locale("en");

        if (!Locale.getDefault().equals(loc)) {
            Locale.setDefault(loc);
            Configuration config = new Configuration();
            config.locale = loc;
            getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            this.onConfigurationChanged(config);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout and toolbar title resolve strings in the chosen
        // language.
        applyLocale();
        setContentView(R.layout.donate);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.clock);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        billingHelper = new LicenseChecker(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingHelper.enableDebugLogging(false);
        // The helper exists from here on, so purchase uses it instead of showing the
        // billing-problem toast.
        billingHelper.startSetup(new DonationSetupListener(Donation.this));
        bindButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        // The null is what purchase and initBilling test, so calls arriving after destruction skip
        // billing.
        billingHelper = null;
    }
}
