package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvero.app.monitor.AlarmActivity;

/**
 * 下播广播：drops the room in the extra roomId from the alarm's active streams, and stops and
 * closes the alarm once none is left.
 */
public final class StreamOffReceiver extends BroadcastReceiver {

    private final AlarmActivity activity;

    /** id is the registration's number as AlarmActivity gives it; one alarm needs no other. */
    public StreamOffReceiver(int id, AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String roomId = intent.getStringExtra("roomId");
        if (roomId == null || !activity.getActiveStreams().remove(roomId)) {
            return;
        }
        if (activity.getActiveStreams().isEmpty()) {
            activity.stopAlarm();
            activity.finish();
        }
    }
}
