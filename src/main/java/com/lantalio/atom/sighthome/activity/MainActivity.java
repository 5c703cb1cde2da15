/*
 * Runs the home screen: it fills a scrolling list of cards for the current destination city, shows
 * a stored copy of the last good result at once, and then refreshes it from the network. Each
 * request is started through networkEngine or networkEngineWithCat, and its start, error and
 * completion come back through onNetStart, onNetError and onMsgSearchComplete, keyed by
 * SightServiceMap. A GPS fix leads to a server city lookup; if that city differs from the cached
 * destination, a dialog offers to switch and reload. CityCache's destination city and mSearchParam
 * are the shared state that the city selector, the dialog and the reloads read and write. Pressing
 * back twice within two seconds relaunches the activity with a quit marker that finishes the app.
 */
package com.lantalio.atom.sighthome.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;
import com.lantalio.atom.sighthome.card.base.BaseCardView;
import com.lantalio.atom.sighthome.card.base.CardData;
import com.lantalio.atom.sighthome.card.model.response.MDDCardResult;
import com.lantalio.atom.sighthome.card.model.response.SelectButtonCardData;
import com.lantalio.atom.sighthome.card.utils.MDDCardUtils;
import com.lantalio.atom.sighthome.card.view.MainNearSightCardView;
import com.lantalio.atom.sighthome.card.view.SelectButtonCardView;
import com.lantalio.atom.sighthome.common.CardServiceMap;
import com.lantalio.atom.sighthome.common.SightServiceMap;
import com.lantalio.atom.sighthome.components.ObservableScrollView;
import com.lantalio.atom.sighthome.constants.Const;
import com.lantalio.atom.sighthome.constants.SightConstants;
import com.lantalio.atom.sighthome.fragment.FlashLayerFragment;
import com.lantalio.atom.sighthome.framework.SightBaseActivity;
import com.lantalio.atom.sighthome.framework.statistics.Constants;
import com.lantalio.atom.sighthome.framework.statistics.StatisticsParam;
import com.lantalio.atom.sighthome.framework.utils.CityCache;
import com.lantalio.atom.sighthome.framework.utils.NetworkUtils;
import com.lantalio.atom.sighthome.model.base.SightBaseParam;
import com.lantalio.atom.sighthome.model.entity.SRequestCode;
import com.lantalio.atom.sighthome.model.param.SearchBoxParam;
import com.lantalio.atom.sighthome.model.param.SightHomeRecommendParam;
import com.lantalio.atom.sighthome.model.param.SightLocationParam;
import com.lantalio.atom.sighthome.model.param.SightSearchParam;
import com.lantalio.atom.sighthome.model.response.SearchBoxResult;
import com.lantalio.atom.sighthome.model.response.SightDiscoverConfigureResult;
import com.lantalio.atom.sighthome.model.response.SightLocationResult;
import com.lantalio.atom.sighthome.scheme.SchemeHelper;
import com.lantalio.atom.sighthome.utils.FlashManager;
import com.lantalio.atom.sighthome.utils.SightCommonUtils;
import com.lantalio.atom.sighthome.utils.StatusUtils;
import com.lantalio.atom.sighthome.utils.StorageUtils;
import com.lantalio.atom.sighthome.utils.UpdateManager;
import com.lantalio.atomenv.GlobalEnv;
import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.framework.utils.inject.From;
import com.lantalio.framework.view.listener.QOnClickListener;
import com.lantalio.patch.task.NetworkParam;
import com.lantalio.patch.util.BusinessStateHelper;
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
 * Implements the GPS listener to receive fixes, and the select-button listener so that anchor
 * buttons inside a card can scroll the list to another card.
 */
public class MainActivity extends SightBaseActivity implements QunarGPSLocationListener, SelectButtonCardView.OnSmoothScrollToCardViewListener {
    private static final String TAG = "MainActivity";
    /**
     * Discover-tab target used when the server configuration gives no usable url.
     */
    private static final String DEFAULT_CONFIG_URL = "http://discover.example/touch/?cat=current_city%3D%E5%8C%97%E4%BA%AC%26from_area%3Das_topic%26in_track%3D1%26utmr_t%3Dticket_hotcity%26dist_city%3D%E5%8C%97%E4%BA%AC%26from_index%3D1&in_track=appsylbshdisney";
    private static final String SCHEME_DEBUGSETTINGS = "http://debug.example/lm?pn=com.lantalio.atom.debugsetting";
    private static final String SCHEME_SCAN = "http://pay.example/qr?module=scan";
    /**
     * Built from the environment's scheme prefix when the class loads, so it follows whichever
     * environment is active.
     */
    private static final String SCHEME_SELECT_CITY = GlobalEnv.getInstance().getScheme() + "://sight/selectCity";
    private static final String SCHEME_SUGGEST = GlobalEnv.getInstance().getScheme() + "://sight/suggest";

    @From(R.id.atom_sight_main_iv_backpress)
    private ImageView ivScan;
    @From(R.id.atom_sighthome_ivConfig)
    private ImageView ivConfig;
    @From(R.id.atom_sighthome_main_ll_cardview_list_container)
    private LinearLayout cardViewContainer;
    @From(R.id.atom_sighthome_main_tv_city)
    private TextView tvCity;
    @From(R.id.atom_sighthome_main_tv_searchbox)
    private TextView tvSearchBox;

    @From(R.id.atom_sighthome_main_loading_progress)
    private ProgressBar smallRefreshView;
    /**
     * Serves as the content view handed to stateHelper and as the scroll target in
     * smoothScrollToCardView.
     */
    @From(R.id.atom_sighthome_main_pinnedsection_scrollview_cardcontainer)
    public ObservableScrollView pinnedSectionScrollView;

    /**
     * This view, the loading container, the retry button and the failure text make up the shared
     * loading and failure views that BusinessStateHelper switches between.
     */
    @From(R.id.pub_pat_ll_network_failed)
    private LinearLayout llNetworkFailed;
    @From(R.id.pub_pat_rl_loading_container)
    private RelativeLayout rlLoadingContainer;
    @From(R.id.pub_pat_btn_retry)
    private Button btnRetry;
    @From(R.id.pub_pat_tv_net_fail)
    private TextView tvNetFail;

    @From(R.id.atom_sighthome_main_tab_uc)
    private View tabUc;

    @From(R.id.atom_sighthome_main_tab_activity_defaultview)
    private View tabActivityView;

    @From(R.id.atom_sighthome_main_tab_activity_imageview)
    private SimpleDraweeView ivTabActivity;

    @From(R.id.atom_sighthome_main_tab_activity_textview)
    private TextView tvTabActivity;


    /**
     * Latest hot-city result; it is saved to myBundle and, on success, to StorageUtils under TAG.
     */
    private MDDCardResult mCardResult;
    private SightLocationResult mLocationResult;
    private SearchBoxResult mSearchBoxResult;
    private SightDiscoverConfigureResult mDiscoverResult;

    /**
     * Set only by initCacheData when a stored successful result exists; after that, first-load
     * start and error events leave the cached list in place.
     */
    private boolean hasCache;
    /**
     * City-changed dialog; both buttons null it out, and onDestroy dismisses it if it is still
     * showing.
     */
    private AlertDialog mDialog;
    private SightSearchParam mSearchParam;
    private QLocation mLocation;
    /**
     * Back presses counted inside the two-second window; see onBackPressed.
     */
    private int quitClickCount;
    /**
     * When true, onBackPressed does nothing, and since it does not call super, back is swallowed.
     */
    private boolean noQuitConfirm;
    private BusinessStateHelper stateHelper;
    private LocationFacade mLocationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here: init must run before the requests because doRequestForHotCity
        // writes to mSearchParam, which init creates.
        super.onCreate(savedInstanceState);
        setTitleBarVisibility(View.GONE);
        setContentView(R.layout.atom_sighthome_main);
        init();
        UpdateManager.getInstance().check(getContext());
        doRequestForDiscover();
        // Ext 0 marks this as a first load, so the full loading state shows unless cached cards
        // are already up.
        doRequestForHotCity(0);
        doRequestForSearchbox();
        // Only a fresh creation hands the launch intent to onNewIntent; this lets a QUITAPP launch
        // from quitApp be handled in a new instance.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }
    }

    private void init() {
        // Built first because initCacheData, called below, already switches its views.
        stateHelper = new BusinessStateHelper(this, pinnedSectionScrollView, rlLoadingContainer, llNetworkFailed);
        mSearchParam = (SightSearchParam) myBundle.getSerializable("SightSearchParam");
        // Whatever is restored here is overwritten by initCacheData, which reassigns mCardResult
        // from storage without any condition.
        mCardResult = (MDDCardResult) myBundle.getSerializable("MDDCardResult");
        mSearchParam = mSearchParam == null ? new SightSearchParam() : mSearchParam;
        String city = CityCache.getDistCity();
        // The cached destination city always replaces any city restored from the bundle.
        mSearchParam.city = city;
        tvCity.setText(city);
        initDebugConfig();
        initStatistics();
        initLocation();
        initCacheData();
        initListeners();
    }

    private void initDebugConfig() {
        // The debug icon gets its listener and becomes visible only in beta or dev builds;
        // otherwise it keeps its layout visibility.
        if (GlobalEnv.getInstance().isBeta() || GlobalEnv.getInstance().isDev()) {
            ivConfig.setVisibility(View.VISIBLE);
            ivConfig.setOnClickListener(new QOnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeDispatcher.sendScheme(getContext(), SCHEME_DEBUGSETTINGS);
                }
            });
        }
    }

    private void initLocation() {
        mLocationHelper = new LocationFacade(getContext(), this, myBundle);
        String longitude = GlobalEnv.getInstance().getBetaLongitude();
        String latitude = GlobalEnv.getInstance().getBetaLatitude();

        // In beta, when both override coordinates are set, the location facade is put into debug
        // mode with that fixed point.
        if (GlobalEnv.getInstance().isBeta() && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            QLocation loc = new QLocation(Double.valueOf(latitude), Double.valueOf(longitude));
            LocationFacade.setDebug(true, loc);
        }
        mLocationHelper.setResumeAndPause(true, true);
        // The fix arrives in onReceiveLocation, which then asks the server which city it is in.
        startRequestLocation();
    }

    private void initStatistics() {
        StatisticsParam.getInstance().clearAndSetInTrack(Constants.InTrack.ticket_hotcity);
        setStartPage(true);
        StatisticsParam.getInstance().updateCity();
        saveGlobalCatInfoToLocal();
    }

    private void doRequestForDiscover() {
        //网络请求发现活动
        networkEngineWithCat.startRequest(new SightBaseParam(), SightServiceMap.SIGHT_DISCOVER_CONFIGURE);
    }

    /**
     * ext is carried on the request and read back as an int in every callback: 0 for first load or
     * retry, 1 for a reload after a city change.
     */
    private void doRequestForHotCity(Serializable ext) {
        StatisticsParam.getInstance().setInTrack(Constants.InTrack.ticket_hotcity).updateCity();
        // The city is re-read from CityCache each time, so a city chosen in the selector or the
        // dialog is the one sent.
        mSearchParam.city = CityCache.getDistCity();
        mLocation = LocationFacade.getNewestCacheLocation();
        if (mLocation != null) {
            // The point is sent as "latitude,longitude", for example 39.9 and 116.4 give
            // "39.9,116.4"; with no cached fix, point keeps whatever it held before.
            mSearchParam.point = mLocation.getLatitude() + "," + mLocation.getLongitude();
            QLog.d(TAG, "location: " + mSearchParam.point);
        }
        networkEngineWithCat.startRequest(mSearchParam, ext, SightServiceMap.SIGHT_HOT_CITY, getString(R.string.atom_sighthome_booking_request_data_prompt));

    }

    /**
     * Requests one nearby-recommendation card for the given fix. Any exception is printed and
     * swallowed, so a failure here never touches the main card list.
     */
    private void doRequestForNearByRecommend(QLocation location) {

        try {
            if (location != null) {
                String qLatitude = String.valueOf(location.getLatitude());
                String qLongitude = String.valueOf(location.getLongitude());
                if (!TextUtils.isEmpty(qLatitude) && !TextUtils.isEmpty(qLongitude)) {
                    SightHomeRecommendParam param = new SightHomeRecommendParam();
                    param.point = qLatitude + "," + qLongitude;
                    networkEngineWithCat.startRequest(param, SightServiceMap.SIGHT_HOME_RECOMMEND);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doRequestForSearchbox() {
        SearchBoxParam param = new SearchBoxParam();
        param.city = CityCache.getDistCity();
        // fromPage is fixed at 1 for this screen; the returned hint is applied in the
        // SIGHT_SEARCHBOX_TEXT case.
        param.fromPage = 1;
        networkEngine.startRequest(param, SightServiceMap.SIGHT_SEARCHBOX_TEXT);
    }

    /**
     * Callers must pass a non-null location; the server answers with a city name that the
     * SIGHT_LOCATION case compares with the cached city.
     */
    private void doRequestForLocation(QLocation location) {
        SightLocationParam param = new SightLocationParam();
        param.latitude = String.valueOf(location.getLatitude());
        param.longitude = String.valueOf(location.getLongitude());
        networkEngine.startRequest(param, SightServiceMap.SIGHT_LOCATION);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written to myBundle under the same keys init reads back after recreation.
        myBundle.putSerializable("SightSearchParam", mSearchParam);
        myBundle.putSerializable("MDDCardResult", mCardResult);
        myBundle.putSerializable("SearchBoxResult", mSearchBoxResult);
        super.onSaveInstanceState(outState);
    }

    private void initListeners() {


        ((View) tvCity.getParent()).setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsParam.getInstance().setUtmr(Constants.UtmrT.ticket_hotcity, null, null).clearFrom();
                // Started for a result; the chosen city comes back through onActivityResult under
                // REQUEST_CODE_FOR_CHANGE_CITY.
                SchemeDispatcher.sendSchemeForResult(MainActivity.this, SCHEME_SELECT_CITY, SRequestCode.REQUEST_CODE_FOR_CHANGE_CITY.getCode());
                overridePendingTransition(R.anim.pub_fw_slide_in_right, 0);
            }
        });

        tvSearchBox.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.sendScheme(MainActivity.this, SCHEME_SUGGEST);
            }
        });

        btnRetry.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry repeats the first-load path (ext 0) and the discover configuration
                // request.
                doRequestForHotCity(0);
                doRequestForDiscover();
            }
        });

        ivScan.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeDispatcher.sendScheme(getContext(), SCHEME_SCAN);
            }
        });

        tabUc.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转个人中心
                qStartActivity(UserCenterActivity.class);
                overridePendingTransition(R.anim.pub_fw_slide_in_right, 0);
            }
        });

        tabActivityView.setOnClickListener(new QOnClickListener() {
            @Override
            public void onClick(View v) {
                //如果有网络请求返回的配置URL
                if (mDiscoverResult != null && mDiscoverResult.data != null && mDiscoverResult.data.discoverConfigure != null && !TextUtils.isEmpty(mDiscoverResult.data.discoverConfigure.url)) {
                    SchemeHelper.getInstance().dispatchScheme(getContext(), mDiscoverResult.data.discoverConfigure.url);
                } else {
                    //否则走默认配置URL
                    SchemeHelper.getInstance().dispatchScheme(getContext(), DEFAULT_CONFIG_URL);
                }
            }
        });

    }

    @Override
    public void onNetStart(NetworkParam param) {
        super.onNetStart(param);
        // Every request started here uses a SightServiceMap key, so the cast holds for this
        // activity's own requests.
        switch ((SightServiceMap) param.key) {
            case SIGHT_HOT_CITY:
                // Every SIGHT_HOT_CITY request must carry an Integer ext, because this cast fails
                // otherwise. 0 marks a first load or retry, which drives the full-page state
                // unless cached cards are on screen. 1 marks a reload after a city change, which
                // only shows the small progress bar.
                if ((int) param.ext == 0 && !hasCache) {
                    stateHelper.setViewShown(5);
                } else if ((int) param.ext == 1) {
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
        // Once cached cards are on screen, hot-city errors only hide the small progress bar, so
        // the cached list stays visible instead of the failure page.
        if (param != null) {
            switch ((SightServiceMap) param.key) {
                case SIGHT_HOT_CITY:
                    // The small progress bar is hidden for either ext value.
                    smallRefreshView.setVisibility(View.GONE);
                    if ((int) param.ext == 0 && !hasCache) {
                        // This is the same state the completion handler shows together with the
                        // failure text.
                        stateHelper.setViewShown(3);
                    } else if ((int) param.ext == 1) {
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Makes the searched city the committed destination, may show a flash overlay, and then
     * rebuilds every card view from result.data.cardList.
     */
    private void setSearchResult(MDDCardResult result) {
        String distCity = mSearchParam.city;
        CityCache.setDistCity(distCity);
        tvCity.setText(distCity);

        //判断是否有flash数据，并且可以展现flash，则进行fragment的浮层展现
        if (result != null && result.data != null && result.data.flash != null && FlashManager.canShowFlash(result.data.flash)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SightFlash", result.data.flash);
            startTransparentFragment(FlashLayerFragment.class, bundle);
        }

        List<CardData> cardDataList = new ArrayList<CardData>();
        //根据后台返回数据构建卡片的业务数据并且和卡片信息进行绑定
        for (CardData cardData : result.data.cardList) {
            // Business data is parsed onto each CardData before any view is built, because the
            // view factory below reads it.
            cardData.businessCardData = MDDCardUtils.parseCardBusinessData(cardData);
            cardDataList.add(cardData);
        }

        //先将卡片容器的子视图全部删除
        cardViewContainer.removeAllViews();

        QOnClickListener qOnClickListener = new QOnClickListener(this);
        //根据卡片数据进行卡片容器视图初始化
        for (CardData cardData : cardDataList) {
            BaseCardView cardView = MDDCardUtils.parseCardBussinessView(cardData, getContext(), qOnClickListener);
            // Card types the factory cannot build come back null and are skipped.
            if (cardView != null) {
                cardViewContainer.addView(cardView);
                if (cardView instanceof SelectButtonCardView) {
                    ((SelectButtonCardView) cardView).setOnSmoothScrollToCardViewListener(this);
                }
            }
        }

    }

    //滚动到锚点按钮cardId对应的卡片
    @Override
    public void smoothScrollToCardView(View targetView) {
        // The clicked button's tag must be a SelectButton; its cardId is matched against the
        // CardData tag of each card view. Views whose tag is not CardData are skipped, only the
        // first match scrolls, and when nothing matches nothing happens. getTop is measured inside
        // the container, which is the scroll view's content.
        SelectButtonCardData.SelectButton selectButton = (SelectButtonCardData.SelectButton) targetView.getTag();
        for (int i = 0; i < cardViewContainer.getChildCount(); i++) {
            View cardView = cardViewContainer.getChildAt(i);
            if (cardView.getTag() instanceof CardData && TextUtils.equals(selectButton.cardId, ((CardData) cardView.getTag()).cardId)) {
                pinnedSectionScrollView.smoothScrollTo(0, cardView.getTop());
                break;
            }
        }
    }

    //从cardViewContainer中指定位置插入View
    public void insertCardViewToContainer(View view, int position) {
        // The position may equal the child count, which appends; with 3 children, 3 appends and 4
        // is ignored.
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
                    // The raw result is kept even when it failed, so a later onSaveInstanceState
                    // stores it as well.
                    mCardResult = (MDDCardResult) param.result;
                    if (StatusUtils.isSuccessStatusCode(mCardResult) && mCardResult.data != null) {
                        stateHelper.setViewShown(1);
                        setSearchResult(mCardResult);
                        // A success is persisted so that initCacheData can show it immediately on
                        // the next launch.
                        StorageUtils.getInstance().putSerializable(TAG, mCardResult);
                    } else {
                        stateHelper.setViewShown(3);
                        // The server's status description is shown when there is one, falling back
                        // to the generic network error text.
                        tvNetFail.setText(StatusUtils.getResultStatusDes(mCardResult, getString(R.string.atom_sighthome_common_network_error_prompt)));
                    }
                    // The nearby card is requested after every hot-city response, success or
                    // failure, using the freshest cached fix.
                    doRequestForNearByRecommend(LocationFacade.getNewestCacheLocation());
                    break;
                case SIGHT_HOME_RECOMMEND:

                    MDDCardResult nearResult = (MDDCardResult) param.result;
                    if (StatusUtils.isSuccessStatusCode(nearResult) && nearResult.data != null && !ArrayUtils.isEmpty(nearResult.data.cardList)) {
                        // Only the first returned card is used, and only if its business data
                        // parses.
                        CardData nearData = nearResult.data.cardList.get(0);
                        nearData.businessCardData = MDDCardUtils.parseCardBusinessData(nearData);
                        if (nearData.businessCardData != null) {
                            try {
                                if (cardViewContainer != null) {
                                    //获得cardViewContainer子View的个数，从中找出类型为景点门票的卡片，然后将附近推荐插入该卡片view后方
                                    for (int i = 0; i < cardViewContainer.getChildCount(); i++) {
                                        if (cardViewContainer.getChildAt(i) != null && cardViewContainer.getChildAt(i).getTag() != null) {
                                            // A tag that is not CardData throws here, and the
                                            // surrounding catch stops the insertion.
                                            CardData cardData = (CardData) cardViewContainer.getChildAt(i).getTag();
                                            if (cardData != null && CardServiceMap.ENTRANCE_CARD.toString().equalsIgnoreCase(cardData.cardType)) {
                                                // The card goes right after the first
                                                // entrance-ticket card; with that card at index 2,
                                                // it lands at 3. With no such card it is not shown.
                                                int insertPos = i + 1;
                                                MainNearSightCardView nearSightCardView = new MainNearSightCardView(getContext());
                                                nearSightCardView.setData(nearData, new QOnClickListener(this));
                                                insertCardViewToContainer(nearSightCardView, insertPos);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                case SIGHT_LOCATION:
                    mLocationResult = (SightLocationResult) param.result;
                    if (StatusUtils.isSuccessStatusCode(mLocationResult)) {
                        if (mLocationResult.data != null && !TextUtils.isEmpty(mLocationResult.data.city)) {
                            String cacheCity = CityCache.getDistCity();
                            String locatedCity = SightCommonUtils.trimToEmpty(mLocationResult.data.city);
                            // The located city is recorded whether or not it matches the
                            // destination.
                            saveLocationCity(locatedCity);
                            // A containment test in either direction counts as a match, so a
                            // cached "Beijing" and a located "Beijing City" raise no prompt.
                            if (locatedCity.contains(cacheCity) || cacheCity.contains(locatedCity)) {
                                //定位所在城市和缓存城市相同，不进行提示
                            } else {
                                String cityChangedPrompt = String.format(getResources().getString(R.string.atom_sighthome_city_changed_prompt), locatedCity);
                                showCityChangedDialog(cityChangedPrompt, locatedCity);
                            }
                        }
                    }
                    break;
                case SIGHT_SEARCHBOX_TEXT: {
                    mSearchBoxResult = (SearchBoxResult) param.result;
                    //请求searchbox成功，并且返回了填充的数据
                    if (StatusUtils.isSuccessStatusCode(mSearchBoxResult) && mSearchBoxResult.data != null && !TextUtils.isEmpty(mSearchBoxResult.data.displayHint)) {
                        // If the hint is missing, the layout's own hint stays.
                        tvSearchBox.setHint(mSearchBoxResult.data.displayHint);
                    }

                }
                break;
                case SIGHT_DISCOVER_CONFIGURE:
                    mDiscoverResult = (SightDiscoverConfigureResult) param.result;
                    if (StatusUtils.isSuccessStatusCode(mDiscoverResult) && mDiscoverResult.data != null && mDiscoverResult.data.discoverConfigure != null) {
                        // The icon and title are each replaced only when non-empty; the url is
                        // read later, when the tab is clicked.
                        if (!TextUtils.isEmpty(mDiscoverResult.data.discoverConfigure.normalIcon)) {
                            ivTabActivity.setImageURI(mDiscoverResult.data.discoverConfigure.normalIcon);
                        }
                        if (!TextUtils.isEmpty(mDiscoverResult.data.discoverConfigure.title)) {
                            tvTabActivity.setText(mDiscoverResult.data.discoverConfigure.title);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initCacheData() {
        //判断是否有缓存数据，如果有，则展现缓存
        mCardResult = (MDDCardResult) StorageUtils.getInstance().getSerializable(TAG);
        if (StatusUtils.isSuccessStatusCode(mCardResult) && mCardResult.data != null) {
            // Marking the cache makes ext-0 start and error events leave the cached list on
            // screen.
            hasCache = true;
            setSearchResult(mCardResult);
            stateHelper.setViewShown(1);
        }
    }

    private void showCityChangedDialog(String promptMsg, final String cityName) {
        // The dialog cannot be dismissed by back or by an outside touch, so the user must choose.
        // Confirming commits the located city and reloads with ext 1, which uses only the small
        // progress bar, and the search box hint is reloaded as well.
        mDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.pub_pat_notice).setMessage(promptMsg).setNegativeButton(R.string.pub_fw_cancel, new DialogInterface.OnClickListener() {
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
                doRequestForHotCity(1);
                // 请求searchbox
                doRequestForSearchbox();
            }
        }).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void saveLocationCity(String locatedCity) {
        // Keeps the location city in CityCache, the statistics city and catInfo in step.
        CityCache.setLocationCity(locatedCity);
        StatisticsParam.getInstance().updateCity();
        catInfo.setLocationCity(locatedCity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SRequestCode.REQUEST_CODE_FOR_CHANGE_CITY.getCode()) {
                saveGlobalCatInfoToLocal();
                String city = data.getStringExtra(Const.Key.CNAME);
                CityCache.setDistCity(city);
                // Without a network the new city is stored but nothing reloads, so the old cards
                // stay until a later request.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    doRequestForHotCity(1);
                    // 请求searchbox
                    doRequestForSearchbox();
                }
            } else if (requestCode == SightConstants.HOME.REQUEST_GPS) {
                // Returning from the GPS request code starts a new location attempt.
                startRequestLocation();
            }
        }
    }

    private void startRequestLocation() {
        //进行获取当前定位信息
        mLocationHelper.startQunarGPSLocation(SightConstants.HOME.LOCATION_TIMEOUT_DURUATION, new QunarGPSLocationTimeoutCallback() {
            @Override
            public void locationTimeOutCallback() {
            }
        });
    }

    @Override
    public void onReceiveLocation(QLocation qlocation) {
        mLocation = qlocation;
        if (mLocationHelper != null) {
            // Updates stop after the first callback, so each startRequestLocation leads to at most
            // one city lookup.
            mLocationHelper.stopLoc();
        }
        if (qlocation != null) {
            // 获取到的定位经纬度作为参数判断是否需要切换城市
            doRequestForLocation(qlocation);
        }
    }


    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its window when the activity is
        // destroyed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mLocationHelper != null) {
            mLocationHelper.stopLoc();
        }
        super.onDestroy();
    }

    public void requestPermission(String[] permissions, int requestCode) {
        // Runtime permission requests exist only from API 23; below that the call does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mLocationHelper != null) {
            // Permission results are passed on to the location facade, which asked for them.
            mLocationHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (!noQuitConfirm) {
            quitClickCount++;
            // Example: a press at 0 s sets the count to 1 and shows the toast; a press at 1.5 s
            // makes it 2 and quits. If no second press comes, the reset posted at 2 s drops the
            // count back to 0.
            if (quitClickCount == 1) {
                showToast("再按一次退出" + getString(R.string.atom_sighthome_app_name));
            }
            if (quitClickCount >= 2) {
                quitApp();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quitClickCount = 0;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Besides system delivery, onCreate calls this with the launch intent when there is no
        // saved state.
        super.onNewIntent(intent);
        if (intent != null) {
            superNewIntent(intent);
        }
    }

    private void superNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // When there are no extras, or no marker in them, the code is null and the quit path is
        // skipped.
        SightConstants.INTENT_TO code = bundle != null ? (SightConstants.INTENT_TO) bundle.getSerializable(SightConstants.HOME.INTENT_TO_ACTIVITY) : null;
        if (SightConstants.INTENT_TO.QUITAPP == code) {
            QLog.d("QUITAPP");
            Intent sendIntent = new Intent();
            sendIntent.setAction("com.lantalio.atom.sighthome.MESSAGE_MOBILE_QUITAPP");
            // The quit message is broadcast locally before finishing, so that receivers registered
            // in this process can react.
            LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
            finish();
            // 结束当前进程
            SightApplication.isFinishOrigin = true;
            // The process is either killed now, or a receiver is registered so that the next
            // activity creation broadcast triggers the cleanup.
            if (SightApplication.needKill) {
                SightApplication.killCurrentProcess(getContext());
            } else {
                IntentFilter unsetFilter = new IntentFilter();
                unsetFilter.addAction(SightApplication.KillProcessReceiver.ACTION_MESSAGE_ACTIVITY_ONCREATE);
                LocalBroadcastManager.getInstance(this).registerReceiver(SightApplication.getContext().unsetReceiver, unsetFilter);
            }
        }
    }

    protected void quitApp() {
        // Relaunches this activity with the QUITAPP marker; CLEAR_TASK and CLEAR_TOP empty the
        // task, and the new instance handles the marker through onCreate and onNewIntent.
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra(SightConstants.HOME.INTENT_TO_ACTIVITY, SightConstants.INTENT_TO.QUITAPP);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

}
