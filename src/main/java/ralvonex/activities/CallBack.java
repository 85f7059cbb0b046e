/*
 * Lets an object receive an activity result, with the parameters of Activity.onActivityResult.
 */
package ralvonex.activities;

import android.content.Intent;

public interface CallBack
{
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
