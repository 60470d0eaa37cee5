/*
 * Settings screen for the clock's look, with a live preview inside the container. updateClockView
 * rebuilds that preview from clockStyle or, while clockStyle is -1, from the saved "style"
 * preference. initViews restores each switch and the spinner from preferences before attaching
 * their listener objects, all built with this activity. The package-visible show and request
 * methods open the position, opacity, color, font and size dialogs and are not called inside this
 * class. A custom font goes from requestFontFile through the storage permission (code 15) and the
 * file picker (code 8) to onActivityResult, which saves it and refreshes the preview.
 */
package com.garlevio.alkhateeb.alwayson;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import jp.shts.android.library.TriangleLabelView;

public class Clock extends android.support.v7.app.AppCompatActivity {

    TriangleLabelView tagView;
    Spinner styleSpinner;
    LinearLayout container;
    AnalogClockView analogView;
    Style1Layout digitalView;
    /**
     * Stays -1 unless set from outside this class; values 0–3 follow the spinner order: digital,
     * plain analog, numbered analog, tinted face.
     */
    int clockStyle = -1;
    SwitchCompat secondsSwitch, customFontSwitch, dateSwitch, amPmSwitch;
    Button positionButton, alphaButton, colorButton, fontButton, sizeButton, customFontButton;
    /**
     * Asset font names from the most recent showFontDialog call.
     */
    String[] fontFiles;

    /**
     * The two views built here are replaced at once by updateClockView, which needs container and
     * amPmSwitch already bound.
     */
    private void setupClockViews() {
        String style = PreferenceManager.getDefaultSharedPreferences(this).getString("style", "styleNormal");
        digitalView = new Style1Layout(this);
        analogView = new PlainAnalogClock(this);
        updateClockView();
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.container);
        amPmSwitch = (SwitchCompat) findViewById(R.id.am_pm_switch);
        // Must come after container and amPmSwitch are found, since updateClockView writes to
        // both.
        setupClockViews();
        sizeButton = (Button) findViewById(R.id.size);
        fontButton = (Button) findViewById(R.id.font);
        colorButton = (Button) findViewById(R.id.color);
        secondsSwitch = (SwitchCompat) findViewById(R.id.seconds_switch);
        alphaButton = (Button) findViewById(R.id.alpha);
        positionButton = (Button) findViewById(R.id.clock_position);
        dateSwitch = (SwitchCompat) findViewById(R.id.date_switch);
        customFontSwitch = (SwitchCompat) findViewById(R.id.custom_font_switch);
        customFontButton = (Button) findViewById(R.id.custom_font);
        styleSpinner = (Spinner) findViewById(R.id.typer);
        tagView = (TriangleLabelView) findViewById(R.id.tag);
        String style = PreferenceManager.getDefaultSharedPreferences(this).getString("style", "styleNormal");
        // The label stays visible only for the numbered and ring styles, or for an unrecognised
        // style string.
        if (style.equals("styleNormal") || style.equals("styleAnalogAlways")) {
            tagView.setVisibility(View.GONE);
        }
        // Disabled for the three analog styles; updateClockView sets this again whenever the
        // preview is rebuilt.
        if (style.equals("styleAnalogNumbers") || style.equals("styleAnalogAlways") || style.equals("styleAnalogRippleRing")) {
            amPmSwitch.setEnabled(false);
        } else amPmSwitch.setEnabled(true);
        // Each saved value is restored before its listener is attached, so restoring it does not
        // fire the listener.
        amPmSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("am pm", false));
        amPmSwitch.setOnCheckedChangeListener(new AmPmToggleListener(this));
        // Entry order fixes the positions used below and in clockStyle: 0 digital, 1 plain analog,
        // 2 numbered, 3 ring.
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.digital1));
        data.add(getString(R.string.analog1));
        data.add(getString(R.string.analog_num));
        data.add(getString(R.string.analog_ring));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, data);
        styleSpinner.setAdapter(adapter);
        // A style string that matches no branch leaves the spinner on its first item.
        if (style.equals("styleNormal")) {
            styleSpinner.setSelection(0);
        } else if (style.equals("styleAnalogAlways")) {
            styleSpinner.setSelection(1);
        } else if (style.equals("styleAnalogNumbers")) styleSpinner.setSelection(2);
        else if (style.equals("styleAnalogRippleRing")) styleSpinner.setSelection(3);
        styleSpinner.setOnItemSelectedListener(new StyleSpinnerListener(this));
        // The custom font button and switch read the same key with default false, so the button
        // works only while the switch is on.
        customFontButton.setEnabled(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isCustomFont", false));
        customFontButton.setOnClickListener(new ClockActionClickListener(this));
        customFontSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isCustomFont", false));
        customFontSwitch.setOnCheckedChangeListener(new CustomFontCheckListener(this));
        dateSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show date", true));
        dateSwitch.setOnCheckedChangeListener(new ShowDateCheckListener(this));
        positionButton.setOnClickListener(new PositionDialogClickListener(this));
        alphaButton.setOnClickListener(new AlphaDialogClickListener(this));
        secondsSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show seconds", true));
        secondsSwitch.setOnCheckedChangeListener(new ShowSecondsCheckListener(this));
        sizeButton.setOnClickListener(new SizeDialogClickListener(this));
        fontButton.setOnClickListener(new ClockPrimaryClickListener(this));
        colorButton.setOnClickListener(new ClockSecondaryClickListener(this));
    }

    // A clockStyle of -1 means no style was picked yet, so the saved preference decides.
    final void updateClockView() {
        String style = PreferenceManager.getDefaultSharedPreferences(this).getString("style", "styleNormal");
        // Every branch clears the container before adding, so only one preview is shown; a style
        // or index that matches no branch leaves the current preview and switch state unchanged.
        if (clockStyle == -1) {
            if (style.equals("styleNormal")) {
                container.removeAllViews();
                digitalView = new Style1Layout(this);
                container.addView(digitalView);
                amPmSwitch.setEnabled(true);
            } else if (style.equals("styleAnalogNumbers")) {
                container.removeAllViews();
                analogView = new NumberedAnalogClock(this);
                container.addView(analogView);
                amPmSwitch.setEnabled(false);
            } else if (style.equals("styleAnalogAlways")) {
                container.removeAllViews();
                analogView = new PlainAnalogClock(this);
                container.addView(analogView);
                amPmSwitch.setEnabled(false);
            } else if (style.equals("styleAnalogRippleRing")) {
                container.removeAllViews();
                analogView = new TintedFaceClock(this);
                container.addView(analogView);
                amPmSwitch.setEnabled(false);
            }
        } else {
            // Indices follow the spinner list, which is why 1 means the plain analog clock and 2
            // the numbered one.
            if (clockStyle == 0) {
                container.removeAllViews();
                digitalView = new Style1Layout(this);
                container.addView(digitalView);
                amPmSwitch.setEnabled(true);
            } else if (clockStyle == 2) {
                container.removeAllViews();
                analogView = new NumberedAnalogClock(this);
                container.addView(analogView);
                amPmSwitch.setEnabled(false);
            } else if (clockStyle == 1) {
                container.removeAllViews();
                analogView = new PlainAnalogClock(this);
                container.addView(analogView);
                amPmSwitch.setEnabled(false);
            } else if (clockStyle == 3) {
                container.removeAllViews();
                analogView = new TintedFaceClock(this);
                container.addView(analogView);
                amPmSwitch.setEnabled(false);
            }
        }
    }

    final void requestFontFile() {
        // From API 23, storage reading is a runtime permission: without it a request goes out with
        // code 15 and onRequestPermissionsResult opens the picker if it is granted. Older versions
        // grant it at install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 15);
            } else {
                openFontPicker();
            }
        } else {
            openFontPicker();
        }
    }

    private void openFontPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/x-font-ttf");
        // Code 8 sends the picked file to onActivityResult.
        startActivityForResult(intent, 8);
    }

    final void showPositionDialog() {
        new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.clock_position).setItems(R.array.positions, new ClockPositionDialogListener(this)).create().show();
    }

    final void showAlphaDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(View.inflate(getApplicationContext(), R.layout.brightness, null));
        dialog.setTitle(R.string.alpha);
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seek);
        TextView textView = (TextView) dialog.findViewById(R.id.value);
        // The opacity and the bar are offset by one: a stored 0.25 gives progress 25, text
        // "25/100" drawn at 25% alpha, and bar position 24 on a 0–99 bar. The cast truncates, so
        // 0.339 shows 33.
        float opacity = PreferenceManager.getDefaultSharedPreferences(this).getFloat("opacity", 0.25f);
        int progress = (int) (opacity * 100);
        textView.setText(progress + "/100");
        textView.setAlpha(opacity);
        seekBar.setMax(99);
        seekBar.setProgress(progress - 1);
        seekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this, textView));
        dialog.show();
    }

    final void showColorDialog() {
        com.b.a.a_2 mPicker = new com.b.a.a_2(this);
        mPicker.setTitle(R.string.pick_color);
        mPicker.a(new ColorPickedListener(this));
        mPicker.show();
    }

    final void showFontDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(View.inflate(getApplicationContext(), R.layout.font, null));
        dialog.setTitle(R.string.font);
        dialog.setCanceledOnTouchOutside(true);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Cleared first so a failed listing leaves no names from an earlier opening.
        fontFiles = null;
        try {
            fontFiles = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
            // If the assets folder cannot be listed, the user gets a toast and no dialog opens.
            Toast.makeText(this, R.string.fonts_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (fontFiles != null) {
            FontListAdapter adapter = new FontListAdapter(this, fontFiles);
            int position = -1;
            // The loop does not stop at a match, so the last name equal to the saved font wins;
            // with no match the list stays at the top.
            for (int i = 0; i < fontFiles.length; i++) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getString("clock font", "Amiri-Bold.ttf").equals(fontFiles[i])) {
                    position = i;
                }
            }
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
            adapter.setFontSelectionListener(new FontChoiceListener(this, dialog));
            recyclerView.setAdapter(adapter);
            dialog.show();
        }
    }

    final void showSizeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(View.inflate(getApplicationContext(), R.layout.brightness, null));
        dialog.setTitle(R.string.clock_size);
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seek);
        TextView textView = (TextView) dialog.findViewById(R.id.value);
        // With the default 40 the text reads "40/100" at 40sp and the bar sits at 30, because the
        // bar position is the size minus 10.
        int clockSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("font size", 40);
        textView.setText(clockSize + "/100");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, clockSize);
        seekBar.setProgress(clockSize - 10);
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekBarListener(this, textView));
        dialog.show();
    }

    // Applies the language chosen in the settings, falling back to English for unsupported ones.
    @SuppressWarnings("deprecation")
    public void applyLanguage() {
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", Locale.getDefault().getLanguage());
        Locale locale;
        // Same mapping as elsewhere: listed codes map to language-only locales, the three
        // underscore codes are split into language and country, and anything else becomes English.
        if (language.equals("ar") || language.equals("hr") || language.equals("hu") || language.equals("vi")
                || language.equals("cs") || language.equals("da") || language.equals("de") || language.equals("es")
                || language.equals("pl") || language.equals("tr") || language.equals("fr") || language.equals("it")
                || language.equals("ru") || language.equals("id") || language.equals("el") || language.equals("ko"))
            locale = new Locale(language);
        else if (language.equals("pt_BR"))
            locale = new Locale("pt", "BR");
        else if (language.equals("zh_CN"))
            locale = new Locale("zh", "CN");
        else if (language.equals("zh_TW"))
            locale = new Locale("zh", "TW");
        else
            locale = new Locale("en");
        // Only a real change updates the process default and the resources, so repeated resumes
        // cost nothing.
        if (!Locale.getDefault().equals(locale)) {
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            onConfigurationChanged(configuration);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the font picker's code 8 with returned data and a non-null URI is handled; after
        // ShellUtils stores the font, the preview is rebuilt.
        if (requestCode == 8 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                new ShellUtils().saveCustomFont(this, uri);
                updateClockView();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the chosen language's strings.
        applyLanguage();
        setContentView(R.layout.clock);
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle(R.string.clock);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initViews needs the content view already set, since it looks up every control by id.
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 15) {
            // Reacts only to the storage request from requestFontFile; a denial or an empty result
            // array from an interrupted request does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFontPicker();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views already inflated keep their text, so a language saved while paused affects only
        // strings loaded from here on.
        applyLanguage();
    }

}
