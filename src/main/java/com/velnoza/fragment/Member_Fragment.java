/*
 * Shows the signed-in member's phone number, view count and list of orders. onCreate caches the
 * activity and the application. onViewCreated binds the views and the adapter, reads the stored
 * user id and calls initDate. initDate posts that id through the application's shared AbHttpUtil.
 * On success it maps the reply with the application's Jackson ObjectMapper into a Member, whose
 * fields fill the views. Request failures and parse errors change nothing on screen.
 */
package com.velnoza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.andbase.global.MyApplication;
import com.velnoza.adapter.MyPersonAdapter;
import com.velnoza.bean.Member;
import com.velnoza.config.Configs;
import com.velnoza.lyu.ui.R;
import com.velnoza.util.Url;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class Member_Fragment extends Fragment {

     	@Override
     	public void setUserVisibleHint(boolean isVisibleToUser) {
     		// Records the first time the fragment is both visible and shown to the user.
     		if(isVisible()&&isVisibleToUser&&!mHasLoadedOnce){
     			mHasLoadedOnce=true;
     		}
     		super.setUserVisibleHint(isVisibleToUser);
     	}

     	@Override
     	public void onCreate(Bundle savedInstanceState) {
     		super.onCreate(savedInstanceState);
     		// Cached here because onViewCreated and initDate use the activity and the application
     		// later.
     		mContext = getActivity();
     		application = (MyApplication) mContext.getApplication();
     	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Marks the fragment as visible to the user once its activity exists.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.member, container, false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		telpone=(TextView) view.findViewById(R.id.phone_number);
		viewcount=(TextView) view.findViewById(R.id.times_num);
		listView=(ListView) view.findViewById(R.id.list_personnel);
		text1=(TextView) view.findViewById(R.id.text1);
		// mContext was set in onCreate, which runs before this method.
		mAdapter = new MyPersonAdapter(mContext);
		listView.setAdapter(mAdapter);
		userid=AbSharedUtil.getInt(getActivity(), Configs.userId);
		initDate();
		
	}
	private Activity mContext;
	private ListView listView;
	// adapter
	private MyPersonAdapter mAdapter;
	private MyApplication application;
	private int userid=0;
	private TextView telpone;
	private TextView viewcount;
	private TextView text1;
	private boolean mHasLoadedOnce=false;

	public void initDate() {
		// The HTTP helper is created lazily on the application and then reused by later calls.
		if (application.abHttpUtil == null) {
			application.abHttpUtil = AbHttpUtil.getInstance(mContext);
		}
		// The timeout is set on the shared helper, so it also applies to other requests made
		// through it.
		application.abHttpUtil.setTimeout(10000);

		AbRequestParams params = new AbRequestParams();
		params.put("userId", userid + "");
		application.abHttpUtil.post(Url.member, params,
				new AbStringHttpResponseListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					// A failed request leaves the views as inflated, with no message.
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							Member member = application.objectMapper
									.readValue(content, Member.class);
							if (null != member) {
								// No orders hides the list and shows the no-record text; otherwise
								// that text is hidden.
								if(member.getApiOrders().isEmpty()){
									listView.setVisibility(View.GONE);
									text1.setText("暂无记录");
									}else{
									text1.setVisibility(View.GONE);
								}
								// The orders are handed to the adapter even when the list is
								// empty.
								mAdapter.appendToList(
										(ArrayList) member
												.getApiOrders(), true);
								telpone.setText(member.getMobileNo());
								viewcount.setText(member.getViewCount());
							}
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});

	}
}
