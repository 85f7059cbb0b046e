/*
 * Builds a text dump and a picture of an activity's current screen for test output. A depth-first
 * walk of the decor view collects the text of each visible text view, and the caller's Compose
 * texts are added after it. The whole window is then drawn into a bitmap and written as PNG to the
 * folder named by the screen.dir system property, or to target when that property is unset.
 */
package com.elvero.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** What a start shows: prints the texts on the screen and saves it as target/NAME.png. */
public final class Screens {

    private Screens() {
    }

    public static void show(Activity activity, String name, List<String> composeTexts) throws IOException {
        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(screen, texts);
        for (String text : composeTexts) texts.append(text).append('\n');
        System.out.println("Texts on " + name + ":\n" + texts);
        // The bitmap takes the decor view's laid-out size, so the activity must already be laid
        // out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen.dir", "target"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
