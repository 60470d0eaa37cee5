/*
 * Settings screen of on/off switches, each showing one stored boolean preference and given its own
 * listener class that holds this activity. onCreate sets up the toolbar and loads the preferences
 * before initSwitches, which needs both the inflated layout and prefs. initSwitches hides the doze
 * row below API 23 and the notification-count row below API 18. It shows notification counting as
 * on only when the preference, listener access and (on API 23+) two runtime permissions all hold.
 * checkRootAccess sets the "doze" preference from whether su is available.
 * isNotificationListenerEnabled reads the system's list of enabled listeners.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import eu.chainfire.libsuperuser.Shell;

public class Extras extends android.support.v7.app.AppCompatActivity {
    SwitchCompat rotationSwitch, workingTimeSwitch, batterySwitch, sensorSwitch, dozeSwitch, notifsSwitch, doubleTapSwitch, textSwitch, moveSwitch, fingerprintSwitch;
    ImageView dozeIcon, notifsIcon, fingerprintIcon;
    TextView dozeText, notifsText, fingerprintText;
    SharedPreferences prefs;
    final int optionOff = 0, optionOn = 1;

    /**
     * Every switch gets setChecked before its listener is attached, so showing the stored state is
     * not reported as a user change. Defaults are on, except "doze", "charging only" and
     * "notifs_count", which default to off.
     */
    private void initSwitches() {
        batterySwitch = (SwitchCompat) findViewById(R.id.battery_switch);
        workingTimeSwitch = (SwitchCompat) findViewById(R.id.working_time_switch);
        doubleTapSwitch = (SwitchCompat) findViewById(R.id.double_tap_switch);
        sensorSwitch = (SwitchCompat) findViewById(R.id.sensor_switch);
        notifsSwitch = (SwitchCompat) findViewById(R.id.notifs_switch);
        notifsIcon = (ImageView) findViewById(R.id.c3);
        notifsText = (TextView) findViewById(R.id.notifs);
        dozeSwitch = (SwitchCompat) findViewById(R.id.dozer);
        dozeText = (TextView) findViewById(R.id.doze);
        dozeIcon = (ImageView) findViewById(R.id.c16);
        fingerprintIcon = (ImageView) findViewById(R.id.c17);
        fingerprintText = (TextView) findViewById(R.id.fingerprint);
        fingerprintSwitch = (SwitchCompat) findViewById(R.id.fingerprinter);
        textSwitch = (SwitchCompat) findViewById(R.id.texter);
        moveSwitch = (SwitchCompat) findViewById(R.id.mover);
        moveSwitch.setChecked(prefs.getBoolean("move randomly", true));
        moveSwitch.setOnCheckedChangeListener(new MoveRandomlyCheckListener(Extras.this));
        // Text-only can be toggled only if the battery display preference was on when the switches
        // were set up.
        textSwitch.setEnabled(prefs.getBoolean("show battery", true));
        textSwitch.setChecked(prefs.getBoolean("text only", true));
        textSwitch.setOnCheckedChangeListener(new TextOnlyCheckListener(Extras.this));
        // Made visible here whatever the layout says, on every API level.
        fingerprintIcon.setVisibility(View.VISIBLE);
        fingerprintText.setVisibility(View.VISIBLE);
        fingerprintSwitch.setVisibility(View.VISIBLE);
        fingerprintSwitch.setChecked(prefs.getBoolean("fingerprint", true));
        fingerprintSwitch.setOnCheckedChangeListener(new FingerprintCheckListener(Extras.this));
        dozeSwitch.setChecked(prefs.getBoolean("doze", false));
        dozeSwitch.setOnCheckedChangeListener(new DozeCheckListener(Extras.this));
        // Doze mode first exists on API 23, so the whole row is hidden below it. The switch still
        // receives its state and listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dozeText.setVisibility(View.GONE);
            dozeSwitch.setVisibility(View.GONE);
            dozeIcon.setVisibility(View.GONE);
        }
        rotationSwitch = (SwitchCompat) findViewById(R.id.screen_rotation_switch);
        rotationSwitch.setChecked(prefs.getBoolean("prevent rotation", true));
        rotationSwitch.setOnCheckedChangeListener(new PreventRotationCheckListener(Extras.this));
        workingTimeSwitch.setChecked(prefs.getBoolean("charging only", false));
        workingTimeSwitch.setOnCheckedChangeListener(new ChargingOnlyCheckListener(Extras.this));
        batterySwitch.setChecked(prefs.getBoolean("show battery", true));
        batterySwitch.setOnCheckedChangeListener(new ShowBatteryCheckListener(Extras.this));
        sensorSwitch.setChecked(prefs.getBoolean("sensor", true));
        sensorSwitch.setOnCheckedChangeListener(new SensorCheckListener(Extras.this));
        // Notification listener services need API 18, so the counting row is hidden below that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notifsIcon.setVisibility(View.GONE);
            notifsText.setVisibility(View.GONE);
            notifsSwitch.setVisibility(View.GONE);
        }
        doubleTapSwitch.setChecked(prefs.getBoolean("use double tap", true));
        doubleTapSwitch.setOnCheckedChangeListener(new DoubleTapCheckListener(Extras.this));
        // First computed for all versions, then replaced on API 23+ by a stricter test. For
        // example, if the preference is on and listener access is granted but READ_CALL_LOG is
        // denied, the switch shows off on API 23+.
        notifsSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(Extras.this).getBoolean("notifs_count", false) && isNotificationListenerEnabled());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean notifsPerm = checkSelfPermission(android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
            notifsSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(Extras.this).getBoolean("notifs_count", false) && notifsPerm && isNotificationListenerEnabled());
        }

        notifsSwitch.setOnCheckedChangeListener(new NotificationsCountCheckListener(Extras.this));
    }

    /**
     * When su is unavailable, the switch and the preference are both forced off. Unchecking a
     * checked switch here also fires the DozeCheckListener attached in initSwitches. When su is
     * available, only the preference is set to true.
     */
    final void checkRootAccess() {
        if (!Shell.SU.available()) {
            dozeSwitch.setChecked(false);
            prefs.edit().putBoolean("doze", false).apply();
            Toast.makeText(Extras.this, R.string.su_failed, Toast.LENGTH_SHORT).show();
        } else {
            prefs.edit().putBoolean("doze", true).apply();
            Toast.makeText(Extras.this, R.string.su_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the API 23 permission calls, so callers must check the version first. Request code 0
     * comes back in the permission result callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    final void requestPermissionsIfNeeded() {
        // One request for both: a second one while the first is open would be dropped.
        if (checkSelfPermission(android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.READ_SMS, android.Manifest.permission.READ_CALL_LOG}, 0);
        }
    }

    /**
     * The secure setting is one string listing the enabled components. This matches if this app's
     * flattened package/class name appears anywhere in it. A null setting, when nothing is
     * enabled, gives false.
     */
    final boolean isNotificationListenerEnabled() {
        ComponentName cn = new ComponentName(Extras.this, NotificationListener.class);
        String flat = Settings.Secure.getString(Extras.this.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extras);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.extras);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(Extras.this);
        // Must run after prefs is assigned, because every switch reads its state from it.
        initSwitches();
    }
}
