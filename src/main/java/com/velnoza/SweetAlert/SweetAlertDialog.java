/*
 * A dialog that shows a title, a text and one or two buttons, or a spinner in place of the
 * buttons. Setters only store values until onCreate has looked up the views. After that, each
 * setter calls updateViews, so the open dialog changes at once. Button presses go to the confirm
 * or cancel listener if one is set; otherwise the dialog closes.
 */
package com.velnoza.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velnoza.lyu.ui.R;

/**
 * Message dialog: an optional title, a text, a confirm button and an optional cancel button. The
 * progress type shows a spinner instead of the buttons. Setters return the dialog for chaining and
 * also update a dialog already shown.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	public static final int NORMAL_TYPE = 0;
	public static final int PROGRESS_TYPE = 5;

	/**
	 * This is fixed at construction. Only PROGRESS_TYPE changes the layout, and any other value is
	 * laid out like NORMAL_TYPE.
	 */
	private final int mType;
	private String mTitleText;
	private String mContentText;
	private String mConfirmText = "确定";
	private String mCancelText = "取消";
	private boolean mShowCancel;
	private OnSweetClickListener mConfirmClickListener;
	private OnSweetClickListener mCancelClickListener;
	private TextView mTitleView;
	private TextView mContentView;
	private Button mConfirmButton;
	private Button mCancelButton;
	private View mProgress;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		mType = alertType;
		// A progress dialog stays open when the user touches outside it. Every other type closes
		// on such a touch.
		setCanceledOnTouchOutside(alertType != PROGRESS_TYPE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		mTitleView = (TextView) findViewById(R.id.title_text);
		mContentView = (TextView) findViewById(R.id.content_text);
		mConfirmButton = (Button) findViewById(R.id.confirm_button);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mProgress = findViewById(R.id.progress_wheel);
		mConfirmButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);
		updateViews();
	}

	private void updateViews() {
		// The views are null until onCreate runs. Setters called before show() therefore only
		// store their values, and the updateViews call at the end of onCreate applies them.
		if (mTitleView == null) {
			return;
		}
		mTitleView.setText(mTitleText);
		// A null title hides the view. An empty string keeps the view visible but blank.
		mTitleView.setVisibility(mTitleText == null ? View.GONE : View.VISIBLE);
		mContentView.setText(mContentText);
		mContentView.setVisibility(mContentText == null ? View.GONE : View.VISIBLE);
		mConfirmButton.setText(mConfirmText);
		mCancelButton.setText(mCancelText);
		boolean progress = mType == PROGRESS_TYPE;
		mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		mConfirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
		// The cancel button is visible only when the dialog is not a progress dialog and
		// mShowCancel is set. For example, setCancelText("x") on a PROGRESS_TYPE dialog still
		// shows no button.
		mCancelButton.setVisibility(!progress && mShowCancel ? View.VISIBLE : View.GONE);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		updateViews();
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		updateViews();
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		updateViews();
		return this;
	}

	/** Naming a cancel text also shows the cancel button. */
	public SweetAlertDialog setCancelText(String text) {
		mCancelText = text;
		// Passing null hides the cancel button again.
		mShowCancel = text != null;
		updateViews();
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		mShowCancel = show;
		updateViews();
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		// No updateViews call is needed here, because listeners change nothing on screen.
		mConfirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	/** Without a listener, a button just closes the dialog. */
	@Override
	public void onClick(View v) {
		// Only the two buttons use this listener, so any view other than the confirm button is the
		// cancel button.
		OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener
				: mCancelClickListener;
		if (listener != null) {
			// When a listener is set, the dialog stays open; the listener must call dismiss
			// itself.
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}
