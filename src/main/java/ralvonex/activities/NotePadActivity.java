/*
 * Shows a text file in an editable view; the path comes from the FILE_NAME intent extra and also
 * becomes the title. The file is read line by line in the platform default charset, and each line
 * is appended with a newline, so the shown text ends with one. Read errors are reported through
 * GugleUtils.showMessage, and whatever was already read stays shown.
 */
package ralvonex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import ralvonex.utils.GugleUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class NotePadActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notepad);
        EditText text = (EditText) findViewById(R.id.notepadView);
        text.setTextColor(android.graphics.Color.WHITE);
        text.setBackgroundColor(android.graphics.Color.GRAY);
		String filename = getIntent().getStringExtra("FILE_NAME");
        setTitle(filename);
        File file = new File(filename);
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String tmpString = null;
        try 
		{
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            while ((tmpString = br.readLine()) != null)
			{
                text.append(tmpString);
                text.append("\n");
            }
        } catch (IOException e) {
			GugleUtils.showMessage(this, e.getMessage());
        } finally {
            // Closing the BufferedReader also closes the reader and stream beneath it; br is still
            // null when opening the file failed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    GugleUtils.showMessage(this, e.getMessage());
                }
            }
        }
    }
}
