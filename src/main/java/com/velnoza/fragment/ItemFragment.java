/*
 * Shows one category tab of video tags in a sticky-header grid and lets the user submit a chosen
 * set of tags. onViewCreated turns the tab title from the arguments into a TagId and picks which
 * JSON parser to use. initDate then fetches the list on a worker thread and hands it to a Handler,
 * which groups the items into sections and installs a StickyGridAdapter. The adapter reports
 * selections back through click, which shows the video count and rebinds the confirm button.
 * Tapping confirm posts the latest selection and shows the server's answer in a dialog.
 */
package com.velnoza.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbSharedUtil;
import com.andbase.global.MyApplication;
import com.velnoza.adapter.StickyGridAdapter;
import com.velnoza.bean.Item;
import com.velnoza.bean.Parent;
import com.velnoza.config.Configs;
import com.velnoza.lyu.ui.R;
import com.velnoza.util.CustomHttpClient;
import com.velnoza.util.Jsonclassify;
import com.velnoza.util.Jsonclassify2;
import com.velnoza.util.MapUtil;
import com.velnoza.util.Url;
import com.velnoza.util.Urlutil;
import com.velnoza.utils.ButtonMusic;
import com.velnoza.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表
 **/
public class ItemFragment extends Fragment implements  StickyGridAdapter.CallBacks{
	private Context context;
	private GridView mGridView;
	/**
	 * Query parameters for the classify request, filled in onViewCreated with userid and TagId.
	 */
	private List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>();
	private List<NameValuePair> namevaluepairs2 = new ArrayList<NameValuePair>();
	private List<Parent> parents = new ArrayList<Parent>();
	private List<Item> lists = new ArrayList<Item>();
	/**
	 * Maps each parent name to the section number first given to it, so later items with the same
	 * parent share that number.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	/** 当前Section */
	private static int section = 1;
	private String title;
	private ProgressBar progressBar;
	private Activity mActivity;
	private int userid = 0;
	private MyApplication app;
	private TextView totalClass;
	private Button confirm;
	private String tagid;
	/**
	 * Running sum used by click; it is set back to 0 after each display.
	 */
	private long total;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		app=(MyApplication) mActivity.getApplication();
		View contextView = inflater.inflate(R.layout.fragment_item, container,
				false);
		context = getActivity();
		progressBar = (ProgressBar) contextView.findViewById(R.id.progress);
		// The tab title passed in as "arg" decides the tag id and the parser in onViewCreated.
		title = getArguments().getString("arg");
		return contextView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGridView = (GridView) view.findViewById(R.id.asset_grid);
		confirm=(Button) view.findViewById(R.id.confirm);
		totalClass=(TextView) view.findViewById(R.id.total);
		
		userid=AbSharedUtil.getInt(mActivity, Configs.userId);
		BasicNameValuePair nameValuePair1 = new BasicNameValuePair("userid", userid+"");
		// The six known titles map to TagId 01 to 06. The three age ranges set sanji, which
		// selects Jsonclassify and MapToString; the other three select the ...2 variants. Any
		// other title leaves tagid null and sanji at its previous value.
		if(title.equals("3-6岁")){
			tagid="01";
			 sanji=true;
		}else if(title.equals("6-9岁")){
			 tagid="02";
			 sanji=true;
		}else if(title.equals("9-12岁")){
			 tagid="03";
			 sanji=true;
		}else if(title.equals("主题")){
			tagid="04";
			 sanji=false;
		}else if(title.equals("绘本")){
			 tagid="05";
			 sanji=false;
		}else if(title.equals("电子书")){
			tagid="06";
			 sanji=false;
		}
		
		BasicNameValuePair nameValuePair2 = new BasicNameValuePair("TagId", tagid);
		namevaluepairs.clear(); // a recreated view must not send them twice
		namevaluepairs.add(nameValuePair1);
		namevaluepairs.add(nameValuePair2);
		initDate();

	}
	/**
	 * Chooses the parser for the fetched list and the serializer for the submitted map; set only
	 * in onViewCreated.
	 */
	private boolean sanji;
	public void initDate() {
		// Bound to the thread that calls initDate. what 0 shows the spinner, 1 carries the JSON
		// text to parse, and 2 means the fetch returned null.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (msg.what == 1) {
				if(sanji){
					lists = Jsonclassify.getChildsFromStr((String) msg.obj);
				}else{
					lists = Jsonclassify2.getChildsFromStr((String) msg.obj);
				}
					// Example: parents A, B, A with the counter at 1 give sections 1, 2, 1 and
					// leave the counter at 3.
					for (ListIterator<Item> it = lists.listIterator(); it.hasNext();) {
						Item mChild = it.next();
						String parent = mChild.getParentName();
						if (!sectionMap.containsKey(parent)) {
							mChild.setSection(section);
							sectionMap.put(parent, section);
							section++;

						} else {
							mChild.setSection(sectionMap.get(parent));
						}

					}
					// A new adapter is built for each result; passing this fragment lets the
					// adapter call click with the current selection.
					mGridView.setAdapter(new StickyGridAdapter(context, lists,
							mGridView, ItemFragment.this));
					progressBar.setVisibility(View.GONE);
				} else if (msg.what == 2) {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(mActivity, "访问网络出错", 300).show();
				}
			}

		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg1 = Message.obtain();
				// The spinner message is sent before the blocking request, so the spinner shows
				// while the call runs.
				handler.sendEmptyMessage(0);
				String jsonstr = CustomHttpClient.getString(Urlutil.joint(
						Url.classify, namevaluepairs));
				if (jsonstr == null) {
					msg1.what = 2;
				} else {
					msg1.what = 1;
				}
				// On failure obj is null, and the what 2 branch does not read it.
				msg1.obj = jsonstr;
				handler.sendMessage(msg1);
			}
		}).start();
	}
	@Override
	public void click(final Map<String, Long>  map) {
		 Set<Map.Entry<String, Long>> set=map.entrySet();
		 for(Iterator<Map.Entry<String, Long>> it=set.iterator();it.hasNext();){
			 Map.Entry<String, Long> entry=it.next();
			 total+=entry.getValue();
		 }
		 totalClass.setText("共"+total+"节视频");  
		 // Clearing total keeps the next call from adding onto this sum.
		 total = 0;
		// Each call replaces the confirm listener, so a tap always submits the map from the most
		// recent click.
		confirm.setOnClickListener(new View.OnClickListener() {
			// Created together with the listener and posted to from the worker thread below; it
			// shows the submit outcome.
			Handler handler=new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (getActivity() == null) return; // the user has left this tab: no one to tell
					try {
						JSONObject json=new JSONObject((String) msg.obj);
						// A result above 0 shows the success dialog. Otherwise the server's msg is
						// shown. An answer that does not parse shows the network error toast.
						int result=json.getInt("result");
						String message=json.getString("msg");
						if(result>0){
							MyDialog.Builder builder = new MyDialog.Builder(getActivity());
							builder.setMessage("设置成功");
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}else{
							MyDialog.Builder builder = new MyDialog.Builder(getActivity());
							builder.setMessage(message);
							builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mActivity, "访问网络出错", 300).show();
					}
					
					
				};
			};
			@Override
			public void onClick(View v) {
				// The sound starts before the request thread is launched.
				ButtonMusic.start(context, R.raw.audio_end, false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						String tagids;
						if(sanji){
							tagids=MapUtil.MapToString(map);
						}else{
							tagids=MapUtil.MapToString2(map);
						}
						// When the serializer yields null, the tab's own tagid is submitted
						// instead.
						if(tagids==null){
							tagids=tagid;
						}
						// Each submit fills a list of its own, so two quick taps do not mix their parameters.
						List<NameValuePair> namevaluepairs2 = new ArrayList<NameValuePair>();
						BasicNameValuePair nameValuePair4 = new BasicNameValuePair("userId", userid+"");
						BasicNameValuePair nameValuePair5 = new BasicNameValuePair("tagIds", tagids);
						namevaluepairs2.add(nameValuePair4);
						namevaluepairs2.add(nameValuePair5);
						String str=CustomHttpClient.doPostSubmit(Url.sub_classify, namevaluepairs2);
						namevaluepairs2.clear();
						Message msg=Message.obtain();
						// obj carries the server reply with a marker and the submitted tag ids
						// appended after it.
						msg.obj=str+"----->tagids"+tagids;
						handler.sendMessage(msg);
					}
				}).start();
				
			}
		});
		
	}
}
