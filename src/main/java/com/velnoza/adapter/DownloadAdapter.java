/*
 * Lists the downloads held by the DownloadManager that DownloadService supplies, one row per
 * DownloadInfo. Each row has a name, an icon, a progress bar and one button that pauses, resumes
 * or plays depending on its label. The manager sits in a static field, so all instances and any
 * class reading DownloadAdapter.downloadManager share whichever one a constructor last set. Each
 * bind points a ViewHolder at the current DownloadInfo, refreshes the bar and button from its
 * state, and gives an active download's callback a weak reference to that holder. Row clicks call
 * the manager, then notifyDataSetChanged to redraw.
 */
package com.velnoza.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvelor.widget.RoundImageView;
import com.velnoza.bean.DownloadInfo;
import com.velnoza.config.Configs;
import com.velnoza.lyu.ui.PlayCoursePath;
import com.velnoza.lyu.ui.R;
import com.velnoza.servise.DownloadService;
import com.velnoza.util.DownloadManager;
import com.velnoza.util.DownloadRequestCallBack;
import com.velnoza.utils.BitmapUtil;
import com.velnoza.utils.IntentUtil;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.lang.ref.WeakReference;

import org.apache.http.message.BasicNameValuePair;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DownloadAdapter extends BaseAdapter {
	private final Context mContext;
	private LayoutInflater mInflater;// 动态布局映射
	public static DownloadManager downloadManager;
	/**
	 * Static and shared: it holds whichever holder getView bound last, across all instances.
	 */
	private static ViewHolder holder = null;
	private Boolean flag = false;
	
	public Boolean getFlag() {
		return flag;
	}

	/**
	 * Shows or hides the delete icon on every row; notifying here redraws them at once.
	 */
	public void setFlag(Boolean flag) {
		this.flag = flag;
		this.notifyDataSetChanged();
	}

	public DownloadAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		downloadManager = DownloadService.getDownloadManager(context);
	}
	@Override
	public int getCount() {
		// Zero rows while no manager is set; getItem and getView assume it is non-null.
		return downloadManager == null ? 0 : downloadManager.getDownloadInfoListCount();
	}

	@Override
	public Object getItem(int position) {
		return downloadManager.getDownloadInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(position);
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_item, null);
			// A new holder gets the info in its constructor and is refreshed directly; a recycled
			// holder is repointed by update, which also refreshes.
			holder = new ViewHolder(downloadInfo,convertView);
			convertView.setTag(holder);
			holder.refresh();
		}else{
			holder = (ViewHolder) convertView.getTag();
			holder.update(downloadInfo);
		}
		holder.movie_name_item.setText(downloadInfo.getFileName());
		// The icon is kept as Base64 text and decoded into a new bitmap on every bind.
		holder.movie_headimage.setImageBitmap(BitmapUtil.Base64ToBitmap(downloadInfo.getFileIco()));
		if (flag) {
			holder.delete_movie.setVisibility(View.VISIBLE);
		}else {
			holder.delete_movie.setVisibility(View.GONE);
		}
		// Only a download with a handler gets the holder. The weak reference does not keep the
		// holder, and through it the row view, from being collected.
		HttpHandler< File > handler = downloadInfo.getHandler();
        if (handler != null) {
            handler.getRequestCallBack().setUserTag(new WeakReference<ViewHolder>(holder));
        }
		return convertView;
	}

	public class ViewHolder {
		ProgressBar download_progressBar;
		RoundImageView movie_headimage;
		Button stop_download_bt;
		TextView movie_name_item;
		ImageView delete_movie;
		private DownloadInfo downloadInfo;

		public ViewHolder(DownloadInfo info, View convertView) {

			this.downloadInfo = info;
			download_progressBar = (ProgressBar) convertView.findViewById(R.id.download_progressBar);
			movie_headimage = (RoundImageView) convertView.findViewById(R.id.movie_headimage);
			movie_name_item = (TextView) convertView.findViewById(R.id.movie_name_item);
			stop_download_bt = (Button) convertView.findViewById(R.id.stop_download_bt);
			delete_movie = (ImageView) convertView.findViewById(R.id.delete_movie);
			// The listener reads the holder's downloadInfo field when clicked, so after update it
			// deletes the download the row now shows.
			this.delete_movie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						downloadManager.removeDownload(downloadInfo);
						notifyDataSetChanged();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			});
			this.stop_download_bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The label is the state: 暂停 stops, 继续 resumes and 完成 opens playback. The
					// label changes before the manager call, so a DbException is only printed and
					// the new label stays.
					if("暂停".equals(stop_download_bt.getText().toString().trim())){
						stop_download_bt.setText("继续");
						stop_download_bt.setBackground(mContext.getResources().getDrawable(R.drawable.start));
						try {
							downloadManager.stopDownload(downloadInfo);
							notifyDataSetChanged();
						} catch (DbException e) {
							e.printStackTrace();
						}
					}else if("继续".equals(stop_download_bt.getText().toString().trim())){
						stop_download_bt.setText("暂停");
						stop_download_bt.setBackground(mContext.getResources().getDrawable(R.drawable.stop));
						try {
							// Resuming needs a fresh callback tied to this download's id.
							downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack(mContext,downloadManager,downloadInfo.getDid()));
							notifyDataSetChanged();
						} catch (DbException e) {
							e.printStackTrace();
						}
						
					}else if("完成".equals(stop_download_bt.getText().toString().trim())){
						// The cast needs the adapter's context to be an Activity. The player gets
						// the file name under Configs.course and the saved file path under "path".
						IntentUtil.start_activity((Activity)mContext, PlayCoursePath.class,
								new BasicNameValuePair(Configs.course,downloadInfo.getFileName()),
								new BasicNameValuePair("path",downloadInfo.getFileSavePath()));
					}
				}
			});
		}

		public void update(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
			refresh();
		}

		public void refresh() {
			this.download_progressBar.setVisibility(View.VISIBLE);
			if (downloadInfo.getFileLength() > 0) {
				// Progress becomes a whole percent: 250 of 1000 gives 250*100/1000 = 25. A length
				// of zero or less shows 0 and avoids dividing by zero.
				this.download_progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
			} else {
				this.download_progressBar.setProgress(0);
			}
			
			// A state other than the three below leaves the button's label and background as they
			// were, which on a recycled row are its previous item's.
			String state  = downloadInfo.getState();
			if("SUCCESS".equals(state)){
				// INVISIBLE hides the finished bar but keeps its space in the row.
				download_progressBar.setVisibility(View.INVISIBLE);
				stop_download_bt.setText("完成");
				stop_download_bt.setBackground(mContext.getResources().getDrawable(R.drawable.start));
			}else if("STOPPED".equals(state)){
				stop_download_bt.setText("继续");
				stop_download_bt.setBackground(mContext.getResources().getDrawable(R.drawable.start));
			}else if("LOADING".equals(state)){
				stop_download_bt.setBackground(mContext.getResources().getDrawable(R.drawable.stop));
				stop_download_bt.setText("暂停");
			}
		}

	}
}
