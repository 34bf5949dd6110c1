/*
 * Turns incoming push messages into system notifications whose tap target depends on a type
 * carried in the message. onMessageReceived parses a JSON string found under the "data" key into
 * instance fields, such as the type, album id and SOS name and coordinates. It then calls
 * sendNotification, which reads those fields to build the tap intent. A time-based id from
 * createID is kept in the static count and serves as both the notification id and the
 * PendingIntent request code.
 */
package com.mivenix.raotravel.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.AfterLoginModules.Location.MapsActivity_TM;
import com.mivenix.raotravel.AfterLoginModules.PhotoGridActivity;
import com.mivenix.raotravel.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessaginService extends FirebaseMessagingService {

    /**
     * Holds the latest id from createID, so each message gets its own notification slot and
     * PendingIntent.
     */
    public static int count = 0;
    private String type = "";
    private String name;
    private String latitude;
    private String longitude;
    private int album_id = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Fallback title and text, shown when the payload is absent or its JSON cannot be read.
        String title = "Test";
        String description = "Test";
        count = createID();
        Log.w("fcm", "received notifications" + remoteMessage.getData().get("data"));

        if (remoteMessage.getNotification() != null) {
            Log.d("fcm2", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData() != null && remoteMessage.getData().get("data") != null) {
            JSONObject data = null;
            // Keys are read in order, so a missing key throws JSONException at that point and
            // keeps whatever was read before it. For example, a payload with a title but no
            // description shows the real title with "Test" as its text.
            try {
                data = new JSONObject(remoteMessage.getData().get("data"));
                title = data.getString("title");
                description = data.getString("description");
                type = data.getString("notification_type");
                if (type != null) {
                    if (type.trim().equalsIgnoreCase("album")) {
                        album_id = data.getInt("album_id");
                    }
                    if (type.trim().equalsIgnoreCase("sos")) {
                        name = data.getString("name");
                        latitude = data.getString("latitude");
                        longitude = data.getString("longitude");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        sendNotification(title, description);
    }

    private void sendNotification(String messageBody, String description) {
        Intent intent = null;
        // Types match after trimming and ignoring case, so " Album" still opens the photo grid.
        // Any other non-null type goes to the home screen, with the type passed as the
        // "notification" extra.
        if (type != null) {
            if (type.trim().equalsIgnoreCase("album")) {
                intent = new Intent(this, PhotoGridActivity.class);
                intent.putExtra("id", album_id);
                intent.putExtra("home", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (type.trim().equalsIgnoreCase("sos")) {
                intent = new Intent(this, MapsActivity_TM.class);
                // Coordinates are parsed only when a latitude arrived; Double.parseDouble throws
                // NumberFormatException on non-numeric text.
                if (latitude != null) {
                    Double latitude_d = Double.parseDouble(latitude);
                    Double longitude_d = Double.parseDouble(longitude);
                    intent.putExtra("latitude", latitude_d);
                    intent.putExtra("longitude", longitude_d);
                    intent.putExtra("name", name);
                    intent.putExtra("notification", true);
                    // Started from a service, so the activity needs its own task
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // For SOS, the map opens at once from the service, as well as through the
                    // notification posted below.
                    startActivity(intent);
                }
            } else {
                intent = new Intent(this, HomeScreenActivity.class);
                intent.putExtra("notification", type);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        // Using count as the request code keeps PendingIntents from different messages apart.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same code.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, count, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Before Android O notifications need no channel, so the compat builder posts directly.
        // The later setAutoCancel(true) overrides the earlier false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_mini_notification_icon)
                    .setContentTitle(messageBody)
                    .setAutoCancel(false)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.ic_launcher))
                    .setContentText(description)
                    .setContentIntent(notifyPendingIntent)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

            assert notificationManager != null;
            notificationManager.notify(count, notificationBuilder.build());
        }

        // From Android O every notification must name a channel. Here app_name is both the channel
        // id and its visible name, and the channel is registered before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = getString(R.string.app_name);
            CharSequence name = getString(R.string.app_name);// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            int color = ContextCompat.getColor(this, R.color.colorPrimary);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_mini_notification_icon)
                    .setContentTitle(messageBody)
                    .setAutoCancel(true)
                    .setColor(color)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.ic_launcher))
                    .setContentText(description)
                    .setContentIntent(notifyPendingIntent)
                    .setSound(defaultSoundUri)
                    .setChannelId(CHANNEL_ID)
                    .build();
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.notify(count, notification);
        }
    }

    public int createID() {
        Date now = new Date();
        // Formats the day, hour, minute and second as digits, so the 25th at 14:03:09 gives
        // 25140309; the largest value, 31235959, fits in an int. Ids repeat each month, and two
        // messages in the same second share an id, so the later one replaces the earlier.
        int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
        return id;
    }


}
