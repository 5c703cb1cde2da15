/*
 * Builds and fills the rows of an order list. newView inflates a row and caches its subviews in a
 * ViewHolder stored as the row's tag, and bindView reads that holder back to show the name, a date
 * block chosen by product type, the price, the cashback text and, for non-local orders, the status
 * and action buttons. Rows are recycled, so each branch sets every visibility it depends on. The
 * comment and pay buttons take the order as their tag and share the listener given to
 * setOnClickListener, so it must be set before rows are bound. The again-order and refund buttons
 * get a fresh listener on each bind that captures that row's order.
 */
package com.lantalio.atom.sighthome.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.model.entity.OrderType;
import com.lantalio.atom.sighthome.model.response.SightOrderListResult;
import com.lantalio.atom.sighthome.model.response.SightProductType;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.qav.uelog.QavOnClickListener;
import com.lantalio.tools.log.QLog;

import java.net.URLEncoder;
import java.util.List;

/**
 * 景点订单列表 适配器
 *
 */
public class SightOrderListAdapter extends QSimpleAdapter<SightOrderListResult.Order> {
    /**
     * Subviews looked up once per inflated row, so binding a recycled row needs no findViewById
     * calls.
     */
    static class ViewHolder {
        // 景点项目名称
        TextView tvName;
        // 订单状态
        TextView tvOrderStatus;
        // 游玩/入住日期
        TextView tvDate;
        /**
         * Label in front of tvDate. Its text depends on the product type and the team type.
         */
        TextView tvDateTag;
        // 入住日期
        TextView tvHotelDate;
        // 订单价格
        TextView tvOrderPrice;
        // 返现金额描述
        TextView tvCashbackDesc;
        // 订单分割虚线
        View orderDivideLine;
        // 订单操作区
        View orderActions;
        Button btnRefundDetail;
        Button btnComment;
        Button btnPay;
        Button btnAgainOrder;
    }

    /**
     * Shared by every row's comment and pay buttons. It is null until setOnClickListener is
     * called.
     */
    private QOnClickListener mOnClickListener;
    /**
     * LOCAL hides the divider and the whole action area. Any other type shows them.
     */
    private final OrderType type;

	public SightOrderListAdapter(Context context, List<SightOrderListResult.Order> list, OrderType type) {
		super(context, list);
		this.type = type;
	}

	public void setOnClickListener(QOnClickListener listener) {
		this.mOnClickListener = listener;
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		View convertView = inflate(R.layout.atom_sighthome_order_list_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.atom_sighthome_tv_name);
		viewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.atom_sighthome_tv_sight_order_item_status);
		viewHolder.tvDateTag = (TextView) convertView.findViewById(R.id.atom_sighthome_tv_date_tag);
		viewHolder.tvDate = (TextView) convertView.findViewById(R.id.atom_sighthome_tv_date);
		viewHolder.tvHotelDate = (TextView) convertView.findViewById(R.id.atom_sighthome_order_list_play_date);
		viewHolder.tvOrderPrice = (TextView) convertView.findViewById(R.id.atom_sighthome_order_detail_tv_order_price);
		viewHolder.tvCashbackDesc = (TextView) convertView.findViewById(R.id.atom_sighthome_tv_cashback_desc);
		viewHolder.orderDivideLine = convertView.findViewById(R.id.atom_sighthome_fl_order_item_dashline);
		viewHolder.orderActions = convertView.findViewById(R.id.atom_sighthome_ll_order_item_actions);
		viewHolder.btnRefundDetail = (Button) convertView.findViewById(R.id.atom_sighthome_btn_sight_order_item_refund);
		viewHolder.btnComment = (Button) convertView.findViewById(R.id.atom_sighthome_btn_sight_order_item_comment);
		viewHolder.btnPay = (Button) convertView.findViewById(R.id.atom_sighthome_btn_sight_order_item_pay);
        viewHolder.btnAgainOrder = (Button) convertView.findViewById(R.id.atom_sighthome_btn_sight_order_again_order);
        // bindView casts this tag back, so every row it binds must come from newView.
        convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	protected void bindView(final View convertView, final Context context, final SightOrderListResult.Order item, final int position) {
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.tvName.setText(item.ticketName);
		// An empty date hides the whole date block, whatever the product type.
		if (TextUtils.isEmpty(item.date)) {
			((View) viewHolder.tvDate.getParent()).setVisibility(View.GONE);
		} else {
			((View) viewHolder.tvDate.getParent()).setVisibility(View.VISIBLE);
			// Hotel orders show two dates, with a check-in label on tvDate.
			if (SightProductType.isProductTypeHotel(item.productType)) {
				((View) viewHolder.tvHotelDate.getParent()).setVisibility(View.VISIBLE);
				viewHolder.tvDateTag.setText(R.string.atom_sighthome_order_list_checkin_date);
				// 退房日期存放在tvHotelDate中
				viewHolder.tvHotelDate.setText(item.date);
				// 入住日期存放再tvDate中
				viewHolder.tvDate.setText(item.checkinDate);
			} else if (SightProductType.isProductTypeSpuShow(item.productType)) {
				viewHolder.tvDateTag.setText(R.string.atom_sighthome_order_detail_show_date);
				((View) viewHolder.tvHotelDate.getParent()).setVisibility(View.GONE);
				viewHolder.tvDate.setText(item.date);
			} else {
				((View) viewHolder.tvHotelDate.getParent()).setVisibility(View.GONE);
				// Team type 1 labels the date as a validity date. Any other team type labels it as
				// a play date.
				if (item.teamType == 1) {
					viewHolder.tvDateTag.setText(R.string.atom_sighthome_valid_date);
				} else {
					viewHolder.tvDateTag.setText(R.string.atom_sighthome_play_date);
				}
				viewHolder.tvDate.setText(item.date);
			}
		}
		// Example: a price of 88 shows as "¥88".
		viewHolder.tvOrderPrice.setText("¥" + item.price);
		// State 0 hides the text, state 1 shows it in blue, and every other state shows it in
		// gray.
		if (item.cashBackState != 0) {
			viewHolder.tvCashbackDesc.setText(item.cashBackDesc);
			viewHolder.tvCashbackDesc.setVisibility(View.VISIBLE);
			if (item.cashBackState == 1) {
				int color = getContext().getResources().getColor(R.color.pub_pat_background_color_blue);
				viewHolder.tvCashbackDesc.setTextColor(color);
			} else {
				int color = getContext().getResources().getColor(R.color.pub_pat_common_color_gray);
				viewHolder.tvCashbackDesc.setTextColor(color);
			}
		} else {
			viewHolder.tvCashbackDesc.setVisibility(View.GONE);
		}
		// 本地订单
		if (type == OrderType.LOCAL) {
			viewHolder.orderDivideLine.setVisibility(View.GONE);
			viewHolder.orderActions.setVisibility(View.GONE);
		}// 网络订单
		else {
			viewHolder.orderDivideLine.setVisibility(View.VISIBLE);
			viewHolder.orderActions.setVisibility(View.VISIBLE);
			// 使用软件渲染绘制虚线
			if (Build.VERSION.SDK_INT > 11) {
				viewHolder.orderDivideLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			viewHolder.tvOrderStatus.setText(item.statusDesc);
            // A non-empty bookingMoreUrl shows the button, and a click dispatches that URL as a
            // scheme.
            if (!TextUtils.isEmpty(item.bookingMoreUrl)) {
                viewHolder.btnAgainOrder.setVisibility(View.VISIBLE);
                QavOnClickListener.setOnClickListener(viewHolder.btnAgainOrder, new QOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        SchemeHelper.getInstance().dispatchScheme(SightOrderListAdapter.this.getContext(), item.bookingMoreUrl);
                    }
                });
            } else {
                viewHolder.btnAgainOrder.setVisibility(View.GONE);
            }
            // 退款中的订单显示“退款详情”, 其他情况隐藏
            viewHolder.btnRefundDetail.setVisibility(TextUtils
                    .isEmpty(item.refundStatus) ? View.GONE : View.VISIBLE);
            QavOnClickListener.setOnClickListener(viewHolder.btnRefundDetail,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(item.refundDescUrl)) {
                                try {
                                    // The URL is wrapped as {"url": ...}, UTF-8 URL-encoded and
                                    // appended to the browser scheme. Any exception is only
                                    // logged.
                                    JSONObject obj = new JSONObject();
                                    obj.put("url", item.refundDescUrl);
                                    SchemeDispatcher
                                            .sendScheme(getContext(),
                                                    "http://browser.host.example/get/nativeJs?params="
                                                            + URLEncoder.encode(obj.toString(), "utf-8"));
                                } catch (Exception e) {
                                    QLog.e(e);
                                }
                            }
                        }
                    });
			// Example: a commentable, not yet commented order with state 1 shows the button, while
			// the same order with state 2 hides it.
			boolean showCommentBtn = (item.orderCanComment && !item.orderHasCommented)
					&& (item.cashBackState == 0 || item.cashBackState == 1 || item.cashBackState == 3);
			viewHolder.btnComment.setVisibility(showCommentBtn ? View.VISIBLE : View.GONE);
			// The activity reads this tag in its onClick.
			viewHolder.btnComment.setTag(item);
			QavOnClickListener.setOnClickListener(viewHolder.btnComment, mOnClickListener);

			// This switch runs after the buttons' visibility has been set, so case 3 can hide the
			// comment and refund buttons that were shown above.
			switch (item.color) {
			// 状态为橙色，有“去支付”按钮
			case 1:
				viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.pub_pat_common_color_orange));
				viewHolder.btnPay.setVisibility(View.VISIBLE);
				break;
			// 状态为橙色，无“去支付”按钮
			case 2:
				viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.pub_pat_common_color_orange));
				viewHolder.btnPay.setVisibility(View.GONE);
				break;
			// 状态为灰色，无“去支付”按钮，无”点评“按钮，无“退款详情”按钮
			case 3:
				viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.pub_pat_common_color_gray));
				viewHolder.btnPay.setVisibility(View.GONE);
                viewHolder.btnComment.setVisibility(View.GONE);
                viewHolder.btnRefundDetail.setVisibility(View.GONE);
				break;
			default:
				viewHolder.tvOrderStatus.setTextColor(context.getResources().getColor(R.color.pub_pat_common_color_orange));
				viewHolder.btnPay.setVisibility(View.GONE);
				break;
			}

			// The pay button carries the order as its tag, so the shared listener knows which
			// order to open.
			viewHolder.btnPay.setTag(item);
			QavOnClickListener.setOnClickListener(viewHolder.btnPay, mOnClickListener);
		}
	}

}
