// Stand-in for AndBase's AbDialogUtil: one progress dialog at a time, shown and removed by the screen.
package com.ab.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class AbDialogUtil {
    private static WeakReference<ProgressDialog> current = new WeakReference<ProgressDialog>(null);

    /** indeterminateDrawable: callers pass 0, the default spinner. */
    public static void showProgressDialog(Context context, int indeterminateDrawable, String message) {
        removeDialog(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        current = new WeakReference<ProgressDialog>(dialog);
    }

    /** Dismisses the dialog shown last, if it is still showing. */
    public static void removeDialog(Context context) {
        ProgressDialog dialog = current.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        current.clear();
    }
}
