// Stand-in for AndBase's AbPopoverView: only the type is used (a field in MainActivity).
package com.ab.view.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AbPopoverView extends View {

    public AbPopoverView(Context context) {
        super(context);
    }

    public AbPopoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
