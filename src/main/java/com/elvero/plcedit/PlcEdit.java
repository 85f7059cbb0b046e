/*
 * Builds and drives the main screen of a PLC ladder-program editor: it inflates the layout, places
 * a PlcEditView drawing canvas with an OutSideView beside it, fills an instruction tree from
 * native code, and wires menus, toolbar buttons and a search box with its own on-screen keyboard.
 * Tree clicks, search hits, quick buttons and the add button all end in PlcEditView.PutCommand or
 * EditCommand on the shared m_pPlcMain handle, then redraw both views and append "*" to the file
 * label. Open, Save and Save As go through RalvoNexActivity, whose result comes back through
 * callback(). The file path, file name and native handle live on PPEditView, so createView must
 * run before any handler. Most actions finish by calling showInterstitial.
 */
package com.elvero.plcedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.elvero.plcedit.adapter.SpinnerAdapter;
import com.elvero.plcedit.option.Example;
import com.elvero.plcedit.option.OperationPanel;
import com.elvero.plcedit.option.OptionMonitorRunning;
import com.elvero.plcedit.option.PidGraph;
import com.elvero.plcedit.option.help;
import com.elvero.plcedit.tree.MyNodeViewFactory;
import com.elvero.plcedit.view.KeyBoard;
import com.elvero.plcedit.view.OutSideView;
import com.elvero.plcedit.view.PlcEditView;

import ralvonex.activities.RalvoNexActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.texy.treeview.INodeClick;
import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

/**
 * Implements four callback interfaces: FileOpen serves the example browser, onClick the toolbar
 * and menu buttons, callback the file-picker result, and isExitNode the remaining interface
 * method, which the search code here also calls directly.
 */
public class PlcEdit implements Example.FileOpenCallBack, View.OnClickListener, RalvoNexActivity.IInterFace,
        PlcEditView.IInterFace {
    static {
        // Loaded in the static initializer so the native GetCommandClassData declared below can be
        // resolved before any instance exists.
        System.loadLibrary("OneSoftMobileBase");

    }
    /**
     * Created in createView; nearly every handler dereferences it, so handlers must not run before
     * createView.
     */
    PlcEditView PPEditView = null;
    /**
     * Found in the inflated layout, then linked to PPEditView so both can be redrawn together
     * after each edit.
     */
    OutSideView pOutSideView = null;
    /**
     * Created lazily, either in createView or on the first Panel menu choice, and reused after
     * that.
     */
    public OperationPanel operationPanel;
    /**
     * Built on the first Monitor menu choice and reused after that.
     */
    public OptionMonitorRunning optionMonitorRunning;
    /**
     * pKeyBoardLayout is shown when the search box is touched and hidden when the blank area is
     * clicked; container receives PPEditView once the first layout pass is done.
     */
    private LinearLayout pKeyBoardLayout, pLinearLayoutView, pBlankView, container;

    /**
     * Holds the most recently shown menu so the item listener can dismiss it; showPopup replaces
     * it on every call.
     */
    private PopupWindow popupWindow;
    public KeyBoard pSearchKeyBoard;
    /**
     * IndexText holds the selected instruction name, pEditText its remarks, FunctionLBL its
     * picture, and pCurrFile the file name, with a trailing "*" after unsaved edits.
     */
    private TextView FunctionLBL,IndexText,pCurrFile,pEditText,pCurrentLbl,pRegisterSymbol,pRegisterDescription;
    private Button btnFile, btnDebug, btnLanguage;
    private HVScrollView hvScrollView;
    /**
     * Cursor fields shared by the tree-building methods: the current top-level node, child node
     * and grandchild node.
     */
    public TreeNode treeNode,treeNode1,treeNode2;
    private ImageView img5,img6;
    public PidGraph pidGraph;
    /**
     * Menu labels, rebuilt before each menu opens; the file menu's item click reads the chosen
     * label back from this list by position.
     */
    private List<String> nameList = new ArrayList<>();
    /**
     * Parallel to lastNodeList: entry i holds the value of node i, and both lists are always
     * appended together, so an index found in one list is valid in the other.
     */
    private List<String> lastNodeNameList = new ArrayList<>();
    private List<TreeNode> lastNodeList = new ArrayList<>();
    private List<String> currentSearchList;
    /**
     * The example and help dialogs are created on first use and shown again on later requests.
     */
    private Example pExampleView;
    private help phelpView;
    /**
     * Lets the global-layout handler in addContent do its work only once.
     */
    private boolean flag = true;
    /**
     * Stays null until the first touch on the search box, which uses it to size the drop-down
     * list.
     */
    private int[]location = null;
    private InterstitialAd interstitialAd;
    /**
     * Implemented in the loaded native library; buildTree calls it with 0.
     */
    public native boolean GetCommandClassData(long lParam);

    private AutoCompleteTextView autoCompleteTextView;
    private FrameLayout mContainerTree;
    private Context mContext;
    private View mView;
    private TreeView treeView;
    private TreeNode root;
    /**
     * Reset to false on every focus change of the search box.
     */
    public java.lang.Boolean isAutoCTVGetFocus= false;
    /**
     * Registers this instance as RalvoNexActivity's callback so open and save results come back to
     * callback(). Views are not built here; call createView next.
     */
    public PlcEdit(Context context) {
        super();
        this.mContext = context;
        RalvoNexActivity.setIInterFace(this);
        // A locale whose language code ends in "zh" selects Chinese text: "zh" gives true and "en"
        // gives false. Both Language classes are set so the two packages agree.
        if (mContext.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            Language.pLanguage = true;
            ralvonex.activities.Language.pLanguage = true;
        } else {
            Language.pLanguage = false;
            ralvonex.activities.Language.pLanguage = false;
        }


    }

    /**
     * Scans the searchable nodes for an exact match with name. "LD" can match while a partial
     * string such as "L" matches nothing. The second condition skips a node whose name is already
     * shown, so if two nodes share a name, the first match updates the panel and the rest are
     * skipped.
     */
    @Override
    public void isExitNode(String name) {
        for (int i = 0; i < lastNodeList.size(); i++) {
            TreeNode node = lastNodeList.get(i);
            // On a match, shows the node's name, remarks and instruction picture, the same way a
            // tree click does.
            if (name.equals(node.getValue()) && !name.equals(IndexText.getText().toString())) {
                IndexText.setText((String) node.getValue());// 选中节点的值
                pEditText.setText(node.ReMarks);
                String mStr = (String) node.getValue();
                mStr = ConvertPicName(mStr);// 图片名字全小写
                // As in the tree's click handler, FOR's picture is stored as "kfor".
                mStr = mStr.equals("for") ? "kfor" : mStr;// 特殊处理For关键字

                Resources resources = mContext.getResources();
                // getIdentifier returns 0 when no drawable has that name, and getDrawable(0)
                // throws Resources.NotFoundException, so every converted instruction name needs a
                // drawable of that name.
                Drawable drawable = resources.getDrawable(resources.getIdentifier(mStr, "drawable", mContext.getPackageName()));

                FunctionLBL.setBackgroundDrawable(drawable);

                PPEditView.invalidate();
                pOutSideView.invalidate();
            }
        }
    }

    @Override
    public void FileOpen(String filePath, String fileName) {
        // The opened example becomes the document, so Save no longer points at the file open
        // before it.
        PPEditView.m_strDocumentPath = filePath;
        // Loads the file into the native program behind m_pPlcMain. The label gets the plain name
        // with no "*", since nothing has been edited yet.
        PPEditView.FileOpen(PPEditView.m_pPlcMain, filePath);
        pCurrFile.setText(fileName);// 当前文件名
        PPEditView.pCurrentFile = fileName;
        PPEditView.invalidate();
        pOutSideView.invalidate();
    }

    /**
     * Builds the whole screen and returns its root view. The order matters: PPEditView must exist
     * before addContent and initSearch register listeners that use it, and addTree runs before
     * initSearch so lastNodeNameList is filled when the search adapter is built over it.
     */
    public View createView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.plc_edit, null);
        // Starts the mobile ads SDK and creates the one interstitial that showInterstitial later
        // loads and shows.
        MobileAds.initialize(mContext,
                "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(mContext);
        // 单个广告
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }
        });
        pCurrFile = (TextView) mView.findViewById(R.id.CurrFile);
        // Initial file label, chosen by the language flag set in the constructor.
        pCurrFile.setText(Language.pLanguage?"信号交通灯.gxw":"Traffic-Light.gxw");// 当前文件名
        mContainerTree = (FrameLayout) mView.findViewById(R.id.container_tree);
        hvScrollView = (HVScrollView) mView.findViewById(R.id.hvScrollView);
        container = (LinearLayout) mView.findViewById(R.id.container);
        btnFile = (Button) mView.findViewById(R.id.file);
        btnFile.setOnClickListener(this);
        btnDebug = (Button) mView.findViewById(R.id.debug);
        btnDebug.setOnClickListener(this);
        btnLanguage = (Button) mView.findViewById(R.id.language);
        btnLanguage.setOnClickListener(this);
        // The four edit images and the five quick-instruction buttons all go to the switch in
        // onClick.
        mView.findViewById(R.id.img1).setOnClickListener(this);
        mView.findViewById(R.id.img2).setOnClickListener(this);
        mView.findViewById(R.id.img3).setOnClickListener(this);
        mView.findViewById(R.id.img4).setOnClickListener(this);
        mView.findViewById(R.id.LD2).setOnClickListener(this);
        mView.findViewById(R.id.LDF2).setOnClickListener(this);
        mView.findViewById(R.id.LDI2).setOnClickListener(this);
        mView.findViewById(R.id.LDP2).setOnClickListener(this);
        mView.findViewById(R.id.OUT2).setOnClickListener(this);
        IndexText = (TextView) mView.findViewById(R.id.IndexLBL);
        pEditText = (TextView) mView.findViewById(R.id.editText);
        pEditText.setText(Language.pLanguage ? "LD指令为与指令，它是连接到母线上的逻辑触点。" : "LD is the A contact operation start instruction, and LDI is the B contact operation start instruction. They read ON/OFF information from the designated device*1, and use that as an operation result.");// 初始化
        pEditText.setMovementMethod(ScrollingMovementMethod.getInstance()); // 使文本可以滚动
        FunctionLBL = (TextView) mView.findViewById(R.id.FunctionLBL);

        img5 = (ImageView) mView.findViewById(R.id.img5);
        img5.setOnClickListener(this);
        img6 = (ImageView) mView.findViewById(R.id.img6);
        img6.setOnClickListener(this);

        // The canvas is created here rather than taken from the layout; addContent adds it to
        // container after the first layout pass.
        PPEditView = new PlcEditView(mContext, "Example.gxw");
        PPEditView.setIInterFace(this);

        // Lets the canvas take focus away from the search box.
        PPEditView.setOnEditTextCancelFocusListener(new PlcEditView.OnEditTextCancelFocusListener() {// 设置监听
            @Override
            public void clearFocus() {// 清除自动提示输入栏文本框的焦点
                if (autoCompleteTextView.hasFocus()) {
                    autoCompleteTextView.clearFocus();
                }
            }
        });
        pOutSideView = (OutSideView) mView.findViewById(R.id.OutSideView);
        PPEditView.pOutSideView = pOutSideView;
        // The side view forwards to the canvas through its interface and shares the scroll view,
        // so both scroll together.
        pOutSideView.setIInterFace(PPEditView);
        pOutSideView.sethvScrollView(hvScrollView);
        // Only registers a layout listener; sizing happens once the scroll view has real
        // dimensions.
        addContent();
        /*********** 引用树形结构控件***********/
        addTree();
        initSearch();
        /* ********设置dropEditText下的下拉列表****************** */
        setDropEditTextValues(lastNodeNameList);
        /*********** 操作面板 ***********/

        if(operationPanel==null){
            operationPanel = (OperationPanel) View.inflate(mContext, R.layout.operationpanel, null);
            operationPanel.init(PPEditView.m_pPlcMain, PPEditView);
        }
        pCurrentLbl=(TextView)mView.findViewById(R.id.CurrentLbl);
        pCurrentLbl.setText(Language.pLanguage?"当前指令":"Current");

        pRegisterSymbol=(TextView)mView.findViewById(R.id.RegisterSymbol);
        pRegisterSymbol.setText(Language.pLanguage?"梯形图符号":"Register Symbol");

        pRegisterDescription=(TextView)mView.findViewById(R.id.RegisterDescription);
        pRegisterDescription.setText(Language.pLanguage?"详细说明":"Register Description");

        return mView;
    }

    /**
     * 显示全插屏广告
     **/
    private void showInterstitial() {
        // 广告已加载则显示，否则重新加载
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            interstitialReload();
        }

    }

    //插屏广告加载
    private void interstitialReload() {
        // Skips a new request while one is already loading or an ad is waiting, so repeated
        // actions do not stack requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private int calculateDpToPx(int dp) {
        return 0;
    }

    private void initSearch() {
        Log.e("zxc","initsearch "+lastNodeNameList.size());
        autoCompleteTextView = (AutoCompleteTextView) mView.findViewById(R.id.auto_edittext);

        // Suggestions are filtered from the searchable instruction names filled during tree
        // building.
        autoCompleteTextView.setAdapter(new ArrayAdapter<>(mContext, R.layout.search_item, lastNodeNameList));

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Reads the box text, which the adapter has set to the chosen suggestion, instead
                // of using position: position counts rows in the filtered list, not entries in
                // lastNodeNameList.
                String name = autoCompleteTextView.getText().toString();
                isExitNode(name);
                // Each match collapses the whole tree and opens that node's ancestors, so with
                // duplicate names only the last match's path stays open.
                for (int i = 0; i < lastNodeNameList.size(); i++) {
                    if (lastNodeNameList.get(i).equals(name)) {
                        treeView.collapseAll();
                        expandAllParentNode(lastNodeList.get(i));
                    }
                }
            }
        });

        //监听输入框的焦点
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("zxc","搜索框是否获得焦点  "+hasFocus);
                isAutoCTVGetFocus = false;
            }
        });

        autoCompleteTextView.setFocusable(true);
        autoCompleteTextView.setFocusableInTouchMode(true);


        autoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch sets the drop-down height to the space above the box: a box at
                // window y = 900 with height 60 gives 840. After that, location is overwritten
                // with screen coordinates on each touch.
                if (location == null) {
                    //没被赋值过则进去
                    location = new int[2];
                    autoCompleteTextView.getLocationInWindow(location);
                    location[1] -= autoCompleteTextView.getHeight();
                    autoCompleteTextView.setDropDownHeight(location[1]);//设置下拉列表的高度
                }
                autoCompleteTextView.getLocationOnScreen(location);
                autoCompleteTextView.setFocusable(true);
                //允许文本框获取焦点
                autoCompleteTextView.setFocusableInTouchMode(true);
                // Shows the custom keyboard instead of the system one.
                pKeyBoardLayout.setVisibility(View.VISIBLE);
                pSearchKeyBoard.showView();
                if (!autoCompleteTextView.hasFocus()) {
                    autoCompleteTextView.requestFocus();
                }
                // Consuming the touch stops the default handling, which is why focus is requested
                // by hand just above.
                return true;
            }
        });
        autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());

        // These layouts are looked up before the KeyBoard is created below; the touch listener
        // above only uses them on a later touch.
        pLinearLayoutView = (LinearLayout) mView.findViewById(R.id.KeyBoardView);
        pBlankView = (LinearLayout) mView.findViewById(R.id.BlankView);
        pKeyBoardLayout = (LinearLayout) mView.findViewById(R.id.KeyBoardLayout);

        pBlankView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the custom keyboard; making the box unfocusable drops its focus.
                pSearchKeyBoard.destoryView();
                pKeyBoardLayout.setVisibility(View.INVISIBLE);
                if (autoCompleteTextView.hasFocus())
                    autoCompleteTextView.setFocusable(false); // 如果autoCompleteTextView有焦点则设置为不可获得焦点
            }
        });

        // The cast requires the constructor's context to be an Activity, as do the window and
        // startActivityForResult calls below; any other context throws ClassCastException.
        pSearchKeyBoard = new KeyBoard((Activity) mContext, pLinearLayoutView);
        pSearchKeyBoard.pBlankView = pBlankView;
        pSearchKeyBoard.setOnKeyBoardListener(new KeyBoard.OnKeyBoardListener() {

            @Override
            public void onClick(Button btn) {
                // Every text change uppercases the whole current text, then calls isExitNode
                // before setText so the info panel follows exact matches: "ld" plus key "i"
                // becomes "LDI".
                if (btn.getId() == R.id.Space) {
                    String temp = autoCompleteTextView.getText().toString().toUpperCase() + " ";
                    isExitNode(temp);
                    autoCompleteTextView.setText(temp);
                    autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
                } else if (btn.getId() == R.id.delete || btn.getId() == R.id.delete2) {
                    String temp = autoCompleteTextView.getText().toString();
                    // Delete does nothing when the box is empty; otherwise it drops the last
                    // character.
                    if (!temp.equals("")) {
                        String temp2 = temp.substring(0, temp.length() - 1);
                        isExitNode(temp2);
                        autoCompleteTextView.setText(temp2);
                        autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
                    }
                } else if (btn.getId() == R.id.ABC) {
                    pSearchKeyBoard.pDigitalView.setVisibility(View.INVISIBLE);
                    pSearchKeyBoard.pCharacterView.setVisibility(View.VISIBLE);
                } else if (btn.getId() == R.id.Digital) {
                    pSearchKeyBoard.pDigitalView.setVisibility(View.VISIBLE);
                    pSearchKeyBoard.pCharacterView.setVisibility(View.INVISIBLE);
                } else {

                    String temp = autoCompleteTextView.getText().toString().toUpperCase() + btn.getText().toString().toUpperCase();

                    isExitNode(temp);
                    autoCompleteTextView.setText(temp);
                    autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
                }
            }
        });
        // The keyboard starts hidden until the first touch.
        pSearchKeyBoard.destoryView();
        Boolean state = false;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 10 and below, the system keyboard is blocked by setting the input type to none.
        // On newer versions the window hides it, and setShowSoftInputOnFocus(false) is called by
        // reflection; any reflection failure is caught and only printed.
        if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            autoCompleteTextView.setInputType(InputType.TYPE_NULL);
        } else {
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(autoCompleteTextView, state);
                setSoftInputShownOnFocus.invoke(autoCompleteTextView, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Button btn = (Button) mView.findViewById(R.id.btn_add);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // GetCommandIndex returns -1 for an unknown name, in which case nothing is
                // inserted and the label keeps its state. The ad call still runs either way.
                long lPos = PPEditView.GetCommandIndex(PPEditView.m_pPlcMain, autoCompleteTextView.getText().toString().trim());
                if (lPos != -1) {
                    // 命令位置不为-1；
                    String temp = PPEditView.pCurrentFile + "*";
                    pCurrFile.setText(temp);
                    PPEditView.PutCommand(PPEditView.m_pPlcMain, (int) lPos);
                    PPEditView.invalidate();
                    pOutSideView.invalidate();
                }
                showInterstitial();
            }
        });
    }

    /**
     * Returns the search text with surrounding whitespace trimmed.
     */
    public String getDropEtValue() {
        return autoCompleteTextView.getText().toString().trim();
    }

    public void setDropEditTextValues(List<String> predictList) {

    }

    private void addTree() {
        // The root must exist before buildTree, because rootAddChildtreeNode attaches each
        // top-level node to it.
        root = TreeNode.root();
        // 获取节点数据
        buildTree();

        INodeClick iNodeClick = new INodeClick() {
            @Override
            public void onNodeClick(TreeNode node) {
                // Only IDs of at least 10000 insert a command. Under the numbering in KArrayFor,
                // those are grandchild nodes, e.g. 30300. Top-level (3) and child (303) nodes only
                // trigger the ad call.
                if (node.ID >= 10000) {
                    String temp = PPEditView.pCurrentFile + "*";
                    pCurrFile.setText(temp);
                    PPEditView.PutCommand(node.ID); // 点击树节点在PPEditView上放入command命令

                    IndexText.setText((String) node.getValue());// 选中节点的值
                    pEditText.setText(node.ReMarks);

                    String mStr = (String) node.getValue();
                    mStr = ConvertPicName(mStr);// 图片名字全小写
                    // Mirrors the lookup in isExitNode: same picture naming rule and same "for"
                    // exception.
                    mStr = mStr.equals("for") ? "kfor" : mStr;// 特殊处理For关键字
                    Resources resources = mContext.getResources();
                    Drawable drawable = resources.getDrawable(resources.getIdentifier(mStr, "drawable", mContext.getPackageName()));

                    FunctionLBL.setBackgroundDrawable(drawable);

                    PPEditView.invalidate();
                    pOutSideView.invalidate();
                }
                showInterstitial();
            }
        };

        MyNodeViewFactory myNodeView = new MyNodeViewFactory(iNodeClick);
        treeView = new TreeView(root, mContext, myNodeView);
        // 利用getView获得控件，新建布局参数，设置和添加到容器中
        View view = treeView.getView();
        // The tree view fills its container in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        mContainerTree.addView(view);
    }

    /**
     * Turns an instruction name into a drawable resource name, which may only hold lowercase
     * letters, digits and underscores. It lowercases the name, then maps '<' to '4', '>' to '6'
     * and '=' to '5'; for example "LD<=" becomes "ld45".
     */
    private String ConvertPicName(String mstr) {
        mstr = mstr.toLowerCase();
        if (mstr.contains("<"))
            mstr = mstr.replace("<", "4");

        if (mstr.contains(">"))
            mstr = mstr.replace('>', '6');

        if (mstr.contains("="))
            mstr = mstr.replace('=', '5');

        return mstr;
    }

    /**
     * Walks up through the parents, expanding each one including the root, and stops at the root
     * because its parent is null.
     */
    private void expandAllParentNode(TreeNode node) {
        TreeNode parentNode = node.getParent();
        if (parentNode != null) {
            treeView.expandNode(parentNode);
            expandAllParentNode(parentNode);
        } else {
            return;
        }
    }

    private void buildTree() {
        // Fills the tree through the native library; the node-building methods below are meant for
        // that fill.
        GetCommandClassData(0);
    }


    /**
     * Starts a top-level node with ID equal to iClass. It is attached to the root later, by
     * rootAddChildtreeNode. The node joins the search lists only if isLastChild() is true when it
     * is created.
     */
    public void IArrayFor(String str, int iClass) {
        treeNode = new TreeNode(str);
        treeNode.setLevel(0); // 父节点层级为0
        treeNode.ID = iClass;
        if (treeNode.isLastChild()) {
            lastNodeList.add(treeNode);
            lastNodeNameList.add(treeNode.getValue().toString());
        }

    }

    /**
     * Child ID is iClass * 100 + iChild: class 3, child 3 gives 303. The node is attached to its
     * parent only when treeNodeAddChildtreeNode1 runs, so that call must come after this one.
     */
    public void JArrayFor(String str, int iClass, int iChild) {
        treeNode1 = new TreeNode(str);
        treeNode1.setLevel(1); // 子节点层级为1
        treeNode1.ID = iClass * 100 + iChild;
        if (treeNode1.isLastChild()) {
            lastNodeList.add(treeNode1);
            lastNodeNameList.add((treeNode1.getValue().toString()));
        }

    }

    /**
     * Grandchild ID is iClass * 10000 + iChild * 100 + iGrandChild: 3, 3, 1 gives 30301. IDs stay
     * unique only while iChild and iGrandChild are below 100.
     */
    public void KArrayFor(String str, String remark, int iClass, int iChild, int iGrandChild) {
        treeNode2 = new TreeNode(str);

        treeNode2.setLevel(2); // 孙节点层级为2
        treeNode2.ReMarks = remark;
        treeNode2.ID = iClass * 10000 + iChild * 100 + iGrandChild;

        // Attaches at once to the child built by the latest JArrayFor call, so JArrayFor must have
        // run first; otherwise treeNode1 is null or belongs to an earlier child.
        treeNode1.addChild(treeNode2);
        if (treeNode2.isLastChild()) {
            lastNodeList.add(treeNode2);
            treeNode2.getValue().toString();
            lastNodeNameList.add((treeNode2.getValue().toString()));
        }
    }

    /**
     * Attaches the current child to the current top-level node; call it after that child's
     * grandchildren are added.
     */
    public void treeNodeAddChildtreeNode1() {
        treeNode.addChild(treeNode1);
    }

    /**
     * Attaches the current top-level node to the root; call it last for each class.
     */
    public void rootAddChildtreeNode() {
        root.addChild(treeNode);
    }

    public void addContent() {
        // The scroll view has no size until layout, so the canvas is sized here. The listener
        // fires on every layout and is never removed, so flag limits the work to the first pass.
        hvScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (flag) {
                    flag = false;
                    // The canvas is as wide as the scroll view and 10000 px tall. Its horizontal
                    // scale is view width over program width: 1080 px over a plcWidth of 540 gives
                    // 2.0.
                    PPEditView.params = new LinearLayout.LayoutParams(hvScrollView.getWidth(), 10000);
                    container.addView(PPEditView, PPEditView.params);
                    hvScrollView.setTextView(PPEditView);
                    PPEditView.transFromScale = (float) (PPEditView.params.width) / (float) (PPEditView.plcWidth);

                    // The side view maps 30 units onto its width, so a 90 px view gets a scale of
                    // 3.0. Its height is also forced to 10000 px to match the canvas.
                    pOutSideView.transFormScale = pOutSideView.getWidth() / 30.0f;
                    pOutSideView.params = pOutSideView.getLayoutParams();

                    pOutSideView.params.height = 10000;
                    pOutSideView.setLayoutParams(pOutSideView.params);
                    pOutSideView.SetEvent();

                    // The vertical scale fits plcHeight into the visible scroll height, and
                    // initHeight records that height.
                    PPEditView.YScale = (float) (hvScrollView.getHeight()) / (float) (PPEditView.plcHeight);// 显示高度
                    PPEditView.initHeight = hvScrollView.getHeight();

                    PPEditView.getLocation(PPEditView);
                }

            }
        });

    }

    public View getView() {
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file:
                // Each menu button rebuilds nameList in the current language before opening its
                // popup, whose index tells the item handler which menu it was.
                nameList.clear();
                nameList.add(Language.pLanguage ? "新建" : "New");
                nameList.add(Language.pLanguage ? "打开" : "Open");
                nameList.add(Language.pLanguage ? "保存" : "Save");
                nameList.add(Language.pLanguage ? "另存为" : "Save As");
                nameList.add(Language.pLanguage ? "样例" : "Example");
                nameList.add(Language.pLanguage ? "帮助" : "Help");
                showPopup(0, nameList);
                break;
            case R.id.debug:
                nameList.clear();
                nameList.add(Language.pLanguage ? "监视运行" : "Monitor");
                nameList.add(Language.pLanguage ? "操作面板" : "Panel");
                showPopup(1, nameList);

                break;
            case R.id.language:
                nameList.clear();
                nameList.add(Language.pLanguage ? "每日登陆" : "Daily Login");


                showPopup(2, nameList);
                break;
            case R.id.img1:
                // The four edit images send EditCommand codes 1 to 4 and mark the file modified.
                String temp1 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp1);
                PPEditView.EditCommand(PPEditView.m_pPlcMain, 1);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.img2:
                String temp2 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp2);
                PPEditView.EditCommand(PPEditView.m_pPlcMain, 2);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.img3:
                String temp3 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp3);
                PPEditView.EditCommand(PPEditView.m_pPlcMain, 3);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.img4:
                String temp4 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp4);
                PPEditView.EditCommand(PPEditView.m_pPlcMain, 4);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.img5:
                // Run shows the plain name, swaps the run and stop icons, then sets the run state
                // before StartCompute.
                String temp5 = PPEditView.pCurrentFile;
                pCurrFile.setText(temp5);
                setImg5Bg(false);
                setImg6Bg(true);
                PPEditView.isRun(PPEditView.m_pPlcMain, true);
                PPEditView.StartCompute(PPEditView.m_pPlcMain);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.img6:
                // Stop is the mirror of run: icons are swapped back and the run state is cleared
                // before StopCompute.
                setImg5Bg(true);
                setImg6Bg(false);
                PPEditView.isRun(PPEditView.m_pPlcMain, false);
                PPEditView.StopCompute(PPEditView.m_pPlcMain);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;

            case R.id.LD2:
                String temp6 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp6);
                // The quick buttons insert fixed command IDs that follow the grandchild scheme:
                // 30300 is class 3, child 3, grandchild 0.
                PPEditView.PutCommand(PPEditView.m_pPlcMain, 30300);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.OUT2:
                String temp7 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp7);
                PPEditView.PutCommand(PPEditView.m_pPlcMain, 30101);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.LDI2:
                String temp8 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp8);
                PPEditView.PutCommand(PPEditView.m_pPlcMain, 30301);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.LDP2:
                String temp9 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp9);
                PPEditView.PutCommand(PPEditView.m_pPlcMain, 30302);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
            case R.id.LDF2:
                String temp10 = PPEditView.pCurrentFile + "*";
                pCurrFile.setText(temp10);
                PPEditView.PutCommand(PPEditView.m_pPlcMain, 30303);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                showInterstitial();
                break;
        }
    }

    private void setImg5Bg(boolean b) {
        // true selects img5, false selects img5_2; run passes false and stop passes true.
        if (b) {
            img5.setBackgroundResource(R.drawable.img5);
        } else {
            img5.setBackgroundResource(R.drawable.img5_2);
        }
    }

    private void setImg6Bg(boolean b) {
        // true selects img6_2, false selects img6; run passes true and stop passes false.
        if (b) {
            img6.setBackgroundResource(R.drawable.img6_2);
        } else {
            img6.setBackgroundResource(R.drawable.img6);
        }
    }

    private void showPopup(final int index, List<String> nameList) {
        ListView popView = new ListView(mContext);
        SpinnerAdapter adapter = new SpinnerAdapter(mContext);
        adapter.setData(nameList);
        popView.setAdapter(adapter);
        // Menu width is 100 dp, converted to pixels by dp2px.
        popView.setLayoutParams(new LinearLayout.LayoutParams(dp2px(100), LinearLayout.LayoutParams.WRAP_CONTENT));
        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The file menu passes its label, read from the nameList field; the debug and
                // language menus pass the position.
                popupWindow.dismiss();
                switch (index) {
                    case 0://file
                        fileBtnClickEvent(PlcEdit.this.nameList.get(position));
                        break;
                    case 1://Debug
                        deBugBtnClickEvent(position);
                        break;
                    case 2://language
                        languageBtnClickEvent(position);
                        break;
                    default:
                        break;
                }
            }
        });
        // A focusable popup with a background drawable closes when touched outside, including on
        // older platform versions that need the background for this.
        popupWindow = new PopupWindow(popView, dp2px(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        Drawable backgroundDrawable = mContext.getResources().getDrawable(R.drawable.selector_pop_bg);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        if (index == 0) {
            popupWindow.showAsDropDown(btnFile);
        } else if (index == 1) {
            popupWindow.showAsDropDown(btnDebug);
        } else if (index == 2) {
            popupWindow.showAsDropDown(btnLanguage);
        }
    }

    private void fileBtnClickEvent(String name) {
        // Both languages' labels are listed, so the switch matches whatever language built the
        // menu.
        switch (name) {
            case "New":
            case "新建":
                // New resets the name and the native program, then points the path at
                // CannotWritePath so a later Save goes through the picker.
                PPEditView.pCurrentFile = Language.pLanguage ? "未命名文件.gxw" : "Untitled File.gxw";
                pCurrFile.setText(Language.pLanguage ? "未命名文件.gxw" : "Untitled File.gxw");
                PPEditView.FileNew(PPEditView.m_pPlcMain);
                PPEditView.invalidate();
                pOutSideView.invalidate();
                PPEditView.m_strDocumentPath = PPEditView.CannotWritePath;
                showInterstitial();

                break;
            case "Open":
            case "打开":
                Intent intent=new Intent();
                // The chosen file comes back through callback() with type "open".
                intent.putExtra("operation","open");
                intent.setClass(mContext, RalvoNexActivity.class);
                ((Activity)mContext).startActivityForResult(intent, 0);
                showInterstitial();
                break;
            case "Save":
            case "保存":
                // A path still containing CannotWritePath has never been saved, so the save picker
                // opens. Otherwise the file is saved in place, the "*" is removed from the label
                // and the result is toasted.
                if (PPEditView.m_strDocumentPath.contains(PPEditView.CannotWritePath)) {
                    Intent intentz = new Intent();
                    intentz.putExtra("operation", "save");
                    intentz.setClass(mContext, RalvoNexActivity.class);
                    mContext.startActivity(intentz);
                } else {
                    pCurrFile.setText(PPEditView.pCurrentFile); // 显示
                    if (PPEditView.FileSave(PPEditView.m_pPlcMain, PPEditView.m_strDocumentPath) == true) {
                        Toast.makeText(mContext, Language.pLanguage ? "保存成功" : "Save Successfully!", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(mContext, Language.pLanguage ? "保存失败" : "Save Error!", Toast.LENGTH_SHORT).show();
                    }
                }
                showInterstitial();
                break;
            case "Save As":
            case "另存为":
                // Save As always opens the picker; its result arrives through callback().
                Intent intenta = new Intent();
                intenta.putExtra("operation", "save");
                intenta.setClass(mContext, RalvoNexActivity.class);
                mContext.startActivity(intenta);
                showInterstitial();
                break;
            case "Example":
            case "样例":
                if (null == pExampleView) {
                    // 窗口管理器
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    final int width = wm.getDefaultDisplay().getWidth();
                    // Example dialog height is 2.8/4 of the screen height: 1920 gives 1344. Its
                    // FileOpen callback is set to this only once, when the dialog is created.
                    final int height = (int) (wm.getDefaultDisplay().getHeight() * 2.8 / 4);
                    pExampleView = new Example(mContext, width, height);
                    pExampleView.pFileOpenCallBack = this;
                    pExampleView.Show();

                } else {
                    pExampleView.Show();
                }
                showInterstitial();
                break;
            case "Help":
            case "帮助":
                if (null == phelpView) {
                    // 窗口管理器
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    final int width = wm.getDefaultDisplay().getWidth();
                    // Help dialog height is 3/4 of the screen height in integer arithmetic: 1920
                    // gives 1440.
                    final int height = (int) (wm.getDefaultDisplay().getHeight() * 3 / 4);
                    phelpView = new help(mContext, width, height);
                    phelpView.Show();
                } else {
                    phelpView.Show();
                }
                showInterstitial();
                break;
        }
    }


    private void deBugBtnClickEvent(int index) {
        switch (index) {
            case 0: {
                // Each debug tool is created on first choice and reused, all sharing the same
                // native handle and canvas.
                if (optionMonitorRunning == null) {
                    optionMonitorRunning = new OptionMonitorRunning(mContext, PPEditView.m_pPlcMain, PPEditView);
                }
                optionMonitorRunning.showView();
                showInterstitial();
            }
            break;
            case 1: {
                if(operationPanel==null){
                    operationPanel = (OperationPanel) View.inflate(mContext, R.layout.operationpanel, null);
                    operationPanel.init(PPEditView.m_pPlcMain, PPEditView);
                }
                operationPanel.showView();
                showInterstitial();
            }
            break;
            case 2: {
                if(pidGraph==null){
                    pidGraph = (PidGraph) View.inflate(mContext, R.layout.pidgraph, null);
                    pidGraph.init(PPEditView.m_pPlcMain, PPEditView);
                }
                pidGraph.showView();
                showInterstitial();
            }
            break;
        }
    }

    private void languageBtnClickEvent(int index) {
        // Ignores index and shows a notice with an OK button that closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(Language.pLanguage ? "此功能暂未开发，敬请期待！" : "This function has not been opened yet!");
        builder.setPositiveButton(Language.pLanguage ? "好" : "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();

    }

    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 100 dp at density 2.625 gives
        // 262.5 + 0.5 = 263.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Index 0 switches the default locale and the resource configuration to Chinese; other values
     * do nothing. Language.pLanguage is not touched, so labels already shown keep their text.
     */
    public void shiftLanguage(int index) {
        switch (index) {
            case 0:
                // 设置语言
                Locale.setDefault(Locale.CHINESE);
                // 更新配置
                Configuration config = mContext.getResources().getConfiguration();
                config.locale = Locale.CHINESE;
                mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
                break;
            case 1:
                break;
        }
    }

    @Override
    public void callback(final String Type, final String strText, final String strText2) {

        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // An "open" result gives the path in strText and the display name in strText2. The
                // file is loaded after the path is stored, as in FileOpen.
                if (Type.equals("open")) {
                    PPEditView.pCurrentFile = strText2;
                    pCurrFile.setText(strText2);// 显示
                    PPEditView.m_strDocumentPath = strText;
                    PPEditView.FileOpen(PPEditView.m_pPlcMain, strText);
                    PPEditView.invalidate();
                    pOutSideView.invalidate();
                } else {
                    // Any other type is treated as a save: strText is the target path, and the
                    // name is shown without "*".
                    PPEditView.pCurrentFile = strText2;
                    pCurrFile.setText(strText2);// 显示
                    // A saved file becomes the document; a failed save is reported as Save does.
                    if (PPEditView.FileSave(PPEditView.m_pPlcMain, strText)) {
                        PPEditView.m_strDocumentPath = strText;
                    } else {
                        Toast.makeText(mContext, Language.pLanguage ? "保存失败" : "Save Error!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }
}
