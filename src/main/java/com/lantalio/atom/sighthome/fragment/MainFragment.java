/*
 * Builds the attraction home screen as a vertical list of server-defined cards. It also keeps the
 * chosen city and the device location in step. onActivityCreated restores the search parameters
 * from myBundle, starts GPS, shows the cached city, requests the card list and search-box hint,
 * then draws any card list saved in storage. All network replies come back through onNetStart,
 * onNetError and onMsgSearchComplete, keyed by SightServiceMap. A successful card reply is
 * rendered and stored, then a nearby-attraction request adds one card after the entrance card. A
 * GPS fix triggers a city lookup that can offer to switch cities. Switching, from that dialog or
 * from the city picker, refetches with type 1.
 */
package com.lantalio.atom.sighthome.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.MDDCardResult;
import com.lantalio.atom.sighthome.card.utils.MDDCardUtils;
import com.lantalio.atom.sighthome.card.view.MainNearSightCardView;
import com.lantalio.atom.sighthome.common.CardServiceMap;
import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.components.ObservableScrollView;
import com.lantalio.atom.sighthome.constants.Const;
import com.lantalio.atom.sighthome.constants.SightConstants;
import com.lantalio.atom.sighthome.framework.SightBaseQFragment;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.framework.utils.CityCache;
import com.lantalio.atom.sighthome.framework.utils.NetworkUtils;
import com.lantalio.atom.sighthome.model.entity.SRequestCode;
import com.lantalio.atom.sighthome.model.param.SearchBoxParam;
import com.lantalio.atom.sighthome.model.param.SightHomeRecommendParam;
import com.lantalio.atom.sighthome.model.param.SightLocationParam;
import com.lantalio.atom.sighthome.model.param.SightSearchParam;
import com.lantalio.atom.sighthome.model.response.SearchBoxResult;
import com.lantalio.atom.sighthome.model.response.SightLocationResult;
import com.lantalio.atom.sighthome.utils.FlashManager;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.atom.sighthome.utils.StatusUtils;
import com.lantalio.atom.sighthome.utils.StorageUtils;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.util.BusinessStateHelper;
import com.lantalio.qav.uelog.QavOnClickListener;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.log.QLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qunar.sdk.location.LocationFacade;
import qunar.sdk.location.QLocation;
import qunar.sdk.location.QunarGPSLocationListener;
import qunar.sdk.location.QunarGPSLocationTimeoutCallback;

/**
 * Implements the GPS listener so that the LocationFacade built with this in onActivityCreated
 * delivers fixes to onReceiveLocation.
 */
public class MainFragment extends SightBaseQFragment implements QunarGPSLocationListener {

	private static final String TAG = "MainFragment";
	@From(R.id.atom_sighthome_main_pinnedsection_scrollview_cardcontainer)
	public ObservableScrollView pinnedSectionScrollView;
	@From(R.id.atom_sighthome_main_tv_city)
	private TextView tvCity;
	@From(R.id.atom_sighthome_main_tv_searchbox)
	private TextView tvSearchBox;
	@From(R.id.atom_sighthome_main_loading_progress)
	private ProgressBar smallRefreshView;
	@From(R.id.atom_sighthome_main_ll_cardview_list_container)
	private LinearLayout cardViewContainer;

	@From(R.id.pub_pat_rl_loading_container)
	private RelativeLayout rlLoadingContainer;
	@From(R.id.pub_pat_ll_network_failed)
	private LinearLayout llNetworkFailed;
	@From(R.id.pub_pat_tv_net_fail)
	private TextView tvNetFail;
	@From(R.id.pub_pat_btn_retry)
	private Button btnRetry;
	/**
	 * Holds the city-changed dialog only while it is open; both buttons reset it to null, so
	 * onDestroy dismisses only a live dialog.
	 */
	private AlertDialog mDialog;
	private LocationFacade mLocationHelper;
	private SightLocationResult mLocationResult;
	private SearchBoxResult mSearchBoxResult;
	private SightSearchParam mSearchParam;
	private QLocation mLocation;
	private BusinessStateHelper stateHelper;
	/**
	 * Last card result: read from myBundle, then replaced by the stored copy in setCacheData, then
	 * by each hot-city reply.
	 */
	private MDDCardResult mCardResult;
	/**
	 * Set true only by setCacheData when stored cards were valid and drawn; nothing resets it.
	 */
	private boolean hasCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes from the XML are not
		// applied against container.
		return inflater.inflate(R.layout.atom_sighthome_main, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// error、empty、loading布局
		stateHelper = new BusinessStateHelper(this, pinnedSectionScrollView, rlLoadingContainer, llNetworkFailed);
		// Bundle.getSerializable returns null when the key is absent, and doRequestForHotCity then
		// creates a fresh parameter object.
		mSearchParam = (SightSearchParam) myBundle.getSerializable("SightSearchParam");
		mCardResult = (MDDCardResult) myBundle.getSerializable("MDDCardResult");
		initStatistics();
        mLocationHelper = new LocationFacade(getContext(), this, null);
        mLocationHelper.setResumeAndPause(false, false);
		startRequestLocation();
		String city = CityCache.getDistCity();
		tvCity.setText(city);
		// 监听
		initListeners();
		// The type reaches the callbacks as param.ext, which they cast to Integer and branch on 0
		// or 1, so only Integer values work here.
		doRequestForHotCity(0);
		// 请求searchbox接口
		doRequestForSearchbox();

		// Runs after doRequestForHotCity has set mSearchParam, which setSearchResult reads for the
		// city name; valid stored cards are drawn at once and set hasCache.
		setCacheData();
	}

	/**
	 * 初始化数据统计信息
	 */
	private void initStatistics() {
		StatisticsParam.getInstance().clearAndSetInTrack(Constants.InTrack.ticket_hotcity);
		setStartPage(true);
		StatisticsParam.getInstance().updateCity();
		saveGlobalCatInfoToLocal();
	}

	/**
	 * 请求首页卡片数据
	 *
	 * @param type 0：首次加载，1：切换城市后刷新
	 */
	private void doRequestForHotCity(Serializable type) {
		StatisticsParam.getInstance().setInTrack(Constants.InTrack.ticket_hotcity).updateCity();
		// Reuses a restored parameter object, so only city and point are refreshed; the other
		// fields keep their restored values.
		mSearchParam = (mSearchParam == null) ? new SightSearchParam() : mSearchParam;
		mSearchParam.city = CityCache.getDistCity();
		// Uses the newest cached fix, not the one from onReceiveLocation; if it is null, point
		// keeps its previous value.
		mLocation = LocationFacade.getNewestCacheLocation();
		if (mLocation != null) {
			// Latitude 39.9 and longitude 116.4 give point "39.9,116.4".
			mSearchParam.point = mLocation.getLatitude() + "," + mLocation.getLongitude();
			QLog.d(TAG, "location: " + mSearchParam.point);
		}
		networkEngineWithCat.startRequest(mSearchParam, type, SightServiceMap.SIGHT_HOT_CITY,
				getString(R.string.atom_sighthome_booking_request_data_prompt));
	}

	/**
	 * 请求附近景点
	 *
	 * @param location
	 */
	private void doRequestForNearByRecommend(QLocation location) {
		// Called after every hot-city reply with the newest cached fix; a null fix sends nothing.
		if (location != null) {
			try {
				String qLatitude = String.valueOf(location.getLatitude());
				String qLongitude = String.valueOf(location.getLongitude());
				if (!TextUtils.isEmpty(qLatitude) && !TextUtils.isEmpty(qLongitude)) {
					SightHomeRecommendParam param = new SightHomeRecommendParam();
					param.point = qLatitude + "," + qLongitude;
					networkEngineWithCat.startRequest(param, SightServiceMap.SIGHT_HOME_RECOMMEND);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求searchbox文案
	 */
	private void doRequestForSearchbox() {
		SearchBoxParam param = new SearchBoxParam();
		param.city = CityCache.getDistCity();
		param.fromPage = 1;
		networkEngine.startRequest(param, SightServiceMap.SIGHT_SEARCHBOX_TEXT);
	}

	/**
	 * 请求当前所在城市
	 */
	private void doRequestForLocation(QLocation location) {
		// The caller must pass a non-null location; onReceiveLocation checks this first.
		SightLocationParam param = new SightLocationParam();
		param.latitude = String.valueOf(location.getLatitude());
		param.longitude = String.valueOf(location.getLongitude());
		networkEngine.startRequest(param, SightServiceMap.SIGHT_LOCATION);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Values go into myBundle, which onActivityCreated reads back, rather than into outState.
		myBundle.putSerializable("SightSearchParam", mSearchParam);
		myBundle.putSerializable("MDDCardResult", mCardResult);
		myBundle.putSerializable("SearchBoxResult", mSearchBoxResult);
		super.onSaveInstanceState(outState);
	}

	private void initListeners() {
		// The listener sits on the label's parent, so the whole city area is clickable; the picked
		// city returns in onActivityResult under REQUEST_CODE_FOR_CHANGE_CITY.
		QavOnClickListener.setOnClickListener((View) tvCity.getParent(), new QOnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsParam.getInstance().setUtmr(Constants.UtmrT.ticket_hotcity, null, null).clearFrom();

				String scheme = "qunaraphone://sight/selectCity";
				SchemeDispatcher.sendSchemeForResult(MainFragment.this, scheme, SRequestCode.REQUEST_CODE_FOR_CHANGE_CITY.getCode());
				getActivity().overridePendingTransition(R.anim.pub_fw_slide_in_right, 0);
			}
		});
		QavOnClickListener.setOnClickListener(tvSearchBox, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				String scheme = "qunaraphone://sight/suggest";
				SchemeDispatcher.sendScheme(MainFragment.this, scheme);
			}
		});
		QavOnClickListener.setOnClickListener(btnRetry, new QOnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries as a first load (type 0), so a new failure again shows the failure
				// layout unless cached cards exist.
				doRequestForHotCity(0);
			}
		});
	}

	@Override
	public void onNetStart(NetworkParam param) {
		super.onNetStart(param);
		// Every request in this class uses a SightServiceMap key, which makes the cast hold.
		switch ((SightServiceMap) param.key) {
			case SIGHT_HOT_CITY:
				// Type 0 switches the state helper to its state 5; type 1 only shows the small
				// progress bar, leaving the current cards visible.
				if ((Integer) param.ext == 0) {
					stateHelper.setViewShown(5);
				} else if ((Integer) param.ext == 1) {
					smallRefreshView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetError(NetworkParam param) {
		super.onNetError(param);
		// Once cached cards have been shown, hot-city errors leave them on screen instead of
		// switching to the failure layout, but still hide the small refresh bar; hasCache is never
		// reset here.
		if (param != null) {
			switch ((SightServiceMap) param.key) {
				case SIGHT_HOT_CITY:
					smallRefreshView.setVisibility(View.GONE);
					if ((Integer) param.ext == 0 && !hasCache) {
						stateHelper.setViewShown(3);
					} else if ((Integer) param.ext == 1) {
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Callers pass only results whose data is non-null. The city is committed to CityCache and the
	 * label only when a card list is rendered.
	 */
	private void setSearchResult(MDDCardResult result) {
		String distCity = mSearchParam.city;
		CityCache.setDistCity(distCity);
		tvCity.setText(distCity);
		if (result != null && result.data != null && result.data.flash != null
				&& FlashManager.canShowFlash(result.data.flash)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("SightFlash", result.data.flash);
			startTransparentFragment(FlashLayerFragment.class, bundle);
		}
		// The first pass attaches parsed business data to each card, and the second builds the
		// views; cards with no matching view are skipped.
		List<CardData> cardDataList = new ArrayList<CardData>();
		for (CardData cardData : result.data.cardList) {
			cardData.businessCardData = MDDCardUtils.parseCardBusinessData(cardData);
			cardDataList.add(cardData);
		}
		// Clears all previous cards, including any nearby card inserted earlier, before
		// rebuilding.
		cardViewContainer.removeAllViews();
		// One click listener bound to this fragment is shared by every card view.
		QOnClickListener qOnClickListener = new QOnClickListener(this);
		for (CardData cardData : cardDataList) {
			BaseCardView cardView = MDDCardUtils.parseCardBussinessView(cardData, getContext(), qOnClickListener);
			if (cardView != null) {
				cardViewContainer.addView(cardView);
			}
		}

	}

	public void insertCardViewToContainer(View view, int position) {
		// position may equal the child count, which appends. For example, with 3 children and the
		// entrance card at index 1, the nearby card goes in at 2.
		if (cardViewContainer != null && view != null && position <= cardViewContainer.getChildCount()) {
			cardViewContainer.addView(view, position);
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		if (param != null) {
			switch ((SightServiceMap) param.key) {
				case SIGHT_HOT_CITY:
					smallRefreshView.setVisibility(View.GONE);
					mCardResult = (MDDCardResult) param.result;
					// On success the cards are shown (state 1), drawn and saved under the key
					// "MainFragment", which setCacheData reads. Otherwise the failure layout shows
					// the server's status text or the default network message.
					if (StatusUtils.isSuccessStatusCode(mCardResult) && mCardResult.data != null) {
						stateHelper.setViewShown(1);
						setSearchResult(mCardResult);
						StorageUtils.getInstance().putSerializable("MainFragment", mCardResult);
					} else {
						stateHelper.setViewShown(3);
						tvNetFail.setText(StatusUtils.getResultStatusDes(mCardResult,
										  getString(R.string.atom_sighthome_common_network_error_prompt)));
					}
					// Runs after success and failure alike, so the nearby card is requested after
					// every card reply.
					doRequestForNearByRecommend(LocationFacade.getNewestCacheLocation());
					break;
				case SIGHT_HOME_RECOMMEND:
					MDDCardResult nearResult = (MDDCardResult) param.result;
					// Only the first returned card is used, and only if its business data parses.
					if (StatusUtils.isSuccessStatusCode(nearResult) && nearResult.data != null && !ArrayUtils.isEmpty(nearResult.data.cardList)) {
						CardData nearData = nearResult.data.cardList.get(0);
						nearData.businessCardData = MDDCardUtils.parseCardBusinessData(nearData);
						try {
							if (nearData.businessCardData != null) {
								if (cardViewContainer != null) {
									// 附近景点卡片插在入口卡片之后
									for (int i = 0; i < cardViewContainer.getChildCount(); i++) {
										if (cardViewContainer.getChildAt(i) != null && cardViewContainer.getChildAt(i).getTag() != null) {
											CardData cardData = (CardData) cardViewContainer.getChildAt(i).getTag();
											if (cardData != null && CardServiceMap.ENTRANCE_CARD.toString().equalsIgnoreCase(cardData.cardType)) {
												int insertPos = i + 1;
												MainNearSightCardView nearSightCardView = new MainNearSightCardView(getContext());
												nearSightCardView.setData(nearData, new QOnClickListener(this));
												insertCardViewToContainer(nearSightCardView, insertPos);
												break;
											}
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case SIGHT_LOCATION:
					mLocationResult = (SightLocationResult) param.result;
					if (StatusUtils.isSuccessStatusCode(mLocationResult) && mLocationResult.data != null && !TextUtils.isEmpty(mLocationResult.data.city)) {
						String cacheCity = CityCache.getDistCity();
						String locatedCity = SightCommonUtils.trimToEmpty(mLocationResult.data.city);
						// The located city is saved before the comparison, whether or not the
						// dialog appears.
						saveLocationCity(locatedCity);
						// A dialog is shown only when neither name contains the other. For
						// example, cached "Beijing" and located "Beijing City" match, so no dialog
						// appears.
						if (!locatedCity.contains(cacheCity) && !cacheCity.contains(locatedCity)) {
							String cityChangedPrompt = String.format(
															   getResources().getString(R.string.atom_sighthome_city_changed_prompt),
															   locatedCity);
							showCityChangedDialog(cityChangedPrompt, locatedCity);
						}
					}
					break;
				case SIGHT_SEARCHBOX_TEXT:
					mSearchBoxResult = (SearchBoxResult) param.result;
					// The hint changes only when the reply carries non-empty text; otherwise the
					// layout's hint stays.
					if (StatusUtils.isSuccessStatusCode(mSearchBoxResult) && mSearchBoxResult.data != null && !TextUtils.isEmpty(mSearchBoxResult.data.displayHint)) {
						tvSearchBox.setHint(mSearchBoxResult.data.displayHint);
					}
					break;
				default:
					break;
			}
		}
	}

	private void setCacheData() {
		mCardResult = (MDDCardResult) StorageUtils.getInstance().getSerializable("MainFragment");
		// Uses the same success check as a live reply and switches to the same state 1.
		if (StatusUtils.isSuccessStatusCode(mCardResult) && mCardResult.data != null) {
			hasCache = true;
			setSearchResult(mCardResult);
			stateHelper.setViewShown(1);
		}
	}

	/**
	 * 显示城市变更提示弹框
	 *
	 * @param promptMsg
	 * @param cityName
	 */
	private void showCityChangedDialog(String promptMsg, final String cityName) {
		// The dialog is not cancelable, so the user must press a button. Confirming stores the
		// city, then refetches cards as type 1 and the hint; the city label changes only when that
		// card reply succeeds.
		mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.pub_pat_notice)
			  .setMessage(promptMsg).setNegativeButton(R.string.pub_fw_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mDialog = null;
				}
			}).setPositiveButton(R.string.pub_fw_sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mDialog = null;
					CityCache.setDistCity(cityName);
					StatisticsParam.getInstance().updateCity();
					// 切换城市后请求城市数据
					doRequestForHotCity(1);
					// 更新输入框中的hint
					doRequestForSearchbox();
				}
			}).create();
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public void saveLocationCity(String locatedCity) {
		// The located city is kept apart from the browsing city in CityCache and is also copied
		// into catInfo.
		CityCache.setLocationCity(locatedCity);
		StatisticsParam.getInstance().updateCity();
		catInfo.setLocationCity(locatedCity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only accepted results carrying an Intent are handled.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == SRequestCode.REQUEST_CODE_FOR_CHANGE_CITY.getCode()) {
				// 城市Code的持久化
				saveGlobalCatInfoToLocal();
				String city = data.getStringExtra(Const.Key.CNAME);
				CityCache.setDistCity(city);
				// Offline, the new city is stored but nothing is refetched, so the label keeps the
				// old city until a later successful card load.
				if (NetworkUtils.isNetworkAvailable(getContext())) {
					// 重新请求城市数据
					doRequestForHotCity(1);
					doRequestForSearchbox();
				}
			} else if (requestCode == SightConstants.HOME.REQUEST_GPS) {
				// Returning from the GPS request code restarts location.
				startRequestLocation();
			}

		}
	}

	private void startRequestLocation() {
		// Starts GPS with a timeout; fixes arrive in onReceiveLocation.
		mLocationHelper.startQunarGPSLocation(SightConstants.HOME.LOCATION_TIMEOUT_DURUATION, new QunarGPSLocationTimeoutCallback() {
			@Override
			public void locationTimeOutCallback() {

			}
		});
	}

	@Override
	public void onReceiveLocation(QLocation qLocation) {
		mLocation = qLocation;
		if (mLocationHelper != null) {
			// Stops after the first fix, so each start leads to at most one city lookup.
			mLocationHelper.stopLoc();
		}
		if (qLocation != null) {
			doRequestForLocation(qLocation);
		}
	}

	@Override
	public void onDestroy() {
		// Dismissing the dialog before the host is destroyed avoids a leaked window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (mLocationHelper != null) {
			mLocationHelper.stopLoc();
		}
		super.onDestroy();
	}

	public void requestPermission(String[] permissions, int requestCode) {
		// Runtime permission requests exist from API 23. Below that the method does nothing, since
		// permissions are granted at install time.
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(permissions, requestCode);
		}
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions,
											 int[] grantResults) {
		if (mLocationHelper != null) {
			// Hands results to the location helper so it can continue or stop locating.
			mLocationHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Routes the framework callback into the helper-forwarding method above.
		onRequestPermissionResult(requestCode, permissions, grantResults);
	}

}
