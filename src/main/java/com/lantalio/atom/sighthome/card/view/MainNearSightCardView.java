/*
 * Shows a card of up to three nearby sights as pictures, with a ticket panel for the sight that is
 * currently selected. setData casts the payload and calls setNearSightData. That method builds the
 * picture row through createPicCell and fills the panel from the first sight through
 * updateRecommendSightItem. When there are two or more pictures, a tap re-masks the cells,
 * rebuilds the panel for the tapped sight and slides the indicator under it. The slide runs from
 * startX, which initIndicator resets to 0 after its first layout pass and each tap then sets to
 * its own target.
 */
package com.lantalio.atom.sighthome.card.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.MainNearSightCardData;
import com.lantalio.atom.sighthome.card.model.response.MainNearSightCardData.NearBySight;
import com.lantalio.atom.sighthome.card.model.response.MainNearSightCardData.NearByTicket;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.framework.utils.BitmapHelper;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.utils.inject.Injector;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.tools.ArrayUtils;

import java.util.List;

public class MainNearSightCardView extends BaseCardView {
	@From(R.id.atom_sighthome_ll_recommend_pic)
	private LinearLayout llRecommendPic;
	@From(R.id.atom_sighthome_tv_recommend_ticket_more)
	private TextView tvRecommendOrderMoreTicket;
	@From(R.id.atom_sighthome_ll_recommend_order_ticket)
	private LinearLayout llRecommendOrderTicket;
	@From(R.id.atom_sighthome_img_indicator)
	private ImageView imgIndicator;
	@From(R.id.atom_sighthome_rl_indicator)
	private RelativeLayout rlIndicator;

	/**
	 * Translation offset, in pixels from its laid-out left, where the indicator now rests. Each
	 * slide starts here and then stores its target.
	 */
	private int startX = 0;

	/**
	 * Lets the layout listener position the indicator only once for each binding.
	 */
	private boolean isFirst = true;

	public MainNearSightCardView(Context context) {
		super(context);
		initView();
	}

	public MainNearSightCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@Override
	public void setData(CardData cardData, QOnClickListener listener) {
		// A null cardData changes nothing. A payload of another type throws ClassCastException,
		// which is swallowed, so the view keeps its last binding.
		if (cardData != null) {
			try {
				MainNearSightCardData nearSightData = (MainNearSightCardData) cardData.businessCardData;
				setCardViewPadding(this, cardData.getCardStyle());
				setNearSightData(cardData, nearSightData);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 加载布局
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_search_nearby_recommend, this);
		Injector.inject(this);
	}

	/**
	 * 填充数据
	 * 
	 * @param cardData
	 *            卡片数据
	 * @param nearSightCardData
	 *            附近景点数据
	 */
	public void setNearSightData(CardData cardData, MainNearSightCardData nearSightCardData) {
		// A missing or empty item list hides the whole card rather than showing an empty frame.
		if (cardData == null || nearSightCardData == null || ArrayUtils.isEmpty(nearSightCardData.itemList)) {
			setVisibility(GONE);
			return;
		} else {
			setVisibility(VISIBLE);
		}
		
		// subList is a view of the first three items, so a list of 5 sights yields 3 pictures.
		if (nearSightCardData.itemList.size() > 3) {
			// 最多创建3个pic
			createPicCell(nearSightCardData.itemList.subList(0, 3));
		} else {
			createPicCell(nearSightCardData.itemList);
		}

		// The panel starts with the first sight, matching the first picture, which gets no mask
		// and has the indicator placed under it.
		updateRecommendSightItem(nearSightCardData.itemList.get(0));
	}

	/**
	 * 更新热门景点马上下单和猜你喜欢
	 * 
	 * @param recommendListItem
	 */
	private void updateRecommendSightItem(final NearBySight recommendListItem) {
		// Cleared first so that showing another sight replaces the rows rather than appending to
		// them.
		llRecommendOrderTicket.removeAllViews();
		// The "more" link of an earlier sight must not open that sight from this one.
		tvRecommendOrderMoreTicket.setOnClickListener(null);
		// sightName must be non-null, since its length is read to build the link text of prefix,
		// name and suffix.
		tvRecommendOrderMoreTicket.setText(getResources().getString(R.string.atom_sighthome_view_nearby_recommend_more)
				+ SightCommonUtils.fixString(recommendListItem.sightName, recommendListItem.sightName.length())
				+ getResources().getString(R.string.atom_sighthome_view_nearby_recommend_menpiao));
		// 添加门票列表
		int row = Math.min(3, recommendListItem.priceList.size());    //最多3行
		// Adds one row per price up to three: 5 prices give 3 rows, and an empty priceList gives
		// none.
		for (int i = 0; i < row; i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_nearby_list_item, null);
			TextView tvTicketTitle = (TextView) view.findViewById(R.id.atom_sighthome_tv_nearby_recommend_title);
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_qunarprice);
			tvTicketTitle.setText(subTicketName(recommendListItem.priceList.get(i)));
			tvPrice.setText(SightCommonUtils.buildPriceSpannableString("¥", recommendListItem.priceList.get(i).qunarPrice, 10, 18, true));
			final NearByTicket ticket = recommendListItem.priceList.get(i);
			// The row index is captured as a string for the statistics call made on tap.
			final String position = "" + i;
			// A tap opens the product detail only when the ticket has a non-empty productId, and
			// records the ticket type name and row index first.
			view.setOnClickListener(new QOnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳到详情页
					if (ticket != null && !TextUtils.isEmpty(ticket.productId)) {
						// 统计
						StatisticsParam.getInstance().setFrom(Constants.FromArea.as_recsightnearby_booking, ticket.ticketTypeName, position, null);
						// 跳转scheme
						String scheme = "qunaraphone://sight//productDetail?productId=" + ticket.productId;
						SchemeHelper.getInstance().dispatchScheme(getContext(), scheme);
					}
				}
			});

			// The row view's tag carries the ticket, its sight id and the row index for code that
			// reads the tag from the view.
			Bundle bundle = new Bundle();
			bundle.putSerializable("NearByTicket", recommendListItem.priceList.get(i));
			bundle.putString("sightId", recommendListItem.sightId);
			bundle.putString("position", "" + i);
			view.setTag(bundle);
			llRecommendOrderTicket.addView(view);

			// The link opens this sight's detail page. It is assigned inside the loop, so it is
			// attached only when at least one ticket row is built.
			tvRecommendOrderMoreTicket.setOnClickListener(new QOnClickListener() {
				@Override
				public void onClick(View v) {
					if (recommendListItem != null) {
						String scheme = "qunaraphone://sight//detail?id=" + recommendListItem.sightId;
						StatisticsParam.getInstance().setUtmr(Constants.UtmrT.ticket_hotcity, null, null).setFrom(Constants.FromArea.as_recsightnearby_detail, null, "0", null);
						SchemeHelper.getInstance().dispatchScheme(getContext(), scheme);
					}
				}
			});
		}
	}

	/* ****************************************Pic****************************************begin******************************* */

	/**
	 * 创建pic
	 * 
	 * @param recommendSightList
	 */
	private void createPicCell(List<NearBySight> recommendSightList) {
		// Old cells are dropped, and the row is hidden when the list is empty.
		llRecommendPic.removeAllViews();
		llRecommendPic.setVisibility(recommendSightList.size() > 0 ? VISIBLE : GONE);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llRecommendPic.setLayoutParams(layoutParams);
		llRecommendPic.setOrientation(LinearLayout.HORIZONTAL);

		int size = recommendSightList.size();
		// One sight gets the full-width layout with no indicator. Two or more get equal-width
		// cells plus the indicator, which needs cells to exist before it can be placed.
		if (size == 1) {
			createSinglePicCell(recommendSightList);
		} else if (size > 1) {
			createMorePicCell(recommendSightList, size);
			initIndicator();
		}
	}

	/**
	 * 创建单个pic
	 */
	private void createSinglePicCell(List<NearBySight> recommendSightList) {
		// A single picture has nothing to select between, so the indicator row is hidden.
		rlIndicator.setVisibility(View.GONE);

		int cellMargin = BitmapHelper.dip2px(5);
		llRecommendPic.setPadding(0, 0, 0, cellMargin);

		LinearLayout.LayoutParams picLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_nearby_recommend_pic_item, null);
		llRecommendPic.addView(view, picLayoutParams);

		// Height follows screen width, so with screenWidth 1080 the height is 1080*288/640 = 486
		// px.
		int imgHeight = SightApplication.screenWidth * 288 / 640;
		view.findViewById(R.id.atom_sighthome_img_nearby_recommend).getLayoutParams().height = imgHeight;
		TextView tvPicTitle = (TextView) view.findViewById(R.id.atom_sighthome_tv_nearby_recommend);
		tvPicTitle.setText(recommendSightList.get(0).sightName);
		SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.atom_sighthome_img_nearby_recommend);
		imageView.setImageURI(recommendSightList.get(0).sightImgURL);
	}

	/**
	 * 创建多个Pic(起码有两个)
	 * 
	 * @param recommendSightList
	 * @param size
	 */
	private void createMorePicCell(final List<NearBySight> recommendSightList, int size) {
		rlIndicator.setVisibility(View.VISIBLE);

		int cellMargin = BitmapHelper.dip2px(5);
		// Side padding plus 5dp margins on each cell leave visible gaps between pictures.
		llRecommendPic.setPadding(cellMargin, BitmapHelper.dip2px(10), cellMargin, 0);

		for (int i = 0; i < size; i++) {
			final int index = i;   //index就是pic的索引，从0-2
			// A width of 0 with weight 1 splits the row equally among the cells.
			LinearLayout.LayoutParams picLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			picLayoutParams.setMargins(cellMargin, 0, cellMargin, 0);

			final View view = LayoutInflater.from(getContext()).inflate(R.layout.atom_sighthome_nearby_recommend_pic_item, null);
			// If inflation gives nothing, the loop stops and keeps only the cells added so far.
			if (view == null) {
				break;
			}
			SimpleDraweeView imgView = (SimpleDraweeView) view.findViewById(R.id.atom_sighthome_img_nearby_recommend);
			llRecommendPic.addView(view, picLayoutParams);

			
			// 此处动态计算图片的尺寸
			int imgWidth = 0;
			int imgHeight = 0;
			// If dip2px(30) is 90 and screenWidth is 1080, two cells are (1080-90)/2 = 495 wide
			// and 495*160/290 = 273 high. If dip2px(40) is 120, three cells are 960/3 = 320 wide
			// and 269 high. Any other size leaves 0, but createPicCell passes only 2 or 3 here.
			if (size == 2) {
				imgWidth = (SightApplication.screenWidth - BitmapHelper.dip2px(30)) / 2;
				imgHeight = imgWidth * 160 / 290;
			} else if (size == 3) {
				imgWidth = (SightApplication.screenWidth - BitmapHelper.dip2px(40)) / 3;
				imgHeight = imgWidth * 160 / 190;
			}
			imgView.getLayoutParams().width = imgWidth;
			imgView.getLayoutParams().height = imgHeight;

			// 罩子
			// 第一个pic不需要罩子
			View coverMask = view.findViewById(R.id.atom_sighthome_view_nearby_mask);
			// Every cell but the first starts masked, marking the first sight as the one shown in
			// the panel.
			coverMask.setVisibility((index == 0) ? View.GONE : View.VISIBLE);
			
			imgView.setImageURI(recommendSightList.get(i).sightImgURL);
			TextView tvPicTitle = (TextView) view.findViewById(R.id.atom_sighthome_tv_nearby_recommend);
			tvPicTitle.setText(recommendSightList.get(i).sightName);

			view.setOnClickListener(new QOnClickListener() {
				@Override
				public void onClick(View v) {
					// Order on tap: mask the other cells, rebuild the ticket panel for this sight,
					// then slide the indicator.
					coverMaskWithIndex(index);
					updateRecommendSightItem(recommendSightList.get(index));

					// Target is the cell centre minus half the indicator width minus the
					// indicator's laid-out left, giving an offset from where layout placed it.
					// Example: cell left 400 and width 300 give centre 550; with indicator width
					// 40 and left 130 the target is 550-20-130 = 400.
					int toX = view.getLeft() + view.getWidth() / 2 - imgIndicator.getWidth() / 2 - imgIndicator.getLeft();
					startTranslateAnimation(startX, toX);
					// Saved so the next slide starts where this one ends.
					startX = toX;

				}
			});
		}
	}

	/**
	 * 初始化指示器的位置
	 */
	private void initIndicator() {
		// Cell positions and the indicator width are only known after layout, so placement waits
		// for the first global layout pass. A new binding drops the slide left by the last one.
		isFirst = true;
		imgIndicator.clearAnimation();
		// Runs after layout, once getLeft and getWidth on the cells and the indicator hold real
		// values.
		imgIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					// Removed on the first call so later layout passes do not move the indicator
					// again.
					imgIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					// Centres the indicator under the first cell: left 15 and width 300 with an
					// indicator width of 40 give 15+150-20 = 145.
					int toX = llRecommendPic.getChildAt(0).getLeft() + llRecommendPic.getChildAt(0).getWidth() / 2 - imgIndicator.getWidth() / 2;

					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgIndicator.getLayoutParams();
					params.leftMargin = toX;

					imgIndicator.setLayoutParams(params);
					// The margin moves the laid-out left there, so slides start from offset 0.
					startX = 0;
					isFirst = false;
				}
			}
		});
	}

	
	/**
	 * 给指示器增加移动动画特效
	 * @param fromXDelta   从那个横坐标开始移动
	 * @param toXDelta     移动到哪个横坐标
	 */
	private void startTranslateAnimation(float fromXDelta, float toXDelta) {
		// Both deltas are offsets from the laid-out position, and the vertical delta is 0, so the
		// indicator only slides sideways.
		TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, 0.0f, 0.0f);
		anim.setDuration(300);
		// Fill-after keeps the indicator at the target rather than snapping back to its laid-out
		// place, which startX assumes.
		anim.setFillAfter(true);
		imgIndicator.startAnimation(anim);
	}

	/**
	 * 截取门票名称的长度
	 * 
	 * @param recommendTicket
	 * @return
	 */
	private CharSequence subTicketName(NearByTicket recommendTicket) {
		// The title is passed through fixString with a limit of 19, and the booking description,
		// if any, goes on a second line.
		String ticketName = SightCommonUtils.fixString(recommendTicket.ticketTypeName, 19);
		
		String newTicketDesc = ticketName;
		if (!TextUtils.isEmpty(recommendTicket.bookDescription)) {
			newTicketDesc = ticketName + "\n" + recommendTicket.bookDescription;
		}

		SpannableString sps = new SpannableString(newTicketDesc);
		try {
			// Both spans cover only the part after the title, so the description is grey and 12dp.
			// With no description the range is empty and the title keeps its style.
			sps.setSpan(new ForegroundColorSpan(Color.parseColor("#7f8081")), ticketName.length(), newTicketDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sps.setSpan(new AbsoluteSizeSpan(12, true), ticketName.length(), newTicketDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {

		}
		return sps;
	}

	/**
	 * 遮住除第index个之外的pic
	 * 
	 * @param index
	 */
	private void coverMaskWithIndex(int index) {
		// Hides the mask on the tapped cell and shows it on each of the others, whatever mask
		// state was left before.
		if (llRecommendPic.getChildCount() > 0) {
			for (int i = 0; i < llRecommendPic.getChildCount(); i++) {
				View coverMask = llRecommendPic.getChildAt(i).findViewById(R.id.atom_sighthome_view_nearby_mask);
				coverMask.setVisibility((index == i) ? View.GONE : View.VISIBLE);
			}
		}
	}
	/* ****************************************Pic****************************************end******************************* */
}
