// Stand-in for TastyToast (com.sdsmdg.tastytoast.TastyToast), which no registry here
// serves. Written from this app's calls: makeText(Context, String, length, type) shows
// the message at once (the callers never call show()) and returns the Toast. This
// stand-in shows a plain system Toast; the type (SUCCESS 1, WARNING 2, ERROR 3, the
// values the app also passes as literals) is the library's icon style and is not drawn.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    private TastyToast() {
    }

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
