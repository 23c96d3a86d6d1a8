/*
 * Shows a paged list of the current user's orders of type "1", with pull-to-refresh and
 * pull-to-load-more, each run as an AbTaskItem on the shared AbTaskQueue. Each task's getList
 * fetches one page through getListData, which posts uid, type, start and limit and returns the
 * decoded list. Its update then fills the adapter and ends the header or footer spinner. Row
 * buttons report a row index that is kept in position: the detail screen's RESULT_OK deletes that
 * row, and cancel posts to the order-cancel endpoint, then removes the order's row after a success
 * dialog. Both tasks share currentPage: refresh resets it to 1, and load-more increments it and
 * rolls it back on failure.
 */
package com.norlanex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.pullview.AbPullToRefreshView;
import com.sybero.adapter.OnBtnClickListener;
import com.sybero.adapter.WaitOrderAdapter;
import com.sybero.bean.BaseBean;
import com.sybero.bean.OrderListBean;
import com.sybero.bean.OrderListDateItemBean;
import com.sybero.conf.Config;
import com.sybero.temp.Door;
import com.sybero.temp.IAlertSCInterface;
import com.sybero.temp.IAlertSInterface;
import com.sybero.utils.AlertDialogs;
import com.sybero.utils.HttpSevice;
import com.sybero.utils.JsonUtil;
import com.sybero.utils.MyHttpUtil;
import com.norlanex.R;
import com.norlanex.activity.order.OrderWaitingInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的订单 - 待发货
 */
public class OrdersWaitFragment extends Fragment implements
		OnBtnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
	private Activity mActivity;
	private ListView mListView= null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private LayoutInflater mInflater;
	
	private WaitOrderAdapter myListViewAdapter = null;
	private AbTaskQueue mAbTaskQueue = null;
	
	private AbTaskItem item;
	private AbTaskItem item2;
	/**
	 * One-based page number shared by the refresh and load-more tasks; getListData turns it into a
	 * row offset.
	 */
	private int currentPage = 1;
	/**
	 * Rows per request, sent as "limit" and used to compute the "start" offset.
	 */
	private static int pageSize = 5;
	private List<OrderListDateItemBean> listData;
	
	private String TAG = OrdersWaitFragment.class.getSimpleName();
	/**删除标识**/
	private  int position = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = this.getActivity();
		View view = inflater.inflate(R.layout.fragment_orders, null);
		mInflater = LayoutInflater.from(mActivity);		
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		mListView = (ListView)view.findViewById(R.id.orders_listview);
		//设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		//设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		
		listData = new ArrayList<OrderListDateItemBean>();
		myListViewAdapter = new WaitOrderAdapter(mActivity,listData,
				R.layout.item_order_waiting);
		myListViewAdapter.setOnBtnClickListener(this);
		mListView.setAdapter(myListViewAdapter);
		
		// Both task items go through this one queue instance.
		mAbTaskQueue = AbTaskQueue.getInstance();
		item = new AbTaskItem();
		item.setListener(new AbTaskListListener() {

			@Override
			public List<OrderListDateItemBean> getList() {
				// Reset before fetching so that a later load-more continues from page 2.
				currentPage = 1;
				List<OrderListDateItemBean> testList = new ArrayList<OrderListDateItemBean>();
				// If the fetch throws, testList stays the empty list created above, so update
				// clears the adapter and leaves it empty.
				try {
					testList = getListData(currentPage);
					// The one-second pause comes after the fetch, so it delays the update and the
					// end of the spinner.
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return testList;
			}

			@Override
			public void update(List<?> paramList) {
				@SuppressWarnings("unchecked")
				ArrayList<OrderListDateItemBean> testList = (ArrayList<OrderListDateItemBean>)paramList;
				// Cleared first so a refresh replaces the rows instead of appending to them; this
				// also happens when the fetch returned nothing.
				myListViewAdapter.clearAll();
				if (testList != null && testList.size() > 0) {
					myListViewAdapter.add(testList);
					testList.clear();
				}
				// Stops the header spinner in every case, including an empty or failed fetch.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				System.out.println(System.currentTimeMillis() + "：加载资源结束");
			}
		});
		
		item2 = new AbTaskItem();
		item2.setListener(new AbTaskListListener() {

			@Override
			public List<OrderListDateItemBean> getList() {
				List<OrderListDateItemBean> testList = null;
				try {
					// Incremented before the request, and the catch undoes it, so a failed page is
					// asked for again on the next pull: after page 2, a failed page 3 is retried
					// as page 3. An interrupted sleep after a successful fetch also rolls back and
					// empties the list.
					currentPage = currentPage + 1;
					testList = getListData(currentPage);
					Thread.sleep(1000);
				} catch (Exception e) {
					currentPage = currentPage - 1;
					if (testList != null) {
						testList.clear();
					}
					e.printStackTrace();
				}
				return testList;
			}

			@Override
			public void update(List<?> paramList) {
				@SuppressWarnings("unchecked")
				ArrayList<OrderListDateItemBean> testList = (ArrayList<OrderListDateItemBean>)paramList;
				// After a failure testList is null or empty, so nothing is appended but the footer
				// spinner still finishes.
				if (testList != null && testList.size() > 0) {
					myListViewAdapter.add(testList);
					testList.clear();
				}
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
		refreshTask();		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. RESULT_OK removes the row recorded in position and
		// resets it to -1; RESULT_CANCELED (0) leaves the list as it is.
		switch(resultCode){
		case Activity.RESULT_OK://删除
			myListViewAdapter.deleteItem(position);
			position = -1;
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void OnBtnClick(View view, int opt, Object obj) {
		//record the listview current item position
		position = opt;
		// position now holds the adapter row of the tapped button, which onActivityResult or the
		// cancel dialog later uses.
		switch(view.getId()){
		case R.id.btn_info://订单详情
			Intent intent = new Intent(mActivity,OrderWaitingInfoActivity.class);
			Bundle mBundle = new Bundle();
			// The row's bean goes to the detail screen as the serializable extra "data"; request
			// code 0 is not checked when the result comes back.
			mBundle.putSerializable("data",myListViewAdapter.getItem(position));			
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_order_cancel://取消订单
			// Captured as final so the dialog's submit cancels the order that was tapped, even if
			// position changes before the user confirms.
			final OrderListDateItemBean o = myListViewAdapter.getItem(position);
			String msg = "确定取消\n编号为:"
					+ o.getOrder_code() + "的订单吗？";
			AlertDialogs.getSCAlertDialog(mInflater, msg,
					R.layout.alert_order, R.drawable.icon_cancel_84,
					new IAlertSCInterface() {
						@Override
						public void submit() {//确认取消按钮
							cancelOrder(o);
						}

						@Override
						public void cancel() {
						}
					});
			break;
		}
	}
	
	/**
	 * 取消订单
	 * @param obj
	 */
	private void cancelOrder(final OrderListDateItemBean obj) {
		//user_id,order_id
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", obj.getUser_id());
        params.put("order_id", obj.getOrder_id());
        mActivity = getActivity();
        // MyHttpUtil is given the activity before postHttp is called.
        MyHttpUtil.getInstance(mActivity);// 注意，在这个外部初始化
        String url = Config.host+Config.port+Config.ORDER_CANCEL;
        Log.i(TAG, "url:"+url+"  params:"+params.toString());
		MyHttpUtil.postHttp(url, params, getActivity(),  new Door(){
			@Override
			public void exec(String jsonString) {
				BaseBean bean = JsonUtil.jsonToBean(jsonString, BaseBean.class);
				// A positive code is an error, and the toast looks up its message in
				// Config.getError_code() by that code. Zero or below counts as success, the same
				// rule as in getListData.
				if (bean.getC() > 0){ //异常情况
					// 错误提示信息,message=错误代码
					Toast.makeText(mActivity, "code="+bean.getC()+",message="+Config.getError_code().get(bean.getC()), Toast.LENGTH_LONG).show();
				}else{
					AlertDialogs.getSAlertDialog(mInflater, "订单删除成功",
							R.layout.alert_register_success,
							R.drawable.icon_success, new IAlertSInterface() {
								// The row is removed only after the user dismisses the success
								// dialog. It is the cancelled order's row, wherever it stands now;
								// a refresh has already dropped it.
								@Override
								public void submit() {//确认按钮									
									// 修改数据
									int index = listData.indexOf(obj);
									if (index >= 0)
										myListViewAdapter.deleteItem(index);
									position = -1;									
								}
				            });									
				}
			}		
		});
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * Called once when the view is created and again on each header pull.
	 */
	private void refreshTask() {
		Log.i(TAG, "refreshTask!");
		mAbTaskQueue.execute(item);
	}

	private void loadMoreTask() {		
		mAbTaskQueue.execute(item2);
	}
	
	/**
	 * 获取订单要订单  OrderList
	 * @param currentPage
	 * @return 
	 */
	private ArrayList<OrderListDateItemBean> getListData(int currentPage) throws Exception {
		// Converts the page to a row offset: page 3 with pageSize 5 gives start = 2 * 5 = 10.
		int start = (currentPage - 1) * pageSize;
		ArrayList<OrderListDateItemBean> tempList = new ArrayList<OrderListDateItemBean>();
		String url = Config.host + Config.port+Config.USER_LIST;
		// This HttpPost is only used to log the request line; the request itself is sent by
		// HttpSevice.doPost with the same URL.
		HttpPost httpPost = new HttpPost(Config.host + Config.port+Config.USER_LIST);
		System.out.println("请求: " + httpPost.getRequestLine());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", Config.getUid()));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("start", start + ""));
		params.add(new BasicNameValuePair("limit", pageSize + ""));		
		System.out.println("参数: ------------------" + params.toString());
		// A network failure here propagates to the task's catch, the same way as an error code
		// below.
		String string = HttpSevice.doPost(url, params);
		System.out.println("结果: ------------------" + string);
		OrderListBean bean =  JsonUtil.jsonToBean(string, OrderListBean.class);
		// The list is read only when the code is 0 or below. Otherwise it throws, as a failed
		// request does.
		if(bean.getC() <= 0){
			tempList = bean.getD().getList();
		}else{
			throw new Exception("code=" + bean.getC());
		}
		return tempList;
	}
	
}
