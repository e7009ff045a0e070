/*
 * Posts a system notification for each incoming Firebase data message. onMessageReceived stores
 * the data map in messageData and parses the JSON string under the "message" key into the Mess and
 * target fields. It then passes an intent for Home_page and the map's "alert" value to
 * ShowNotification, which builds and posts the notification. A parse failure is logged and the
 * notification is still shown.
 */
package com.zenrobex.nimmala_rama_naidu.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrobex.nimmala_rama_naidu.Home_page;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.Callender_page;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These fields are overwritten on every call to onMessageReceived.
     */
    String Mess;
    Map<String, String> messageData;
    int target;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Log.e("mess",message.getData()+"  mess  ");
            messageData = message.getData();
        } catch (Exception e) {
            Log.e("mess",message.getData()+"  mess  ");
            e.printStackTrace();
        }
        // The "message" entry is a JSON object string with a "message" text and an integer
        // "target". If the entry is missing, the JSONObject constructor throws and the catch below
        // logs it.
        String JsonStr=message.getData().get("message");

        try {
            JSONObject jobj=new JSONObject(JsonStr);
            Mess= jobj.getString("message");
            target= jobj.getInt("target");
            Log.e("target",target+"");
            Intent intent;
            if(target==1) {
                intent = new Intent(this, Callender_page.class);
            }
            Log.e("JsonStr",Mess);
        } catch (Exception e) {
            Log.e("Exception",e+"");
            e.printStackTrace();
        }

        Intent intent = new Intent(this, Home_page.class);
        ShowNotification(messageData.get("alert"), intent);
    }

    private void ShowNotification(String notification, Intent intent) {
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent, so only the
        // newest one stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Sample Leader")
                .setContentText(notification).setAutoCancel(true)
                .setSound(soundUri).setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, noBuilder.build()); /* ID of notification */
    }
}
