/*
 * Handles a tap on one font row. If the custom-font flag is off, it stores the row's font file
 * name as "clock font" and reports it to the adapter's selection listener. If the flag is on, it
 * reports "custom" and stores nothing.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.view.View;

class FontItemClickListener implements View.OnClickListener{
    final FontListAdapter adapter;
    final FontViewHolder holder;

    FontItemClickListener(FontListAdapter adapter, FontViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("isCustomFont", false)) {
            // holder.position is read at tap time, so it matches the latest bindFont call for this
            // recycled holder.
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("clock font", adapter.fonts[holder.position]).apply();
            adapter.listener.onFontSelected(adapter.fonts[holder.position]);
        }else{
            adapter.listener.onFontSelected("custom");
        }
    }
}
