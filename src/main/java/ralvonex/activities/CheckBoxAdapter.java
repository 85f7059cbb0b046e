/*
 * Feeds file rows to a list view and keeps a per-row selection, shown as a white or blue dot. Each
 * row is a HashMap with the keys fileName, fileTypeImg and lastModify, and later ViewCache and
 * isSelectTemp. Once getView has drawn a row, its selection lives in the selected flag of the
 * ViewCache dot; before that, it lives in the isSelectTemp boolean. Every bulk method therefore
 * checks ViewCache first and falls back to isSelectTemp. isDel decides whether dots show: callers
 * set it and call setAllVisiable or setAllInVisiable to enter or leave selection, then
 * DeletePositivaItem to drop the picked rows.
 */
package ralvonex.activities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckBoxAdapter extends BaseAdapter
{

    private LayoutInflater layoutInflater;
    private CheckBox cb;
    private TextView tv;
    private boolean isVisiable=false;
    public boolean isAllSelect;
    public boolean isDel;
    public ArrayList<String> pSelctListName;
    private ArrayList<HashMap<String, Object>> list;
    private Context context;
    HashMap<String, Object> stringObjectHashMap;
    String fileName;
    int fileTypeImg;
    String fileLastModify;
    ViewCache viewCache;
    /**
     * The list is kept by reference, so ItemListClear and DeletePositivaItem change the caller's
     * list too.
     */
    public CheckBoxAdapter(Context context, ArrayList<HashMap<String, Object>> list
                          , int resource, String[] from, int[] to) {
        this.context = context;
        pSelctListName=new ArrayList<String>();
        this.list = list;
        isAllSelect=false;
        isDel=false;
    }
    public ArrayList<String> getSelectFileName() {

        return pSelctListName;
    }
    /**
     * Starts a selection with every row unselected. Rows not yet drawn get "isSelectTemp" false,
     * so getView has a value to read when isDel is true.
     */
    public void setAllVisiable(){
        for (int i = 0; i < this.list.size(); i++) {
            HashMap<String, Object> stringObjectHashMap = this.list.get(i);
            ViewCache viewCache= (ViewCache) stringObjectHashMap.get("ViewCache");
            if(viewCache!=null){
                viewCache.dot.setVisibility(View.VISIBLE);
                viewCache.dot.setImageResource(R.drawable.whitedot);
                // A white dot is an unselected row; a pick from an earlier delete mode is dropped.
                viewCache.dot.setSelected(false);
            }else{
                stringObjectHashMap.put("isSelectTemp", false);
            }
        }
        isAllSelect=false;
    }
    /**
     * Hides every drawn dot and shows it white, but keeps its selected flag; setAllVisiable clears
     * the flags when the next selection starts.
     */
    public void setAllInVisiable(){
        for (int i = 0; i < this.list.size(); i++) {
            HashMap<String, Object> stringObjectHashMap = this.list.get(i);
            ViewCache viewCache= (ViewCache) stringObjectHashMap.get("ViewCache");
            if(viewCache!=null){
                viewCache.dot.setVisibility(View.INVISIBLE);
                viewCache.dot.setImageResource(R.drawable.whitedot);
            }
        }
        isAllSelect=false;
    }
    public void ItemListClear(){
        this.list.clear();
    }
    /**
     * Removes every selected row, reading the dot for drawn rows and isSelectTemp for the rest. A
     * row with neither must have isSelectTemp set first, or the unboxing cast throws. Example:
     * with A and B selected and C not, A is removed at index 0 and i drops to -1, then returns to
     * 0. B, now at index 0, is removed the same way, and C stays.
     */
    public void DeletePositivaItem(){
        for (int i = 0; i < this.list.size(); i++) {
            HashMap<String, Object> stringObjectHashMap = this.list.get(i);
            ViewCache viewCache= (ViewCache) stringObjectHashMap.get("ViewCache");
            if(viewCache!=null){
                if(viewCache.dot.isSelected()){
                    this.list.remove(stringObjectHashMap);
                    // stay on this index, the next item has moved into it
                    i--;
                }
            }else{
                boolean s=(boolean)stringObjectHashMap.get("isSelectTemp");
                if(s){
                    this.list.remove(stringObjectHashMap);
                    i--;
                }
            }
        }
    }

    /**
     * Clears every selection: drawn rows get a white, unselected dot, and undrawn rows get
     * isSelectTemp false.
     */
    public void setAllItemInPositive(){
        for (int i = 0; i < this.list.size(); i++) {
            HashMap<String, Object> stringObjectHashMap = this.list.get(i);
            ViewCache viewCache= (ViewCache) stringObjectHashMap.get("ViewCache");
            if(viewCache!=null){
                viewCache.dot.setImageResource(R.drawable.whitedot);
                viewCache.dot.setSelected(false);
            }else{
                stringObjectHashMap.put("isSelectTemp", false);
            }
        }
        isAllSelect=false;
    }
    /**
     * Selects every row, the mirror of setAllItemInPositive, and sets isAllSelect.
     */
    public void setAllItemPositive(){
        for (int i = 0; i < this.list.size(); i++) {
            HashMap<String, Object> stringObjectHashMap = this.list.get(i);
            ViewCache viewCache= (ViewCache) stringObjectHashMap.get("ViewCache");
            if(viewCache!=null){
                viewCache.dot.setImageResource(R.drawable.bluedot);
                viewCache.dot.setSelected(true);
            }else{
                stringObjectHashMap.put("isSelectTemp", true);
            }
        }
        isAllSelect=true;
    }
    /**
     * Counts selected rows by the same ViewCache-then-isSelectTemp rule as DeletePositivaItem; an
     * empty list gives 0.
     */
    public int getPositivaCount()
    {
        int j=0;
        for (int i = 0; i < this.list.size(); i++) {
            HashMap<String, Object> stringObjectHashMap = this.list.get(i);
            ViewCache viewCache= (ViewCache) stringObjectHashMap.get("ViewCache");
            boolean flag=false;
            if(viewCache!=null){
                flag= viewCache.dot.isSelected();
            }else{
                flag =(boolean)stringObjectHashMap.get("isSelectTemp");
            }
            if (flag) {
                j+=1;
            }
        }
        return j;
    }
    /**
     * Toggles one row's dot between blue and selected and white and unselected. Precondition:
     * getView has drawn the row, so its map holds a ViewCache.
     */
    public void setPositionValidate(int pIndex) {
        ViewCache viewCache= (ViewCache) list.get(pIndex).get("ViewCache");
            if (viewCache.dot.isSelected()) {
                viewCache.dot.setImageResource(R.drawable.whitedot);
            } else {
                viewCache.dot.setImageResource(R.drawable.bluedot);
            }
            // The image was chosen from the old flag above, and the flag is flipped here, so image
            // and flag agree.
            viewCache.dot.setSelected(!viewCache.dot.isSelected());

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    protected DisplayMetrics getDisPlayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
    /**
     * Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
     */
    protected int dip2px(float dipValue) {
        return (int) (dipValue * getDisPlayMetrics().density + 0.5f);
    }
    /**
     * Inflates a new row view on every call, ignoring convertView, and stores the row's views in
     * its map as a ViewCache. On the first draw in selection mode, the dot takes its state from
     * isSelectTemp, which must then be set. On later draws, the selection is copied from the
     * previous dot to the new one, so picks survive scrolling.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        // These fields are shared by the whole adapter and overwritten by each call; they only
        // hold values for the row being built.
        stringObjectHashMap = this.list.get(position);
        fileName= (String) stringObjectHashMap.get("fileName");
        fileTypeImg= (int) stringObjectHashMap.get("fileTypeImg");
        fileLastModify= (String) stringObjectHashMap.get("lastModify");
        viewCache= (ViewCache) stringObjectHashMap.get("ViewCache");

        if(viewCache==null){
            viewCache=new ViewCache();
            System.gc();
            view = View.inflate(this.context, R.layout.file_item, null);
            viewCache.fileTypeImage=null;
            viewCache.fileName=null;
            viewCache.fileLastModify=null;

            System.gc();
            viewCache.fileTypeImage = (ImageView) view.findViewById(R.id.fileTypeImage);
            viewCache.fileName = (TextView) view.findViewById(R.id.fileName);
            viewCache.fileLastModify = (TextView) view.findViewById(R.id.fileLastModify);
            viewCache.dot = (ImageView) view.findViewById(R.id.dot);
            stringObjectHashMap.put("ViewCache",viewCache);

            viewCache.fileName.setText(fileName);
            viewCache.fileTypeImage.setBackgroundResource(fileTypeImg);
            viewCache.fileLastModify.setText(fileLastModify);
            if(isDel){
                // The cast unboxes isSelectTemp, so the key must be present when a row is first
                // drawn in selection mode; setAllVisiable and the bulk setters put it.
                viewCache.dot.setSelected((boolean) stringObjectHashMap.get("isSelectTemp"));
                if(viewCache.dot.isSelected()){
                    viewCache.dot.setImageResource(R.drawable.bluedot);
                } else {
                    viewCache.dot.setImageResource(R.drawable.whitedot);
                }
                viewCache.dot.setVisibility(View.VISIBLE);
            }else{
                viewCache.dot.setVisibility(View.INVISIBLE);
            }
        } else {
            view = View.inflate(this.context, R.layout.file_item, null);
            viewCache.fileTypeImage=null;
            viewCache.fileName=null;
            viewCache.fileLastModify=null;
            System.gc();
            viewCache.fileTypeImage = (ImageView) view.findViewById(R.id.fileTypeImage);
            viewCache.fileName = (TextView) view.findViewById(R.id.fileName);
           viewCache.fileLastModify = (TextView) view.findViewById(R.id.fileLastModify);
            // The old dot is kept because its selected flag is the row's selection, and the fresh
            // view's dot starts unselected.
            ImageView tempDot=viewCache.dot;
            viewCache.dot = (ImageView) view.findViewById(R.id.dot);
            viewCache.dot.setSelected(tempDot.isSelected());
            if (viewCache.dot.isSelected()) {
                viewCache.dot.setImageResource(R.drawable.bluedot);
            } else {
                viewCache.dot.setImageResource(R.drawable.whitedot);
            }

            System.gc();
            viewCache.fileName.setText(fileName);
            viewCache.fileTypeImage.setBackgroundResource(fileTypeImg);
            viewCache.fileLastModify.setText(fileLastModify);
            // Unlike on the first draw, the dot is not re-read from isSelectTemp; the copied flag
            // stands.
            if(isDel){
                viewCache.dot.setVisibility(View.VISIBLE);
            }else{
                viewCache.dot.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

}
