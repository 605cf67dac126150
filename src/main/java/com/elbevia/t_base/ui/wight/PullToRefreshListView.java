/*
 * A ListView with a pull-down refresh header added as its first, non-selectable row. The header
 * starts hidden by a negative top padding equal to its measured height. onTouchEvent follows the
 * drag, dividing finger travel by RATIO, moves the header and steps a state machine from DONE
 * through PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING, while changeHeaderViewByState
 * redraws the arrow, spinner and tip text for each state. Releasing in RELEASE_TO_REFRESH, or
 * calling clickRefresh, calls the listener, and the header stays open until the caller calls
 * onRefreshComplete. firstItemIndex comes only from onScroll, so the list must remain its own
 * scroll listener or receive forwarded calls.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的ListView：列表在顶部时下拉，松开后回调OnRefreshListener；刷新头是第0行
 */
public class PullToRefreshListView extends ListView implements OnScrollListener {

	/** 刷新头状态 */
	private final static int DONE = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int RELEASE_TO_REFRESH = 2;
	private final static int REFRESHING = 3;

	/** 手指移动距离与刷新头露出距离之比 */
	private final static int RATIO = 3;

	private LinearLayout headView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;

	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * The header's natural height in px, measured once in init; it is both the hidden offset and
	 * the pull distance needed to reach RELEASE_TO_REFRESH.
	 */
	private int headContentHeight;
	/** 本次触摸是否记下了起点 */
	private boolean isRecored;
	/**
	 * The y coordinate where drag tracking began; it is recorded only while the first visible row
	 * is the header.
	 */
	private int startY;
	/**
	 * The first visible position from onScroll; 0 means the header row is at the top, which is the
	 * only time a pull is tracked.
	 */
	private int firstItemIndex;
	/**
	 * Holds one of DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING; it starts as DONE.
	 */
	private int state;
	/** 由"松开刷新"退回"下拉刷新" */
	private boolean isBack;

	/**
	 * May be null; onRefresh checks it before calling.
	 */
	private OnRefreshListener refreshListener;

	/**
	 * 刷新回调
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 10 dp in pixels, used as the header's vertical padding and the gap before the texts.
		int pad = (int) (10 * density);

		// 刷新头：箭头/进度圈 + 提示文字 + 最后更新时间
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);

		int iconSize = (int) (30 * density);
		arrowImageView = new ImageView(context);
		arrowImageView.setImageResource(android.R.drawable.arrow_down_float);
		arrowImageView.setMinimumWidth(iconSize);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headView.addView(arrowImageView, new LinearLayout.LayoutParams(
				iconSize, iconSize));
		headView.addView(progressBar, new LinearLayout.LayoutParams(iconSize,
				iconSize));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		tipsTextview = new TextView(context);
		tipsTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tipsTextview.setTextColor(Color.DKGRAY);
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdatedTextView.setTextColor(Color.GRAY);
		texts.addView(tipsTextview);
		texts.addView(lastUpdatedTextView);
		headView.addView(texts);
		headView.setPadding(0, pad, 0, pad);
		headView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Measured with UNSPECIFIED specs before any layout pass, so the natural height is known
		// before the header is attached.
		headView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus the full height pushes the content out of view; for example, a 60
		// px header gets a top padding of -60.
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();

		// The false flag makes the header unselectable, and as the first header it becomes
		// position 0, the position that firstItemIndex is compared with.
		addHeaderView(headView, null, false);
		// A later setOnScrollListener call from outside replaces this registration, which is why
		// the scroll callbacks need forwarding.
		setOnScrollListener(this);

		// The arrow turns from 0 to -180 degrees around its center in 250 ms and stays turned
		// because of setFillAfter; reverseAnimation turns it back in 200 ms.
		animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		state = DONE;
		// Run once at the end of init so the tip text is set and the header starts collapsed.
		changeHeaderViewByState();
	}

	/**
	 * 页面自己设置了OnScrollListener时，需在其中转调本方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// Only the first visible position is kept; the other arguments are not used.
		firstItemIndex = firstVisiableItem;
	}

	/**
	 * 页面自己设置了OnScrollListener时，需在其中转调本方法
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is taken only once per gesture and only with the header at the top.
			if (firstItemIndex == 0 && !isRecored) {
				startY = (int) event.getY();
				isRecored = true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A release during REFRESHING changes nothing, so the header stays open; a short pull
			// collapses and a full pull starts the refresh.
			if (state != REFRESHING) {
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				}
			}
			// Both flags are cleared on every release or cancel so the next gesture records a new
			// start.
			isRecored = false;
			isBack = false;
			break;

		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// If the list was scrolled down at ACTION_DOWN, the start is taken mid-move once the
			// header reaches the top.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecored) {
				// Converts finger travel into header pixels; a 240 px drag with RATIO 3 gives 80,
				// which is at least a 60 px headContentHeight, so PULL_TO_REFRESH becomes
				// RELEASE_TO_REFRESH.
				int distance = (tempY - startY) / RATIO;
				if (state == RELEASE_TO_REFRESH) {
					// Keeps the list at its top row while the header is being dragged.
					setSelection(0);
					if (distance < headContentHeight && distance > 0) {
						// 往上推了，回到"下拉刷新"
						state = PULL_TO_REFRESH;
						isBack = true;
						changeHeaderViewByState();
					} else if (distance <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_TO_REFRESH) {
					setSelection(0);
					if (distance >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					} else if (distance <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE) {
					// From DONE, any downward pull starts PULL_TO_REFRESH; an upward move leaves
					// the state unchanged.
					if (distance > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					// The top padding follows the drag: a distance of 20 with a 60 px header gives
					// -40, so 20 px of header show, and 90 gives +30 of extra space above it.
					headView.setPadding(0, distance - headContentHeight, 0, 0);
				}
			}
			break;
		}
		// Every event is still passed to ListView, so normal scrolling and item clicks keep
		// working, and its result is returned.
		return super.onTouchEvent(event);
	}

	/**
	 * 按状态更新刷新头
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// Clearing first makes the turn start again from the beginning even if one is still
			// running.
			arrowImageView.startAnimation(animation);
			tipsTextview.setText("松开可以刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			// The reverse turn plays only when coming back from RELEASE_TO_REFRESH; coming from
			// DONE, the arrow is left unturned.
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			tipsTextview.setText("下拉可以刷新");
			break;
		case REFRESHING:
			// Padding 0 holds the header fully open for as long as the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新...");
			break;
		case DONE:
			// Hides the header again with the same negative padding as in init.
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText("下拉可以刷新");
			break;
		}
	}

	/**
	 * Replaces any listener set before; null turns the callback off.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新结束，收起刷新头
	 * 
	 * @param lastUpdated
	 *            显示在刷新头上的最后更新时间
	 */
	public void onRefreshComplete(String lastUpdated) {
		// Sets the text and collapses the header even if no refresh was running.
		lastUpdatedTextView.setText(lastUpdated);
		state = DONE;
		changeHeaderViewByState();
	}

	/**
	 * 不用下拉，直接进入刷新状态并回调onRefresh
	 */
	public void clickRefresh() {
		// Scrolls to the top so that the opened header is visible.
		setSelection(0);
		state = REFRESHING;
		changeHeaderViewByState();
		onRefresh();
	}

	private void onRefresh() {
		// Does nothing when no listener is set.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
