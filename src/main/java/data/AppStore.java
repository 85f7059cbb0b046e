package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 已看过标记：for each kind and room, the last value the user has seen.
 */
public final class AppStore {

    private final SharedPreferences prefs;

    public AppStore(Context context) {
        prefs = context.getSharedPreferences("seen_marks", Context.MODE_PRIVATE);
    }

    public void markSeen(String kind, String roomId, String seenValue) {
        prefs.edit().putString(kind + ":" + roomId, seenValue).apply();
    }
}
