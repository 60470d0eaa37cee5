/*
 * RecyclerView adapter that shows one preview row per font file name in fonts, each drawing the
 * digits 1234567890 in the typeface loaded from assets/fonts. Binding highlights the row whose
 * name matches the stored "clock font" preference. It also attaches a FontItemClickListener, which
 * writes the choice back and notifies the listener given to setFontSelectionListener. That
 * listener must be set before any row is tapped, because the click handler calls it directly.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FontListAdapter extends RecyclerView.Adapter {
    Context context;
    String[] fonts;
    /**
     * Stays null until setFontSelectionListener is called.
     */
    FontSelectionListener listener;


    public FontListAdapter(Context context, String[] fonts){
        this.context = context;
        this.fonts = fonts;

    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFontHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindFont((FontViewHolder) viewHolder, i);
    }

    public void bindFont(FontViewHolder holder, int position){
        // Saved on the holder so the click listener can look up the font name when the row is
        // tapped.
        holder.position = position;
        holder.fontView.getCurrentTextColor();
        holder.fontView.setText("1234567890");
        holder.fontView.setTextColor(Color.parseColor("#ccffffff"));
        // A new Typeface is created from assets on every bind, so a name missing from assets/fonts
        // fails here.
        holder.fontView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[holder.position]));
        // With no stored choice, Amiri-Bold.ttf counts as selected, so that row is highlighted on
        // first run.
        if (fonts[holder.position].equals(PreferenceManager.getDefaultSharedPreferences(context).getString("clock font", "Amiri-Bold.ttf"))){
            // Context.getColor exists from API 23; older releases go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                holder.fontView.setTextColor(context.getColor(R.color.colorPrimary));
            } else {
                holder.fontView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            holder.fontView.setTextColor(Color.parseColor("#ccffffff"));
        }
        // Each bind sets a new listener, replacing the one left on the recycled layout.
        holder.itemLayout.setOnClickListener(new FontItemClickListener(this, holder));
    }

    public void setFontSelectionListener(FontSelectionListener listener){
        this.listener = listener;
    }

    public FontViewHolder createFontHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);

        return new FontViewHolder(this, view);

    }
}
