/*
 * Holds one row's four views; CheckBoxAdapter keeps it in the row's map.
 */
package ralvonex.activities;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewCache{
    ImageView fileTypeImage;
    TextView fileName;
    TextView fileLastModify;
    ImageView dot;
}
