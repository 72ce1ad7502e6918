/*
 * Shows one tag's courses as a ViewPager of grid pages, loading each page from the index API the
 * first time it is selected. initViewpager creates the first page and fires onPageSelected(0).
 * setView then gives a newly visited page a CourseItemAdapter and a HoldView, and starts
 * refreshTask for position 0 or netTask for later positions. refreshTask also sets TotalSize and
 * listCate, and onPageSelected adds a blank page whenever the last page is reached while TotalSize
 * allows more. Tapping a course serialises it and opens PlayCourse, gated by library mode, login
 * and the UserDate flag.
 */
package com.velnoza.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.velvelor.adapter.base.MBasePagerAdapter;
import com.andbase.global.MyApplication;
import com.velnoza.SweetAlert.SweetAlertDialog;
import com.velnoza.adapter.CourseItemAdapter;
import com.velnoza.config.Configs;
import com.velnoza.entity.ArrayItem;
import com.velnoza.entity.CourseList;
import com.velnoza.entity.Item;
import com.velnoza.entity.Register;
import com.velnoza.lyu.ui.PlayCourse;
import com.velnoza.lyu.ui.R;
import com.velnoza.utils.IntentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressLint("NewApi")
public class ContentFragment extends BaseFragment {

	private Activity mActivity = null;
	private MyApplication app;

	private List<View> pagers = null;
	private View viewItem = null;
	private View view;
	/**
	 * A single mapper is reused both to parse responses and to serialise tapped courses.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();
	private ProgressBar viewpager_bar;

	/**
	 * Reassigned by setView for every newly visited page. refreshTask appends to whichever adapter
	 * this holds when its response arrives, whereas netTask captures its own page's adapter before
	 * sending.
	 */
	private CourseItemAdapter adapter;
	/**
	 * Its getAdapteData list is where setView and netTask look up page views by pager position.
	 */
	private MBasePagerAdapter maAdapter;

	// 内容部分
	private ViewPager viewpagetr;

	// 顶部标识
	private LinearLayout contorl_page;
	private TextView total_page;
	private TextView current_page;

	/**
	 * Sent as tagId in every request; onCreateView replaces it from the fragment arguments.
	 */
	private String topid = "01";
	private int userid = 0;

	/**
	 * Page count. It starts at 1 so that onPageSelected(0) adds no extra page before the first
	 * response arrives: 0 < 1 - 1 is false.
	 */
	private int TotalSize = 1;
	/**
	 * Catalog items from the latest page-one response. It is null until refreshTask first
	 * succeeds, and CatalogList() returns this same list.
	 */
	private List<Item> listCate = null;

	/**
	 * UserDate preference. When it is false, a logged-in user outside library mode gets an expiry
	 * dialog instead of playback.
	 */
	private Boolean DateEnd;

	/**
	 * Passes the tag id through the arguments Bundle so that onCreateView can read it back.
	 */
	public static final ContentFragment newInstance(String id) {
		ContentFragment cf = new ContentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("topid", id);
		cf.setArguments(bundle);
		return cf;
	}

	public List<Item> CatalogList() {
		return listCate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		topid = getArguments().getString("topid");
		mActivity = getActivity();
		app = (MyApplication) mActivity.getApplication();
		view = inflater.inflate(R.layout.viewpager, null);
		userid = AbSharedUtil.getInt(mActivity, Configs.userId);
		DateEnd = AbSharedUtil.getBoolean(mActivity, "UserDate", false);
		// initUI runs first so the page-indicator views exist before initViewpager starts the
		// first load, whose callback writes to them.
		initUI();
		initViewpager();
		return view;
	}

	@Override
	public void onLogin(Register member) {
		// Re-reads UserDate so that course taps after login use the new account's value.
		DateEnd = AbSharedUtil.getBoolean(mActivity, "UserDate", false);
		super.onLogin(member);
	}

	private void showCurrentPage(int current) {
		current_page.setText(String.valueOf(current));
	}

	private void initUI() {
		contorl_page = (LinearLayout) view.findViewById(R.id.contorl_page);
		total_page = (TextView) view.findViewById(R.id.total_page);
		current_page = (TextView) view.findViewById(R.id.current_page);
	}

	/**
	 * Offers to retry a failed load. An index of 0 reruns refreshTask; any other index reruns
	 * netTask for that page number. Cancel only dismisses the dialog, so the page stays empty.
	 */
	private void DialogToast(final int index) {
		new SweetAlertDialog(mActivity, 3)
				.setTitleText("是否重新加载？").setCancelText("我不")
				.setConfirmText("我要").showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						if (index == 0) {
							refreshTask();
						} else {
							netTask(index);
						}
					}
				}).show();
	}

	/**
	 * Loads page one and derives the paging state and catalog list from that response.
	 */
	protected void refreshTask() {
		final String url = "http://api.example/api/index?userid="
				+ userid + "&tagId=" + topid + "&isCataLog=0&pageIndex=1";
		Log.i("lyx", url);
		// The HTTP client lives on the application object; it is created once with timeout 10000
		// and reused by both loaders.
		if (app.abHttpUtil == null) {
			app.abHttpUtil = AbHttpUtil.getInstance(mActivity);
			app.abHttpUtil.setTimeout(10000);
		}
		app.abHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				DialogToast(0);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// A null body neither fills the grid nor offers a retry.
				if (content != null) {
					try {
						viewpager_bar.setVisibility(View.GONE);
						ArrayItem listItem = objectMapper.readValue(content,
								ArrayItem.class);
						// The cast relies on Jackson building an ArrayList for a List field, which
						// is its default.
						adapter.appendToList(
								(ArrayList<CourseList>) listItem
										.getApiCourseList(), true);
						// Ceiling division by 8. A total of 17 gives 17/8 + 1 = 3 pages, 16 gives
						// 2, and 0 gives 0.
						if (listItem.getApiPaged().getTotalCount() % 8 > 0) {
							TotalSize = listItem.getApiPaged().getTotalCount()
									/ 8 + 1;
						} else {
							TotalSize = listItem.getApiPaged().getTotalCount()
									/ 8;
						}
						// With two or more pages, one blank page is appended so the user can swipe
						// to page two. onPageSelected adds each further page as the user reaches
						// the end.
						if (TotalSize >= 2) {
							addView();
							maAdapter.appendToList(pagers, true);
							maAdapter.notifyDataSetChanged();
							contorl_page.setVisibility(View.VISIBLE);
							total_page.setText(String.valueOf(TotalSize));
						}
						// The list is refilled in place, so callers already holding it through
						// CatalogList() see the new items.
						if (listCate == null) {
							listCate = new ArrayList<Item>();
						} else {
							listCate.clear();
						}
						listCate.addAll(listItem.getApiCatalogList());
						showCurrentPage(1);
					} catch (JsonParseException e) {
						// Any parse or read failure offers to retry page one.
						e.printStackTrace();
						DialogToast(0);
					} catch (JsonMappingException e) {
						e.printStackTrace();
						DialogToast(0);
					} catch (IOException e) {
						e.printStackTrace();
						DialogToast(0);
					}
				}
			}
		});
	}

	/*
	 * 网络链接 index 页码
	 */
	protected void netTask(final int index) {
		// Loads one page only, into that page's grid even when the user has moved on meanwhile. Page
		// count and catalogs stay as refreshTask left them.
		final CourseItemAdapter pageAdapter = (CourseItemAdapter) ((GridView) maAdapter.getAdapteData()
				.get(index - 1).findViewById(R.id.gridView_course)).getAdapter();
		// index is the 1-based page number: pager position p loads pageIndex p+1, and its view
		// sits at p - 1 + 1 = p in getAdapteData.
		final String url = "http://api.example/api/index?userid="
				+ userid + "&tagId=" + topid + "&isCataLog=0&pageIndex="
				+ index;
		if (app.abHttpUtil == null) {
			app.abHttpUtil = AbHttpUtil.getInstance(mActivity);
			app.abHttpUtil.setTimeout(10000);
		}

		app.abHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				DialogToast(index);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (content != null) {
					try {
						viewpager_bar.setVisibility(View.GONE);
						ArrayItem listItem = objectMapper.readValue(content,
								ArrayItem.class);
						pageAdapter.appendToList(
								(ArrayList<CourseList>) listItem
										.getApiCourseList(), true);
						// Shows the pager's current position rather than index, because the user
						// may have swiped while the request was running.
						showCurrentPage(viewpagetr.getCurrentItem() + 1);
					} catch (JsonParseException e) {
						e.printStackTrace();
						DialogToast(index);
					} catch (JsonMappingException e) {
						e.printStackTrace();
						DialogToast(index);
					} catch (IOException e) {
						e.printStackTrace();
						DialogToast(index);
					}
				}
			}
		});
	}

	/**
	 * Starts with a single page. onPageSelected(0) is called by hand because ViewPager does not
	 * notify the listener for the initial page, and that call is what starts the first load.
	 */
	private void initViewpager() {
		pagers = new ArrayList<View>();
		viewItem = LayoutInflater.from(mActivity).inflate(
				R.layout.gridview_course, null);
		pagers.add(viewItem);

		viewpagetr = (ViewPager) view.findViewById(R.id.viewpagetr);
		viewpager_bar = (ProgressBar) view.findViewById(R.id.viewpager_bar);

		maAdapter = new MBasePagerAdapter(mActivity);
		maAdapter.appendToList(pagers, true);
		viewpagetr.setAdapter(maAdapter);
		viewpagetr.setOnPageChangeListener(pageChangeListener);
		pageChangeListener.onPageSelected(0);
	}

	/**
	 * A page's view tag marks whether it has been set up. On the first visit it creates the
	 * HoldView, gives the grid a fresh CourseItemAdapter, shows the progress bar and starts the
	 * load. Later visits only update the page number. Position 0 goes through refreshTask so that
	 * TotalSize and listCate get computed.
	 */
	private void setView(int position) {
		View itemView = maAdapter.getAdapteData()
				.get(position);
		HoldView holderV = (HoldView) itemView.getTag();
		if (holderV == null) {
			holderV = new HoldView(itemView, position);
			itemView.setTag(holderV);
			GridView gridView = holderV.gridView;
			adapter = new CourseItemAdapter(mActivity);
			gridView.setAdapter(adapter);
			viewpager_bar.setVisibility(View.VISIBLE);
			// 设置网络监听
			if (position == 0) {
				refreshTask();
			} else {
				netTask(position + 1);
			}
		} else {
			showCurrentPage(position + 1);
		}
	}

	/**
	 * Looks up a page's grid and attaches the course-tap handler to it.
	 */
	private class HoldView {
		GridView gridView;

		public HoldView(View itemView, int section) {
			gridView = (GridView) itemView.findViewById(R.id.gridView_course);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					CourseList course = ((CourseList) parent
							.getItemAtPosition(position));
					try {
						// The tapped course is passed to PlayCourse as a JSON string under
						// Configs.course.
						String courseJson = objectMapper
								.writeValueAsString(course);
						// In library mode the player opens directly. Otherwise the user must be
						// logged in and DateEnd must be true.
						if (!mIsLibrary) {
							if (mIsLogin) {
								if (DateEnd) {
									IntentUtil
											.start_activity(
													mActivity,
													PlayCourse.class,
													new BasicNameValuePair(
															Configs.course,
															courseJson));
								} else {
									// 过期
									if (mLoginProfile.getUser().getUserType() == 4) {
										// User type 4 is shown the customer-service message; every
										// other type is told that its library's access has
										// expired.
										new SweetAlertDialog(getActivity())
												.setContentText(
														"您的观看权限已到期，如想继续使用请联系客服 客服电话：4000000000")
												.show();
									} else {
										new SweetAlertDialog(getActivity())
												.setContentText(
														"您所属的图书馆观看权限已到期，如想继续观看请联系所属图书馆馆员。")
												.show();
									}
								}
							} else {
								new SweetAlertDialog(getActivity())
										.setContentText("请登录之后，再进行观看！")
										.show();
							}
						} else {
							IntentUtil.start_activity(mActivity,
									PlayCourse.class, new BasicNameValuePair(
											Configs.course, courseJson));
						}
					} catch (JsonGenerationException e) {
						// Serialisation failures are only printed, so the tap has no visible
						// effect.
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

	// viewpagerLister
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Adds one blank page when the last existing page is selected and TotalSize says more
			// remain. For example, with TotalSize 3 and pages at positions 0 and 1, selecting 1
			// adds position 2, and selecting 2 adds nothing.
			if (position == maAdapter.getCount() - 1
					&& position < (TotalSize - 1)) {
				addView();
				maAdapter.appendToList(pagers, true);
				maAdapter.notifyDataSetChanged();
			}
			// Runs on every selection, and loads the page only if it has not been set up yet.
			setView(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	};

	/**
	 * Inflates a new empty grid page. It gets its adapter and data only when setView first sees
	 * it.
	 */
	private void addView() {
		viewItem = LayoutInflater.from(mActivity).inflate(
				R.layout.gridview_course, null);
		pagers.add(viewItem);
	}

	@Override
	public void onResume() {
		Log.i("contentfragment", "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.i("contentfragment", "onPause");
		super.onDestroy();
	}

}
