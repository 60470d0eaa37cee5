package android.support.v4.app;

import android.app.Notification;
import android.os.Bundle;

/**
 * Stand-in for the support library's NotificationCompat: the notification's own extras.
 */
public class NotificationCompat {

    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }
}
