/*
 * Browses folders under the app's own files folder and returns a chosen path through the static
 * IInterFace callback. onCreate reads the operation, picks the root and lists it with showFolder,
 * which every later move between folders also goes through. currentDir, set there, is what taps,
 * saves and back presses work from. In save mode, a dialog built once by initSaveDialog collects
 * the name, and finishWith reports the result and closes the screen.
 */
package ralvonex.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.plcedit.option.Example;

import ralvonex.utils.GugleUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * File browser over the editor's files folder. With the extra "operation" set to "open",
 * a tap on a file hands its path and name to the IInterFace; with "save", AlertDlg asks for the
 * name to save under in the folder shown. Either way the result goes to the IInterFace and the
 * screen finishes.
 */
public class RalvoNexActivity extends Activity {

    public interface IInterFace {
        void callback(String Type, String strText, String strText2);
    }

    /**
     * Because this is static, it has to be set before the screen starts, and a later set replaces
     * it for every screen.
     */
    private static IInterFace pInterFace;

    public static void setIInterFace(IInterFace iInterFace) {
        pInterFace = iInterFace;
    }

    private File rootDir;
    private File currentDir;
    private String operation;
    private final ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
    private CheckBoxAdapter adapter;
    private TextView pCurrentPath;
    private AlertDlg pAlertDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ralvonex);
        operation = getIntent().getStringExtra("operation");
        // The editor's own folder: external storage when mounted, else the internal files folder.
        rootDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? getExternalFilesDir(null) : getFilesDir();
        pCurrentPath = (TextView) findViewById(R.id.currentPath);
        ListView listView = (ListView) findViewById(R.id.fileList);
        adapter = new CheckBoxAdapter(this, itemList, R.layout.file_item,
                new String[]{"fileName", "fileTypeImg", "lastModify"},
                new int[]{R.id.fileName, R.id.fileTypeImage, R.id.fileLastModify});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = new File(currentDir, (String) itemList.get(position).get("fileName"));
                if (file.isDirectory()) {
                    showFolder(file);
                } else if ("save".equals(operation)) {
                    // Tapping a file while saving does not save yet; it copies the file's name
                    // into the dialog for the user to confirm or change.
                    pAlertDlg.pEditText.setText(file.getName());
                    pAlertDlg.showView();
                } else {
                    finishWith("open", file.getPath(), file.getName());
                }
            }
        });
        if ("save".equals(operation)) {
            initSaveDialog();
        }
        showFolder(rootDir);
    }

    private void initSaveDialog() {
        pAlertDlg = new AlertDlg(this);
        pAlertDlg.init();
        pAlertDlg.pTitle.setText(Language.pLanguage ? "文件名" : "File name");
        pAlertDlg.pOk.setText(Language.pLanguage ? "保存" : "Save");
        pAlertDlg.pCancel.setText(Language.pLanguage ? "取消" : "Cancel");
        pAlertDlg.pOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = pAlertDlg.pEditText.getText().toString().trim();
                // An empty or all-blank name keeps the dialog open and shows a message.
                if (name.equals("")) {
                    GugleUtils.showMessage(RalvoNexActivity.this, Language.pLanguage ? "请输入文件名" : "Please enter a file name");
                    return;
                }
                // The check is case-sensitive: plan becomes plan.gxw, plan.gxw stays as it is, and
                // plan.GXW becomes plan.GXW.gxw.
                if (!name.endsWith(".gxw")) {
                    name += ".gxw";
                }
                pAlertDlg.hide();
                finishWith("save", new File(currentDir, name).getPath(), name);
            }
        });
        pAlertDlg.pCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog; the screen stays open and nothing is reported.
                pAlertDlg.hide();
            }
        });
    }

    /** Lists a folder, folders first, each part by name. */
    private void showFolder(File dir) {
        currentDir = dir;
        // With root /r, the folder /r/a shows as /a, and the root itself leaves nothing and shows
        // as the separator.
        String relative = dir.getPath().substring(rootDir.getPath().length());
        pCurrentPath.setText(relative.equals("") ? File.separator : relative);
        List<File> fileList = Example.getSortedFiles(dir, 1, true);
        // The sort is stable, so folders and files each keep their name order.
        Collections.sort(fileList, new Comparator<File>() {
            public int compare(File a, File b) {
                // Comparing b before a puts folders first: a folder a against a file b gives
                // compare(false, true), which is negative.
                return Boolean.compare(b.isDirectory(), a.isDirectory());
            }
        });
        // Times show in the device's locale and time zone, to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        adapter.ItemListClear();
        for (File file : fileList) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("fileName", file.getName());
            item.put("fileTypeImg", file.isDirectory() ? R.drawable.folder : R.drawable.file);
            item.put("lastModify", format.format(new Date(file.lastModified())));
            itemList.add(item);
        }
        adapter.notifyDataSetChanged();
        // In save mode the dialog comes back each time a folder is shown, so the name is asked for
        // again after every move.
        if (pAlertDlg != null) {
            pAlertDlg.showView();
        }
    }

    private void finishWith(String type, String path, String name) {
        // Without a callback the screen still finishes, and the result goes nowhere.
        if (pInterFace != null) {
            pInterFace.callback(type, path, name);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time. Only at the root does it close the screen, and that
        // path reports nothing to the IInterFace.
        if (currentDir.equals(rootDir)) {
            super.onBackPressed();
        } else {
            showFolder(currentDir.getParentFile());
        }
    }
}
