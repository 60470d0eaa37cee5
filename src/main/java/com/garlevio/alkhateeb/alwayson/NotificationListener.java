/*
 * Mirrors the device's clearable notifications into default shared preferences: their number goes
 * under "notification count" and their small icons under "notification icons" as a set of Base64
 * PNG strings. Each posted, removed or ranking-update callback rebuilds both values from
 * getActiveNotifications(), the count first and then the icons. Each icon is loaded through the
 * posting package's context, drawn into a bitmap, and has its opaque black pixels made transparent
 * before encoding. The stored set is replaced as a whole each time, so it always reflects the
 * latest snapshot rather than accumulating.
 */
package com.garlevio.alkhateeb.alwayson;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(18)
public class NotificationListener extends NotificationListenerService {

    /**
     * Encodes every non-null bitmap and overwrites the stored set; an array holding only nulls, or
     * an empty array, stores an empty set.
     */
    private void storeIconsInPrefs(Bitmap[] icons){
        List<String> result = new ArrayList<>(icons.length);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final int preferredColor = prefs.getInt("clock color", Color.WHITE);

        for (int i=0; i<icons.length;i++) {
            Bitmap mBitmap = icons[i];
            // icons that could not be loaded are left out
            if (mBitmap == null) continue;

            // One int per pixel in row-major order; the stride equals the width, so rows are
            // packed with no gaps, e.g. a 24x24 icon gives 576 entries.
            int[] allpixels = new int[mBitmap.getHeight()*mBitmap.getWidth()];

            mBitmap.getPixels(allpixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

            // make black pixels transparent
            for(int j = 0; j < allpixels.length; j++)
            {
                // Only exact opaque black (0xFF000000) matches; dark grey or partly transparent
                // black pixels are kept as they are.
                if(allpixels[j] == Color.BLACK) allpixels[j] = Color.TRANSPARENT;
            }

            // setPixels needs a mutable bitmap; those built in loadNotificationIcons come from
            // createBitmap(width, height, config), which is mutable.
            mBitmap.setPixels(allpixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless and keeps the alpha channel, so the transparency set above survives
            // encoding.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] png = baos.toByteArray();
            result.add(Base64.encodeToString(png, Base64.DEFAULT));
        }
        // The HashSet drops duplicates, so two notifications with the same icon store one entry,
        // and the order of notifications is not kept.
        Set<String> stringSet = new HashSet<>(result);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putStringSet("notification icons", stringSet).apply();
    }
    /**
     * Fills one slot per clearable notification, in the same order as activeNotifs; a slot stays
     * null when its icon cannot be drawn.
     */
    public void loadNotificationIcons(){
        // Null when the listener is not connected; the stored icons are then left unchanged.
        StatusBarNotification[] currentNotifs = getActiveNotifications();
        if (currentNotifs == null) return;

        List<StatusBarNotification> activeNotifs = new ArrayList<>();
        for (StatusBarNotification notif : currentNotifs) {
            // Same filter as updateNotificationCount, so the count and the icons describe the same
            // notifications.
            if (notif.isClearable())
                activeNotifs.add(notif);
        }

        Bitmap[] appIcons = new Bitmap[activeNotifs.size()];
        for (int notif=0; notif< activeNotifs.size(); notif++) {
            try {
                StatusBarNotification sbn = activeNotifs.get(notif);
                // Icon resource ids belong to the posting app, so they must be resolved against
                // that package's context, not this app's.
                Context context = getApplicationContext().createPackageContext(sbn.getPackageName(), 0);
                Drawable drawable;
                // API 23+ loads the Icon object directly; 21–22 read the "android.icon" extra with
                // Context.getDrawable; older releases get the extras through the support library
                // and Resources.getDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable = sbn.getNotification().getSmallIcon().loadDrawable(context);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = context.getDrawable(sbn.getNotification().extras.getInt("android.icon"));
                }
                else {
                    drawable = context.getResources().getDrawable(android.support.v4.app.NotificationCompat.getExtras(sbn.getNotification()).getInt("android.icon"));
                }

                if (drawable != null) {
                    // The bitmap takes the drawable's intrinsic size; a drawable without one
                    // reports -1, createBitmap then throws, and the catch below leaves the slot
                    // null.
                    appIcons[notif] = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(appIcons[notif]);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
            }
            catch (Exception e) {
                // Any failure, such as an uninstalled package or a missing resource, only skips
                // this notification; the rest are still drawn and stored.
                e.printStackTrace();
            }
        }

        storeIconsInPrefs(appIcons);

    }

    /**
     * When the listener is not connected, nothing is written and the previously stored count
     * stays.
     */
    public void updateNotificationCount() {
        if(getActiveNotifications() != null) {
            int count = 0;
            StatusBarNotification[] currentNotifs = getActiveNotifications();
            for (StatusBarNotification sbn : currentNotifs) {
                if (sbn.isClearable()) {
                    count++;

                }
            }

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefs.edit().putInt("notification count", count).apply();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Count is updated before the icons on every change, so both preference keys are refreshed
        // together.
        updateNotificationCount();
        loadNotificationIcons();
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        updateNotificationCount();
        loadNotificationIcons();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        updateNotificationCount();
        loadNotificationIcons();
    }
}
