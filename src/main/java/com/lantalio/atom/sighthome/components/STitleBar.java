/*
 * The constructor only prepares the left area, the right area and the title view; nothing is added
 * to the bar until setTitleBar runs. setTitleBar clears every child, then adds the left area, the
 * centre and the right area in that order, with the centre taking the width the sides leave. The
 * centre item chosen there is remembered, so later setTitle calls go to it, or to the plain title
 * when there is none. Views supplied by items are taken from any earlier parent before being
 * added.
 */
package com.lantalio.atom.sighthome.components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantalio.patch.view.TitleBarCenterItem;
import com.lantalio.patch.view.TitleBarItem;

/**
 * Title bar above a fragment page: an optional back arrow that finishes the host activity, the
 * views of the left items, of the centre item (or a plain title when there is none) and of the
 * right items.
 */
public class STitleBar extends LinearLayout {
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private final LinearLayout leftArea;
    private final LinearLayout rightArea;
    private final TextView titleView;
    /**
     * Null when the last setTitleBar had no centre item with a view.
     */
    private TitleBarCenterItem centreItem;

    public STitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));

        leftArea = new LinearLayout(context);
        leftArea.setGravity(Gravity.CENTER_VERTICAL);
        rightArea = new LinearLayout(context);
        rightArea.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Rebuilds the bar. leftItems, centre and rightItems may be null.
     */
    public void setTitleBar(boolean hasBack, TitleBarItem[] leftItems, TitleBarCenterItem centre,
            TitleBarItem... rightItems) {
        removeAllViews();
        leftArea.removeAllViews();
        rightArea.removeAllViews();
        // Also removes the plain title from any other parent, since addView throws if a view
        // already has one.
        detach(titleView);

        if (hasBack) {
            leftArea.addView(createBackView());
        }
        if (leftItems != null) {
            for (TitleBarItem item : leftItems) {
                // Null items and items without a view are skipped rather than added as empty
                // slots.
                if (item != null && item.getView() != null) {
                    leftArea.addView(detach(item.getView()));
                }
            }
        }
        addView(leftArea, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A centre item without a view counts as none, so the plain title is shown and setTitle
        // writes to it.
        centreItem = centre != null && centre.getView() != null ? centre : null;
        View centreView = centreItem != null ? detach(centreItem.getView()) : titleView;
        // Width 0 with weight 1 gives the centre all the space left after the two wrap_content
        // side areas.
        addView(centreView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (rightItems != null) {
            for (TitleBarItem item : rightItems) {
                if (item != null && item.getView() != null) {
                    rightArea.addView(detach(item.getView()));
                }
            }
        }
        addView(rightArea, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the centre text: the centre item's content when there is one, otherwise the plain
     * title.
     */
    public void setTitle(String title) {
        if (centreItem != null) {
            centreItem.setContent(title);
            centreItem.requestRelayout();
        } else {
            // Also works before setTitleBar; the text shows once the title view is added.
            titleView.setText(title);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private View createBackView() {
        // A left-pointing chevron drawn in the title colour.
        Path path = new Path();
        // The points lie in a 10 by 20 box, the PathShape's standard size, which is scaled to the
        // 10 by 20 dp intrinsic size.
        path.moveTo(9, 1);
        path.lineTo(1, 10);
        path.lineTo(9, 19);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 10, 20));
        arrow.getPaint().setColor(TEXT_COLOR);
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(1.5f);
        arrow.getPaint().setAntiAlias(true);
        arrow.setIntrinsicWidth(dp(10));
        arrow.setIntrinsicHeight(dp(20));

        ImageView back = new ImageView(getContext());
        back.setImageDrawable(arrow);
        back.setScaleType(ImageView.ScaleType.CENTER);
        // The padding enlarges the touch area around the small arrow while keeping it centred.
        back.setPadding(dp(14), dp(12), dp(14), dp(12));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext may be a wrapper around the activity, so it is unwrapped. If no
                // activity is found, the click does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        return back;
    }

    private static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so it is tested inside the loop. A context that is
        // not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
