/*
 * Builds the notification that keeps SdkService in the foreground and refreshes its look. The
 * constructor loads the title, the channel id text and the body text from resources, and starts
 * with the disconnected icon and colour. setNotification reads the channel and device counts from
 * SdkService and picks the connected look when either count is above zero. On the first call it
 * creates the builder on a notification channel and calls startForeground. Later calls rebuild the
 * notification and post it under the same numeric id. getNotificationChannel also sets
 * notificationPriority, and it runs before buildNotificationData reads that value.
 */
package com.elveria.lcr.iq.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.elveria.lcr.iq.sdk.R;

public class SdkServiceNotifications {
    /**
     * Priority used below API N. From N up to, but not including, O it is PRIORITY_HIGH, and from
     * O on it is taken from NotificationManager.getImportance.
     */
    private static final int API_LVL_19_NOTIFICATION_PRIORITY = NotificationCompat.PRIORITY_DEFAULT;

    private static final int NOTIFICATION_ICON_CONNECTED = R.drawable.ic_service_notification_icon_connected;
    private static final int NOTIFICATION_ICON_DISCONNECTED = R.drawable.ic_service_notification_icon_disconnected;
    private static final int NOTIFICATION_ICON_COLOR_CONNECTED = R.color.colorPrimary;
    private static final int NOTIFICATION_ICON_COLOR_DISCONNECTED = R.color.colorPrimaryDark;

    private static final int NOTIFICATION_TITLE = R.string.lc_sdk_service_name;
    /**
     * Despite the name, this string becomes the channel id on API O and up, not the numeric id
     * passed to startForeground.
     */
    private static final int NOTIFICATION_ID = R.string.lc_service_notification_id;
    private static final int NOTIFICATION_CONTENT_SMALL = R.string.lc_sdk_service_notification_text_content_small;
    private static final int NOTIFICATION_CONTENT_FORMAT_EXPAND = R.string.lc_sdk_service_notification_text_content_expand;

    /**
     * Numeric id from the constructor, used for both startForeground and notify, so each update
     * replaces the same notification.
     */
    private int notificationId;
    private int notificationIcon;
    private int notificationColor;
    private int notificationPriority;
    private String notificationIdString;
    private String notificationTitle;
    private String notificationContent;
    private String notificationContentExpand;
    private String notificationContentExpandFormat;

    /**
     * Must be an SdkService instance, because setNotification casts it to read the channel and
     * device counts.
     */
    private Service service;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * Stays null until the first successful build; setNotification uses it to choose between first
     * build and update.
     */
    private Notification notification;

    SdkServiceNotifications(Service service, int id) {
        this.service = service;
        notificationId = id;

        initNotificationSettings();
    }

    private void initNotificationSettings() {
        setNotificationIconsAndColor(false);
        setTitle(NOTIFICATION_TITLE);
        setNotificationIdString(NOTIFICATION_ID);

        setContent(NOTIFICATION_CONTENT_SMALL);
        setContentExpand("");
        // Built from a resource string once, in the constructor.
        notificationContentExpandFormat = service.getString(NOTIFICATION_CONTENT_FORMAT_EXPAND);

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void setNotificationColor(int id) {
        notificationColor = ContextCompat.getColor(service.getApplicationContext(), id);
    }

    private void setNotificationIcon(int icon) {
        notificationIcon = icon;
    }

    /**
     * A null argument would throw NullPointerException on unboxing.
     */
    private void setNotificationIconsAndColor(Boolean connected) {
        if (connected) {
            setNotificationColor(NOTIFICATION_ICON_COLOR_CONNECTED);
            setNotificationIcon(NOTIFICATION_ICON_CONNECTED);
        } else {
            setNotificationColor(NOTIFICATION_ICON_COLOR_DISCONNECTED);
            setNotificationIcon(NOTIFICATION_ICON_DISCONNECTED);
        }
    }

    private void setTitle(int id) {
        notificationTitle = service.getString(id);
    }

    private void setNotificationIdString(int id) {
        notificationIdString = service.getString(id);
    }

    private void setContent(int id) {
        notificationContent = service.getString(id);
    }

    private void setContentExpand(String text) {
        notificationContentExpand = text;
    }

    /**
     * Before the first buildNotification there is no builder, so this returns and notification
     * stays null.
     */
    private void buildNotificationData() {
        if (builder == null) {
            return;
        }

        // The expanded text is notificationContentExpand, which the constructor sets to the empty
        // string.
        notification = builder
                .setContentTitle(notificationTitle)                                 // title
                .setContentText(notificationContent)                                // main text
                .setSmallIcon(notificationIcon)                                     // icon
                .setAutoCancel(true)                                                // dismiss on touch
                .setColorized(false)
                .setColor(notificationColor)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(notificationContentExpand))                        // add and update content detail
                .setPriority(notificationPriority)                                  // priority settings
                .build();                                                           // builds all detail
    }

    private void buildNotification() {
        // getNotificationChannel is evaluated while the builder is created, so the channel exists
        // and the priority is set before buildNotificationData uses them.
        builder = new NotificationCompat.Builder(service, getNotificationChannel());

        buildNotificationData();
        service.startForeground(notificationId, notification);
    }

    private void updateNotification() {
        buildNotificationData();
        // Posts builder.build() rather than the notification just stored; both come from the same
        // builder state set a line earlier.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Example: 0 channels and 2 devices gives devsActive true, so the connected icon and colour
     * are used.
     */
    public void setNotification() {
        int chan = ((SdkService)service).getNumberOfChannels();
        Boolean chansActive = chan > 0;
        int dev = ((SdkService)service).getNumberOfDevices();
        Boolean devsActive = dev > 0;

        setNotificationIconsAndColor(devsActive || chansActive);

        // The first call promotes the service with startForeground; every later call only updates
        // the posted notification.
        if (notification == null) {
            buildNotification();
        } else {
            updateNotification();
        }
    }

    /**
     * An existing channel with this id is returned early. notificationPriority then keeps its
     * field default of 0, which equals NotificationCompat.PRIORITY_DEFAULT.
     */
    private String getNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationIdString);

            if (notificationChannel != null && notificationChannel.getId() != null) {
                return notificationManager.getNotificationChannel(notificationIdString).getId();
            } else {
                // A new channel takes the title as its user-visible name and starts at
                // IMPORTANCE_MIN.
                notificationChannel = new NotificationChannel(notificationIdString, notificationTitle, NotificationManager.IMPORTANCE_MIN);
            }

            notificationManager.createNotificationChannel(notificationChannel);
            // Takes the package-wide notification importance as the builder priority.
            notificationPriority = notificationManager.getImportance();

            return notificationManager.getNotificationChannel(notificationIdString).getId();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationPriority = NotificationCompat.PRIORITY_HIGH;
            } else {
                notificationPriority = API_LVL_19_NOTIFICATION_PRIORITY;
            }

            // Below API O there are no channels, so the builder simply carries the id string.
            return notificationIdString;
        }
    }
}
