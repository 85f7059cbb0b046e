/*
 * Builds a small window for naming a new folder and adds it to the activity's WindowManager in the
 * constructor, so it is on screen as soon as it exists. Labels and the default name are in Chinese
 * or English, chosen by Language.pLanguage. Show() and Hide() only change visibility; the view
 * stays attached to the window manager, and Cancel just hides it.
 */
package ralvonex.activities;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CreateDirView{
    public TextView pLabelText;
    public Button pCancel;
    public Button pFinish;
    private Activity activity;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    public EditText pEditText;
    public View pCreateDirView;
    public CreateDirView(Context context, int width, int height) {
        this.activity = (Activity) context;
        wm = activity.getWindowManager();
        wmParams = new WindowManager.LayoutParams();
        pCreateDirView = View.inflate(activity, R.layout.createdirview, null);
        // Centred, with the caller's width and height in pixels.
        wmParams.gravity = Gravity.CENTER;
        wmParams.width = width;
        wmParams.height = height;
        wm.addView(pCreateDirView, wmParams);
        pCancel = (Button) pCreateDirView.findViewById(R.id.cancel);
        pCancel.setText(Language.pLanguage ? "取消" : "Cancel");
        pCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hide();
            }
        });

        pFinish = (Button) pCreateDirView.findViewById(R.id.finish);
        pFinish.setText(Language.pLanguage ? "完成" : "Done");
        pEditText = (EditText) pCreateDirView.findViewById(R.id.EditText);
        pEditText.setText(Language.pLanguage ? "新建文件夹" : "Untitled Folder");
        // Puts the cursor after the default name, so typing appends to it.
        pEditText.setSelection(pEditText.getText().length());
        pLabelText = (TextView) pCreateDirView.findViewById(R.id.LabelText);
        pLabelText.setText(Language.pLanguage ? "新建文件夹" : "New Folder");
    }
    public void Show() {
        pCreateDirView.setVisibility(View.VISIBLE);
    }
    public void Hide() {
        pCreateDirView.setVisibility(View.INVISIBLE);
    }
}
