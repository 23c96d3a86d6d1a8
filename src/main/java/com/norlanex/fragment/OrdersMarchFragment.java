/*
 * Lists orders of type 2 in a pull-to-refresh view, five per request, with a header pull that
 * reloads from page one and a footer pull that appends the next page. The two tasks built in
 * onCreateView share currentPage, call getListData from getList, and apply its result to the
 * adapter in update before ending the pull animation. Row buttons act on the item at index opt in
 * listData: one places a phone call to the delivery's mobile number, one opens a detail screen,
 * and one opens a map at the delivery's coordinates.
 */
package com.norlanex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.pullview.AbPullToRefreshView;
import com.sybero.adapter.MarchOrderAdapter;
import com.sybero.adapter.OnBtnClickListener;
import com.sybero.bean.AreaBean;
import com.sybero.bean.OrderListBean;
import com.sybero.bean.OrderListDateItemBean;
import com.sybero.conf.Config;
import com.sybero.utils.HttpSevice;
import com.sybero.utils.JsonUtil;
import com.norlanex.R;
import com.norlanex.activity.MapAvtivity;
import com.norlanex.activity.order.OrderMarchInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单类
 */
public class OrdersMarchFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
OnBtnClickListener{

	// 标识变量
	private int currentPage = 1;
	/**
	 * Items per request; sent as the limit and used to turn a page number into a start offset.
	 */
	private int pageSize = 5;
	/**
	 * The same list the adapter is built with, read by OnBtnClick to find the tapped item by
	 * index.
	 */
	private List<OrderListDateItemBean> listData = null;
	private ListView mListView = null;
	
	private String TAG = getClass().getSimpleName();

	// 该类封装了一个线程池
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * item serves header refreshes and item2 serves footer loads; each is created once and
	 * executed again on every pull.
	 */
	private AbTaskItem item = null;
	private AbTaskItem item2 = null;

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private MarchOrderAdapter myListViewAdapter = null;

	private Activity mActivity = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.fragment_orders, null);
		mAbPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) view.findViewById(R.id.orders_listview);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		
		listData = new ArrayList<OrderListDateItemBean>();
		myListViewAdapter = new MarchOrderAdapter(mActivity,listData,R.layout.item_order_march);
		myListViewAdapter.setOnBtnClickListener(this);
		mListView.setAdapter(myListViewAdapter);
		
		// 创建两个任务：刷新第一页与分页加载更多
		mAbTaskQueue = AbTaskQueue.getInstance();

		item = new AbTaskItem();
		item.setListener(new AbTaskListListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public List<OrderListDateItemBean> getList() {
				// Page one is set before fetching so that load-more continues from it; the next
				// footer pull asks for page 2.
				currentPage = 1;
				// Returned unchanged when getListData throws, so update empties the adapter and
				// shows no rows.
				List<OrderListDateItemBean> testList = new ArrayList<OrderListDateItemBean>();
				try {
					testList = getListData(currentPage);
					// Delays the result by one second after the data has arrived.
					Thread.sleep(1000);
				} 
				catch (Exception e) {
			
					e.printStackTrace();
				}
				return testList;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void update(List<?> result) {
				List<OrderListDateItemBean> testList = (ArrayList<OrderListDateItemBean>) result;
				// Always cleared, so a refresh replaces the old rows even when nothing came back.
				myListViewAdapter.clearAll();
				if (testList != null && testList.size()>0){
					myListViewAdapter.add(testList);
					testList.clear();
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				System.out.println(System.currentTimeMillis() + "："
						+ "加载资源结束");
			}
		});

		item2 = new AbTaskItem();
		item2.setListener(new AbTaskListListener() {

			@SuppressWarnings("unchecked")
			@Override
			public List<OrderListDateItemBean> getList() {
				// Null is returned when the request fails; update then adds nothing but still ends
				// the footer load.
				List<OrderListDateItemBean> testList = null;

				try {
					// Incremented before the request and decremented on failure, e.g. a failed
					// page 3 leaves currentPage at 2, so the next pull tries page 3 again.
					currentPage++;
					testList = getListData(currentPage);
					Thread.sleep(1000);
				} catch (Exception e) {
					currentPage--;
					if (testList != null) {
						testList.clear();
					}
					e.printStackTrace();
				}

				return testList;
			}
			@SuppressWarnings("unchecked")
			@Override
			public void update(List<?> result) {
				List<OrderListDateItemBean> testList = (ArrayList<OrderListDateItemBean>) result;
				if (testList != null && testList.size()>0){
					myListViewAdapter.add(testList);
					testList.clear();
				}
				
				// 更新完后调用该方法结束刷新
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
		
		// Fetches the first page right away, before the user pulls.
		refreshTask();
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void OnBtnClick(View view, int opt, Object obj) {
		switch (view.getId()) {
		case R.id.btn_call:
			// The call starts only when a mobile number is present; otherwise the tap does
			// nothing. ACTION_CALL dials directly rather than opening the dialer, which needs the
			// CALL_PHONE permission.
			if(listData.get(opt).getDelivery().getMobile()!=null){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + listData.get(opt).getDelivery().getMobile()));  	        
				startActivity(intent);  
			}
			break;
		case R.id.btn_info:
			
			Intent intent = new Intent(mActivity,OrderMarchInfoActivity.class);
			Bundle mBundle = new Bundle();
			// The tapped item is passed whole to the detail activity under the key data.
			mBundle.putSerializable("data", listData.get(opt));
			intent.putExtras(mBundle);
			startActivity(intent);
			break;
		case R.id.btn_check:

			// The map opens only when both longitude and latitude are non-null; if either is
			// missing a short toast is shown and no activity starts.
			Intent intent2 = new Intent(mActivity, MapAvtivity.class);
			Bundle mBundle2 = new Bundle();
			// The coordinates travel to the map activity in an AreaBean under the key info.
			AreaBean aBean = new AreaBean();
			if(listData.get(opt).getDelivery().getLongitude()!=null){
				aBean.set_long(listData.get(opt).getDelivery().getLongitude());
				if(listData.get(opt).getDelivery().getLatitude()!=null){
					aBean.set_lat(listData.get(opt).getDelivery().getLatitude());
					mBundle2.putSerializable("info", aBean);
					intent2.putExtras(mBundle2);
					startActivity(intent2);
				}else{
					Toast.makeText(mActivity, "快递员位置获取失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mActivity, "快递员位置获取失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;

		}
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}


	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	
	
	private void refreshTask() {
		Log.i(TAG, "refreshTask!");
		mAbTaskQueue.execute(item);
	}
	
	private void loadMoreTask() {
		mAbTaskQueue.execute(item2);
	}

	// 分页请求订单列表
	private ArrayList<OrderListDateItemBean> getListData(int currentPage)
			throws Exception {
		// Page 1 gives start 0, page 2 gives start 5 with the page size of 5.
		int start = (currentPage - 1) * pageSize;
		ArrayList<OrderListDateItemBean> tempList = new ArrayList<OrderListDateItemBean>();
		String serviceAddr = Config.host + Config.port + Config.USER_LIST;

		// Built only to print its request line; the request is sent by HttpSevice.doPost with the
		// same address and params.
		HttpPost httpPost = new HttpPost(Config.host + Config.port
				+ Config.USER_LIST);

		System.out.println("请求: " + httpPost.getRequestLine());

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Config.getUid()));
		params.add(new BasicNameValuePair("type", "2"));
		params.add(new BasicNameValuePair("start", start+""));
		params.add(new BasicNameValuePair("limit", pageSize+""));

		System.out.println("参数: " + "------------------" + params.toString());
		String response = HttpSevice.doPost(serviceAddr, params);
		System.out.println("结果: " + "------------------" + response);

		OrderListBean obj = JsonUtil.jsonToBean(response,
				OrderListBean.class);
		// A code of zero or less is taken as success. Any other code throws, as a failed request
		// does, so a load-more steps its page back.
		if (obj.getC() <= 0) {
			tempList = obj.getD().getList();
		} else {
			throw new Exception("code=" + obj.getC());
		}

		return tempList;
	}
	
}
