/*
 * Turns each incoming Firebase Cloud Messaging push into a tappable system notification.
 * onMessageReceived copies the data map into a JSONObject and reads eventtype_id. It then walks an
 * if-else chain that sets the target activity and its extras, and many branches also consult the
 * PreferenceStore application flags and the getStudentCoachParent value. The chosen intent is
 * wrapped in a PendingIntent, a high-importance channel is registered on Android 8.0 and later,
 * and the notification is posted under a fixed id. onNewToken hands refreshed registration tokens
 * to PreferenceStore.
 */
package com.brilevo.empower.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.ui.PreferenceStore;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brilevo.empower.AnnouncementStudent;
import com.brilevo.empower.Annouuncements;
import com.brilevo.empower.CoachMessagesActivity;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.DashboardCoach;
import com.brilevo.empower.Hours;
import com.brilevo.empower.MainActivity;
import com.brilevo.empower.R;
import com.brilevo.empower.SupMessage;
import com.brilevo.empower.Surveys;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the activity to open from the eventtype_id data field and the stored PreferenceStore state,
 * then posts one notification that opens it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only push has no notification part; its title and body stay null.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The ternaries in these debug lines keep them from throwing when getNotification returned
        // null.
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Data" + remoteMessage.getData());
        Log.d(TAG, "TITLE" + (notification != null ? notification.getTitle() : null));
        Log.d(TAG, "Notification Message Body: " + (notification != null ? notification.getBody() : null));

        // FCM data values are all strings, so eventtype_id arrives as text such as "18"; getInt
        // below converts it to 18, and a non-numeric value throws JSONException.
        Map<String, String> msgData = remoteMessage.getData();
        String msgTitle = notification != null ? notification.getTitle() : null;
        String msgBody = notification != null ? notification.getBody() : null;

        // MainActivity is the fallback. It stays when a branch assigns nothing, as for type 2, or
        // for 18, 20, 21 and 29 with other store values, and when parsing throws before any branch
        // runs.
        Intent notifyIntent = new Intent(this, MainActivity.class);
        try {
            JSONObject jsonObject = new JSONObject(msgData);
            // A push without eventtype_id keeps 0 and so opens SupMessage, just as an explicit 0
            // does.
            int eventtype_id = 0;
            if (jsonObject.has("eventtype_id")) {
                eventtype_id = jsonObject.getInt("eventtype_id");

                Log.d("Got", "" + eventtype_id);
                Log.d("EVENTTYPE_ID", eventtype_id + "");
            }
            if (eventtype_id == 0) {
                notifyIntent = new Intent(this, SupMessage.class);
            } else if (eventtype_id == 1) {
                notifyIntent = new Intent(this, Dashboard.class);
                // Dashboard receives an int position: branches pass 1, 3 or 4, and the type 19, 25
                // and 26 fallbacks pass none.
                notifyIntent.putExtra("position", 1);
            } else if (eventtype_id == 2) {
                // Type 2 keeps the MainActivity intent and only tags it, and the extra is the
                // string "2", not an int.
                notifyIntent.putExtra("eventtype_id", "2");
            } else if (eventtype_id == 4) {
                notifyIntent = new Intent(this, Hours.class);
            } else if (eventtype_id == 5) {
                notifyIntent = new Intent(this, CoachMessagesActivity.class);
                // With app_user_id the conversation screen opens; without it the coach dashboard
                // opens and app_user_name is ignored.
                if (jsonObject.has("app_user_id")) {
                    // The id is read as a number and passed on as text, so 42 becomes "42". A
                    // non-numeric id throws after the target is already CoachMessagesActivity, so
                    // that intent is still used.
                    notifyIntent.putExtra("app_user_id", String.valueOf(jsonObject.getInt("app_user_id")));
                    if (jsonObject.has("app_user_name")) {
                        notifyIntent.putExtra("name", jsonObject.getString("app_user_name"));
                    }
                } else {
                    notifyIntent = new Intent(this, DashboardCoach.class);
                }
            } else if (eventtype_id == 19 || eventtype_id == 25) {
                // The same rule repeats for several types: DashboardApplication opens only when
                // both getApplicationForm and getApplicationLink are true, and otherwise the type's
                // own screen opens.
                if(PreferenceStore.getApplicationForm(this)){
                    if(PreferenceStore.getApplicationLink(this)){
                        notifyIntent = new Intent(this, DashboardApplication.class);
                        // Types 19, 25 and 22 open the application dashboard at position 0, while
                        // 26, 28, 29, 30 and 18 use position 1.
                        notifyIntent.putExtra("position", 0);
                    }else {
                        notifyIntent = new Intent(this, Dashboard.class);
                        Log.d("Got", "" + eventtype_id);
                    }
                }else {
                    notifyIntent = new Intent(this, Dashboard.class);
                    Log.d("Got", "" + eventtype_id);
                }
            } else if (eventtype_id == 26) {
                if(PreferenceStore.getApplicationForm(this)){
                    if(PreferenceStore.getApplicationLink(this)){
                        notifyIntent = new Intent(this, DashboardApplication.class);
                        notifyIntent.putExtra("position", 1);
                    }else {
                        notifyIntent = new Intent(this, Dashboard.class);
                        Log.d("Got", "" + eventtype_id);
                    }
                }else {
                    notifyIntent = new Intent(this, Dashboard.class);
                    Log.d("Got", "" + eventtype_id);
                }
            } else if (eventtype_id == 28) {
                if(PreferenceStore.getApplicationForm(this)){
                    if(PreferenceStore.getApplicationLink(this)){
                        notifyIntent = new Intent(this, DashboardApplication.class);
                        notifyIntent.putExtra("position", 1);
                    }else {
                        // For type 28 the fallback is Surveys, not Dashboard.
                        notifyIntent = new Intent(this, Surveys.class);
                    }
                }else {
                    notifyIntent = new Intent(this, Surveys.class);
                }
            } else if (eventtype_id == 29) {
                // Types 29 and 18 branch first on getStudentCoachParent. Values 2 and 1 get
                // different screens, and any other value leaves the MainActivity fallback.
                if (PreferenceStore.getStudentCoachParent(this) == 2) {
                    notifyIntent = new Intent(this, DashboardCoach.class);
                } else if (PreferenceStore.getStudentCoachParent(this) == 1) {
                    if(PreferenceStore.getApplicationForm(this)){
                        if(PreferenceStore.getApplicationLink(this)){
                            notifyIntent = new Intent(this, DashboardApplication.class);
                            notifyIntent.putExtra("position", 1);
                        }else {
                            notifyIntent = new Intent(this, Dashboard.class);
                            // When the application flags are not both true, type 29 opens
                            // Dashboard at position 4.
                            notifyIntent.putExtra("position", 4);
                        }
                    }else {
                        notifyIntent = new Intent(this, Dashboard.class);
                        notifyIntent.putExtra("position", 4);
                    }
                }
            } else if (eventtype_id == 30) {
                if(PreferenceStore.getApplicationForm(this)){
                    if(PreferenceStore.getApplicationLink(this)){
                        notifyIntent = new Intent(this, DashboardApplication.class);
                        notifyIntent.putExtra("position", 1);
                    }else {
                        // Type 30 falls back to Hours, the same screen that type 4 opens directly.
                        notifyIntent = new Intent(this, Hours.class);
                    }
                }else {
                    notifyIntent = new Intent(this, Hours.class);
                }
            } else if (eventtype_id == 18) {
                if (PreferenceStore.getStudentCoachParent(this) == 2) {
                    // Value 2 opens Annouuncements, while value 1 falls back to
                    // AnnouncementStudent.
                    notifyIntent = new Intent(this, Annouuncements.class);
                } else if (PreferenceStore.getStudentCoachParent(this) == 1) {
                    if(PreferenceStore.getApplicationForm(this)){
                        if(PreferenceStore.getApplicationLink(this)){
                            notifyIntent = new Intent(this, DashboardApplication.class);
                            notifyIntent.putExtra("position", 1);
                        }else {
                            notifyIntent = new Intent(this, AnnouncementStudent.class);
                        }
                    }else {
                        notifyIntent = new Intent(this, AnnouncementStudent.class);
                    }
                }
            } else if (eventtype_id == 20) {
                // Types 20 and 21 act only for value 2. Both open DashboardCoach, and only type 20
                // adds the "check" string extra.
                if (PreferenceStore.getStudentCoachParent(this) == 2) {
                    notifyIntent = new Intent(this, DashboardCoach.class);
                    notifyIntent.putExtra("check", "check");
                }
            } else if (eventtype_id == 21) {
                if (PreferenceStore.getStudentCoachParent(this) == 2) {
                    notifyIntent = new Intent(this, DashboardCoach.class);
                }
            } else if (eventtype_id == 22) {
                if(PreferenceStore.getApplicationForm(this)){
                    if(PreferenceStore.getApplicationLink(this)){
                        notifyIntent = new Intent(this, DashboardApplication.class);
                        notifyIntent.putExtra("position", 0);
                    }else {
                        notifyIntent = new Intent(this, Dashboard.class);
                        // Type 22 uses position 3 on Dashboard but position 0 on
                        // DashboardApplication.
                        notifyIntent.putExtra("position", 3);
                        Log.d("Got", "" + eventtype_id);
                    }
                }else {
                    notifyIntent = new Intent(this, Dashboard.class);
                    notifyIntent.putExtra("position", 3);
                    Log.d("Got", "" + eventtype_id);
                }
            } else {
                // Every other id, such as 3, 23 or 27, opens MainActivity with no extras.
                notifyIntent = new Intent(this, MainActivity.class);
            }

        } catch (JSONException e) {
            // The exception is only printed, and the notification is still posted with whichever
            // intent was assigned before the failure.
            e.printStackTrace();
        }

        // CLEAR_TOP finishes any activities above an existing instance of the target.
        // FLAG_ONE_SHOT below lets the PendingIntent be sent only once; FLAG_IMMUTABLE is required
        // from Android 12 on.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
// Create the PendingIntent
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                this, 0, notifyIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        // On Android 8.0 and later the channel's sound governs, so setSound below only takes
        // effect on older versions.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26), and earlier versions ignore the channel
        // id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a Notification channel

            String channelDescription = "Some Channel";
            // High importance lets the notification appear as a heads-up banner.
            int channelImportance = NotificationManager.IMPORTANCE_HIGH;
            boolean channelEnableVibrate = true;

            // Initializes NotificationChannel.
            NotificationChannel notificationChannel =
                    new NotificationChannel("some_channel_id", channelDescription, channelImportance);
            // Lights, colour and vibration are fixed once a device has created this channel, so
            // changed values here do not reach installs that already have some_channel_id.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(channelEnableVibrate);
            // The pattern alternates off and on in milliseconds, starting with an off period: wait
            // 100, vibrate 200, pause 300, and so on.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // Adds NotificationChannel to system. Attempting to create an existing notification
            // channel with its original values performs no operation, so it's safe to perform the
            // below sequence.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The id must match the channel created above, or Android 8.0 and later will not show the
        // notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "some_channel_id");
        // Null title and text are accepted, and the notification then shows no text lines.
        mBuilder.setContentTitle(msgTitle);
        mBuilder.setContentText(msgBody);
        mBuilder.setSound(defaultSoundUri);
        mBuilder.setContentIntent(notifyPendingIntent);
        // Tapping dismisses the notification as well as launching the intent.
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // The id is always 1, so each new push replaces the previous notification instead of
        // stacking beside it.
        notificationManager.notify(1, mBuilder.build());
    }


    /**
     * Firebase calls this when the registration token is first issued or later replaced.
     */
    @Override
    public void onNewToken(String s) {
        Log.d("Token", s);
        // The received string is logged and then kept through PreferenceStore.setFcm.
        PreferenceStore.setFcm(this, s);
    }
}
