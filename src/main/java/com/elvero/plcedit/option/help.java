/*
 * Shows a paged, bilingual help panel for the ladder editor, added directly to the activity's
 * window. The constructor inflates the layout and attaches it through the WindowManager. It then
 * fills an ordered list of step texts and two maps keyed by those same texts (section title and
 * graph number), and wires the buttons. The field mark is the shared page index: Previous and Next
 * move it within the list, and each move redraws the title, step text, picture and caption from
 * the three collections. Show and Hide only toggle visibility, and the view stays attached to the
 * window.
 */
package com.elvero.plcedit.option;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.plcedit.Language;
import com.elvero.plcedit.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Each construction calls addView again, so a second instance puts a second panel on screen beside
 * the first.
 */
public class help {
    /**
     * Kept so the click handlers can call getResources and getPackageName when they redraw a page.
     */
    public Context context;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private Activity activity;
    private View mView;
    /**
     * Step texts in display order. mark indexes into this list, and its size bounds the Next
     * button. Each entry is also the key into the two maps below.
     */
    private Vector<String> pTeachCount = new Vector<String>();
    /**
     * Maps a step text to the section title shown in pTitle. The text itself is the key, so two
     * identical steps would share one entry and the later put would overwrite the earlier title.
     */
    private Map<String, String> pTeachCount2 = new HashMap<String, String>();
    /**
     * Maps a step text to its graph number, such as "2-2". That number both names the drawable and
     * forms the caption under the picture.
     */
    private Map<String, String> pTeachCount3 = new HashMap<String, String>();
    /**
     * Index of the page on screen, from 0 to pTeachCount.size()-1. It is set to 0 in the
     * constructor and changed only by the Previous and Next handlers.
     */
    private int mark;

    /**
     * context must be an Activity, because it is cast to one to reach its WindowManager. Any other
     * Context throws ClassCastException here. mWidth and mHeight go unchanged into the layout
     * params as the panel's width and height.
     */
    public help(Context context, int mWidth, int mHeight){
        this.activity = (Activity)context;
        this.context = context;
        // The activity's WindowManager adds the panel as a window of its own, on top of that
        // activity, not inside its content view.
        wm = activity.getWindowManager();
        wmParams = new WindowManager.LayoutParams();
        // Inflated with no parent because the window manager, not a view group, becomes its
        // container.
        pHelpView = View.inflate(activity, R.layout.help, null);

        // Only gravity and size are set. Type and flags keep the defaults of a fresh LayoutParams.
        wmParams.gravity = Gravity.CENTER;
        wmParams.width = mWidth;
        wmParams.height = mHeight;
        // Attaching here makes the panel appear as soon as the object is built. Nothing in this
        // class removes it again, so Hide leaves it in the window.
        wm.addView(pHelpView,wmParams);
        pHelpView.setVisibility(View.VISIBLE);

        // Each step is registered by three calls that must repeat the identical string: add fixes
        // its position, and the two puts key its title and graph number by that string.
        // Language.pLanguage is read here, so the stored texts keep the language chosen at
        // construction. A mismatched string would give a null graph number, build the name
        // "tnull", and fail the drawable lookup.
        pTeachCount.add(Language.pLanguage ? "        点击文件->新建,如图1-1。" : "Click File->New,as illustrated in Graph1-1.");
        // Every step up to the 1-9 one shares this editing title, so a section is just a run of
        // consecutive steps with the same title.
        pTeachCount2.put(Language.pLanguage ? "        点击文件->新建,如图1-1。" : "Click File->New,as illustrated in Graph1-1.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        // For this step "1-1" yields the drawable name "t1a1" and the caption "Graph1-1" or its
        // Chinese form.
        pTeachCount3.put(Language.pLanguage ? "        点击文件->新建,如图1-1。" : "Click File->New,as illustrated in Graph1-1.", "1-1");
        pTeachCount.add(Language.pLanguage ? "        点击空白编辑区域，出现绿色矩形框。将两手指按住梯形图编辑区域，慢慢移动手指，缩放梯形图编辑区域，如图1-2。" : "Click on the blank area and then a green rectangular box will appear," +
                "hold two fingers on the editable area,move your two fingers slowly and scale the editable area.as illustrated in Graph1-2.");
        pTeachCount2.put(Language.pLanguage ? "        点击空白编辑区域，出现绿色矩形框。将两手指按住梯形图编辑区域，慢慢移动手指，缩放梯形图编辑区域，如图1-2。" : "Click on the blank area and then a green rectangular box will appear," +
                "hold two fingers on the editable area,move your two fingers slowly and scale the editable area.as illustrated in Graph1-2.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "        点击空白编辑区域，出现绿色矩形框。将两手指按住梯形图编辑区域，慢慢移动手指，缩放梯形图编辑区域，如图1-2。" : "Click on the blank area and then a green rectangular box will appear," +
                "hold two fingers on the editable area,move your two fingers slowly and scale the editable area.as illustrated in Graph1-2.", "1-2");
        pTeachCount.add(Language.pLanguage ? "        点击搜索框，输入需要插入的指令，点击ADD，完成指令的插入，如图1-3。" : "Click the search bar, input the register name which needs to be inserted" +
                " and then click 'ADD',now you have finished inserting the register which was you want.as illustrated in Graph1-3.");
        pTeachCount2.put(Language.pLanguage ? "        点击搜索框，输入需要插入的指令，点击ADD，完成指令的插入，如图1-3。" : "Click the search bar, input the register name which needs to be inserted" +
                " and then click 'ADD',now you have finished inserting the register which was you want.as illustrated in Graph1-3.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "        点击搜索框，输入需要插入的指令，点击ADD，完成指令的插入，如图1-3。" : "Click the search bar, input the register name which needs to be inserted" +
                " and then click 'ADD',now you have finished inserting the register which was you want.as illustrated in Graph1-3.", "1-3");
        // Graph numbers can have three parts. The name rule replaces every dash, so "1-3-1" still
        // maps to a single drawable name.
        pTeachCount.add(Language.pLanguage ? "        点击已插入指令上方的编辑区域，输入该寄存器的名称，编辑完成后，红色字体表示该指令输入错误。如图1-3-1。" : "Click the editable area above,on which you have inserted" +
                " the register,then input the register name,when finished,if the color of register name is red," +
                "it means you've inputed incorrectly,you need to reinput,as illustrated in Graph1-3-1.");
        pTeachCount2.put(Language.pLanguage ? "        点击已插入指令上方的编辑区域，输入该寄存器的名称，编辑完成后，红色字体表示该指令输入错误。如图1-3-1。" : "Click the editable area above,on which you have inserted" +
                " the register,then input the register name,when finished,if the color of register name is red," +
                "it means you've inputed incorrectly,you need to reinput,as illustrated in Graph1-3-1.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "        点击已插入指令上方的编辑区域，输入该寄存器的名称，编辑完成后，红色字体表示该指令输入错误。如图1-3-1。" : "Click the editable area above,on which you have inserted" +
                " the register,then input the register name,when finished,if the color of register name is red," +
                "it means you've inputed incorrectly,you need to reinput,as illustrated in Graph1-3-1.", "1-3-1");
        pTeachCount.add(Language.pLanguage ? "        点击指令列表，点击需要插入的指令，亦可完成指令的插入，如图1-4。" : "You can also insert the register by clicking the register in the list tableview,as illustrated in Graph1-4.");
        pTeachCount2.put(Language.pLanguage ? "        点击指令列表，点击需要插入的指令，亦可完成指令的插入，如图1-4。" : "You can also insert the register by clicking the register in the list tableview,as illustrated in Graph1-4.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "        点击指令列表，点击需要插入的指令，亦可完成指令的插入，如图1-4。" : "You can also insert the register by clicking the register in the list tableview,as illustrated in Graph1-4.", "1-4");
        pTeachCount.add(Language.pLanguage ? "         长按空白区域的已插入的指令2秒，点击删除－>列，完成该指令的删除。点击删除－>行，完成该指令所在的整行删除，如图1-5。" : "Press on the blank area which you have inserted for 2 seconds,click delete->column,and then you have finished deleting the register.Click delete->row,and then you hava finished deleting the row,as illustrated in Graph1-5.");
        pTeachCount2.put(Language.pLanguage ? "         长按空白区域的已插入的指令2秒，点击删除－>列，完成该指令的删除。点击删除－>行，完成该指令所在的整行删除，如图1-5。" : "Press on the blank area which you have inserted for 2 seconds,click delete->column,and then you have finished deleting the register.Click delete->row,and then you hava finished deleting the row,as illustrated in Graph1-5.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "         长按空白区域的已插入的指令2秒，点击删除－>列，完成该指令的删除。点击删除－>行，完成该指令所在的整行删除，如图1-5。" : "Press on the blank area which you have inserted for 2 seconds,click delete->column,and then you have finished deleting the register.Click delete->row,and then you hava finished deleting the row,as illustrated in Graph1-5.", "1-5");
        pTeachCount.add(Language.pLanguage ? "         长按空白区域的已插入的指令2秒，点击剪切(复制)，继续长按其他空白区域，点击粘贴，如图1-6。" : "Press on the blank area which you have inserted for 2 seconds,click 'Cut' or 'Copy'," +
                "and then continue  pressing other blank area for 2 seconds,click 'Paste'.as illustrated in Graph1-6.");
        pTeachCount2.put(Language.pLanguage ? "         长按空白区域的已插入的指令2秒，点击剪切(复制)，继续长按其他空白区域，点击粘贴，如图1-6。" : "Press on the blank area which you have inserted for 2 seconds,click 'Cut' or 'Copy'," +
                "and then continue  pressing other blank area for 2 seconds,click 'Paste'.as illustrated in Graph1-6.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "         长按空白区域的已插入的指令2秒，点击剪切(复制)，继续长按其他空白区域，点击粘贴，如图1-6。" : "Press on the blank area which you have inserted for 2 seconds,click 'Cut' or 'Copy'," +
                "and then continue  pressing other blank area for 2 seconds,click 'Paste'.as illustrated in Graph1-6.", "1-6");
        pTeachCount.add(Language.pLanguage ? "         长按空白区域2秒，点击插入－>行，即完成该行的插入。点击插入－>列，完成该列的插入，如图1-7。" : "Press on the blank area for 2 seconds,click 'Insert->Row' to insert a row," +
                "or click 'Insert->Column' to insert a column,as illustrated in Graph1-7.");
        pTeachCount2.put(Language.pLanguage ? "         长按空白区域2秒，点击插入－>行，即完成该行的插入。点击插入－>列，完成该列的插入，如图1-7。" : "Press on the blank area for 2 seconds,click 'Insert->Row' to insert a row," +
                "or click 'Insert->Column' to insert a column,as illustrated in Graph1-7.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "         长按空白区域2秒，点击插入－>行，即完成该行的插入。点击插入－>列，完成该列的插入，如图1-7。" : "Press on the blank area for 2 seconds,click 'Insert->Row' to insert a row," +
                "or click 'Insert->Column' to insert a column,as illustrated in Graph1-7.", "1-7");
        pTeachCount.add(Language.pLanguage ? "         点击空白区域，点击横(竖)线的插入(删除)图标，完成横(竖)线的插入和删除，如图1-8。" : "Click the blank area,then click the horizontal(vertical) button,now you have finished" +
                " inserting(deleting) the horizontal(vertical) line,as illustrated in Graph1-8.");
        pTeachCount2.put(Language.pLanguage ? "         点击空白区域，点击横(竖)线的插入(删除)图标，完成横(竖)线的插入和删除，如图1-8。" : "Click the blank area,then click the horizontal(vertical) button,now you have finished" +
                " inserting(deleting) the horizontal(vertical) line,as illustrated in Graph1-8.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "         点击空白区域，点击横(竖)线的插入(删除)图标，完成横(竖)线的插入和删除，如图1-8。" : "Click the blank area,then click the horizontal(vertical) button,now you have finished" +
                " inserting(deleting) the horizontal(vertical) line,as illustrated in Graph1-8.", "1-8");
        pTeachCount.add(Language.pLanguage ? "         点击文件－>样例程序，弹出的对话框中选择样例文件，打开样例文件完成。将两手指按住梯形图编辑区域，慢慢移动手指，即可实现梯形图的缩放，如图1-9。" : "Click File->Example,then click the PLC ladder file on the dialog,now you have opened a PLC file." +
                "Hold two fingers on the editable area,move your two fingers slowly and scale the editable area,as illustrated in Graph.1-9.");
        pTeachCount2.put(Language.pLanguage ? "         点击文件－>样例程序，弹出的对话框中选择样例文件，打开样例文件完成。将两手指按住梯形图编辑区域，慢慢移动手指，即可实现梯形图的缩放，如图1-9。" : "Click File->Example,then click the PLC ladder file on the dialog,now you have opened a PLC file." +
                "Hold two fingers on the editable area,move your two fingers slowly and scale the editable area,as illustrated in Graph.1-9.", Language.pLanguage ? "梯形图编辑" : "Edit Plc Ladder");
        pTeachCount3.put(Language.pLanguage ? "         点击文件－>样例程序，弹出的对话框中选择样例文件，打开样例文件完成。将两手指按住梯形图编辑区域，慢慢移动手指，即可实现梯形图的缩放，如图1-9。" : "Click File->Example,then click the PLC ladder file on the dialog,now you have opened a PLC file." +
                "Hold two fingers on the editable area,move your two fingers slowly and scale the editable area,as illustrated in Graph.1-9.", "1-9");
        // The section title changes from this step on, which starts a new section.
        pTeachCount.add(Language.pLanguage ? "         在打开的梯形图文件中，操作方式如图1-10，即可完成梯形图的上下左右平移" : "On the opened PLC file,you can move your fingures as illustrated in Graph.1-10 for moving the PLC file.");
        pTeachCount2.put(Language.pLanguage ? "         在打开的梯形图文件中，操作方式如图1-10，即可完成梯形图的上下左右平移" : "On the opened PLC file,you can move your fingures as illustrated in Graph.1-10 for moving the PLC file.", Language.pLanguage ? "梯形图平移" : "Move Ladder Graph");
        pTeachCount3.put(Language.pLanguage ? "         在打开的梯形图文件中，操作方式如图1-10，即可完成梯形图的上下左右平移" : "On the opened PLC file,you can move your fingures as illustrated in Graph.1-10 for moving the PLC file.", "1-10");
        pTeachCount.add(Language.pLanguage ? "         完成梯形图的编辑后，点击运行图标，程序开始运行，点击停止运行图标，程序停止运行，如图2-1。" : "When finish editing PLC ladder diagram,click running button,the program starts to run." +
                "Click the stopping button,the program stops to run,as illustrated in Graph.2-1.");
        pTeachCount2.put(Language.pLanguage ? "         完成梯形图的编辑后，点击运行图标，程序开始运行，点击停止运行图标，程序停止运行，如图2-1。" : "When finish editing PLC ladder diagram,click running button,the program starts to run." +
                "Click the stopping button,the program stops to run,as illustrated in Graph.2-1.", Language.pLanguage ? "寄存器监视" : "Monitor Register");
        pTeachCount3.put(Language.pLanguage ? "         完成梯形图的编辑后，点击运行图标，程序开始运行，点击停止运行图标，程序停止运行，如图2-1。" : "When finish editing PLC ladder diagram,click running button,the program starts to run." +
                "Click the stopping button,the program stops to run,as illustrated in Graph.2-1.", "2-1");
        pTeachCount.add(Language.pLanguage ? "         程序运行后，点击调试－>监视，输入寄存器名称，点击设定值，即可观测寄存器值的内容，如图2-2。" : "When the program is running,click Debug->Monitor,input the register name and the value in the popup dialog," +
                "click 'Set Value' button,finally you can watch the changing value of register.as illustrated in Graph.2-2.");
        pTeachCount2.put(Language.pLanguage ? "         程序运行后，点击调试－>监视，输入寄存器名称，点击设定值，即可观测寄存器值的内容，如图2-2。" : "When the program is running,click Debug->Monitor,input the register name and the value in the popup dialog," +
                "click 'Set Value' button,finally you can watch the changing value of register.as illustrated in Graph.2-2.", Language.pLanguage ? "寄存器监视" : "Monitor Register");
        pTeachCount3.put(Language.pLanguage ? "         程序运行后，点击调试－>监视，输入寄存器名称，点击设定值，即可观测寄存器值的内容，如图2-2。" : "When the program is running,click Debug->Monitor,input the register name and the value in the popup dialog," +
                "click 'Set Value' button,finally you can watch the changing value of register.as illustrated in Graph.2-2.", "2-2");
        pTeachCount.add(Language.pLanguage ? "         程序运行后，点击调试－>面板，输入寄存器名称，即可观测灯或寄存器输出值的内容，如图3-1。" : "When the program is running,click Debug->Panel,input the register name in the Operator Panel," +
                "and then you can watch the blinking light,as illustrated in Graph.3-1.");
        pTeachCount2.put(Language.pLanguage ? "         程序运行后，点击调试－>面板，输入寄存器名称，即可观测灯或寄存器输出值的内容，如图3-1。" : "When the program is running,click Debug->Panel,input the register name in the Operator Panel," +
                "and then you can watch the blinking light,as illustrated in Graph.3-1.", Language.pLanguage ? "实物观测" : "Operator Panel");
        pTeachCount3.put(Language.pLanguage ? "         程序运行后，点击调试－>面板，输入寄存器名称，即可观测灯或寄存器输出值的内容，如图3-1。" : "When the program is running,click Debug->Panel,input the register name in the Operator Panel," +
                "and then you can watch the blinking light,as illustrated in Graph.3-1.", "3-1");
        pTeachCount.add(Language.pLanguage ? "         完成梯形图编辑后，点击文件－>另存为(保存)，输入需要保存的文件名，即可完成文件的保存，如图4-1。" : "When finish editing PLC ladder diagram,click File->Save as(Save)," +
                "input the file name,which needs to be saved,as illustrated in Graph.4-1.");
        pTeachCount2.put(Language.pLanguage ? "         完成梯形图编辑后，点击文件－>另存为(保存)，输入需要保存的文件名，即可完成文件的保存，如图4-1。" : "When finish editing PLC ladder diagram,click File->Save as(Save)," +
                "input the file name,which needs to be saved,as illustrated in Graph.4-1.", Language.pLanguage ? "文件保存" : "File Save");
        pTeachCount3.put(Language.pLanguage ? "         完成梯形图编辑后，点击文件－>另存为(保存)，输入需要保存的文件名，即可完成文件的保存，如图4-1。" : "When finish editing PLC ladder diagram,click File->Save as(Save)," +
                "input the file name,which needs to be saved,as illustrated in Graph.4-1.", "4-1");
        pTeachCount.add(Language.pLanguage ? "         点击文件－>打开，点击需要打开的文件名，点击打开，如图5-1。" : "Click File->Open,then click the file which needs to be opened,as illustrated in Graph.5-1.");
        pTeachCount2.put(Language.pLanguage ? "         点击文件－>打开，点击需要打开的文件名，点击打开，如图5-1。" : "Click File->Open,then click the file which needs to be opened,as illustrated in Graph.5-1.", Language.pLanguage ? "文件打开" : "File Open");
        pTeachCount3.put(Language.pLanguage ? "         点击文件－>打开，点击需要打开的文件名，点击打开，如图5-1。" : "Click File->Open,then click the file which needs to be opened,as illustrated in Graph.5-1.", "5-1");
        // Button captions are set in code from Language.pLanguage, overwriting any text the layout
        // gives them.
        pPrevious = (Button)pHelpView.findViewById(R.id.Previous);
        pPrevious.setText(Language.pLanguage ? "上一页" : "Previous");
        pGraphView = (TextView) pHelpView.findViewById(R.id.GraphView);
        pGraphText = (TextView) pHelpView.findViewById(R.id.GraphText);
        pNext = (Button)pHelpView.findViewById(R.id.Next);
        pNext.setText(Language.pLanguage ? "下一页" : "Next");
        pClose = (ImageView)pHelpView.findViewById(R.id.img_close);
        pLabelText = (TextView)pHelpView.findViewById(R.id.LabelText);
        pTitle = (TextView)pHelpView.findViewById(R.id.Title);
        // Page 0 comes first. The last lines of the constructor render it, because the handlers
        // only render after they move mark.
        mark = 0;
        // Previous and Next repeat the same redraw steps. A change to how a page is drawn must be
        // made in both handlers and in the initial render at the end of the constructor.
        pPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the click does nothing, so mark never goes below 0.
                if (mark>0) {
                    mark--;
                    pTitle.setText(pTeachCount2.get(pTeachCount.get(mark)));
                    pLabelText.setText(pTeachCount.get(mark));
                    // Drawable name from the graph number, for example "2-1" becomes "t2a1".
                    String resourceName = ("t"+pTeachCount3.get(pTeachCount.get(mark))).replace("-","a");
                    Resources resource = context.getResources();
                    // getIdentifier looks the drawable up by name in this app's package and
                    // returns 0 when none exists. getDrawable then throws
                    // Resources.NotFoundException, so every graph number needs a matching
                    // drawable.
                    int ResourceId = resource.getIdentifier(resourceName, "drawable", context.getPackageName());
                    Drawable resourceDrawable = resource.getDrawable(ResourceId);
                    pGraphView.setBackground(resourceDrawable);
                    // The caption keeps the dashes of the graph number, for example "Graph2-1".
                    // Its prefix reads Language.pLanguage at click time, while the step texts were
                    // fixed at construction.
                    resourceName = String.format(Language.pLanguage ? "图%s" : "Graph%s",pTeachCount3.get(pTeachCount.get(mark)));
                    pGraphText.setText(resourceName);
                }
            }
        });
        // Mirror of the Previous handler, moving one page forward instead of back.
        pNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the 16 steps registered above, mark stops at 15. On the last page the click
                // does nothing.
                if (mark < pTeachCount.size()-1) {
                    mark++;
                    pTitle.setText(pTeachCount2.get(pTeachCount.get(mark)));
                    pLabelText.setText(pTeachCount.get(mark));
                    String resourceName = ("t"+pTeachCount3.get(pTeachCount.get(mark))).replace("-","a");
                    Resources resource = context.getResources();
                    int ResourceId = resource.getIdentifier(resourceName, "drawable", context.getPackageName());
                    // Same lookup as in Previous, so a missing drawable throws here as well.
                    Drawable resourceDrawable = resource.getDrawable(ResourceId);
                    pGraphView.setBackground(resourceDrawable);
                    resourceName = String.format(Language.pLanguage ? "图%s" : "Graph%s",pTeachCount3.get(pTeachCount.get(mark)));
                    pGraphText.setText(resourceName);
                }
            }
        });
        // The close icon only hides the panel. The view stays in the window, and Show brings back
        // the same page because mark is kept.
        pClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hide();
            }
        });
        // Initial render of page 0, the same steps the handlers run after moving mark.
        pTitle.setText(pTeachCount2.get(pTeachCount.get(mark)));
        pLabelText.setText(pTeachCount.get(mark));
        // drawable name is "t" plus the graph number with '-' replaced by 'a', e.g. "t1a3a1"
        String resourceName = ("t"+pTeachCount3.get(pTeachCount.get(mark))).replace("-","a");
        Resources resource = context.getResources();
        int ResourceId = resource.getIdentifier(resourceName, "drawable", context.getPackageName());
        Drawable resourceDrawable = resource.getDrawable(ResourceId);
        pGraphView.setBackground(resourceDrawable);
        // For page 0 this gives "Graph1-1", or the Chinese prefix followed by "1-1".
        resourceName = String.format(Language.pLanguage ? "图%s" : "Graph%s",pTeachCount3.get(pTeachCount.get(mark)));
        pGraphText.setText(resourceName);
    }
    /**
     * Makes the panel visible again. It was never removed from the window, so it does not need to
     * be added again.
     */
    public void Show(){
        pHelpView.setVisibility(View.VISIBLE);
    }
    /**
     * INVISIBLE, not GONE, so the view keeps its layout size while hidden. It also stays attached
     * to the window manager.
     */
    public void Hide(){
        pHelpView.setVisibility(View.INVISIBLE);
    }
    /**
     * Shows the step picture as its background, set from the looked-up drawable, not as text.
     */
    public TextView pGraphView;
    public TextView pLabelText;
    private Button pPrevious;
    private TextView pTitle;
    private Button pNext;
    private ImageView pClose;
    /**
     * Caption under the picture, built from the graph number at each redraw.
     */
    public TextView pGraphText;
    /**
     * Root of the inflated help layout. It is added to the window, searched for the child widgets,
     * and toggled by Show and Hide.
     */
    public View pHelpView;
}
