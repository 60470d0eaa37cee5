/*
 * Shows an always-on clock as a system overlay, driven entirely by default SharedPreferences.
 * onCreate registers the screen-off and user-present receivers, then stops at once when
 * "isTurnedOff" is false or overlays are not allowed. Otherwise it inflates main_magic, builds the
 * chosen clock style, positions it, applies the battery, colour and font settings, may force
 * device idle through shell commands, and adds two windows: a black strip over the navigation-bar
 * area and the clock layout above it. The proximity sensor hides the clock while covered, and a
 * device-admin time-out may end it. cleanup and disableDoze undo the receivers, sensor, time-out
 * and forced idle, and the Service* helper classes are each handed this service.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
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
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class MainMagicService extends Service implements SensorEventListener {

    /**
     * Maps the index that onCreate derives from the style string (0, 1 or 2 for the three analog
     * styles) to a clock view and adds it to clockFrame. styleView is reset first, so setupClosing
     * and layoutClock see only the view built here.
     */
    private void addStyleView(int style) {
        styleView = null;
        switch (style) {
            case 0:
                styleView = new PlainAnalogClock(this);
                break;
            case 1:
                styleView = new NumberedAnalogClock(this);
                break;
            case 2:
                styleView = new TintedFaceClock(this);
                break;
        }
        clockFrame.addView(styleView);


    }

    //Sends the key light value to the plug-in's BackLightService when the plug-in is installed
    final void sendKeyLight(int command) {
        boolean plugInInstalled = false;
        try {
            PackageManager pm = getPackageManager();
            List<PackageInfo> packageList = pm.getInstalledPackages(0);

            // Scans every installed package for the plug-in's name; a match sets the flag, and the
            // loop still runs to the end.
            for (int i = 0; i < packageList.size(); i++) {
                PackageInfo packageInfo = packageList.get(i);

                if (packageInfo.packageName.equals("com.turkialkhateeb.alwaysonambientclockplug_in"))
                    plugInInstalled = true;

            }
            if (plugInInstalled) {
                Intent i = new Intent();
                ComponentName cn = new ComponentName("com.turkialkhateeb.alwaysonambientclockplug_in", "com.turkialkhateeb.alwaysonambientclockplug_in.BackLightService");
                i.setComponent(cn);
                // The command travels as the "key light" extra: onCreate sends 0 when the clock
                // starts and the stored "keylight int" on its stop path.
                i.putExtra("key light", command);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(i);
            }


        } catch (Exception e) {

            // Any exception from the package scan or the service start is only printed, so the
            // caller carries on.
            e.printStackTrace();
        }

    }

    /**
     * Runs once per install: after the "is edited" flag is written, later calls leave the user's
     * font choice alone.
     */
    private void setDefaultFont() {
        boolean isEdited = prefs.getBoolean("is edited", false);
        if (!isEdited) {
            prefs.edit().putString("clock font", "Amiri-Bold.ttf").apply();
            prefs.edit().putBoolean("is edited", true).apply();
        }
    }

    private void registerScreenOff() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver is handed this service; cleanup unregisters it when it has been set.
        screenOffReceiver = new ServiceOffReceiver(this);
        registerReceiver(screenOffReceiver, filter);
    }
    /**
     * Rebuilds the icon row from scratch. Each stored entry is a Base64 string of an encoded
     * bitmap; it is decoded into an ImageView that copies sampleImage's layout params and takes
     * the current opacity and clock colour. Icons appear in the set's iteration order, and a
     * missing set leaves the row empty.
     */
    final void loadNotificationIcons() {
        boolean showNotifs = prefs.getBoolean("notifs_count", false);
        if (showNotifs) {
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) sampleImage.getLayoutParams();
            notifIconsLayout.removeAllViews();
            Set<String> icons = prefs.getStringSet("notification icons", null);
            if (icons != null) {
                Object iconArray[] = icons.toArray();
                for (int i = 0; i < iconArray.length; i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setAlpha(opacity);
                    imageView.setColorFilter(clockColor);
                    imageView.setLayoutParams(iconParams);
                    byte iconBytes[] = Base64.decode((String) iconArray[i], Base64.DEFAULT);
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length));
                    notifIconsLayout.addView(imageView);

                }
            }

        }
    }

    /**
     * Shows the stored Base64 sketch only when the "sketch" switch is on and data exist; otherwise
     * sketchImage keeps what the layout gives it.
     */
    private void loadSketch() {
        boolean showSketch = prefs.getBoolean("sketch", false);
        if (showSketch) {
            if (prefs.getString("sketch data", null) != null) {
                byte sketchBytes[] = Base64.decode(prefs.getString("sketch data", null), Base64.DEFAULT);
                Bitmap finalImage = BitmapFactory.decodeByteArray(sketchBytes, 0, sketchBytes.length);
                sketchImage.setImageBitmap(finalImage);
                sketchImage.setAlpha(opacity);
            }
        }
    }

    /**
     * Asks whether AdminReceiver is an active device admin. This needs devicePolicyManager, which
     * onCreate assigns just before startTimeout calls this.
     */
    private boolean isAdminActive() {
        ComponentName comp = new ComponentName(this, AdminReceiver.class);
        boolean active = devicePolicyManager.isAdminActive(comp);
        return active;
    }

    /**
     * With "timeout" on and admin active, posts ServiceLockRunnable after "timer" seconds. For
     * example, the default 1800 becomes 1,800,000 ms, which is half an hour. The local
     * DEFAULT_TIMER shadows the field of 60. handler and timeoutRunnable are kept so cleanup can
     * cancel the post.
     */
    private void startTimeout() {
        boolean canTimeout = prefs.getBoolean("timeout", false);
        if (canTimeout && isAdminActive()) {
            int DEFAULT_TIMER = 1800;
            int timer = prefs.getInt("timer", DEFAULT_TIMER);
            timeoutRunnable = new ServiceLockRunnable(this);
            handler = new Handler();
            handler.postDelayed(timeoutRunnable, timer * 1000);
        }
    }

    private void registerUserPresent() {
        // On by default: unless "fingerprint" is false, ACTION_USER_PRESENT on unlock reaches
        // ServiceUnlockReceiver.
        boolean isFingerprintStopperEnabled = prefs.getBoolean("fingerprint", true);
        if (isFingerprintStopperEnabled) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            userPresentReceiver = new ServiceUnlockReceiver(this);
            registerReceiver(userPresentReceiver, filter);
        }
    }

    /**
     * Acts only when "doze" is set. It first marks dozeEnabled so that disableDoze later undoes
     * the change. It then grants the app DUMP (only when root is available) and DEVICE_POWER
     * through pm if they are missing, and finally forces idle through dumpsys. All commands run
     * asynchronously on shellExecutor, which onCreate creates just before this call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void enableDoze() {
        boolean doze = prefs.getBoolean("doze", false);
        if (doze) {
            dozeEnabled = true;
            if (checkSelfPermission("android.permission.DUMP") != PackageManager.PERMISSION_GRANTED) {
                if (Shell.SU.available() && dozeEnabled) {
                    shellExecutor.runCommandAsync("pm grant com.garlevio.alkhateeb.alwayson android.permission.DUMP");
                }
            }

            if (checkSelfPermission("android.permission.DEVICE_POWER") != PackageManager.PERMISSION_GRANTED) {
                if (dozeEnabled) {
                    shellExecutor.runCommandAsync("pm grant com.garlevio.alkhateeb.alwayson android.permission.DEVICE_POWER");
                }
            }


            // From Android N idle has light and deep modes, so the deep one is named explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (dozeEnabled) {
                    shellExecutor.runCommandAsync("dumpsys deviceidle force-idle deep");
                }
            } else {
                if (dozeEnabled) {
                    shellExecutor.runCommandAsync("dumpsys deviceidle force-idle");
                }
            }
        }

    }

    /**
     * Sends "unforce" from N on and "step" before; nothing is sent unless enableDoze set
     * dozeEnabled. Nulling shellExecutor makes later calls, such as the one from onDestroy, do
     * nothing.
     */
    final void disableDoze() {

        if (shellExecutor != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (dozeEnabled) {
                    shellExecutor.runCommandAsync("dumpsys deviceidle unforce");
                }
            } else {
                if (dozeEnabled) {
                    shellExecutor.runCommandAsync("dumpsys deviceidle step");
                }
            }
            shellExecutor = null;
        }

    }

    final void doNothing() {
    }

    /**
     * Hands one ServiceDismissCallback to whichever clock view exists: the minute view for the
     * default "styleNormal", the analog style view otherwise. It must run after the style views
     * are built, or the null checks skip the hookup.
     */
    private void setupClosing() {
        closingListener = new ServiceDismissCallback(this);

        if (prefs.getString("style", "styleNormal").equals("styleNormal")) {
            if (minuteView != null) {
                minuteView.setCloser(closingListener);
            }
        } else {
            if (styleView != null) {
                styleView.setClosingListener(closingListener);
            }
        }
    }

    private void registerPrefsListener() {
        // The listener instance comes from the field initialiser; cleanup unregisters that same
        // instance.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Syncs the battery ring, percentage text and charging spinner with the stored prefs. It may
     * also end the service: with "charging only" on, the device not charging and a level other
     * than 100, it removes both windows, sets stopping and calls stopSelf.
     */
    final void applyPreferences() {
        boolean showBattery = prefs.getBoolean("show battery", true);
        if (!showBattery) {
            batteryCircle.setVisibility(View.INVISIBLE);
            percentageText.setVisibility(View.INVISIBLE);
        } else {
            // With the battery shown, "text only" (on by default) hides just the ring and keeps
            // the percentage.
            if (prefs.getBoolean("text only", true)) {
                batteryCircle.setVisibility(View.INVISIBLE);
            } else {
                batteryCircle.setVisibility(View.VISIBLE);
            }
            percentageText.setVisibility(View.VISIBLE);
        }

        clockColor = PreferenceManager.getDefaultSharedPreferences(this).getInt("clock color", Color.WHITE);

        //FONT
        String fontName = PreferenceManager.getDefaultSharedPreferences(this).getString("clock font", "Amiri-Bold.ttf");
        if (fontName != null) {
            // Fonts live under the assets' fonts folder; the default name resolves to
            // fonts/Amiri-Bold.ttf.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
            percentageText.setTypeface(font);
        }
        //Finally apply stuff
        batteryCircle.setStartColor(clockColor);
        batteryCircle.setEndColor(clockColor);
        batteryCircle.setAlpha(opacity);
        percentageText.setTextColor(clockColor);
        percentageText.setAlpha(opacity);
        // -1 means no level has been stored yet, so the ring and text keep their previous values.
        int value = prefs.getInt("battery level", -1);

        if (value != -1) {
            // The ring takes a fraction: a level of 57 becomes 0.57, and the text shows "57%".
            batteryCircle.setSmoothPercent((float) value / 100);
            percentageText.setText(value + "%");
        }

        //show the charging indicator in the clock color
        if (prefs.getBoolean("isCharging", false)) {
            chargingView.setVisibility(View.VISIBLE);
            com.github.ybq.android.spinkit.sprite.Sprite indeterminateDrawable = chargingView.getIndeterminateDrawable();
            indeterminateDrawable.setColor(clockColor);
            chargingView.setIndeterminateDrawable(indeterminateDrawable);
            chargingView.setAlpha(opacity);
        } else {
            chargingView.setVisibility(View.INVISIBLE);
            //If "charging only" is enabled,
            // the user only wants the clock while charging
            if (prefs.getBoolean("charging only", false)) {
                //unless battery is at 100%
                if (value != 100) {
                    // A missing level (-1) also counts as not full here. When called from
                    // onCreate, windowManager is still null, so the removal is skipped and only
                    // the stop happens.
                    try {
                        if (canDrawOverlays) {
                            if ((rootLayout != null) && (windowManager != null))
                                windowManager.removeView(rootLayout);
                            if ((blackView != null) && (windowManager != null))
                                windowManager.removeView(blackView);
                        }
                    } catch (Exception e) {
                    }

                    stopping = true;
                    stopSelf();
                }
            }
        }
    }

    /**
     * Inflates main_magic without a parent, because it becomes a window root in showOverlay, and
     * caches the child views the other methods use. Every field stays null when overlays are not
     * allowed.
     */
    private void inflateViews() {
        if (canDrawOverlays) {
            rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.main_magic, null, false);

            magicLayout = (RelativeLayout) rootLayout.findViewById(R.id.magic);

            sketchImage = (ImageView) rootLayout.findViewById(R.id.sketch);

            batteryWrapper = (RelativeLayout) rootLayout.findViewById(R.id.battery_wrapper);
            chargingView = (SpinKitView) rootLayout.findViewById(R.id.charging);
            percentageText = (TextView) rootLayout.findViewById(R.id.percentage);

            notifIconsLayout = (LinearLayout) rootLayout.findViewById(R.id.notif_icons);
            sampleImage = (ImageView) rootLayout.findViewById(R.id.sample);

            clockFrame = (LinearLayout) rootLayout.findViewById(R.id.clock_frame);
            batteryCircle = (MagicProgressCircle) rootLayout.findViewById(R.id.battery);
        }

    }

    /**
     * Adds two windows with one params object. The first is a black strip as tall as the free
     * (navigation) area, bottom-aligned and offset by minus that height. The same params are then
     * switched to full screen, no gravity and the system-error type for rootLayout. Both windows
     * keep the screen on, turn it on, show over the lock screen and use a fixed brightness.
     */
    private void showOverlay() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params;

        // Example: with 1794 usable and 1920 real pixels, the strip is 126 px tall; with no
        // navigation bar, getFreeSize gives 0.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, getFreeSize().y, 0, -getFreeSize().y, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.OPAQUE);
        params.gravity = Gravity.BOTTOM;


        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prevent rotation", true)) {
            // "prevent rotation" is on by default and holds the natural orientation whatever the
            // sensor reports.
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
        } else params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        int brightness = PreferenceManager.getDefaultSharedPreferences(this).getInt("brightness", 10);
        // The preference is a percentage: the default 10 becomes 0.1 window brightness.
        float finalBrightness = (float) brightness / 100;
        boolean ctcEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ctc", false);

        if (ctcEnabled) {
            // With "ctc" on, the override is dropped and the system brightness applies.
            finalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }

        params.screenBrightness = finalBrightness;

        hideSystemUi();

        blackView = LayoutInflater.from(this).inflate(R.layout.black, null, false);
        windowManager.addView(blackView, params);

        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.y = 0;
        params.gravity = Gravity.NO_GRAVITY;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        windowManager.addView(rootLayout, params);
        // setOnTouchListener keeps only one listener, so this forwarder replaces the consumer that
        // setupDoubleTap set earlier.
        rootLayout.setOnTouchListener(new ServiceTouchForwarder(this));


    }

    /**
     * Full physical size including system bars: getRealSize from API 17, and the hidden raw
     * getters through reflection before that. If reflection fails, the result is 0 by 0.
     */
    private Point getRealDisplaySize() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Usable size, excluding areas taken by system decorations such as the navigation bar.
     */
    private Point getDisplaySize() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Runs only below Jelly Bean; there it reaches the last branch, which hides the navigation
     * bar.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }

    }


    /**
     * Window root inflated by inflateViews and added by showOverlay; the stop paths remove it.
     */
    RelativeLayout rootLayout;
    RelativeLayout magicLayout;
    RelativeLayout batteryWrapper;
    /**
     * Set in onCreate: from Settings.canDrawOverlays on M and later, and true before.
     */
    Boolean canDrawOverlays;
    boolean stopping;
    /**
     * Built along with the service, so it already holds this before onCreate runs.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new ServicePreferenceListener(this);
    SharedPreferences prefs;
    MagicSecond secondView;
    MagicMinute minuteView;
    AnalogClockView styleView;
    MagicProgressCircle batteryCircle;
    LinearLayout clockFrame;
    /**
     * Created only when double tap is enabled; otherwise it stays null.
     */
    android.support.v4.view.GestureDetectorCompat gestureDetector;
    LinearLayout notifIconsLayout;
    ImageView sampleImage;
    ImageView sketchImage;
    TextView percentageText;
    BroadcastReceiver screenOffReceiver;
    BroadcastReceiver userPresentReceiver;
    DevicePolicyManager devicePolicyManager;
    SpinKitView chargingView;
    WindowManager windowManager;
    View blackView;
    /**
     * Alpha from 0 to 1 read from "opacity" (default 0.25) and applied to the icons, sketch, ring,
     * text and spinner.
     */
    float opacity;
    int clockColor;
    Runnable timeoutRunnable;
    Handler handler;
    /**
     * Set only by enableDoze; it gates the shell commands in both doze methods.
     */
    boolean dozeEnabled = false;
    final int DEFAULT_TIMER = 60;
    /**
     * Created in onCreate only after the stop checks pass, and nulled by disableDoze.
     */
    ShellUtils shellExecutor;
    Clearable closingListener;
    SensorManager sensorManager;
    /**
     * Stays null when "sensor" is off or the device has no proximity sensor; in that case no
     * listener is registered.
     */
    Sensor proximitySensor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.MagicTheme);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The receivers are registered before the stop checks, so every stop path relies on
        // cleanup to unregister them.
        registerScreenOff();
        registerUserPresent();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setDefaultFont();
        applyLocale();
        // Opacity and colour are read before any view exists, because the loaders called later use
        // them.
        opacity = prefs.getFloat("opacity", 0.25f);
        clockColor = prefs.getInt("clock color", Color.WHITE);
        // Defaults to true, so with nothing stored the clock is shown.
        boolean isTurnedOff = prefs.getBoolean("isTurnedOff", true);

        //When "isTurnedOff" is false, the service cleans up and stops itself
        if (!isTurnedOff) {
            // cleanup and disableDoze run again from onDestroy once the stop takes effect.
            cleanup();
            disableDoze();
            doNothing();

            sendKeyLight(prefs.getInt("keylight int", 0));
            try {
                if (canDrawOverlays) {
                    if ((rootLayout != null) && (windowManager != null))
                        windowManager.removeView(rootLayout);
                    if ((blackView != null) && (windowManager != null))
                        windowManager.removeView(blackView);
                }
            } catch (Exception e) {

            }
            // stopSelf does not return, so onCreate returns here before any window is added.
            stopSelf();
            return;
        }


        // The overlay is only shown when drawing over other apps is allowed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                canDrawOverlays = true;
            } else {
                canDrawOverlays = false;
            }
        } else canDrawOverlays = true;
        // Without the overlay no view is inflated and nothing can be shown.
        if (!canDrawOverlays) {
            stopSelf();
            return;
        }


        inflateViews();

        // An unknown style string matches no branch and leaves clockFrame empty, with no style
        // view.
        String style = prefs.getString("style", "styleNormal");

        if (style.equals("styleNormal")) {
            setupNormalStyle();
        } else if (style.equals("styleAnalogAlways")) {
            addStyleView(0);
        } else if (style.equals("styleAnalogNumbers")) {
            addStyleView(1);
        } else if (style.equals("styleAnalogRippleRing")) {
            addStyleView(2);
        }

        // Order matters: setupClosing and layoutClock need the style views just built, and
        // applyPreferences needs the inflated views and may stop the service.
        loadSketch();
        setupClosing();
        layoutClock();
        registerPrefsListener();
        applyPreferences();
        // applyPreferences stops the service when the charging-only rule says no.
        if (stopping) return;
        shellExecutor = new ShellUtils();
        // shellExecutor must exist before this call, because enableDoze sends its commands through
        // it.
        enableDoze();
        sendKeyLight(0);
        if( prefs.getBoolean("sensor" , true )) {
            initSensor();
        }
        // Runs before showOverlay, so the touch listener set here is later replaced.
        setupDoubleTap();

        loadNotificationIcons();
        if (canDrawOverlays) {
            showOverlay();
        }

        // Assigned here because isAdminActive and startTimeout both dereference it.
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        isAdminActive();
        startTimeout();

        // Registered only once the views exist, since onSensorChanged touches them.
        if (proximitySensor != null && sensorManager != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_GAME);
        }

    }

    private void initSensor(){

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Returns null on devices without a proximity sensor; onCreate and cleanup check for that.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }
    @Override
    public void onDestroy() {
        // However the service stopped, its time-out, sensor and receivers go and forced idle ends.
        cleanup();
        disableDoze();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("SERVICE SIR", "YEAH");
        return START_STICKY;
    }

    /**
     * Places clockFrame at "top", "center" or "bottom"; any other value keeps the XML layout. The
     * dp constants scale with density: at density 2, 60, 120 and 20 dp become 120, 240 and 40 px.
     */
    private void layoutClock() {
        final int MARGIN = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        final int BATTERY_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        final int GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) clockFrame.getLayoutParams();
        String positionString = prefs.getString("clock position", "top");

        if (positionString.equals("top")) {
            frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            frameLayoutParams.setMargins(0, MARGIN, 0, 0);
            clockFrame.setLayoutParams(frameLayoutParams);
        }
        if (positionString.equals("center")) {
            frameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            frameLayoutParams.setMargins(0, 0, 0, 0);
            clockFrame.setLayoutParams(frameLayoutParams);
        }
        if (positionString.equals("bottom")) {
            // For "bottom" the stack is built upward: the icon row sits one battery-size above the
            // bottom edge, the clock frame above the icons, and the battery wrapper above the
            // clock frame, each with a 20 dp gap.
            RelativeLayout.LayoutParams notifParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            notifParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            notifParams.setMargins(0, 0, 0, BATTERY_SIZE);
            notifIconsLayout.setLayoutParams(notifParams);

            frameLayoutParams.addRule(RelativeLayout.ABOVE, notifIconsLayout.getId());


            RelativeLayout.LayoutParams batteryParams = new RelativeLayout.LayoutParams(BATTERY_SIZE, BATTERY_SIZE);
            batteryParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            batteryParams.addRule(RelativeLayout.ABOVE, R.id.clock_frame);
            batteryParams.setMargins(0, 0, 0, GAP);


            frameLayoutParams.setMargins(0, 0, 0, GAP);


            batteryWrapper.setLayoutParams(batteryParams);
            clockFrame.setLayoutParams(frameLayoutParams);
        }

        // On by default: one ServiceOffsetListener, given the position string, goes to the second
        // view or to the analog style view.
        if (prefs.getBoolean("move randomly", true)) {
            ServiceOffsetListener burnListener = new ServiceOffsetListener(this, positionString);
            if (prefs.getString("style", "styleNormal").equals("styleNormal")) {
                if (secondView != null) {
                    secondView.setBurningListener(burnListener);
                }
            } else {
                if (styleView != null) {
                    styleView.setBurner(burnListener);
                }
            }
        }

    }

    /**
     * Inflates style1_normal into clockFrame, then finds the second and minute views inside it by
     * id.
     */
    private void setupNormalStyle() {
        View clockLayout = LayoutInflater.from(this).inflate(R.layout.style1_normal, null, false);
        clockFrame.addView(clockLayout);

        secondView = (MagicSecond) clockFrame.findViewById(R.id.second);
        minuteView = (MagicMinute) clockFrame.findViewById(R.id.minute);

    }

    /**
     * On by default: rootLayout gets ServiceTouchConsumer, and a gesture detector is built with a
     * separate double-tap listener.
     */
    private void setupDoubleTap() {
        final boolean DEFAULT_DT = true;
        boolean useDoubleTap = prefs.getBoolean("use double tap", DEFAULT_DT);
        if (useDoubleTap) {
            rootLayout.setOnTouchListener(new ServiceTouchConsumer(this));
            gestureDetector = new android.support.v4.view.GestureDetectorCompat(this, new ServiceGestureListener(this));
            gestureDetector.setOnDoubleTapListener(new ServiceDoubleTapListener(this));
        }
    }


    /**
     * Returns the display width and the height of the strip between the usable and real heights,
     * or 0 by 0 when they match.
     */
    public Point getFreeSize() {
        Point displaySize = getDisplaySize(), realDisplaySize = getRealDisplaySize();
        if (displaySize.y < realDisplaySize.y)
            return new Point(displaySize.x, realDisplaySize.y - displaySize.y);
        else return new Point(0, 0);
    }

    /**
     * Undoes what onCreate registered; onDestroy runs it again, and the exception that a second
     * unregister throws is caught.
     */
    public void cleanup() {

        if (proximitySensor != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        try {
            if (userPresentReceiver != null) {
                unregisterReceiver(userPresentReceiver);
            }
            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancels a pending time-out so it cannot fire after the service is gone.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }

        // The "last run" stamp is written on every call, so on the stop paths it is written twice.
        prefs.edit().putLong("last run", System.currentTimeMillis()).apply();
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    /**
     * Reads "lang", which defaults to the device language. Listed codes become language-only
     * locales; pt_BR, zh_CN and zh_TW are split into language and country; anything else falls
     * back to English. For example, "ja" becomes en.
     */
    public void applyLocale() {

        Locale locale;
        String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", Locale.getDefault().getLanguage());

        //Checks all possible language codes to apply match and takes into consideration custom dual codes.
        if (lang.equals("ar") || lang.equals("hr") || lang.equals("hu") || lang.equals("vi")
                || lang.equals("cs") || lang.equals("da") || lang.equals("de") ||
                lang.equals("es") || lang.equals("pl") || lang.equals("tr") || lang.equals("fr")
                || lang.equals("it") || lang.equals("ru") || lang.equals("id") || lang.equals("el") || lang.equals("ko")) {
            locale = new Locale(lang);
        } else if (lang.equals("pt_BR")) {
            locale = new Locale("pt", "BR");
        } else if (lang.equals("zh_CN")) {
            locale = new Locale("zh", "CN");
        } else if (lang.equals("zh_TW")) {
            locale = new Locale("zh", "TW");
        } else {
            locale = new Locale("en");
        }

        // Only when the locale differs does it set the JVM default, update the base resources and
        // notify onConfigurationChanged.
        if (!Locale.getDefault().equals(locale)) {
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A proximity reading of 0 means something is right in front of the sensor
        float distance = event.values[0];

        // On uncovering, the charging spinner returns only while "isCharging" is true, which
        // matches applyPreferences.
        if (distance == 0) {
            magicLayout.setVisibility(View.INVISIBLE);
            chargingView.setVisibility(View.INVISIBLE);
            sketchImage.setVisibility(View.INVISIBLE);

        } else {
            magicLayout.setVisibility(View.VISIBLE);
            sketchImage.setVisibility(View.VISIBLE);
            if (prefs.getBoolean("isCharging", false)) {
                chargingView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
