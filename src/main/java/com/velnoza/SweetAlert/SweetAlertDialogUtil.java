package com.velnoza.SweetAlert;

import android.content.Context;

/**
 * Shortcuts for common SweetAlertDialog uses.
 */
public class SweetAlertDialogUtil {

	/** Shows a plain dialog with a title, a text and an OK button. */
	public static void showNormal(Context context, String title, String content) {
		new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
				.setTitleText(title).setContentText(content).show();
	}
}
