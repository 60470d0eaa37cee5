package com.github.paolorotolo.appintro;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppIntro's activity: shows the added slides one at a time above a bar with skip,
 * next and done buttons. Next calls onNextPressed() and then
 * onSlideChanged(), skip calls onSkipPressed(), done calls onDonePressed().
 */
public abstract class AppIntro extends Activity {
    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private boolean fade;
    private FrameLayout container;
    private View separator;
    private Button skip, next, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        separator = new View(this);
        root.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        // This stub draws no page indicator, unlike AppIntro, which shows one by default.
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        skip = button(bar, "SKIP");
        next = button(bar, "NEXT");
        done = button(bar, "DONE");
        skip.setOnClickListener(v -> onSkipPressed());
        next.setOnClickListener(v -> {
            onNextPressed();
            show(current + 1);
            onSlideChanged();
        });
        done.setOnClickListener(v -> onDonePressed());
        root.addView(bar);
        setContentView(root);
        init(savedInstanceState);
        show(0);
    }

    private Button button(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void show(int index) {
        current = index;
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fade) {
            transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        }
        // Slides change only through the buttons here, unlike AppIntro, whose pager also lets the
        // user swipe between them.
        transaction.replace(container.getId(), slides.get(index)).commit();
        boolean last = index == slides.size() - 1;
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the slides; called from onCreate.
     */
    public abstract void init(Bundle savedInstanceState);

    public void addSlide(Fragment slide) {
        slides.add(slide);
    }

    /**
     * Colours the line above the button bar.
     */
    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void showSkipButton(boolean showSkip) {
        skip.setVisibility(showSkip ? View.VISIBLE : View.GONE);
    }

    /**
     * Fades between the slides.
     */
    public void setFadeAnimation() {
        fade = true;
    }

    public void onNextPressed() {
    }

    public void onSkipPressed() {
    }

    public void onDonePressed() {
    }

    public void onSlideChanged() {
    }
}
