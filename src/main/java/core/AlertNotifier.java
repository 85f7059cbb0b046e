/*
 * Posts the alert notification for a batch of live events given as a JSON array. init registers
 * the high-importance channel that showAlerts posts to, so it has to run first. showAlerts builds
 * two activity intents. One is the full-screen AlarmActivity, which holds the whole array. The
 * other is the tap target, which openIntent builds from the first entry only.
 */
package core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.elvero.app.monitor.AlarmActivity;
import com.elvero.app.monitor.NotifOpenActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强提醒通知：one high-importance channel, and notification 1002 whose full-screen intent opens
 * AlarmActivity with the payload and whose tap opens the first event through NotifOpenActivity.
 */
public final class AlertNotifier {

    public static final String CHANNEL_ID = "live_alerts";
    public static final int NOTIFICATION_ID = 1002;

    private AlertNotifier() {
    }

    public static void init(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "开播强提醒", NotificationManager.IMPORTANCE_HIGH);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /** Opens one live event through NotifOpenActivity, which marks its title seen. */
    public static Intent openIntent(Context context, String roomId, String title, String appUri, String webUrl) {
        // Every intent built here has kind LIVE, the room id under the streamerId key, and the
        // title as the value to mark seen.
        return new Intent(context, NotifOpenActivity.class)
                .putExtra("kind", "LIVE")
                .putExtra("streamerId", roomId)
                .putExtra("seenValue", title)
                .putExtra("appUri", appUri)
                .putExtra("webUrl", webUrl);
    }

    public static void showAlerts(int count, Context context, String payloadJson, String title) throws JSONException {
        // The payload must be a JSON array with at least one object; an empty array or other text
        // throws JSONException before anything is posted. Missing fields read as empty strings
        // through optString.
        JSONObject first = new JSONArray(payloadJson).getJSONObject(0);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent alarm = new Intent(context, AlarmActivity.class)
                .putExtra("payload", payloadJson)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent open = openIntent(context, first.optString("roomId"), first.optString("title"),
                first.optString("appUri"), first.optString("webUrl"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // count only shapes the text: count 3 with first title X reads "3 条提醒：X", and count 1
        // shows X alone. Request codes 0 and 1 with FLAG_UPDATE_CURRENT make each call refresh the
        // extras of these two PendingIntents.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle(title)
                .setContentText(count > 1 ? count + " 条提醒：" + first.optString("title") : first.optString("title"))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setAutoCancel(true)
                .setFullScreenIntent(PendingIntent.getActivity(context, 0, alarm, flags), true)
                .setContentIntent(PendingIntent.getActivity(context, 1, open, flags));
        // Because the id is fixed, each call replaces the alert on screen rather than adding
        // another.
        context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, builder.build());
    }
}
