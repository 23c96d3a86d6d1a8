// Stand-in for the AndBase library (not served by any registry): a small working replacement, members the app calls.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a list: a drag down while the list is at its top shows the header and calls onHeaderRefresh, a drag up
 * while it is at its bottom shows the footer and calls onFooterLoad. The finish calls hide them again.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/** Progress bar and text, hidden until a pull. */
	public static class StateView extends LinearLayout {
		protected final ProgressBar mProgressBar;

		StateView(Context context, String text) {
			super(context);
			setGravity(Gravity.CENTER);
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(mProgressBar);
			TextView textView = new TextView(context);
			textView.setText(text);
			textView.setPadding(pad, 0, 0, 0);
			addView(textView);
			setVisibility(GONE);
		}
	}

	public static class HeaderView extends StateView {
		HeaderView(Context context) {
			super(context, "正在刷新...");
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}
	}

	public static class FooterView extends StateView {
		FooterView(Context context) {
			super(context, "正在加载...");
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}
	}

	private final HeaderView mHeaderView;
	private final FooterView mFooterView;
	private final int mTouchSlop;
	private View mContent;
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterLoadListener mFooterListener;
	private float mDownY;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderView = new HeaderView(context);
		mFooterView = new FooterView(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = getChildAt(0);
		if (mContent != null) {
			// The list takes the room left by the header and footer.
			LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
		}
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mFooterListener = listener;
	}

	public HeaderView getHeaderView() {
		return mHeaderView;
	}

	public FooterView getFooterView() {
		return mFooterView;
	}

	public void onHeaderRefreshFinish() {
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		mFooterView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pull(event);
		return true;
	}

	/** Starts a refresh or a load when the drag calls for one; true when it did. */
	private boolean pull(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !busy()) {
			float dy = event.getY() - mDownY;
			if (dy > mTouchSlop && !canScroll(-1)) {
				mHeaderView.setVisibility(VISIBLE);
				if (mHeaderListener != null) {
					mHeaderListener.onHeaderRefresh(this);
				}
				return true;
			}
			if (dy < -mTouchSlop && !canScroll(1)) {
				mFooterView.setVisibility(VISIBLE);
				if (mFooterListener != null) {
					mFooterListener.onFooterLoad(this);
				}
				return true;
			}
		}
		return false;
	}

	private boolean busy() {
		return mHeaderView.getVisibility() == VISIBLE || mFooterView.getVisibility() == VISIBLE;
	}

	private boolean canScroll(int direction) {
		return mContent != null && mContent.canScrollVertically(direction);
	}
}
