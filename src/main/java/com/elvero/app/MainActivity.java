/*
 * At creation the activity drops its title bar and hands itself to UIShowMessageBox. It then picks
 * the storage folder and runs copyFiles on the Resource assets only when MitsubishiPlcEdit.rc is
 * absent there. Last, it builds the PlcEdit view and installs it as content. copyFiles walks the
 * asset tree recursively: an asset path with listed children is a folder, and any other path is a
 * file to stream out.
 */
package com.elvero.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import com.elvero.plcedit.PlcEdit;
import com.elvero.uiutil.UIShowMessageBox;

import ralvonex.activities.CallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hosts the PLC editor. Before building it, this copies the bundled resources into the app's
 * external files folder, or its internal one when no external storage is mounted.
 */
public class MainActivity extends Activity implements CallBack{

    public PlcEdit MitsubishiPlcEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which this method calls last;
        // requesting afterwards makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //这个是用来显示信息的对话框
        UIShowMessageBox.setCurrentActity(this);

        //这里是用来保存用户文件以及资源的
        File SaveFile = null;
        //首先进行内存检测
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SaveFile = getExternalFilesDir(null);//得到内存文件夹
            if (!SaveFile.exists())//判断这个文件夹是否存在
                SaveFile.mkdir();//如果不存在，让它建立一个
        } else {
            // Without external storage the editor keeps its files in the internal files folder.
            SaveFile = getFilesDir();
        }

        //资源文件不存在时，从assets复制资源
        String PicPath = SaveFile.getPath() + File.separator + "MitsubishiPlcEdit.rc";
        // Only this one file gates the copy: when it exists nothing is copied again, so a start
        // with that file present never refreshes the other resources.
        if (!checkExist(PicPath))
            copyFiles(this, "Resource", SaveFile.getPath());

        //要放到这个后面
        MitsubishiPlcEdit = new PlcEdit(this);
        MitsubishiPlcEdit.createView();
        setContentView(MitsubishiPlcEdit.getView());
    }

    //判断文件是否存在
    public boolean checkExist(String PathAndName)
    {
        // Returns true for a folder as well as for a regular file at that path.
        File ff = new File(PathAndName);
        return ff.exists();
    }

    /**
     * Returns false when the asset listing fails, the target folder cannot be made, or a single
     * file copy throws. Results of the recursive calls are discarded, so for a folder true only
     * means the folder itself was prepared. Example: a Resource folder holding a.txt copies asset
     * Resource/a.txt to <dir>/a.txt.
     */
    public static boolean copyFiles(Context context, String assetsDirstr, String savefileDirstr) {
        String[] filelist;
        try {
            filelist = context.getAssets().list(assetsDirstr); // 得到assets目录下的文件
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }

        if (filelist.length > 0) {// 如果是目录
            File file = new File(savefileDirstr);
            // A plain file occupying the folder's path is removed first so mkdirs can create the
            // folder there.
            if (file.isFile())
                file.delete();
            if (!file.exists())
                if (!file.mkdirs())
                    return false;

            for (String fileName : filelist) {
                String subSavefileDir = savefileDirstr + File.separator;
                String subAssetsDirstr = (assetsDirstr.equals("")) ? assetsDirstr : assetsDirstr + File.separator;
                copyFiles(context, subAssetsDirstr + fileName, subSavefileDir + fileName);
            }
        } else { // 复制文件

            try {
                File saveFile = new File(savefileDirstr);
                if (saveFile.exists())
                    saveFile.delete();
                saveFile.createNewFile();
                // The streams are closed on every path, a failed read or write included.
                try (FileOutputStream fos = new FileOutputStream(saveFile);
                     InputStream is = context.getAssets().open(assetsDirstr)) {
                    byte buffer[] = new byte[1024];
                    int count = 0;
                    // Copies in chunks of up to 1024 bytes; read returns -1 at end of stream,
                    // which ends the loop.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
