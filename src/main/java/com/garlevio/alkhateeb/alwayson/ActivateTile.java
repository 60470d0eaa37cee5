/*
 * Quick Settings tile that switches the "POWER" preference on and off. onCreate builds both icons
 * once. onStartListening reads the flag, treating a missing one as on, and paints the tile to
 * match. onClick flips the tile's current state, saves the new value and shows a toast.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.graphics.drawable.Icon;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

@TargetApi(24)
public class ActivateTile extends TileService {

    Icon inactiveIcon, activeIcon;

    @Override
    public void onClick() {
        super.onClick();
        // The tile's own state, not the preference, decides the toggle; onStartListening brings
        // the two back in line each time the tile is shown.
        boolean enabled = (getQsTile().getState() == Tile.STATE_ACTIVE);
        getQsTile().setState(enabled ? Tile.STATE_INACTIVE : Tile.STATE_ACTIVE);
        if (!enabled) {
            getQsTile().setIcon(activeIcon);
            Toast.makeText(getApplicationContext(), R.string.activated, Toast.LENGTH_SHORT).show();
        } else {
            getQsTile().setIcon(inactiveIcon);
            Toast.makeText(getApplicationContext(), R.string.inactivated, Toast.LENGTH_SHORT).show();
        }
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("POWER", !enabled).apply();
        // Changes to the Tile object only appear once updateTile is called.
        getQsTile().updateTile();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("POWER", true);
        getQsTile().setState(enabled ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        if (enabled) {
            getQsTile().setIcon(activeIcon);
        } else {
            getQsTile().setIcon(inactiveIcon);
        }
        getQsTile().updateTile();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Icons are built once when the service is created and reused on each click or listen.
        activeIcon = Icon.createWithResource(getApplicationContext(), R.drawable.toggle);
        inactiveIcon = Icon.createWithResource(getApplicationContext(), R.drawable.toggle_off);
    }

}
