/*
 * Shows each catalog entry as one text row with its name and video count, and colours the row
 * whose position equals flag in the theme colour. The inflater, context and items come from
 * MBaseAdapter. Callers choose the highlighted row with setFlag. Each row's TextView is found once
 * and cached in a holder kept in the view's tag.
 */
package com.velnoza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvelor.adapter.base.MBaseAdapter;
import com.velnoza.entity.CataList;
import com.velnoza.lyu.ui.R;

public class HorizontalListViewAdapter extends MBaseAdapter<CataList> {
    private int width = 0;
    private int height = 0;
    /**
     * Position of the highlighted row. The default -1 matches no position, so no row is
     * highlighted until setFlag is called.
     */
    private int flag=-1;
    public HorizontalListViewAdapter(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }
    public HorizontalListViewAdapter(Context context) {
        super(context);
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Only stores the position and does not notify the list, so visible rows keep their old colour
     * until they are bound again.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getExView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row: inflate it and attach a holder. A recycled row
        // already carries its holder in the tag, which avoids a findViewById on every bind.
        HoldView holdView;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_adapter,
                    null);
            holdView = new HoldView(convertView);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // For example, a catalog named "Maths" with 12 videos shows "Maths(12)".
        holdView.tv_title.setText(getItem(position).getCatalogName()+"("+getItem(position).getVideoCount()+")");
        // The row at the flag position takes the theme colour; every other row, recycled ones too,
        // the layout's #333333.
        if (flag == position) {
            holdView.tv_title.setTextColor(context.getResources().getColor(R.color.textmain_color));
        } else {
            holdView.tv_title.setTextColor(0xFF333333);
        }
        return convertView;
    }

    /**
     * Caches the row's title TextView so recycled rows skip the lookup.
     */
    private class HoldView {
        TextView tv_title;
        public HoldView(View layoutView) {
            tv_title = (TextView) layoutView.findViewById(R.id.mTextView);
        }

    }

}
