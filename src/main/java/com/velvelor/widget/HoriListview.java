/*
 * A ListView subclass with only the plain context constructor and no added behavior.
 */
package com.velvelor.widget;

import android.content.Context;
import android.widget.ListView;

public class HoriListview extends ListView {

	public HoriListview(Context context) {
		super(context);
	}

};
