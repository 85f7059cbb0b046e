/*
 * Builds a paged file picker overlay entirely in its constructor. It resolves the PLC folder,
 * reads its entries sorted by name, and inflates the layout. It then adds the layout centred to
 * the activity's window at the requested size and fills ten text slots with the first page.
 * Previous and Next share pCurrentIndex and refill slot j with entry pCurrentIndex*10+j, blanking
 * slots past the end. A slot tap reads the name it currently shows, reports it when it contains
 * ".gxw", then hides the panel; Show and Hide only toggle visibility of the attached view.
 */
package com.elvero.plcedit.option;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.plcedit.Language;
import com.elvero.plcedit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A panel added straight to the window manager. It lists the PLC folder under the app's external
 * files (internal ones without external storage), ten names per page. Tapping a name containing ".gxw" sends its path and name to
 * pFileOpenCallBack.
 */
public class Example {

    private Context context;

    private WindowManager wm;;
    private Dialog dialog;
    public View pExampleView;
    private Button btnOk, btnCancel;
    private Activity activity;
    private WindowManager.LayoutParams wmParams;

    private TextView pTitle;
    private Button PreviousBtn, NextBtn;
    private TextView pLabelText;
    private String Path;//当前目录的绝对路径
    private int pCurrentIndex;//当前页的下标

    private ImageView pCloseBtn;

    /**
     * Slot j shows entry pCurrentIndex*10+j; the literal 10 in the paging code must match the
     * count of ids here.
     */
    private int[] pIdArray = {R.id.textView, R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9};

    private File pFile;
    private List<File> fileList;

    public interface FileOpenCallBack {
        void FileOpen(String FilePath, String FileName);
    }

    /**
     * Must be assigned before a .gxw name is tapped, since the tap handler calls it without a null
     * check.
     */
    public FileOpenCallBack pFileOpenCallBack;

    /**
     * context must be an Activity, as it is cast below; width and height go straight into the
     * window layout params.
     */
    public Example(Context context, int width, int height) {

        //first of all,find the example PLCs path
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Path = context.getExternalFilesDir(null).getAbsolutePath()+"/PLC";//得到内存文件夹
            pFile = new File(Path);
            if (!pFile.exists())//判断这个文件夹是否存在
                pFile.mkdir();//如果不存在，让它建立一个

            fileList = getSortedFiles(pFile, 1, true);
        } else {
            // Without external storage the examples were copied to the internal files folder.
            Path = context.getFilesDir().getAbsolutePath()+"/PLC";
            // Unlike the external branch this one does not create the folder; a missing folder
            // yields an empty list and a single blank page.
            fileList = getSortedFiles(new File(Path), 1, true);
        }

        this.activity = (Activity) context;
        this.wm = activity.getWindowManager();
        wmParams = new WindowManager.LayoutParams();
        pExampleView = View.inflate(activity, R.layout.example, null);

        pCloseBtn = pExampleView.findViewById(R.id.img_close);

        wmParams.gravity = Gravity.CENTER;

        wmParams.width = width;
        wmParams.height = height;

        // The panel is attached as soon as the object is built and is never removed here; Hide
        // only makes it invisible.
        wm.addView(pExampleView, wmParams);
        pExampleView.setVisibility(View.VISIBLE);

        pCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Hide();
            }
        });

        for (int i = 0; i < pIdArray.length; i++) {
            final TextView pText = (TextView) pExampleView.findViewById(pIdArray[i]);
            if (i < fileList.size()) {
                String str = String.format("%s", fileList.get(i).getName());
                pText.setText(str);
            } else {
                String str = String.format("");
                pText.setText(str);
            }
            pText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is read from the slot at tap time, so after paging it refers to the
                    // file now shown. A blank slot yields just the folder path plus a slash. Any
                    // name containing .gxw anywhere qualifies, for example a.gxw.bak.
                    String str = Path + "/" + pText.getText().toString();
                    if (str.contains(".gxw")) {
                        pFileOpenCallBack.FileOpen(str, pText.getText().toString());
                    }
                    //remember to hide ;
                    Hide();
                }
            });
        }

        //一页显示10个数据；Label为当前页数，共有多少页
        int PageTotals = (fileList.size() - 1) / 10 + 1;
        pLabelText = (TextView) pExampleView.findViewById(R.id.LabelText);
        // Page count is (size-1)/10+1. For example, 20 files give 2 pages, 25 give 3, and no files
        // still give 1.
        pLabelText.setText(String.format(Language.pLanguage ? "当前第%d页，共%d页。" : "The current page is %d,the totals of pages is %d.", 1, PageTotals));

        // Zero-based page index shared by both paging handlers; labels show it plus one.
        pCurrentIndex = 0;

        PreviousBtn = (Button) pExampleView.findViewById(R.id.Previous);
        PreviousBtn.setText(Language.pLanguage ? "上一页" : "Previous");
        PreviousBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pCurrentIndex == 0) {
                    return;
                }
                pCurrentIndex -= 1;

                //显示数据
                if (fileList.size() > pCurrentIndex * 10) {
                    for (int i = pCurrentIndex * 10, j = 0; i < (pCurrentIndex + 1) * 10; i++, j++) {
                        if (i < fileList.size()) {
                            String str = String.format("%s", fileList.get(i).getName());
                            TextView pText = (TextView) pExampleView.findViewById(pIdArray[j]);
                            pText.setText(str);
                        } else {
                            String str = String.format("");
                            TextView pText = (TextView) pExampleView.findViewById(pIdArray[j]);
                            pText.setText(str);
                        }
                    }
                }

                //一页显示10个数据；Label为当前页数，共有多少页
                int PageTotals = (fileList.size() - 1) / 10 + 1;

                pLabelText.setText(String.format(Language.pLanguage ? "当前第%d页，共%d页。" : "The current page is %d,the totals of pages is %d.", pCurrentIndex + 1, PageTotals));
            }
        });
        NextBtn = (Button) pExampleView.findViewById(R.id.Next);
        NextBtn.setText(Language.pLanguage ? "下一页" : "Next");
        NextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps forward first and undoes the step when the new page would start past the
                // end. With 25 files on index 2, 25 > 30 fails, so the index returns to 2 and the
                // label stays at page 3 of 3. With 20 files on index 1, 20 > 20 fails, so no empty
                // third page appears.
                pCurrentIndex += 1;
                //显示数据
                if (fileList.size() > pCurrentIndex * 10)//这个值一定要大于，否则的话，最后一页会显示数据，应该是空的。
                {
                    for (int i = pCurrentIndex * 10, j = 0; i < (pCurrentIndex + 1) * 10; i++, j++) {
                        if (i < fileList.size()) {
                            String str = String.format("%s", fileList.get(i).getName());
                            TextView pText = (TextView) pExampleView.findViewById(pIdArray[j]);
                            pText.setText(str);
                        } else {
                            String str = String.format("");
                            TextView pText = (TextView) pExampleView.findViewById(pIdArray[j]);
                            pText.setText(str);
                        }
                    }
                } else {
                    pCurrentIndex -= 1;
                }

                //一页显示10个数据；Label为当前页数，共有多少页
                int PageTotals = (fileList.size() - 1) / 10 + 1;
                pLabelText.setText(String.format(Language.pLanguage ? "当前第%d页，共%d页。" : "The current page is %d,the totals of pages is %d.", pCurrentIndex + 1, PageTotals));
            }
        });

        pTitle = (TextView) pExampleView.findViewById(R.id.Title);
        pTitle.setText(Language.pLanguage ? "样例程序" : "Example");
    }

    /**
     * Lists the folder's direct entries, folders included; a missing, unreadable or empty folder
     * gives an empty list. sortType 2 orders by last-modified time and any other value orders by
     * name ignoring case; isAsc false reverses either order. The result is backed by the listFiles
     * array through Arrays.asList, so it cannot grow or shrink.
     */
    public static List<File> getSortedFiles(File parentFile, final int sortType, final boolean isAsc) {
        File[] files = null;
        if (parentFile.exists()) {
            files = parentFile.listFiles();
        }
        if (files == null || files.length < 1) {
            return new ArrayList<File>(0);
        }
        List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new Comparator<File>() {
            public int compare(File frontFile, File behindFile) {
                int comparedValue;
                if (2 == sortType) {//按时间排序
                    comparedValue = Long.compare(frontFile.lastModified(), behindFile.lastModified());
                } else {//按字母排序
                    comparedValue = frontFile.getName().compareToIgnoreCase(behindFile.getName());
                }
                return isAsc ? comparedValue : -comparedValue;//判断是升序还是降序
            }
        });
        return fileList;
    }

    public void Show() {
        pExampleView.setVisibility(View.VISIBLE);
    }

    /**
     * The view stays in the window, so Show brings back the same panel, still on the page it last
     * showed.
     */
    public void Hide() {
        pExampleView.setVisibility(View.INVISIBLE);
    }

}
