/*
 * Shows a full-screen always-on clock with battery level, a charging spinner, notification icons
 * and an optional sketch, all driven by SharedPreferences values. onStart does nearly all the
 * setup. It reads prefs and checks overlay permission to decide whether the clock is drawn in the
 * activity itself or in a separate system overlay window. It then binds views, builds the chosen
 * clock style, and attaches dismiss and offset listeners, the proximity sensor, double-tap
 * detection, an unlock receiver, forced doze and an auto-lock timer. onStop, onPause and
 * onUserLeaveHint undo this. Most helpers read the prefs and view fields assigned earlier in
 * onStart, so they must run after it.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as its own SensorEventListener, so proximity readings arrive in onSensorChanged; the
 * listener is registered in onResume and removed in onStop.
 */
public class MainMagic extends Activity implements SensorEventListener {
    BroadcastReceiver userPresentReceiver;
    SharedPreferences prefs;
    RelativeLayout everythingLayout, magicLayout;
    float opacity;
    int clockColor;
    MagicMinute minuteView;
    MagicSecond secondView;
    SpinKitView chargingView;
    AnalogClockView analogView;
    MagicProgressCircle batteryCircle;
    SensorManager sensorManager;
    Sensor sensor;
    DevicePolicyManager devicePolicy;
    ImageView sampleImage;
    LinearLayout notifIcons;
    Clearable closingListener;
    ImageView sketchImage;
    LinearLayout clockFrame;
    TextView percentageText;
    RelativeLayout batteryWrapper;
    /**
     * Stays null until onStart assigns it. True means the clock views live in an overlay window
     * added through windowManager; false means they are the activity's own content.
     */
    Boolean overlayAllowed;
    Handler timeoutHandler;
    Runnable timeoutRunnable;
    WindowManager windowManager;
    android.support.v4.view.GestureDetectorCompat gestureDetector;
    /**
     * Created in onStart and set back to null by unforceDoze, so doze shell commands can only be
     * sent between those two points.
     */
    ShellUtils idleShell;
    int counter = 0;
    /**
     * Set to true only by applyDozeMode when the "doze" pref is on; unforceDoze sends its undo
     * command only when this is true.
     */
    boolean dozeEnabled = false;
    /**
     * Registered in onStart and onResume and unregistered in onPause, so preference changes are
     * only observed while the activity is in the foreground.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new MainPreferenceListener(this);
    /**
     * Used in seconds: scheduleTimeout multiplies it by 30, so the default lock delay is 60 * 30 =
     * 1800 seconds.
     */
    final int defaultTimeout = 60;

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Together with onKeyDown consuming KEYCODE_BACK, the back key never closes the clock.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // Defaults to true, so the screen orientation is locked (NOSENSOR) unless the user turns
        // "prevent rotation" off.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prevent rotation", true))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for BACK marks the key as handled; every other key gets default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the wall-clock time in milliseconds at which the clock last left the foreground.
        prefs.edit().putLong("last run", System.currentTimeMillis()).apply();
        Log.e("seconds set", "true");
        // Ends any forced idle state and drops the shell before the preference listener is
        // detached.
        unforceDoze();
        reset();
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sensor is only non-null when initSensor ran in onStart, which requires the "sensor"
        // pref. Registration is repeated on each resume and undone in onStop.
        if (sensor != null)
            if (sensorManager != null)
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        registerPrefsListener();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A proximity reading of 0 means something covers the sensor, for example a pocket. The
        // clock and sketch are then hidden; otherwise they are shown again, and the charging
        // spinner is shown only while "isCharging" is true.
        if (event.values[0] == 0) {
            magicLayout.setVisibility(View.INVISIBLE);
            chargingView.setVisibility(View.INVISIBLE);
            sketchImage.setVisibility(View.INVISIBLE);
        } else {
            magicLayout.setVisibility(View.VISIBLE);
            sketchImage.setVisibility(View.VISIBLE);
            if (prefs.getBoolean("isCharging", false))
                chargingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        applyLanguage();
        // prefs is first assigned here. Every later helper, and onPause, depends on it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        opacity = prefs.getFloat("opacity", 0.25F);
        clockColor = prefs.getInt("clock color", Color.WHITE);
        //if Turn off
        if (!(prefs.getBoolean("isTurnedOff", true))) {
            try {
                // The overlay may not be attached at this point, so any exception from removal is
                // dropped.
                if (overlayAllowed && everythingLayout != null && windowManager != null)
                    windowManager.removeView(everythingLayout);
            } catch (Exception ignored) {
            }
            unforceDoze();
            reset();
            finish();
            return;
        }

        // Before API 23 no runtime overlay permission exists, so the overlay path is always taken
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this))
                overlayAllowed = true;
            else overlayAllowed = false;
        } else overlayAllowed = true;

        hideSystemUi();
        // Without overlay permission, the activity shows the real clock layout. With permission,
        // it shows a black layout, and the clock layout is inflated separately in bindViews and
        // added as a window.
        if (!overlayAllowed)
            setContentView(R.layout.main_magic);
        else setContentView(R.layout.black);

        // Must come after setContentView and after overlayAllowed is set, because bindViews
        // branches on that flag and, in the non-overlay case, looks views up in the content view.
        bindViews();

        // An unrecognised style leaves clockFrame empty, and minuteView, secondView and analogView
        // stay unset. setupCloser and positionClock then attach no listeners.
        String style = prefs.getString("style", "styleNormal");
        if (style.equals("styleNormal"))
            inflateNormalStyle();
        else if (style.equals("styleAnalogAlways"))
            showAnalogStyle(0);
        else if (style.equals("styleAnalogNumbers"))
            showAnalogStyle(1);
        else if (style.equals("styleAnalogRippleRing"))
            showAnalogStyle(2);

        // The style views must already exist here, because setupCloser and positionClock hand
        // their listeners to minuteView, secondView or analogView.
        loadSketch();
        setupCloser();
        positionClock();
        keepScreenOn();
        registerPrefsListener();
        applyPreferences();


        // A fresh shell is needed on every start because unforceDoze clears the previous one.
        idleShell = new ShellUtils();
        applyDozeMode();   //doze function

        registerUnlockReceiver();


        Log.e("keylight", prefs.getInt("keylight int",0) + "r");

        // Sends level 0 while the clock is shown; onUserLeaveHint later sends the stored "keylight
        // int" level back.
        sendKeyLight(0);


        if (prefs.getBoolean("sensor", true))
            initSensor();

        setupDoubleTap();

        loadNotificationIcons();


        // The overlay is added last, so the window appears with all views already configured.
        if (overlayAllowed)
            addOverlayWindow();

        // Must be assigned before scheduleTimeout, which calls isAdminActive on it.
        devicePolicy = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        isAdminActive();
        scheduleTimeout();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops proximity updates, which onResume registered.
        if (sensor != null)
            if (sensorManager != null)
                sensorManager.unregisterListener(this);
        // Removal can run twice, for example in onUserLeaveHint and then here, so the resulting
        // exception is ignored.
        try {
            if (overlayAllowed && windowManager != null && everythingLayout != null)
                windowManager.removeView(everythingLayout);
        } catch (Exception ignored) {
        }
        try {
            // userPresentReceiver is only set when the "fingerprint" pref was on in onStart.
            if (userPresentReceiver != null)
                unregisterReceiver(userPresentReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unforceDoze();
        reset();
        // Cancels a pending auto-lock so it cannot fire after the clock has left the screen.
        if (timeoutHandler != null && timeoutRunnable != null)
            timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector exists only when double tap is enabled. The event is fed to it, but false
        // is always returned, so the activity never reports the touch as consumed.
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves by choice, for example by pressing home. The clock is torn
        // down, the key light is restored to the stored level (default 0), and the activity
        // finishes.
        super.onUserLeaveHint();
        try {
            if (overlayAllowed && everythingLayout != null && windowManager != null)
                windowManager.removeView(everythingLayout);
        } catch (Exception ignored) {
        }
        unforceDoze();
        reset();


        sendKeyLight(prefs.getInt("keylight int", 0));
        finish();
    }

    // Passes the key light level to the plug-in's service, if the plug-in is installed


    final void sendKeyLight (int brightness) {
        try {

            boolean aoacExists = false;

            // Scans every installed package for the plug-in's package name and only records
            // whether it was found; the loop does not stop at the first match.
            final List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
            for (int i=0; i<packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equals("com.turkialkhateeb.alwaysonambientclockplug_in")) {
                    aoacExists = true;
                }

            }

            if (aoacExists) {
                // Uses an explicit component, so the plug-in's service is started by class name,
                // with the level in the "key light" extra. Any failure during the package scan or
                // startService is only printed.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.turkialkhateeb.alwaysonambientclockplug_in",
                        "com.turkialkhateeb.alwaysonambientclockplug_in.BackLightService"));
                intent.putExtra("key light", brightness);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(intent);
                Log.e("started outside service", "" + brightness);
            }

        } catch (Exception x) {
            x.printStackTrace();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);
        // The system bars can reappear when focus changes, for example after a dialog, so they are
        // hidden again each time.
        hideSystemUi();
    }

    final void applyPreferences() {
        // With "show battery" off, both the circle and the text are hidden. Otherwise the text is
        // shown, and the circle only when "text only" is false; its default of true hides the
        // circle.
        if (!prefs.getBoolean("show battery", true)) {
            batteryCircle.setVisibility(View.INVISIBLE);
            percentageText.setVisibility(View.INVISIBLE);
        } else {
            batteryCircle.setVisibility(prefs.getBoolean("text only", true) ? View.INVISIBLE : View.VISIBLE);
            percentageText.setVisibility(View.VISIBLE);
        }
        // Re-reads the clock color from the same default preference store as prefs, so changes
        // made since onStart are applied.
        clockColor = PreferenceManager.getDefaultSharedPreferences(this).getInt("clock color", Color.WHITE);

        String fontName = PreferenceManager.getDefaultSharedPreferences(this).getString("clock font", "Amiri-Bold.ttf");
        if (fontName != null) {
            // Loads the font from the assets fonts folder, by default fonts/Amiri-Bold.ttf. It is
            // applied only to the percentage text.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            percentageText.setTypeface(font);
        }

        batteryCircle.setStartColor(clockColor);
        batteryCircle.setEndColor(clockColor);
        batteryCircle.setAlpha(opacity);
        percentageText.setTextColor(clockColor);
        percentageText.setAlpha(opacity);
        // -1 marks an unknown level, and the circle and text then keep their layout defaults. A
        // stored 57 gives a circle at 0.57 and the text "57%".
        int level = prefs.getInt("battery level", -1);
        if (level != -1) {
            batteryCircle.setSmoothPercent(level / 100F);
            percentageText.setText(level + "%");
        }

        if (prefs.getBoolean("isCharging", false)) {
            chargingView.setVisibility(View.VISIBLE);
            // Recolors the spinner's drawable in place and sets it back so it takes the clock
            // color.
            com.github.ybq.android.spinkit.sprite.Sprite indeterminateDrawable = chargingView.getIndeterminateDrawable();
            indeterminateDrawable.setColor(clockColor);
            chargingView.setIndeterminateDrawable(indeterminateDrawable);
            chargingView.setAlpha(opacity);
        } else {
            chargingView.setVisibility(View.INVISIBLE);
            // In charging-only mode, the clock closes once charging stops, unless the level is
            // exactly 100. An unknown level (-1) also closes it.
            if (prefs.getBoolean("charging only", false) && level != 100) {
                try {
                    if (overlayAllowed && everythingLayout != null && windowManager != null)
                        windowManager.removeView(everythingLayout);
                } catch (Exception e) {
                }
                finish();
            }
        }
    }

    public void applyLanguage() {
        // Falls back to the device's current language when no "lang" pref is stored.
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", Locale.getDefault().getLanguage());
        Locale langLocale;
        // Codes in this list get a language-only locale, the three region codes get a
        // language-and-country locale, and anything else falls back to English. For example, "ja"
        // ends up as "en".
        if (language.equals("ar") || language.equals("hr") || language.equals("hu") || language.equals("vi") || language.equals("cs") ||
                language.equals("da") || language.equals("de") || language.equals("es") || language.equals("pl") ||
                language.equals("tr") || language.equals("fr") || language.equals("it") || language.equals("ru") ||
                language.equals("id") || language.equals("el") || language.equals("ko"))
            langLocale = new Locale(language);
        else if (language.equals("pt_BR")) {
            langLocale = new Locale("pt", "BR");
        } else if (language.equals("zh_CN")) {
            langLocale = new Locale("zh", "CN");
        } else if (language.equals("zh_TW")) {
            langLocale = new Locale("zh", "TW");
        } else langLocale = new Locale("en");

        // The configuration is only updated when the locale actually changes, so repeated starts
        // in the same language do no extra work.
        if (!Locale.getDefault().equals(langLocale)) {
            Locale.setDefault(langLocale);
            Configuration config = new Configuration();
            config.locale = langLocale;
            getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            onConfigurationChanged(config);
        }
    }

    private void bindViews() {
        // Both branches bind the same ten views: from a detached inflation of main_magic for the
        // overlay, or from the activity's content view otherwise.
        if (overlayAllowed) {
            everythingLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.main_magic, null, false);
            magicLayout = (RelativeLayout) everythingLayout.findViewById(R.id.magic);
            sketchImage = (ImageView) everythingLayout.findViewById(R.id.sketch);
            batteryWrapper = (RelativeLayout) everythingLayout.findViewById(R.id.battery_wrapper);
            chargingView = (SpinKitView) everythingLayout.findViewById(R.id.charging);
            percentageText = (TextView) everythingLayout.findViewById(R.id.percentage);
            notifIcons = (LinearLayout) everythingLayout.findViewById(R.id.notif_icons);
            sampleImage = (ImageView) everythingLayout.findViewById(R.id.sample);
            clockFrame = (LinearLayout) everythingLayout.findViewById(R.id.clock_frame);
            batteryCircle = (MagicProgressCircle) everythingLayout.findViewById(R.id.battery);
        } else {
            everythingLayout = (RelativeLayout) findViewById(R.id.everything);
            sketchImage = (ImageView) findViewById(R.id.sketch);
            magicLayout = (RelativeLayout) findViewById(R.id.magic);
            batteryWrapper = (RelativeLayout) findViewById(R.id.battery_wrapper);
            chargingView = (SpinKitView) findViewById(R.id.charging);
            percentageText = (TextView) findViewById(R.id.percentage);
            notifIcons = (LinearLayout) findViewById(R.id.notif_icons);
            sampleImage = (ImageView) findViewById(R.id.sample);
            clockFrame = (LinearLayout) findViewById(R.id.clock_frame);
            batteryCircle = (MagicProgressCircle) findViewById(R.id.battery);
        }
    }

    final void loadNotificationIcons() {
        // Every icon reuses the sample image's LayoutParams object, so all icons share its size
        // and margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sampleImage.getLayoutParams();
        // Clears icons from any earlier call so the row is not duplicated.
        notifIcons.removeAllViews();
        // null means no icons are stored, and the row then stays empty.
        Set<String> icons = prefs.getStringSet("notification icons", null);
        if (icons != null) {
            Object[] objects = icons.toArray();
            for (int i = 0; i < objects.length; i++) {
                ImageView icon = new ImageView(this);
                icon.setAlpha(opacity);
                // The clock color is applied as a color filter, so every icon is drawn in that
                // single color at the shared opacity.
                icon.setColorFilter(clockColor);
                icon.setLayoutParams(params);
                // Each set entry holds a Base64-encoded image, decoded with the default Base64
                // flags. Order follows the set's iteration order, which a Set does not fix.
                byte[] iconBytes = Base64.decode((String) objects[i], Base64.DEFAULT);
                icon.setImageBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length));
                notifIcons.addView(icon);
            }
        }
    }

    private void showAnalogStyle(int style) {
        analogView = null;
        // The codes match onStart: 0 for "styleAnalogAlways", 1 for "styleAnalogNumbers" and 2 for
        // "styleAnalogRippleRing".
        switch (style) {
            case 0:
                analogView = new PlainAnalogClock(this);
                break;
            case 1:
                analogView = new NumberedAnalogClock(this);
                break;
            case 2:
                analogView = new TintedFaceClock(this);
                break;
        }
        clockFrame.addView(analogView);
    }

    private void loadSketch() {
        // A sketch is drawn only when the "sketch" toggle is on and Base64 image data has been
        // stored; it is then faded by the shared opacity.
        if (prefs.getBoolean("sketch", false) && prefs.getString("sketch data", null) != null) {
            byte[] decoded = Base64.decode(prefs.getString("sketch data", null), Base64.DEFAULT);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
            sketchImage.setImageBitmap(decodedBitmap);
            sketchImage.setAlpha(opacity);
            Log.e("SET IMAGE TO BG", "TRUE");
        }
    }

    private void setupCloser() {
        // One dismiss callback is shared. In the normal style it goes to the minute view; in
        // analog styles it goes to the analog clock.
        closingListener = new MainDismissCallback(this);
        if (prefs.getString("style", "styleNormal").equals("styleNormal")) {
            if (minuteView != null) {
                minuteView.setCloser(closingListener);
            }
        } else if (analogView != null) {
            analogView.setClosingListener(closingListener);
        }
    }

    private void positionClock() {
        // Converts the fixed dp sizes to pixels. At a density of 2.0, the 60 dp top margin becomes
        // 120 px, the 120 dp clock size 240 px and the 20 dp gap 40 px.
        int clockMarginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int clockSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0F, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) clockFrame.getLayoutParams();
        String clockPos = prefs.getString("clock position", "top");
        // A value other than "top", "center" or "bottom" leaves the clock where the XML layout
        // puts it.
        switch (clockPos) {
            case "top":
                clockParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                clockParams.setMargins(0, clockMarginTop, 0, 0);
                clockFrame.setLayoutParams(clockParams);
                break;
            case "center":
                clockParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                clockParams.setMargins(0, 0, 0, 0);
                clockFrame.setLayoutParams(clockParams);
                break;
            case "bottom":
                // For "bottom", the icons sit at the bottom with a clock-sized bottom margin, the
                // clock sits above the icons, and the battery sits above the clock. The clock and
                // battery each keep a gap-sized bottom margin.
                RelativeLayout.LayoutParams notifParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                notifParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                notifParams.setMargins(0, 0, 0, clockSize);
                notifIcons.setLayoutParams(notifParams);
                clockParams.addRule(RelativeLayout.ABOVE, notifIcons.getId());
                RelativeLayout.LayoutParams batteryParams = new RelativeLayout.LayoutParams(clockSize, clockSize);
                batteryParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                batteryParams.addRule(RelativeLayout.ABOVE, R.id.clock_frame);
                batteryParams.setMargins(0, 0, 0, gap);

                clockParams.setMargins(0, 0, 0, gap);
                batteryWrapper.setLayoutParams(batteryParams);
                clockFrame.setLayoutParams(clockParams);
                break;
        }

        // Enabled by default. The offset listener receives the chosen position, and goes to the
        // seconds view in the normal style or to the analog clock otherwise.
        if (prefs.getBoolean("move randomly", true)) {
            MainOffsetListener burningListener = new MainOffsetListener(this, clockPos);
            if (prefs.getString("style", "styleNormal").equals("styleNormal")) {
                if (secondView != null) {
                    secondView.setBurningListener(burningListener);
                }
            } else if (analogView != null) {
                analogView.setBurner(burningListener);
            }
        }
    }

    private void inflateNormalStyle() {
        // The layout is attached to clockFrame first, so the following lookups can find the second
        // and minute views inside it.
        View clockLayout = LayoutInflater.from(this).inflate(R.layout.style1_normal, null, false);
        clockFrame.addView(clockLayout);
        secondView = (MagicSecond) clockFrame.findViewById(R.id.second);
        minuteView = (MagicMinute) clockFrame.findViewById(R.id.minute);
    }

    private void hideSystemUi() {
        // Handles three API bands: a window fullscreen flag below API 16, flags without immersive
        // mode on API 16 to 18, and sticky immersive mode from API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // With sticky immersive mode, a swipe only shows the bars briefly and they hide
                // again, so the clock stays full screen.
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }


    private void setupDoubleTap() {
        // On by default. A touch listener is set on the root layout, and a gesture detector is
        // built whose double taps are handled by MainDoubleTapListener.
        if (prefs.getBoolean("use double tap", true)) {
            everythingLayout.setOnTouchListener(new MainTouchConsumer(this));
            gestureDetector = new android.support.v4.view.GestureDetectorCompat(this,
                    new MainGestureListener(this));
            gestureDetector.setOnDoubleTapListener(new MainDoubleTapListener(this));
        }
    }

    public void keepScreenOn() {
        // Keeps the screen on, turns it on when the window appears, shows the window above the
        // lock screen, and still allows the device to lock while the screen is on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
    }

    private void registerUnlockReceiver() {
        // On by default. ACTION_USER_PRESENT is broadcast when the user unlocks the device; the
        // receiver is unregistered in onStop.
        if (prefs.getBoolean("fingerprint", true)) {
            IntentFilter userPresentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            userPresentReceiver = new MainUnlockReceiver(this);
            registerReceiver(userPresentReceiver, userPresentFilter);
        }
    }

    final void unforceDoze() {
        if (idleShell != null) {
            // From API 24 the forced idle state is cancelled with "unforce"; earlier versions send
            // "step" instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (dozeEnabled)
                    idleShell.runCommandAsync("dumpsys deviceidle unforce");
            } else {
                if (dozeEnabled)
                    idleShell.runCommandAsync("dumpsys deviceidle step");
            }
            // Clearing the shell turns later calls into no-ops until onStart creates a new one.
            idleShell = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void applyDozeMode() {
        // Off by default. When enabled, any missing DUMP or DEVICE_POWER permission is granted
        // through a "pm grant" shell command before the device is forced idle.
        if (prefs.getBoolean("doze", false)) {
            dozeEnabled = true;
            if (checkSelfPermission("android.permission.DUMP") != PackageManager.PERMISSION_GRANTED && Shell.SU.available() && dozeEnabled)
                idleShell.runCommandAsync("pm grant com.garlevio.alkhateeb.alwayson android.permission.DUMP");
            if (checkSelfPermission("android.permission.DEVICE_POWER") != PackageManager.PERMISSION_GRANTED && dozeEnabled)
                idleShell.runCommandAsync("pm grant com.garlevio.alkhateeb.alwayson android.permission.DEVICE_POWER");
            // From API 24 the deep idle mode is requested explicitly; earlier versions use the
            // plain force-idle command.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (dozeEnabled)
                    idleShell.runCommandAsync("dumpsys deviceidle force-idle deep");
            } else {
                if (dozeEnabled)
                    idleShell.runCommandAsync("dumpsys deviceidle force-idle");
            }
        }
    }

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Can be null on a device without a proximity sensor, in which case onResume never
        // registers a listener.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private boolean isAdminActive() {
        // Checks whether this app's AdminReceiver is an active device admin, which scheduleTimeout
        // requires.
        ComponentName name = new ComponentName(this, AdminReceiver.class);
        return devicePolicy.isAdminActive(name);
    }

    private void scheduleTimeout() {
        // The auto-lock is armed only when the "timeout" pref is on and the device admin is
        // active.
        if (prefs.getBoolean("timeout", false) && isAdminActive()) {
            // The value is stored in seconds: the default 1800 becomes a delay of 1,800,000 ms.
            int seconds = prefs.getInt("timer", defaultTimeout * 30);
            timeoutRunnable = new MainLockRunnable(this);
            // Created on the thread running onStart, the main thread, so the runnable runs there
            // after the delay.
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(timeoutRunnable, seconds * 1000);
        }
    }

    final void reset() {
    }

    private void addOverlayWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A full-screen system overlay window that may show over the lock screen and may extend
        // beyond the normal screen limits.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.OPAQUE;
        // The stored percentage maps onto the 0..1 window brightness range, so the default 10
        // gives 0.1. When "ctc" is true, BRIGHTNESS_OVERRIDE_NONE leaves brightness to the system.
        float brightness = PreferenceManager.getDefaultSharedPreferences(this).getInt("brightness", 10) / 100F;
        params.screenBrightness = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ctc", false) ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness;

        // The window stays until one of the teardown paths removes everythingLayout through the
        // same windowManager.
        windowManager.addView(everythingLayout, params);
    }

    private void registerPrefsListener() {
        // Also called from onResume to re-attach the listener that onPause removes.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }
}
