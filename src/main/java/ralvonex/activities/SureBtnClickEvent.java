/*
 * Callback taking a file, the AlertDlg in use and an integer flag.
 */
package ralvonex.activities;

import java.io.File;

public interface SureBtnClickEvent {
    void fireEvent(File file,AlertDlg builder,int flag);
}
