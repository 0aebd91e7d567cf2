/*
 * A ListView with a pull-down refresh header and a load-more footer, both driven from
 * onTouchEvent. While the first row is at the top, each move changes the header's height by the
 * finger's travel divided by OFFSET_RADIO. Releasing beyond the full header height locks the
 * header open and calls onRefresh. At the end of the list, upward travel builds up in mFooterPull,
 * and releasing beyond half the header height starts load-more. The refreshing and loading flags
 * block new triggers until stopRefresh or stopLoadMore clears them.
 */
package com.example.jk.myapplication.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ListView. Its refresh header is row 0 (added before any header of the caller),
 * so callers' rows start at 1; a load-more footer ends the list. Header and footer are built in
 * code. Pulling the header down past its height calls onRefresh; pulling up at the end of the list
 * or tapping the footer calls onLoadMore; each only while enabled. stopRefresh / stopLoadMore put
 * the header and footer back.
 */
public class XListView extends ListView {

    /**
     * Called on the UI thread from the touch handler or the footer tap. End each call with
     * stopRefresh or stopLoadMore, or later pulls are ignored.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The pulled distance counts at this fraction, so the header follows the finger slower. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * May stay null; pulls then still change the header and footer state but call nothing.
     */
    private IXListViewListener mListener;
    /**
     * Pull-refresh starts enabled; load-more stays off until setPullLoadEnable(true).
     */
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * -1 means no start position has been recorded yet.
     */
    private float mLastY = -1;
    /**
     * Upward pull at the end of the list, already divided by OFFSET_RADIO. It is reset on each
     * down and each release.
     */
    private float mFooterPull;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * Full header height of 60 dp. It is also the refresh threshold, and half of it is the
     * load-more threshold.
     */
    private final int mHeaderHeight;
    private final LinearLayout mFooterView;
    private final TextView mFooterHint;
    private boolean mFooterAdded;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);

        // The header row holds a container whose height is the pulled distance (0 when closed; the
        // row's LinearLayout honours 0, where ListView would measure a 0 high row by its content); its
        // content keeps the full height and sits at the container's bottom.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setText("上次更新时间：刚刚");
        content.addView(mHeaderHint);
        content.addView(mHeaderTime);
        mHeaderView.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        // Added in the constructor, before any header the caller adds, so it is always row 0; it
        // cannot be selected.
        addHeaderView(headerRow, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterHint = new TextView(context);
        int padding = (int) (12 * density);
        mFooterHint.setPadding(padding, padding, padding, padding);
        mFooterHint.setText("查看更多");
        // Hidden until load-more is enabled, so the footer row is empty while load-more is off.
        mFooterHint.setVisibility(GONE);
        mFooterView.addView(mFooterHint);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first setAdapter call. Footers the caller adds before
        // that call come ahead of it.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling closes an open header at once but leaves mPullRefreshing as it is.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so an extra call has no effect.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Clearing the flag lets the next pull or tap load again.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新时间：" + time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no ACTION_DOWN has been seen since the last release, the first event records the
        // start, so its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel since the previous event: a 36 px downward move opens the header by 36 /
                // 1.8 = 20 px.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = mHeaderView.getLayoutParams().height;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (visible + deltaY / OFFSET_RADIO));
                    // Beyond the full height the hint changes to release-to-refresh; the release
                    // branch tests the same threshold.
                    mHeaderHint.setText(mHeaderView.getLayoutParams().height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned at its top while the header grows.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1) {
                    // Upward moves (negative delta) add to the pull and downward ones subtract,
                    // never below 0. At density 3 the threshold is 180 / 2 = 90, which takes 162
                    // px of finger travel.
                    mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
                    mFooterHint.setText(mFooterPull > mHeaderHeight / 2 ? "松开载入更多" : "查看更多");
                }
                break;
            default:
                // UP, CANCEL and every other action end the gesture here.
                mLastY = -1;
                // An open header takes priority over the footer and is either locked at refreshing
                // height or closed.
                if (!mPullRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        // Held at exactly the full height while refreshing; stopRefresh closes it.
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (mFooterPull > mHeaderHeight / 2) {
                    startLoadMore();
                }
                mFooterPull = 0;
                break;
        }
        // Every event still reaches ListView, so normal scrolling and taps keep working alongside
        // the pulls.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Negative heights, from an upward move on a nearly closed header, are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }
}
