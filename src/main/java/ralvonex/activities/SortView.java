/*
 * Controls a sort panel that is already part of the activity's layout and is found by id. The
 * activity must therefore have set a content view containing SortView, mainView, SortCancel,
 * BlankView and SortMethod. The Cancel button and a click on BlankView both hide the panel.
 */
package ralvonex.activities;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SortView
{
    private TextView pSortMethod;
    public LinearLayout pSortView;
    public LinearLayout mainView;
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    private Activity activity;
    public SortView(Activity activity, View view)
    {
        pSortView = (LinearLayout) activity.findViewById(R.id.SortView);
        mainView = (LinearLayout) activity.findViewById(R.id.mainView);
        Button button = (Button) activity.findViewById(R.id.SortCancel);
        button.setText(Language.pLanguage ? "取消" : "Cancel");
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Hide();
            }
        });
        View base = activity.findViewById(R.id.BlankView);
        base.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Hide();
            }
        });
        pSortMethod = (TextView) activity.findViewById(R.id.SortMethod);
        pSortMethod.setText(Language.pLanguage ? "排序方式" : "Sort By:");
    }
    public void Show()
    {
        pSortView.setVisibility(View.VISIBLE);
    }
    /**
     * INVISIBLE keeps the panel's space in the layout; Show() reverses it.
     */
    public void Hide()
    {
        pSortView.setVisibility(View.INVISIBLE);
    }
}
