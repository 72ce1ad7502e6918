/*
 * Shows a paged, pull-to-load list of progress entries for one time range. newInstance stores the
 * range in the arguments, and onCreateView reads it back. onViewCreated builds the shared query
 * (userId, timediff, pageSize 8) before loading page 1. getPath yields a URL ending in pageIndex=
 * so that each caller appends a page number. initDate and onRefresh fetch page 1 and replace the
 * list, onLoadMore fetches pageNum and appends to progresstimes, and every task ends in onLoad.
 */
package com.velnoza.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.util.AbSharedUtil;
import com.andbase.global.MyApplication;
import com.velnoza.adapter.MyListProgressAdapter;
import com.velnoza.bean.Progresstime;
import com.velnoza.config.Configs;
import com.velnoza.entity.CourseList;
import com.velnoza.lyu.ui.R;
import com.velnoza.util.CustomHttpClient;
import com.velnoza.util.JsonProgress;
import com.velnoza.util.Url;
import com.velnoza.util.Urlutil;
import com.velnoza.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Lv_fragment extends Fragment implements XListView.IXListViewListener{
	private MyListProgressAdapter adapter;
	private XListView listview;
	private TextView text;
	private CourseList mCourseList;
	private List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	private Activity mActivity ;
	private MyApplication app ;
	/**
	 * Starts at 2 because page 1 is always fetched by initDate and onRefresh, which set it back to 2.
	 */
	private int pageNum = 2;
	/**
	 * Holds the rows from the latest first-page load; load-more results are appended here and the
	 * whole list is given back to the adapter.
	 */
	private List<Progresstime> progresstimes = new ArrayList<Progresstime>();
	/**
	 * Receives each extra page before it is appended to progresstimes.
	 */
	private List<Progresstime> progresstimess = new ArrayList<Progresstime>();
	/**
	 * Set once the fragment is first both visible and shown to the user.
	 */
	private boolean mHasLoadedOnce=false;
	private ProgressBar progressBar;
	private String jsonstr;
	private int userid=0;
	private BasicNameValuePair nameValuePair4;
	/**
	 * Build instances here so typeid travels in the arguments, which Android restores when it
	 * recreates the fragment.
	 */
	public static  final Lv_fragment newInstance(String typeid){
	Lv_fragment fragment = new Lv_fragment();
	Bundle bundle = new Bundle();
	bundle.putString("typeid", typeid);
	fragment.setArguments(bundle);
	return fragment;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible is false until the fragment is added and its view shown, so earlier calls
		// leave the flag unset.
		if(isVisible()&&isVisibleToUser&&!mHasLoadedOnce){
			mHasLoadedOnce=true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Marks the fragment as visible to the user once its activity is created, whether or not a
		// pager has already done so.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	String typeid;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		typeid=getArguments().getString("typeid");
		app=(MyApplication) mActivity.getApplication();
		return inflater.inflate(R.layout.lv_fragment, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userid=AbSharedUtil.getInt(mActivity, Configs.userId);
		listview = (XListView)view.findViewById(R.id.listview);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		text = (TextView) view.findViewById(R.id.text);
		// Only pull-up loading is turned on; pull-down refresh stays off, though onRefresh is
		// still implemented.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		BasicNameValuePair nameValuePair1 = new BasicNameValuePair("userId",userid+"");
		BasicNameValuePair nameValuePair2 = new BasicNameValuePair("timediff", typeid);
		BasicNameValuePair nameValuePair3 = new BasicNameValuePair("pageSize","8");
		nameValuePairs.clear(); // a recreated view must not send them twice
		nameValuePairs.add(nameValuePair1);
		nameValuePairs.add(nameValuePair2);
		nameValuePairs.add(nameValuePair3);
		// The adapter exists before the first load because every task hands its rows to it.
		adapter = new MyListProgressAdapter(getActivity(), mActivity,app);
		initDate();

	}

	/**
	 * Returns the progress URL with the query and a trailing "&pageIndex="; the caller appends the
	 * page, so getPath() + 2 ends in pageIndex=2.
	 */
	public String getPath() {
		StringBuffer stringBuffer = new StringBuffer(Urlutil.joint(
				Url.progress, nameValuePairs));
		stringBuffer.append("&");
		stringBuffer.append("pageIndex=");
		return stringBuffer.toString();
	}
	ProgressDialog pd;
	private void initDate() {
		pageNum = 2;
		new AsyncTask<String, Void, List<Progresstime>>() {
                 //开始去加载数据
			@Override
			protected void onPreExecute() {
			    
			    super.onPreExecute();
			    	     pd = new ProgressDialog(getActivity());
			     pd.setMessage("正在加载中.....");
			     progressBar.setVisibility(View.VISIBLE);
			}
			//加载中的生命周期
			
			@Override
			  protected List<Progresstime> doInBackground(String... params) {
				String jsonString = CustomHttpClient.getString(params[0]);
				Log.i("info", "---->jsonstr" + jsonString);
				// Runs off the main thread and writes the shared progresstimes field, which later
				// load-more results append to.
				progresstimes = JsonProgress.getProgressFromJson(jsonString);
				Log.i("progress", "----->progress"+ progresstimes.toString());
				return progresstimes;
				
			}
			//把取到的数据交给适配器显示
			@Override
			protected void onPostExecute(List<Progresstime> result) {
				// A null result leaves the spinner showing and the list untouched.
				if(result!=null){
					adapter.setDataList(result);
					// An empty first page hides the list and the spinner and shows the no-data
					// text instead.
					if(result.isEmpty()){
						listview.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						text.setText("暂无数据");
					}else{
						text.setVisibility(View.GONE);
						listview.setAdapter(adapter);
						progressBar.setVisibility(View.GONE);
						Lv_fragment.this.onLoad();
					}
				}
				
				
			}
		}.execute(getPath() + 1);
	}

	@Override
	public void onRefresh() {
		pageNum = 2;
		new CusTask().execute(getPath() + 1);
		listview.setRefreshTime();
	}

	@Override
	public void onLoadMore() {
		// The page number is bumped as soon as the task starts, so the next load-more asks for the
		// following page even if this one has not returned; for example, pageNum 2 fetches page 2
		// and becomes 3.
		new CustomAsyncTask().execute(getPath() + pageNum);
		pageNum++;
	}

	class CustomAsyncTask extends
			AsyncTask<String, Void, List<Progresstime>> {

		@Override
		protected List<Progresstime> doInBackground(String... params) {
			String jsonString = CustomHttpClient.getString(params[0]);
			Log.i("info", "---->jsonstradfadsa" + jsonString);
			progresstimess = JsonProgress.getProgressFromJson(jsonString);
			return progresstimess;
		}

		@Override
		protected void onPostExecute(List<Progresstime> result) {
			super.onPostExecute(result);
			// Appends to the shared first-page list and hands the whole list to the adapter.
			progresstimes.addAll(result);
			adapter.setDataList(progresstimes);
			onLoad();
		}

	}
	class CusTask extends
			AsyncTask<String, Void, List<Progresstime>> {

		@Override
		protected List<Progresstime> doInBackground(String... params) {
			String jsonString = CustomHttpClient.getString(params[0]);
			// Replaces progresstimes, so later load-more pages append to the refreshed first page.
			progresstimes=JsonProgress.getProgressFromJson(jsonString);			
			return progresstimes;
		}

		@Override
		protected void onPostExecute(List<Progresstime> result) {
			super.onPostExecute(result);
			adapter.setDataList(result);
			onLoad();
		}

	}
	
	/**
	 * Stops both the pull-down and the pull-up indicators and stamps the refresh time, whichever
	 * action started the load.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime();

	}

}
