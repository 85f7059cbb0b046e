package ralvonex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers shared by the file browser's screens.
 */
public class GugleUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
