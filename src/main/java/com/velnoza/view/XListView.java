package com.velnoza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a "load more" footer and a refresh header (its caller hides it). A tap on the
 * footer, or scrolling to the end of the list, asks the listener for the next page. The owner
 * calls stopLoadMore / stopRefresh when the data has arrived.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView mHeader;
	private final TextView mFooter;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mUserScrolled;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mHeader = makeRow(context, pad, "刷新");
		mFooter = makeRow(context, pad, "加载更多");
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addHeaderView(mHeader, null, false);
		addFooterView(mFooter, null, false);
		mFooter.setVisibility(GONE);
		super.setOnScrollListener(this);
	}

	private static TextView makeRow(Context context, int pad, String text) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(pad, pad, pad, pad);
		row.setText(text);
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mHeader.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooter.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	public void stopRefresh() {
		mHeader.setText("刷新");
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooter.setText("加载更多");
	}

	/** Shows the time of the last update on the refresh header. */
	public void setRefreshTime() {
		mHeader.setText("刷新（更新于 "
				+ new SimpleDateFormat("HH:mm").format(new Date()) + "）");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a scroll the user made loads more; layout passes alone never do.
		if (scrollState != SCROLL_STATE_IDLE) {
			mUserScrolled = true;
		} else if (mUserScrolled) {
			mUserScrolled = false;
			if (getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
