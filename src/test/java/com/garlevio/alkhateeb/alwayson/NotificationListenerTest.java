/*
 * Tests NotificationListener, which rebuilds the stored notification count and icon set from the
 * active notifications whenever one is posted or removed. Icons are stored as Base64 PNG strings
 * with black made transparent. Ongoing notifications are left out of both the count and the icons.
 * A listener whose active list comes back null leaves the stored icons as they were.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

/**
 * Posted and removed notifications rewrite the stored icons and count.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Builds a notification with just a small icon and an ongoing flag, the two things the
     * listener looks at here.
     */
    private Notification notification(int icon, boolean ongoing) {
        return new Notification.Builder(app).setSmallIcon(icon).setOngoing(ongoing).build();
    }

    @Test
    public void clearableNotificationsAreCountedAndTheirIconsStoredWithoutBlack() {
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        shadowOf(listener).addActiveNotification(app.getPackageName(), 1, notification(R.drawable.ic_eraser, false));
        // Two notifications are active, one clearable and one ongoing; the results below count
        // only the clearable one.
        shadowOf(listener).addActiveNotification(app.getPackageName(), 2, notification(R.drawable.toggle, true));
        StatusBarNotification posted = listener.getActiveNotifications()[0];
        // Only one notification is passed in, yet the stored values reflect the whole active list.
        listener.onNotificationPosted(posted);

        assertEquals(1, prefs.getInt("notification count", -1));
        Set<String> icons = prefs.getStringSet("notification icons", null);
        assertEquals(1, icons.size());
        byte[] png = Base64.decode(icons.iterator().next(), Base64.DEFAULT);
        Bitmap icon = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The eraser icon is a black disc in a white ring: the black is made transparent.
        assertEquals(Color.TRANSPARENT, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(Color.WHITE, icon.getPixel(icon.getWidth() / 2, 1));

        // Cancelling first empties the active list, so the removal rewrites the count to 0 and the
        // icon set to empty.
        listener.cancelNotification(posted.getKey());
        listener.onNotificationRemoved(posted);
        assertEquals(0, prefs.getInt("notification count", -1));
        assertTrue(prefs.getStringSet("notification icons", null).isEmpty());
    }

    @Test
    public void aListenerThatIsNotConnectedKeepsTheStoredIcons() {
        // The seeded icon must survive the null active list below.
        prefs.edit().putStringSet("notification icons", Collections.singleton("icon")).apply();
        NotificationListener disconnected = new NotificationListener() {
            @Override
            public StatusBarNotification[] getActiveNotifications() {
                // The platform's answer while the listener is not connected.
                return null;
            }
        };
        // Both the posted notification and the active list are null, and the call must still
        // return without touching preferences.
        disconnected.onNotificationPosted(null);
        assertEquals(Collections.singleton("icon"), prefs.getStringSet("notification icons", null));
    }
}
