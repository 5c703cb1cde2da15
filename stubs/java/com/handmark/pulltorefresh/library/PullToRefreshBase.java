/*
 * Stand-in for the pull-to-refresh library's base view: a vertical layout holding a "refreshing"
 * line and the refreshable view. There is no pull gesture here; requestToRefresh starts a refresh,
 * which shows the line and tells the listener, and onRefreshComplete hides the line.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView refreshingView;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshingView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        refreshingView.setPadding(padding, padding, padding, padding);
        refreshingView.setGravity(Gravity.CENTER);
        refreshingView.setTextColor(Color.GRAY);
        refreshingView.setText("正在刷新…");
        refreshingView.setVisibility(GONE);
        addView(refreshingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * The mode is only stored here and nothing reads it, whereas in the library it decides from
     * which ends the view can be pulled to refresh.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Starts a refresh: shows the refreshing line and tells the listener. */
    public void requestToRefresh() {
        refreshingView.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshingView.setVisibility(GONE);
    }
}
