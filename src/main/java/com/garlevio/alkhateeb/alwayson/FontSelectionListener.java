package com.garlevio.alkhateeb.alwayson;

/**
 * Callback that receives the chosen font's file name, or "custom" when the custom-font flag is on.
 */
public interface FontSelectionListener {
    void onFontSelected(String fontName);
}
