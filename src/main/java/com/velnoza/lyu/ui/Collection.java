/*
 * Shows the user's stored course list, fetched from the GetStoreList service, as a row of
 * swipeable pages, each page a grid of courses. The pager starts with one page. Selecting that
 * page creates its grid adapter and fetches page one, whose reply sets the page count TotalSize on
 * the basis of eight courses per page and adds a second page when needed. Selecting the last built
 * page adds another until TotalSize pages exist, and each new page fetches its own items. An edit
 * toggle flips Edit_Visible, and tapping a course opens it for playback after access checks.
 */
package com.velnoza.lyu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.velvelor.adapter.base.MBasePagerAdapter;
import com.andbase.global.BaseActivity;
import com.velnoza.SweetAlert.SweetAlertDialog;
import com.velnoza.adapter.CollecitonAdapter;
import com.velnoza.config.Configs;
import com.velnoza.entity.ArrayItem;
import com.velnoza.entity.CourseList;
import com.velnoza.entity.ListItem;
import com.velnoza.utils.ButtonMusic;
import com.velnoza.utils.IntentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class Collection extends BaseActivity implements OnClickListener {
	private ImageButton back;
	private ImageButton edit;
	private int width = 0;
	private MBasePagerAdapter maAdapter;
	private ViewPager viewpagetr;

	/**
	 * One inflated grid page per pager slot. It grows only through addView, and after each
	 * addition the whole list is handed to maAdapter again.
	 */
	private List<View> pagers = null;
	private int current = 0;
	private List<CourseList> listCourses = null;
	private CourseList course = null;
	private View viewItem = null;
	/**
	 * Edit mode shared by all pages. A page picks up a change only when setView runs for it, so
	 * pages that are not shown keep their old flag until they are selected.
	 */
	private Boolean Edit_Visible = false;
	private LinearLayout contorl_page;
	private TextView total_page;
	private TextView current_page;
	private ProgressBar viewpager_bar;
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		// Reaching the last built page adds the next one while fewer than TotalSize exist. With
		// TotalSize 3 and two pages built, selecting position 1 adds a third page; at position 2
		// the test 2 < 2 fails and nothing is added. setView then builds or refreshes the selected
		// page.
		public void onPageSelected(int position) {
			if (position == maAdapter.getCount() - 1
					&& position < TotalSize - 1) {
				addView();
				maAdapter.appendToList(pagers, true);
				maAdapter.notifyDataSetChanged();
			}
			setView(position, Edit_Visible);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	/**
	 * Adapter of the most recently built page. refreshTask fills it, and netTask copies it when
	 * the request is made.
	 */
	private CollecitonAdapter adapter;
	private List<CourseList> listItem = null;
	private ListItem CurrentListItem;
	/**
	 * Stays 1 until the first reply arrives, so the initial onPageSelected(0) adds no page.
	 */
	private int TotalSize = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity);
		initUI();
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ButtonMusic.start(Collection.this, R.raw.audio_end, false);
				finish();
			}

		});
		initViewpager();
	}

	private void showCurrentPage(int current) {
		current_page.setText(current+"");
	}

	private void initUI() {
		edit = (ImageButton) findViewById(R.id.edit);
		edit.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				
				Edit_Visible = !Edit_Visible;
					if (Edit_Visible) {
					edit.setBackgroundResource(R.drawable.download_finishi);
				} else {
					edit.setBackgroundResource(R.drawable.collection_del);
				}
				setView(viewpagetr.getCurrentItem(), Edit_Visible);
			}
		});
		contorl_page = (LinearLayout)findViewById(R.id.contorl_page);
		total_page = (TextView)findViewById(R.id.total_page);
		current_page = (TextView)findViewById(R.id.current_page);
	}

	/**
	 * Always requests pageIndex 1 and is the only place that sets TotalSize, so no later page can
	 * be added until its reply succeeds.
	 */
	private void refreshTask(){
		String httpUrl = "http://service.example/api/GetStoreList?userid="+userid+"&pageIndex=1";
		Log.i("name",httpUrl);
		// The HTTP helper is created lazily on first use, with a timeout of 10000.
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setTimeout(10000);
		}
			mAbHttpUtil.get(httpUrl,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {
						}

						// 获取数据成功会调用这里
						@Override
						public void onSuccess(int statusCode, String content) {
							viewpager_bar.setVisibility(View.GONE);
							if (content != null) {
								try {
									ArrayItem listItem = objectMapper.readValue(content, ArrayItem.class);
									// Rounds the total up to whole pages of eight: 17 courses give
									// 17 % 8 = 1, so 17 / 8 + 1 = 3 pages. 16 courses give exactly
									// 2. 0 courses give 0, which leaves one page and no page
									// control.
									if(listItem.getApiPaged().getTotalCount()%8>0){
										TotalSize = listItem.getApiPaged().getTotalCount() / 8 + 1;
									}else{
										TotalSize = listItem.getApiPaged().getTotalCount()/8;
									}
									// The initial selection of page 0 ran before TotalSize was
									// known, so the second page has to be added here.
									if(TotalSize>=2){
										addView();
										contorl_page.setVisibility(View.VISIBLE);
										total_page.setText(TotalSize+"");
										maAdapter.appendToList(pagers,
												true);
										maAdapter.notifyDataSetChanged();
									}
									// At this point adapter still belongs to page 0, because no
									// other page can have been built before this reply.
									adapter.appendToList((ArrayList<CourseList>) listItem.getStoreList(),true);
									showCurrentPage(1);
								} catch (JsonParseException e) {
									e.printStackTrace();
								} catch (JsonMappingException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								};
							}
						}



						@Override
						public void onFinish() {
						}

						// 失败，调用
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							// The page keeps its tag and adapter after a failure, so selecting it
							// again does not fetch again.
							viewpager_bar.setVisibility(View.GONE);
							
						}
					});

			
	}
	/**
	 * The manual onPageSelected(0) call is what builds page 0's adapter and starts the first
	 * fetch.
	 */
	private void initViewpager() {
		pagers = new ArrayList<View>();
		viewItem = LayoutInflater.from(this).inflate(R.layout.gridview_course, null);
		pagers.add(viewItem);
		viewpagetr = (ViewPager) findViewById(R.id.viewpagetr);
		viewpager_bar = (ProgressBar) findViewById(R.id.viewpager_bar);
		maAdapter = new MBasePagerAdapter(this);
		maAdapter.appendToList(pagers, true);
		viewpagetr.setAdapter(maAdapter);
		viewpagetr.setOnPageChangeListener(pageChangeListener);
		pageChangeListener.onPageSelected(0);
	}

	/**
	 * Inflates a fresh grid page and appends it. The caller must then pass pagers to maAdapter and
	 * notify it.
	 */
	private void addView() {
		viewItem = null;
		viewItem = LayoutInflater.from(this).inflate(R.layout.gridview_course,
				null);
		pagers.add(viewItem);
	}

	/**
	 * The view's tag marks a page as built. The first visit creates its HoldView and adapter and
	 * fetches its items: page 0 through refreshTask, and position n through pageIndex n + 1. Later
	 * visits only push a changed edit flag and update the page number.
	 */
	private void setView(int position, Boolean flag) {
		View pageView = maAdapter.getAdapteData().get(position);
		if (pageView.getTag() == null) {
			HoldView holdView = new HoldView(pageView,position);
			pageView.setTag(holdView);
			GridView gridView = holdView.gridView;
			adapter = new CollecitonAdapter(Collection.this,mAbHttpUtil,userid);
			adapter.setFlag(flag);
			gridView.setAdapter(adapter);
			viewpager_bar.setVisibility(View.VISIBLE);
			if(position==0){
				refreshTask();
			}else{
				netTask(position+1);
			}

		} else {
			HoldView holdView = (HoldView) pageView.getTag();
			GridView girdView = holdView.gridView;
			CollecitonAdapter mAdapeter = (CollecitonAdapter) girdView.getAdapter();
			
			if(!flag.equals(mAdapeter.getFlag())){
				mAdapeter.setFlag(flag);
				mAdapeter.notifyDataSetChanged();
			}
			// A newly built page shows its number from its fetch callback instead.
			showCurrentPage(position+1);
		}

	}

	/**
	 * Fetches one later page by its 1-based pageIndex and fills the adapter that was current when
	 * the request was made.
	 */
	protected void netTask(int index) {
		// the page's own adapter: a later page may be made before this answer comes
		final CollecitonAdapter pageAdapter = adapter;
		String httpUrl = "http://service.example/api/GetStoreList?userid="+userid+"&pageIndex="+index;
		Log.i("name",httpUrl);
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setTimeout(10000);
		}
			mAbHttpUtil.get(httpUrl,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {
						}

						// 获取数据成功会调用这里
						@Override
						public void onSuccess(int statusCode, String content) {
							viewpager_bar.setVisibility(View.GONE);
							if (content != null) {
								try {
									ArrayItem listItem = objectMapper.readValue(content, ArrayItem.class);
									pageAdapter.appendToList((ArrayList<CourseList>) listItem.getStoreList(),true);
									// Shows the number of whichever page is visible when the reply
									// arrives, which may not be the fetched page.
									showCurrentPage(viewpagetr.getCurrentItem() + 1);
								} catch (JsonParseException e) {
									e.printStackTrace();
								} catch (JsonMappingException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								};
							}
						}



						@Override
						public void onFinish() {
							
						}

						// 失败，调用
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							viewpager_bar.setVisibility(View.GONE);
						}
					});

	
}
	/**
	 * Wires a page's grid so that a tapped course is serialized to JSON and passed to PlayCourse
	 * under Configs.course.
	 */
	private class HoldView {
		GridView gridView;
		public HoldView(View itemView,int index) {
			gridView = (GridView) itemView.findViewById(R.id.gridView_course);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CourseList course = (CourseList) parent.getItemAtPosition(position);
					String mString;
					try {
						mString = objectMapper.writeValueAsString(course);
						// Access rules use inherited state. With mIsLibrary set, the course opens
						// directly. Otherwise the user must be logged in and DateEnd must be true;
						// when access has expired, one of two alerts is shown, chosen by whether
						// the user type is 4.
						if(!mIsLibrary){
							if(mIsLogin){
								if(DateEnd){
									IntentUtil.start_activity(Collection.this,PlayCourse.class,new BasicNameValuePair(Configs.course, mString));
								}else{
									if(mLoginProfile.getUser().getUserType()==4){
										new SweetAlertDialog(Collection.this).setContentText("您的观看权限已到期，如想继续使用请联系客服 客服电话：4000000000").show();
									}else{
										new SweetAlertDialog(Collection.this).setContentText("您所属的图书馆观看权限已到期，如想继续观看请联系所属图书馆馆员。").show();
									}
								}
							}else{
								new SweetAlertDialog(Collection.this).setContentText("请登录之后，再进行观看！").show();
							}
						}else{
							IntentUtil.start_activity(Collection.this,PlayCourse.class,new BasicNameValuePair(Configs.course, mString));
						}
					} catch (JsonGenerationException e) {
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
	

	/**
	 * Blocks clicks on v and restores them 1000 ms later through a Handler on the calling thread's
	 * looper.
	 */
	public void disableViewForSeconds(final View v) {
		v.setClickable(false);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				v.setClickable(true);
			}
		}, 1000);
	}
	@Override
	public void onClick(View arg0) {

		
	}
}
