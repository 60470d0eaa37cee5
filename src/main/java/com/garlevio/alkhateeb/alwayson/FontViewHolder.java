/*
 * Holds one font row's preview TextView and clickable LinearLayout, both found by id once at
 * construction. It also holds the position that FontListAdapter.bindFont writes before each
 * display.
 */
package com.garlevio.alkhateeb.alwayson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FontViewHolder extends RecyclerView.ViewHolder {
    final FontListAdapter adapter;
    TextView fontView;
    LinearLayout itemLayout;
    int position;
    public FontViewHolder(final FontListAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        fontView = (TextView) v.findViewById(R.id.font);
        itemLayout = (LinearLayout) v.findViewById(R.id.layout);
    }
}
