/*
 * Shows a car listing under a filter bar whose four checkboxes open drop-down popups for city,
 * brand, price and extra conditions, plus a sort popup, a keyword box and a grid of active
 * condition tabs backed by MyApplication.searchTabContainer. Each selection becomes a
 * CommonSearchConditionBean stored on the application object. Most paths then send the interestTab
 * broadcast, whose receiver resets nextPage to 2 and calls searchByTabs(1); the custom price, hot
 * brand and keyword paths call searchByTabs(1) directly. searchByTabs folds the tabs into query
 * values and getTabSearchResult posts them, either replacing carlist or, when a pull-up has set
 * isMore, appending to it. Each popup is built on its first opening and loads its option data from
 * the network at that point.
 */
package com.belretra.streetuser.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belretra.streetuser.activity.BuyDetailsActivity;
import com.belretra.streetuser.adapter.BuyAdapter;
import com.belretra.streetuser.adapter.BuyCarCarAgeAdapter;
import com.belretra.streetuser.adapter.BuyCarCarColorAdapter;
import com.belretra.streetuser.adapter.BuyCarCarKiloAdapter;
import com.belretra.streetuser.adapter.BuyCarCarModelAdapter;
import com.belretra.streetuser.adapter.BuyCarCarOutputAdapter;
import com.belretra.streetuser.adapter.BuyCarCityAdapter;
import com.belretra.streetuser.adapter.BuyCarGearboxAdapter;
import com.belretra.streetuser.adapter.BuyCarHotBrandAdapter;
import com.belretra.streetuser.adapter.BuyCarPriceAdapter;
import com.belretra.streetuser.adapter.BuyCarStandardAdapter;
import com.belretra.streetuser.adapter.BuyCarTabAdapter;
import com.belretra.streetuser.adapter.BuyTwoAdapter;
import com.belretra.streetuser.adapter.CarBrandAdapter;
import com.belretra.streetuser.adapter.GroupAdapter;
import com.belretra.streetuser.bean.BuyCarPriceBean;
import com.belretra.streetuser.bean.CarBrandBean;
import com.belretra.streetuser.bean.CarDetailsBean;
import com.belretra.streetuser.bean.CarTypeBean;
import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.bean.OrderBean;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.common.MyApplication;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.networks.ServerConfig;
import com.belretra.streetuser.request.RequestManager;
import com.belretra.streetuser.utils.ToastUtils;
import com.belretra.streetuser.view.LoadingDialog;
import com.belretra.streetuser.view.MyIndexBar;
import com.belretra.streetuser.vo.BuyCarBrandResult;
import com.belretra.streetuser.vo.BuyCarCityResult;
import com.belretra.streetuser.vo.BuyCarMainListRequest;
import com.belretra.streetuser.vo.BuyCarPriceResult;
import com.belretra.streetuser.vo.BuyCarSelectConditionResult;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The fragment is itself the click, item-click, editor-action, brand-detail and city listener for
 * several of its views and adapters, so onClick and onItemClick tell the sources apart by view id.
 */
public class BuyFragment extends Fragment implements OnClickListener, OnItemClickListener,
        CarBrandAdapter.OnCarBrandDetailItemClickListener,BuyCarCityAdapter.OnCityItemClickListener,TextView.OnEditorActionListener {

	/**
	 * Sort-option list inside popupOrder; its item clicks reach onItemClick under the lvGroup id.
	 */
	private ListView lv_group;
    private GroupAdapter groupAdapter;
    private TextView paixu;
    /**
     * Result-count label inside the filter popup; it is bound only once showScreen has built
     * screenpop, and the search callback writes to it only while that popup is showing.
     */
    public TextView mtv_info;
	/**
	 * Sort popup, created on the first showWindow call and reused afterwards.
	 */
	private PopupWindow popupOrder;
	private CheckBox checkview;
	private ListView lv_cities;
	private ListView lv_brand_list;
	/**
	 * Letter overlay on the brand list, shown by the index bar and hidden again through handler.
	 */
	private TextView currentindex;
    private CheckBox check1,check2,check3,check4;
	private GridView gv_hot_brands,gv_car_type,gv_car_age,gv_car_kilo,gv_car_gearbox,gv_car_output,gv_car_color,gv_car_standard;
	/**
	 * Tab grid of active conditions; it also serves as the top reference point in
	 * calculatePopupWindowHeight.
	 */
	public GridView gv_tab_container;
	private MyIndexBar indexbar;
    private List<String> groups;
	private LayoutInflater inflater;
    /**
     * Price range inputs bound in showPrice; onClick reads them for tv_confirm, a button that
     * exists only inside pricepop, so they are set before they are read.
     */
    private EditText met_price, met_price2;
    private EditText et_search;
	private CarBrandAdapter carBrandAdapter;
	private PopupWindow citypop;
	private PopupWindow brandpop;
	private PopupWindow pricepop;
	private PopupWindow screenpop;
	/**
	 * Inflated once and kept across onCreateView calls, so the fragment reuses the same view tree
	 * when its view is recreated.
	 */
	private View mbuyView;
	private ImageButton img_zixun;
	private Dialog dialog;
    private BuyCarGearboxAdapter buyCarGearboxAdapter;
    private BuyCarCarKiloAdapter buyCarCarKiloAdapter;
    private BuyCarCarAgeAdapter buyCarCarAgeAdapter;
    private BuyCarCarModelAdapter buyCarCarModelAdapter;
    private BuyCarCarColorAdapter buyCarCarColorAdapter;
    private BuyCarCarOutputAdapter buyCarCarOutputAdapter;
    private BuyCarStandardAdapter buyCarStandardAdapter;
	/**
	 * Adapter of the tab grid; searchByTabs reads the conditions from it.
	 */
	public BuyCarTabAdapter buyCarTabAdapter;
	private BuyCarPriceAdapter buyCarPriceAdapter;
	/**
	 * Defaults to true, so unless setInitOrCondition(false) runs first, view creation loads the
	 * unfiltered default list.
	 */
	private boolean isInitOrCondition = true;
	/**
	 * Set after any successful list load; until then the list/grid switch ignores changes.
	 */
	private boolean isLoaded = false;
	/**
	 * True only between a pull-up and the response to it, which tells onParseSuccess to append
	 * instead of replace.
	 */
	private boolean isMore = false;
	/**
	 * Order code chosen in the sort popup; an empty value sends no sort parameter, and the first
	 * sort option carries an empty code.
	 */
	private String sort = "";

	public void setInitOrCondition(boolean flag) {
		this.isInitOrCondition = flag;
	}

	/**
	 * Any message hides the letter overlay; onIndexChange clears pending messages before queueing
	 * a new one with a 2000 ms delay, so the overlay disappears 2 s after the last letter pick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			currentindex.setVisibility(View.GONE);
		};
	};
	/**
	 * Receiver for the interestTab action; it is recreated on each onCreateView and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver;

	/** 车列表 */
	private PullToRefreshListView mainListView;
	/**
	 * Single-column adapter; searches reuse one instance once it exists, while
	 * getDefaultCarDetails always replaces it.
	 */
	private BuyAdapter buyadapter;
	/**
	 * Two-column adapter; each non-empty search result shown in two-column mode builds a new
	 * instance.
	 */
	private BuyTwoAdapter buytwoadapter;
	/**
	 * Mirrors the switch state and picks which adapter the search callback fills.
	 */
	private boolean isTwoColumn;
	/**
	 * Cars currently shown; a first-page response replaces it and a pull-up response appends to
	 * it.
	 */
	private List<CarDetailsBean> carlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The view is inflated on the first call only and detached from any previous parent before
	 * being returned, because a View can have just one parent. initview and the receiver
	 * registration run on every call, so listeners are rebound and a first search is started each
	 * time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (mbuyView == null)
			mbuyView = inflater.inflate(R.layout.pager_buy, null);
		ViewGroup parent = (ViewGroup) mbuyView.getParent();
		if (parent != null) {
			parent.removeView(mbuyView);
		}
		initview();
		registerInterestBroadcast();
		// carlist is set after initview has started a request; the response callbacks assign it
		// again when the results arrive.
		carlist = new ArrayList<CarDetailsBean>();
		return mbuyView;
	}

	private void registerInterestBroadcast() {
		if (broadcastReceiver != null) { // the view was created again: the earlier receiver goes
			getActivity().unregisterReceiver(broadcastReceiver);
		}
		// Every interestTab broadcast sent in this class lands here: sort choice, price grid,
		// brand list, tab removal and filter confirm all reach searchByTabs through this receiver.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				buyCarTabAdapter.notifyDataSetChanged();
				//如果是查看更多，点击到别的地方，页数应重新恢复
				nextPage = 2;
				searchByTabs(1);
			}
		};
		// The action string must match the one used by each sendBroadcast call in this class, or
		// those selections will not trigger a search.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
		// The receiver is registered on the host activity, so the matching unregister in onDestroy
		// must use the same activity.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
	}

    /**
     * 下一次上拉加载要请求的页码
     */
    private int nextPage = 1;
    /**
     * Folds the tab list into one value per query parameter. City, both brand levels, price, argue
     * and keyword keep the last tab of their type, while the multi-select types are joined with a
     * leading comma: car_type tabs with keys 3 and 7 give ",3,7", which getTabSearchResult trims
     * to "3,7". The request's p parameter comes from page; the local p is passed along but not
     * sent.
     */
    public void searchByTabs(int page) {
        // Refreshes the tab grid first, so tabs just added or removed through MyApplication appear
        // before the search runs.
        buyCarTabAdapter.notifyDataSetChanged();
		List<CommonSearchConditionBean> arrayList = buyCarTabAdapter.getItemData();
		String city = "", brand = "",brandtwo = "",price = "",model = "",year = "",
                kilo = "",gearbox = "",output = "",color = "",standard = "",p = "1", argue = "",keyword="";
		for (CommonSearchConditionBean bean:arrayList){
			if ("city".equals(bean.getmType())){
				city = bean.getmKey();
			}else if("brandlv1".equals(bean.getmType())){
				brand = bean.getmKey();
			}else if("brandlv2".equals(bean.getmType())){
				brandtwo = bean.getmKey();
			}else if("price".equals(bean.getmType())){
				price = bean.getmKey();
			}else if("car_type".equals(bean.getmType())){
				model += ","+bean.getmKey();
			}else if("car_year".equals(bean.getmType())){
				year += ","+bean.getmKey();
			}else if("kilo".equals(bean.getmType())){
				kilo += ","+bean.getmKey();
			}else if("gear_box".equals(bean.getmType())){
				gearbox += ","+bean.getmKey();
			}else if("output".equals(bean.getmType())){
				output += ","+bean.getmKey();
			}else if("color".equals(bean.getmType())){
				color += ","+bean.getmKey();
			}else if("standard".equals(bean.getmType())){
				standard += ","+bean.getmKey();
			}else if("argue".equals(bean.getmType())){
				argue = bean.getmKey();
			}else if("keyword".equals(bean.getmType())){
                keyword = bean.getmKey();
            }
		}
        getTabSearchResult(city,brand,brandtwo,price,model,year,kilo,gearbox,output,color,standard, p, argue,keyword, page);
    }

    /**
     * 接收到广播后开始查询
     * @param city
     * @param brand
     * @param brandtwo
     * @param price
     * @param model
     * @param year
     * @param kilo
     * @param gearbox
     * @param output
     * @param color
     * @param standard
     * @param p
     * @param argue
     * @param keyword
     * @param page
     */
    private void getTabSearchResult(String city, String brand, String brandtwo, String price, String model, String year, String kilo, String gearbox, String output, String color, String standard, String p, String argue, String keyword, int page) {
        // An empty string means "not set", so each value is added only when non-empty and the
        // server receives only the conditions actually chosen.
        RequestParams params = new RequestParams();
        if (sort.length() != 0){
            params.addQueryStringParameter("sort",sort);
        }
        if (argue.length() != 0) {
            params.addQueryStringParameter("argue",argue);
        }
        // Without a city tab, the city stored under address_id is used; if nothing is stored
        // either, no city parameter is sent.
        if (city.length() != 0) {
            params.addQueryStringParameter("city", city);
        }else {
            SPUtil spUtil = SPUtil.getInstance(getActivity());
            String address_id = spUtil.read("address_id", null);
            if (address_id != null){
                params.addQueryStringParameter("city", address_id);
            }
        }
        if (brand.length() != 0) {
            params.addQueryStringParameter("brand", brand);
        }
        if (brandtwo.length() != 0) {
            params.addQueryStringParameter("brandtwo",brandtwo);
        }
        if (price.length() != 0) {
            params.addQueryStringParameter("price",price);
        }
        // Values built by searchByTabs always start with a comma when non-empty; substring drops
        // that first comma, leaving a comma-separated key list.
        if (model.length() != 0 && model.startsWith(",")) {
            params.addQueryStringParameter("model",model.substring(1,model.length()));
        }
        if (year.length() != 0 && year.startsWith(",")) {
            params.addQueryStringParameter("year",year.substring(1,year.length()));
        }
        if (kilo.length() != 0 && kilo.startsWith(",")) {
            params.addQueryStringParameter("kilo",kilo.substring(1,kilo.length()));
        }
        if (gearbox.length() != 0 && gearbox.startsWith(",")) {
            params.addQueryStringParameter("gearbox",gearbox.substring(1,gearbox.length()));
        }
        if (output.length() != 0 && output.startsWith(",")) {
            params.addQueryStringParameter("output",output.substring(1,output.length()));
        }
        if (color.length() != 0 && color.startsWith(",")) {
            params.addQueryStringParameter("color",color.substring(1,color.length()));
        }
        if (standard.length() != 0 && standard.startsWith(",")) {
            params.addQueryStringParameter("standard",standard.substring(1,standard.length()));
        }

        if (keyword.length() != 0){
            params.addQueryStringParameter("keyword",keyword);
        }

        // The page number is sent as text, for example page 2 becomes "2".
        params.addQueryStringParameter("p",page+"");

        // Writes each query parameter to standard output as name:value, one per line.
        printQueryParams(params);

		// The result is parsed into BuyCarMainListRequest and handled in the overrides below; no
		// reference to this HttpPost is kept.
		new HttpPost<BuyCarMainListRequest>(ServerConfig.SEARCH, params, getActivity()){
            @Override
            public void onParseSuccess(BuyCarMainListRequest response, String resultJson) {
				// Completes the refresh on every successful parse, so the pull-up indicator stops
				// after both first loads and further pages.
				mainListView.onRefreshComplete();
			String code = response.getCode();
			// isMore is cleared first so that any later search which is not a pull-up replaces the
			// list again.
			if (isMore){
				isMore = false;
				// A code of "0" means the server has nothing for this page; carlist and the
				// adapter stay as they were.
				if ("0".equals(code)) {
					ToastUtils.showToast("没有更多数据");
				} else {
					// The new page is appended before the emptiness check, so an empty page adds
					// nothing and only shows the toast.
					carlist.addAll(response.getList());
					if (isTwoColumn) {
						if (!response.getList().isEmpty()){
							// Two-column mode builds a fresh BuyTwoAdapter over the whole grown
							// list for each page.
							buytwoadapter = new BuyTwoAdapter(getActivity());
							buytwoadapter.setItemData(carlist);
							mainListView.setAdapter(buytwoadapter);
						}else {
							ToastUtils.showToast("没有更多数据");
						}
					} else {
						if (!response.getList().isEmpty()){
							// Single-column mode reuses the existing adapter and hands it the
							// grown list.
							if (buyadapter==null){
								buyadapter = new BuyAdapter(getActivity());
							}
							buyadapter.setItemData(carlist);
							mainListView.setAdapter(buyadapter);
						}else {
							ToastUtils.showToast("没有更多数据");
						}
					}
				}
			}else {
				// Any first-page response enables the list/grid switch, even when it carries no
				// cars.
				isLoaded = true;
				if ("0".equals(code)) {
					// Clearing the adapter empties the visible list when the server reports no
					// results.
					mainListView.setAdapter(null);
					ToastUtils.showToast("没有数据");
					if (screenpop!=null && screenpop.isShowing()) {
						mtv_info.setText("为你找到了0辆车");
					}
				} else {
					// carlist now refers to the response list itself, and later pull-ups append to
					// that list.
					carlist = response.getList();
					if (isTwoColumn) {
						if (!response.getList().isEmpty()){
							buytwoadapter = new BuyTwoAdapter(getActivity());
							buytwoadapter.setItemData(carlist);
							mainListView.setAdapter(buytwoadapter);
						}else {
							ToastUtils.showToast("没有数据");
							// Returning here skips the count update in two-column mode, whereas an
							// empty single-column result still sets the adapter and shows a count
							// of 0.
							return;
						}
					} else {
						if (buyadapter==null){
							buyadapter = new BuyAdapter(getActivity());
						}
						buyadapter.setItemData(carlist);
						mainListView.setAdapter(buyadapter);
					}
					if (screenpop!=null && screenpop.isShowing()) {
						// The count is the size of this first page only; for example a 20-car
						// response shows 20, and pages added later do not change it.
						mtv_info.setText("为你找到了" + response.getList().size() + "辆车");
					}
				}
			}

            }

			@Override
			public void onParseError(GsonObjModel<String> response, String resultJson) {
				super.onParseError(response, resultJson);
			}
		};

    }

    private void printQueryParams(RequestParams params) {
        List<NameValuePair> queryStringParams = params.getQueryStringParams();
        Iterator<NameValuePair> iterator = queryStringParams.iterator();
        while (iterator.hasNext()){
            NameValuePair next = iterator.next();
            String name = next.getName();
            String value = next.getValue();
            System.out.println(name+":"+value);
        }
    }

    private void initview() {
		// The consult button opens a two-button dialog kept in the dialog field.
		img_zixun = (ImageButton) mbuyView.findViewById(R.id.img_zixun);
		img_zixun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                dialog = LoadingDialog.createTwoBtnDialog(getActivity(), "咨询 400-000-0000");
                dialog.show();
			}
		});

        /**
         * 切换listview
         */
        checkview = (CheckBox) mbuyView.findViewById(R.id.switchview);
        paixu = (TextView) mbuyView.findViewById(R.id.buy_paixu);
        et_search = (EditText) mbuyView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
        check1 = (CheckBox) mbuyView.findViewById(R.id.check1);
        check2 = (CheckBox) mbuyView.findViewById(R.id.check2);
        check3 = (CheckBox) mbuyView.findViewById(R.id.check3);
        check4 = (CheckBox) mbuyView.findViewById(R.id.check4);
		// checkview switches between the one-column and two-column list; check1 to check4 open and
		// close the city, brand, price and filter popups.
		checkview.setOnCheckedChangeListener(new ViewOnCheckedChangeListener());
        check1.setOnCheckedChangeListener(new CityOnCheckedChangeListener());
        check2.setOnCheckedChangeListener(new BrandOnCheckedChangeListener());
        check3.setOnCheckedChangeListener(new PriceOnCheckedChangeListener());
        check4.setOnCheckedChangeListener(new ScreenOnCheckedChangeListener());
        // The sort label opens popupOrder through onClick.
        paixu.setOnClickListener(this);
        mainListView = (PullToRefreshListView) mbuyView.findViewById(R.id.listviewId);

		// 设置Item点击事件
		mainListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The pull-to-refresh list includes its header views in position, so the
						// header count is subtracted; a negative result means a header was tapped.
						// The car is read from the adapter the list shows (list or 大图).
						int index = position - mainListView.getRefreshableView().getHeaderViewsCount();
						if (index < 0) {
							return;
						}
						Intent intent = new Intent(getActivity(),
                                BuyDetailsActivity.class);
						// getItemAtPosition takes the raw position because a ListView that has
						// headers wraps its adapter so that the headers are counted too; index is
						// used only for the header check.
						intent.putExtra("carDetails", (CarDetailsBean) parent.getItemAtPosition(position));
                        getActivity().startActivity(intent);
					}
				});

        gv_tab_container = (GridView) mbuyView.findViewById(R.id.gv_tab_container);
        //把查询条件填入gridview中
        buyCarTabAdapter = new BuyCarTabAdapter(getActivity());
        // The grid is filled from MyApplication.searchTabContainer, the same store that the add
        // and remove calls in this class modify.
        buyCarTabAdapter.setItemData(MyApplication.searchTabContainer);
        gv_tab_container.setAdapter(buyCarTabAdapter);
        // Tapping a tab reaches onItemClick under gv_tab_container, which removes that tab.
        gv_tab_container.setOnItemClickListener(this);
		// When true, the default list is loaded, filtered only by the stored city. When false, the
		// search uses the current tabs and the current nextPage value. setInitOrCondition has an
		// effect only if it is called before the view is created.
		if (isInitOrCondition){
			getDefaultCarDetails();
		}else {
            searchByTabs(nextPage);
		}

		// 设置PullRefresh的模式
		mainListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		// 设置PullRefresh监听器
		mainListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// These labels belong to the end (bottom) loading layout, chosen by the
						// false, true arguments, and are set again on each refresh.
						mainListView.getLoadingLayoutProxy(false, true)
			                     .setLastUpdatedLabel("上拉加载");
			                    mainListView.getLoadingLayoutProxy(false, true)
			                     .setPullLabel("");
			                    mainListView.getLoadingLayoutProxy(false, true)
			                     .setRefreshingLabel("正在加载...");
			                    mainListView.getLoadingLayoutProxy(false, true)
			                     .setReleaseLabel("放开以加载");
			                    // isMore must be set before the request so the response is
			                    // appended to carlist instead of replacing it; onParseSuccess
			                    // clears it again. nextPage++ sends the current page and then advances
			                    // it. If the broadcast has left nextPage at 2, this pull asks for page
			                    // 2 and leaves 3 for the next one.
			                    isMore = true;
                        searchByTabs(nextPage++);
					}
				});
	}


	/**
	 * Reloads the default list on any show/hide change when the stored address_id differs from the
	 * one read by the last default load. For example, if the last load read A and the stored value
	 * is now B, getDefaultCarDetails runs and records B. If no default load has run yet, the field
	 * is null and nothing happens.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		if (address_id!=null){//当从显示状态切换到隐藏状态的时候，hidden = true
			SPUtil spUtil = SPUtil.getInstance(getActivity());
			// This local hides the field; this.address_id is the value recorded by the last
			// default load.
			String address_id = spUtil.read("address_id", null);
			if (!this.address_id.equals(address_id)){
				getDefaultCarDetails();
			}
		}
	}

	/**
     * 判断地址位置是否改变，当页面切入页面后，
     * 从后台获取最新数据
     */
    private String address_id;
	/**
	 * Loads the unfiltered first page, filtered only by the stored city and ignoring tabs and
	 * sort. The city is recorded for onHiddenChanged, and the result always goes into a new
	 * single-column BuyAdapter. Failures are ignored and leave the list as it was.
	 */
	private void getDefaultCarDetails() {
		RequestParams params = new RequestParams();
		SPUtil spUtil = SPUtil.getInstance(getActivity());
		address_id = spUtil.read("address_id", null);
		if (address_id!=null)
		{
			params.addQueryStringParameter("city", address_id);
		}
		// The path is relative and resolved by XUtilsNetUtils.
		XUtilsNetUtils.queryJsonStringByPost("Search/search", params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				isLoaded = true;
				BuyCarMainListRequest listResult = XUtilsNetUtils.analysisJsonString(String.valueOf(responseInfo.result), BuyCarMainListRequest.class);
				buyadapter= new BuyAdapter(getActivity());
				carlist = listResult.getList();
				// Page 1 has just been shown, so the next pull-up asks for page 2.
				nextPage = 2;
				buyadapter.setItemData(listResult.getList());
				mainListView.setAdapter(buyadapter);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}


	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the sort label, the custom-price confirm button and
		// the filter confirm button.
		switch (v.getId()) {

            case R.id.buy_paixu:
                showWindow(v);
                break;
            case R.id.tv_confirm://自定义价格
                String price = met_price.getText().toString().trim();
                String price2 = met_price2.getText().toString().trim();
                if (TextUtils.isEmpty(price)){
                    ToastUtils.showToast("请输入价格！");
                    return;
                }
                if (TextUtils.isEmpty(price2)){
                    ToastUtils.showToast("请输入价格！");
                    return;
                }
                // Both fields must parse as int; text that is not a whole number in int range
                // makes Integer.valueOf throw NumberFormatException.
                Integer lowPrice = Integer.valueOf(price);
                Integer highPrice= Integer.valueOf(price2);
				// Equal bounds are accepted; for example 5 and 5 give the range "5-5".
				if (lowPrice > highPrice){
					ToastUtils.showToast("请从低到高填写数据！");
					return;
				}
                // For example, 5 and 10 give the key "5-10" and the label "5-10万".
                price = price+"-"+price2;
                CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
                searchTabBean.setmKey(price);
                searchTabBean.setmValue(price+"万");
                searchTabBean.setmType("price");
                // addSearchPrice stores the range as the price tab that searchByTabs will send.
                MyApplication.getApp().addSearchPrice(searchTabBean);
                // This path searches page 1 directly instead of sending the broadcast.
                nextPage = 2;
                searchByTabs(1);
				// Dismissing runs the popup's dismiss listener, which unchecks check3.
				pricepop.dismiss();
				break;
			case R.id.tv_check://筛选确定筛选条件
				// Before the options have loaded nothing can be selected: the popup just closes.
				if (buyCarCarModelAdapter != null) checkCondition(true); else screenpop.dismiss();
				break;
		}
	}

	/**
	 * Reads the current selections from the seven condition adapters, adds each non-empty group as
	 * tabs through addCarSelectedTypes, then broadcasts so the receiver searches page 1. It needs
	 * all seven adapters to exist, and they are created together in getCarSelectCondition.
	 * isdismiss lets a caller keep the filter popup open.
	 */
	public void checkCondition(boolean isdismiss) {
		List<BuyCarSelectConditionResult.CarModel> selectedModels = buyCarCarModelAdapter.getSelectedItems();//车系
		List<BuyCarSelectConditionResult.CarAge> selectedCarAges = buyCarCarAgeAdapter.getSelectedItems();//车龄
		List<BuyCarSelectConditionResult.CarKilo> selectedCarKilos = buyCarCarKiloAdapter.getSelectedItems();//车公里数
		List<BuyCarSelectConditionResult.CarGearbox> selectedCarGearboxes = buyCarGearboxAdapter.getSelectedItems();//变速箱
		List<BuyCarSelectConditionResult.CarOutput> selectedCarOutput = buyCarCarOutputAdapter.getSelectedItems();//排量
		List<BuyCarSelectConditionResult.CarColor> selectedCarColors = buyCarCarColorAdapter.getSelectedItems();//颜色
		List<BuyCarSelectConditionResult.CarStandard> selectedCarStandards = buyCarStandardAdapter.getSelectedItems();//排放标准
		// The type strings passed here must equal the ones searchByTabs matches, for example
		// "car_type" feeds the model parameter and "gear_box" the gearbox parameter.
		if (selectedModels.size()!=0)
			MyApplication.getApp().addCarSelectedTypes(formedCarModels(selectedModels),"car_type");
		if (selectedCarAges.size()!=0)
			MyApplication.getApp().addCarSelectedTypes(formedCarAges(selectedCarAges),"car_year");
		if (selectedCarKilos.size()!=0)
			MyApplication.getApp().addCarSelectedTypes(formedCarKilos(selectedCarKilos), "kilo");
		if (selectedCarGearboxes.size()!=0)
			MyApplication.getApp().addCarSelectedTypes(formedCarGearboxes(selectedCarGearboxes), "gear_box");
		if (selectedCarOutput.size()!=0)
			MyApplication.getApp().addCarSelectedTypes(formedCarOutput(selectedCarOutput), "output");
		if (selectedCarColors.size()!=0)
			MyApplication.getApp().addCarSelectedTypes(formedCarColors(selectedCarColors), "color");
		if (selectedCarStandards.size()!=0)
			MyApplication.getApp().addCarSelectedTypes(formedCarStandards(selectedCarStandards), "standard");

		Intent intent = new Intent();
		intent.setAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
		getActivity().sendBroadcast(intent);
		if(isdismiss){
			screenpop.dismiss();
		}
	}

	/**
	 * Like the other formed* helpers, this builds one tab bean per selected item in input order,
	 * with the key sent to the server and the value shown on the tab; an empty input gives an
	 * empty list.
	 */
	private List<CommonSearchConditionBean> formedCarStandards(List<BuyCarSelectConditionResult.CarStandard> selectedCarStandards) {
		List<CommonSearchConditionBean> searchTabBeans = new ArrayList<CommonSearchConditionBean>();
		for (BuyCarSelectConditionResult.CarStandard bean:selectedCarStandards){
			CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
			searchTabBean.setmKey(bean.getStandardkey());
			searchTabBean.setmValue(bean.getStandardval());
			searchTabBean.setmType("standard");
			searchTabBeans.add(searchTabBean);
		}
		return searchTabBeans;
	}

	/**
	 * Colors become "color" tabs, keyed by colorkey and labelled with colorval.
	 */
	private List<CommonSearchConditionBean> formedCarColors(List<BuyCarSelectConditionResult.CarColor> selectedCarColors) {
		List<CommonSearchConditionBean> searchTabBeans = new ArrayList<CommonSearchConditionBean>();
		for (BuyCarSelectConditionResult.CarColor bean:selectedCarColors){
			CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
			searchTabBean.setmKey(bean.getColorkey());
			searchTabBean.setmValue(bean.getColorval());
			searchTabBean.setmType("color");
			searchTabBeans.add(searchTabBean);
		}
		return searchTabBeans;
	}

	/**
	 * Displacement options become "output" tabs, keyed by outputkey and labelled with outputval.
	 */
	private List<CommonSearchConditionBean> formedCarOutput(List<BuyCarSelectConditionResult.CarOutput> selectedCarOutput) {
		List<CommonSearchConditionBean> searchTabBeans = new ArrayList<CommonSearchConditionBean>();
		for (BuyCarSelectConditionResult.CarOutput bean:selectedCarOutput){
			CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
			searchTabBean.setmKey(bean.getOutputkey());
			searchTabBean.setmValue(bean.getOutputval());
			searchTabBean.setmType("output");
			searchTabBeans.add(searchTabBean);
		}
		return searchTabBeans;
	}

	/**
	 * Gearbox options become "gear_box" tabs, keyed by gearboxkey and labelled with gearboxval.
	 */
	private List<CommonSearchConditionBean> formedCarGearboxes(List<BuyCarSelectConditionResult.CarGearbox> selectedCarGearboxes) {
		List<CommonSearchConditionBean> searchTabBeans = new ArrayList<CommonSearchConditionBean>();
		for (BuyCarSelectConditionResult.CarGearbox bean:selectedCarGearboxes){
			CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
			searchTabBean.setmKey(bean.getGearboxkey());
			searchTabBean.setmValue(bean.getGearboxval());
			searchTabBean.setmType("gear_box");
			searchTabBeans.add(searchTabBean);
		}
		return searchTabBeans;
	}

	/**
	 * Mileage options become "kilo" tabs, keyed by kilokey and labelled with kiloval.
	 */
	private List<CommonSearchConditionBean> formedCarKilos(List<BuyCarSelectConditionResult.CarKilo> selectedCarKilos) {
		List<CommonSearchConditionBean> searchTabBeans = new ArrayList<CommonSearchConditionBean>();
		for (BuyCarSelectConditionResult.CarKilo bean:selectedCarKilos){
			CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
			searchTabBean.setmKey(bean.getKilokey());
			searchTabBean.setmValue(bean.getKiloval());
			searchTabBean.setmType("kilo");
			searchTabBeans.add(searchTabBean);
		}
		return searchTabBeans;
	}

	/**
	 * Car ages become "car_year" tabs, keyed by agekey and labelled with ageval.
	 */
	public List<CommonSearchConditionBean> formedCarAges(List<BuyCarSelectConditionResult.CarAge> selectedCarAges) {
		List<CommonSearchConditionBean> searchTabBeans = new ArrayList<CommonSearchConditionBean>();
		for (BuyCarSelectConditionResult.CarAge bean:selectedCarAges){
			CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
			searchTabBean.setmKey(bean.getAgekey());
			searchTabBean.setmValue(bean.getAgeval());
			searchTabBean.setmType("car_year");
			searchTabBeans.add(searchTabBean);
		}
		return searchTabBeans;
	}

	/**
	 * Models become "car_type" tabs, keyed by s_id and labelled with s_name.
	 */
	public List<CommonSearchConditionBean> formedCarModels(List<BuyCarSelectConditionResult.CarModel> selectedModels) {
		List<CommonSearchConditionBean> searchTabBeans = new ArrayList<CommonSearchConditionBean>();
		for (BuyCarSelectConditionResult.CarModel bean:selectedModels){
			CommonSearchConditionBean searchTabBean = new CommonSearchConditionBean();
			searchTabBean.setmKey(bean.getS_id());
			searchTabBean.setmValue(bean.getS_name());
			searchTabBean.setmType("car_type");
			searchTabBeans.add(searchTabBean);
		}
		return searchTabBeans;
	}

	/**
	 * Builds the sort popup on the first call, with five fixed options whose codes are sent
	 * unchanged as the sort parameter, then shows it under the sort label.
	 */
	private void showWindow(View parent) {
		if (popupOrder == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			ImageView miv_xiala = (ImageView) view.findViewById(R.id.iv_xiala);
			LinearLayout mll_group = (LinearLayout) view.findViewById(R.id.ll_group);
			mll_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupOrder.dismiss();
				}
			});
			miv_xiala.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popupOrder.dismiss();
				}
			});
			//填充排序方式
			List<OrderBean> list = new ArrayList<OrderBean>();
			OrderBean bean = new OrderBean();
			bean.setOrderType("默认排序");
			// The default option has an empty code, so choosing it drops the sort parameter from
			// later searches.
			bean.setOrderCode("");
			list.add(bean);
			OrderBean bean1 = new OrderBean();
			bean1.setOrderType("按价格");
			bean1.setOrderCode("1-1");
			list.add(bean1);
			OrderBean bean2 = new OrderBean();
			bean2.setOrderType("按车龄");
			bean2.setOrderCode("2-2");
			list.add(bean2);
			OrderBean bean3 = new OrderBean();
			bean3.setOrderType("按里程");
			bean3.setOrderCode("3-1");
			list.add(bean3);
			OrderBean bean4 = new OrderBean();
			bean4.setOrderType("按发布时间");
			bean4.setOrderCode("4-2");
			list.add(bean4);
			groupAdapter = new GroupAdapter(getActivity());
			groupAdapter.setItemData(list);
			lv_group.setAdapter(groupAdapter);
			// A sort choice goes to onItemClick, which stores the code and broadcasts for a fresh
			// search.
			lv_group.setOnItemClickListener(this);
			popupOrder = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					calculatePopupWindowHeight());
		}
		// These settings are applied on every show, not only when the popup is first built.
		popupOrder.setFocusable(true);
		popupOrder.setOutsideTouchable(false);
		popupOrder.setBackgroundDrawable(new BitmapDrawable());
		// Shown 1 pixel below the anchor with no horizontal offset.
		popupOrder.showAsDropDown(parent, 0, 1);
		popupOrder
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {

					}
				});

	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Builds the price popup on the first call, with preset ranges from getPriceList and a custom
	 * range form, and loads the preset ranges at that point only.
	 */
	private void showPrice(View parent) {
		if (pricepop == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.group_price, null);
			pricepop = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					calculatePopupWindowHeight());
			met_price = (EditText) view.findViewById(R.id.et_price);
            met_price2 = (EditText) view.findViewById(R.id.et_price2);
			LinearLayout mll_price = (LinearLayout) view.findViewById(R.id.ll_price);
			LinearLayout mll_price2 = (LinearLayout) view.findViewById(R.id.ll_price2);
            // An empty listener makes this layout clickable, so taps on it are consumed here and
            // do nothing.
            mll_price2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

			// A tap on this layout closes the popup.
			mll_price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pricepop.dismiss();
				}
			});
			TextView mtv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
			ImageView miv_xiala = (ImageView) view.findViewById(R.id.iv_xiala);
			miv_xiala.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					pricepop.dismiss();
				}
			});
			// The confirm button is handled by the tv_confirm case in onClick.
			mtv_confirm.setOnClickListener(this);
			gv_price = (GridView) view.findViewById(R.id.gv_price);
			gv_price.setOnItemClickListener(this);

			pricepop.setFocusable(true);
			pricepop.setOutsideTouchable(false);
			// Unchecking check3 calls PriceOnCheckedChangeListener again, but by then the popup is
			// no longer showing, so it does not dismiss a second time.
			pricepop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					check3.setChecked(false);
				}
			});
			pricepop.setBackgroundDrawable(new BitmapDrawable());
			//获取价格网络数据
			getPriceList();
		}

		pricepop.showAsDropDown(parent);
	}

	/**
	 * 价格弹窗里的价格区间网格
	 */
	private GridView gv_price;
	/**
	 * Fills the preset price grid. It runs once, when the popup is built, so after a failure the
	 * grid stays empty. buyCarPriceAdapter exists only after a success, which is also the only way
	 * the grid gets items to click.
	 */
	private void getPriceList() {
		XUtilsNetUtils.queryJsonStringByPost("Search/pricelist", null, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {

				BuyCarPriceResult priceResult = XUtilsNetUtils.analysisJsonString(String.valueOf(responseInfo.result), BuyCarPriceResult.class);
				buyCarPriceAdapter = new BuyCarPriceAdapter(getActivity());
				buyCarPriceAdapter.setItemData(priceResult.getList());
				gv_price.setAdapter(buyCarPriceAdapter);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Builds the filter popup on the first call, binding the seven condition grids and the count
	 * label and loading their options; the dismiss listener and flags are set again on each show.
	 */
	private void showScreen(View parent) {
		if (screenpop == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.group_screen, null);
			screenpop = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					calculatePopupWindowHeight());
			gv_car_type = (GridView) view.findViewById(R.id.gv_car_type);
			gv_car_age = (GridView) view.findViewById(R.id.gv_car_age);
			gv_car_kilo = (GridView) view.findViewById(R.id.gv_kilo);
			gv_car_gearbox = (GridView) view.findViewById(R.id.gv_gearbox);
			gv_car_output = (GridView) view.findViewById(R.id.gv_output);
			gv_car_color = (GridView) view.findViewById(R.id.gv_color);
			gv_car_standard = (GridView) view.findViewById(R.id.gv_standard);
			mtv_info = (TextView) view.findViewById(R.id.tv_info);
			// The confirm button is handled by the tv_check case in onClick, which calls
			// checkCondition once the options have loaded.
			view.findViewById(R.id.tv_check).setOnClickListener(this);
			getCarSelectCondition();
		}
		screenpop.setFocusable(true);
		screenpop.setOutsideTouchable(false);
		screenpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				check4.setChecked(false);
			}
		});
		screenpop.setBackgroundDrawable(new BitmapDrawable());
		screenpop.showAsDropDown(parent);
	}

	/**
	 * 获取筛选条件
	 */
	private void getCarSelectCondition() {
		// Creates one adapter per condition group and passes each the fragment. All seven are set
		// within this one success callback; onClick tests only the model adapter to know whether
		// they exist.
		XUtilsNetUtils.queryJsonStringByPost("Search/extralist", null, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {

				BuyCarSelectConditionResult conditionResult = XUtilsNetUtils.analysisJsonString(String.valueOf(responseInfo.result), BuyCarSelectConditionResult.class);
				BuyCarSelectConditionResult.ConditionList listCondition = conditionResult.getList();
				buyCarCarAgeAdapter = new BuyCarCarAgeAdapter(BuyFragment.this);
				buyCarCarAgeAdapter.setItemData(listCondition.getAge());
				gv_car_age.setAdapter(buyCarCarAgeAdapter);

				buyCarCarColorAdapter = new BuyCarCarColorAdapter(BuyFragment.this);
				buyCarCarColorAdapter.setItemData(listCondition.getColor());
				gv_car_color.setAdapter(buyCarCarColorAdapter);

				buyCarGearboxAdapter = new BuyCarGearboxAdapter(BuyFragment.this);
				buyCarGearboxAdapter.setItemData(listCondition.getGearbox());
				gv_car_gearbox.setAdapter(buyCarGearboxAdapter);

				buyCarCarKiloAdapter = new BuyCarCarKiloAdapter(BuyFragment.this);
				buyCarCarKiloAdapter.setItemData(listCondition.getKilo());
				gv_car_kilo.setAdapter(buyCarCarKiloAdapter);

				buyCarCarModelAdapter = new BuyCarCarModelAdapter(BuyFragment.this);
				buyCarCarModelAdapter.setItemData(listCondition.getModel());
				gv_car_type.setAdapter(buyCarCarModelAdapter);

				buyCarCarOutputAdapter = new BuyCarCarOutputAdapter(BuyFragment.this);
				buyCarCarOutputAdapter.setItemData(listCondition.getOutput());
				gv_car_output.setAdapter(buyCarCarOutputAdapter);

				buyCarStandardAdapter = new BuyCarStandardAdapter(BuyFragment.this);
				buyCarStandardAdapter.setItemData(listCondition.getStandard());
				gv_car_standard.setAdapter(buyCarStandardAdapter);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Returns the distance in screen pixels from the top of the tab grid to the top of the
	 * activity's rg_tab radio group, plus 35; for example, a grid at y=300 and the group at y=1700
	 * give 1435. Both views must already be laid out, and the host activity must contain rg_tab.
	 */
	private int calculatePopupWindowHeight() {
		int[] locationGridView = new int[2];
		gv_tab_container.getLocationOnScreen(locationGridView);
		RadioGroup radioGroup = (RadioGroup) getActivity().findViewById(R.id.rg_tab);
		int[] locationRadioGroup = new int[2];
		radioGroup.getLocationOnScreen(locationRadioGroup);
		return locationRadioGroup[1]-locationGridView[1]+35;
	}

	/**
	 * Builds the brand popup on the first call, with a hot-brand grid, a full brand list, an index
	 * bar and a letter overlay, and loads the brand data at that point only.
	 */
	private void showBrand(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.group_brand,
				null);
		if (brandpop == null) {
			brandpop = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					calculatePopupWindowHeight());
			TextView mtv_hot_brands = (TextView) view.findViewById(R.id.tv_hot_brands);
			mtv_hot_brands.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			gv_hot_brands = (GridView) view.findViewById(R.id.gv_hot_brands);
			lv_brand_list = (ListView) view.findViewById(R.id.lv_brand_list);
			currentindex = (TextView) view.findViewById(R.id.currentindex);
			indexbar = (MyIndexBar) view.findViewById(R.id.indexbar);
			// The hot-brand grid is hidden during any scroll and shown again only when scrolling
			// stops with the first row visible.
			lv_brand_list.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView arg0, int scrollState) {
					switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_FLING:
						gv_hot_brands.setVisibility(View.GONE);
						break;
					case OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动时

						gv_hot_brands.setVisibility(View.GONE);
						if (lv_brand_list.getFirstVisiblePosition() == 0) {
							gv_hot_brands.setVisibility(View.VISIBLE);
						}
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动时
						gv_hot_brands.setVisibility(View.GONE);
						break;
					default:
						break;
					}

				}

				@Override
				public void onScroll(AbsListView arg0, int arg1, int arg2,
						int arg3) {
				}
			});
			// Jumps to the first brand whose mark equals the picked letter and shows that letter
			// in the overlay; if no brand matches, only the hot-brand grid is hidden.
			indexbar.setOnIndexBarChangeListener(new MyIndexBar.OnIndexBarChangeListener() {

				@Override
				public void onIndexChange(String word) {
					gv_hot_brands.setVisibility(View.GONE);
					for (int i = 0; i < carBrandAdapter.getDataList().size(); i++) {
						CarTypeBean mBean = carBrandAdapter.getItem(i);
						if (word.equals(mBean.getMark())) {
							lv_brand_list.setSelection(i);
							currentindex.setVisibility(View.VISIBLE);
							currentindex.setText(word);
							handler.removeCallbacksAndMessages(null);//移除所有的Message回调函数和Runnable任务
							handler.sendEmptyMessageDelayed(1, 2000);
							break;
						}
					}

				}
			});
			ImageView iv_xiala = (ImageView) view.findViewById(R.id.iv_xiala);
			iv_xiala.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					brandpop.dismiss();
				}
			});
			getBrandDataByNet();
			gv_hot_brands.setOnItemClickListener(this);
			brandpop.setFocusable(true);
			// Unlike the price and filter popups, a touch outside this popup is allowed to dismiss
			// it.
			brandpop.setOutsideTouchable(true);
			// Dismissal unchecks check2, which keeps the checkbox in step with the popup.
			brandpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					check2.setChecked(false);
				}
			});
			brandpop.setBackgroundDrawable(new BitmapDrawable());
		}
		brandpop.showAsDropDown(parent);
		// Posting defers the refresh until the list has been laid out in the newly shown popup;
		// before the data has loaded the adapter is null and nothing is done.
		lv_brand_list.post(new Runnable() {
			@Override
			public void run() {
				if (carBrandAdapter != null) {
					carBrandAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 从网络获取热门品牌车辆列表
	 */

	private void getBrandDataByNet() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example/index.php/App/Search/brandlist",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BuyCarBrandResult result = RequestManager.getInstance()
								.analysisBuyCarBrandtwo(responseInfo.result);
						if (result != null) {
							List<CarBrandBean> list = result.getCarBrandBeans();
							ArrayList<CarTypeBean> arrayList = result
									.getMoreList();
							if (list != null) {
								BuyCarHotBrandAdapter carHotBrandAdapter = new BuyCarHotBrandAdapter(
										getActivity());
								carHotBrandAdapter.setItemData(list);
								gv_hot_brands.setAdapter(carHotBrandAdapter);
							}
							if (arrayList != null) {
								carBrandAdapter = new CarBrandAdapter(
										getActivity());
								carBrandAdapter.setItemData(arrayList);
								carBrandAdapter
										.setOnCarBrandDetailItemClickListener(BuyFragment.this);
								lv_brand_list.setAdapter(carBrandAdapter);
							}
						}
					}

				});
	}

	/**
	 * Builds the city popup on the first call and loads the city list at that point only; the
	 * flags, dismiss listener and background are applied again on each show.
	 */
	private void showCity(View parent) {
		if (citypop == null){
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.group_city, null);
			citypop = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					calculatePopupWindowHeight());
			lv_cities = (ListView) view.findViewById(R.id.lv_cities);
			ImageView miv_xiala = (ImageView) view.findViewById(R.id.iv_xiala);
			miv_xiala.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					citypop.dismiss();
				}
			});
			getCityListByNet();
		}
		citypop.setFocusable(true);
		citypop.setOutsideTouchable(true);
		citypop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				check1.setChecked(false);
			}
		});
		citypop.setBackgroundDrawable(new BitmapDrawable());
		citypop.showAsDropDown(parent);
	}
    /**
     * 从网络获取城市列表
     */
    private void getCityListByNet() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.example/index.php/App/Search/citylist",
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        BuyCarCityResult result = RequestManager.getInstance()
                                .analysisBuyCarCityListTwo(responseInfo.result);
                        if (result != null) {
                            List<com.belretra.streetuser.bean.BuyCarCityItemBean> list = result.getList();
                            BuyCarCityAdapter carCityAdapter = new BuyCarCityAdapter(
                                    getActivity());
                            carCityAdapter.setItemData(list);
                            lv_cities.setAdapter(carCityAdapter);
                            carCityAdapter.setOnCityItemClickListener(BuyFragment.this);
                        }
                    }
                });
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in registerInterestBroadcast, which was made on the same host
		// activity.
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Dispatches on the AdapterView's id, because this one listener serves the hot-brand grid,
		// the sort list, the price grid and the tab grid.
		switch (parent.getId()) {
		case R.id.gv_hot_brands://热门品牌
			CommonSearchConditionBean brandlv1 = new CommonSearchConditionBean();
			CommonSearchConditionBean brandlv2 = new CommonSearchConditionBean();
			CarBrandBean carBrandBean = (CarBrandBean) parent.getAdapter().getItem(position);
			brandlv1.setmKey(carBrandBean.getB_id());
			brandlv1.setmValue(carBrandBean.getB_name());
			brandlv1.setmType("brandlv1");
			brandlv2.setmKey("");
			brandlv2.setmValue("全部品牌");
			brandlv2.setmType("brandlv2");
			// The hot brand is stored with null as its second level, the same call used for the
			// 不限车系 case in onCarBrandDetailItemClick.
			MyApplication.getApp().addSearchBrand(brandlv1, null);
			// This path searches page 1 directly; searchByTabs refreshes the tab grid itself.
			nextPage = 2;
			searchByTabs(1);
			brandpop.dismiss();
			break;
		case R.id.lvGroup:
			OrderBean orderBean = groupAdapter.getItem(position);
			// The sort code is kept in a field rather than as a tab, so it applies to every later
			// search until another option is chosen.
			sort = orderBean.getOrderCode();
			Intent intent = new Intent();
			intent.setAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
			getActivity().sendBroadcast(intent);
			popupOrder.dismiss();
			break;
        case R.id.gv_price://价格
			// The preset range becomes the price tab, replacing any earlier one through
			// addSearchPrice.
			BuyCarPriceBean carPriceBean = buyCarPriceAdapter.getItem(position);
            CommonSearchConditionBean priceTab = new CommonSearchConditionBean();
            priceTab.setmKey(carPriceBean.getPricekey());
            priceTab.setmValue(carPriceBean.getPriceval());
            priceTab.setmType("price");
            MyApplication.getApp().addSearchPrice(priceTab);
            Intent intent3 = new Intent();
            intent3.setAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
            getActivity().sendBroadcast(intent3);
			pricepop.dismiss();
			break;
        case R.id.gv_tab_container://点击gridview X 后删除布局中的某个view
            // The grid position is passed straight to removeSearchTab, and the broadcast then
            // refreshes the grid and searches page 1.
            MyApplication.getApp().removeSearchTab(position);
            Intent intent2 = new Intent();
            intent2.setAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
            getActivity().sendBroadcast(intent2);
			break;
        case R.id.listviewId:
            // Same header check and item lookup as the listener set on the list in initview.
            int index = position - mainListView.getRefreshableView().getHeaderViewsCount();
            if (index < 0) {
                return;
            }
            Intent startIntent = new Intent(getActivity(),
                    BuyDetailsActivity.class);
            startIntent.putExtra("carDetails", (CarDetailsBean) parent.getItemAtPosition(position));
            getActivity().startActivity(startIntent);
            break;
        default:
            break;

        }
	}

    @Override
    public void onCityItemClick(CommonSearchConditionBean city) {
        // Only closes the popup; the dismiss listener then unchecks check1.
        citypop.dismiss();
    }

    /**
     * Stores the chosen brand as two levels, or as the first level alone when the 不限车系 entry is
     * picked, then broadcasts for a search of page 1.
     */
    @Override
    public void onCarBrandDetailItemClick(CarTypeBean carTypeBean,
                                          CarBrandBean carBrandBean) {
        CommonSearchConditionBean bean1 = new CommonSearchConditionBean();
        CommonSearchConditionBean bean2 = new CommonSearchConditionBean();
        bean1.setmKey(carTypeBean.getB_id());
        bean1.setmValue(carTypeBean.getB_name());
        bean1.setmType("brandlv1");
        bean2.setmKey(carBrandBean.getB_id());
        bean2.setmValue(carBrandBean.getB_name());
        bean2.setmType("brandlv2");
        if ("不限车系".equals(carBrandBean.getB_name())){
            MyApplication.getApp().addSearchBrand(bean1, null);
        }else{
            MyApplication.getApp().addSearchBrand(bean1, bean2);
        }
        Intent intent = new Intent();
        intent.setAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
        getActivity().sendBroadcast(intent);
        brandpop.dismiss();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so either the search IME action or an Enter key event triggers
        // the search; event can be null for IME actions, which is why it is checked.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            String s = v.getText().toString().trim();
            // Empty input still consumes the action but starts no search.
            if (TextUtils.isEmpty(s)){
                return true;
            }

            // The box is cleared and the keyword is handed to MainActivity.conditionSearch; the
            // cast requires the fragment to be hosted by MainActivity.
            et_search.setText("");
            CommonSearchConditionBean keyword = new CommonSearchConditionBean();
            keyword.setmType("keyword");
            keyword.setmKey(s);
            keyword.setmValue(s);
            ((MainActivity) getActivity()).conditionSearch(keyword);
            // Searches page 1 directly, and the next pull-up asks for page 2.
            nextPage = 2;
            searchByTabs(1);
            return true;
        }
        return false;
    }

    /**
     * Moves the shown cars between the two adapters when the switch changes, after the first list
     * has loaded. Checking it copies buyadapter's items into buytwoadapter, and unchecking copies
     * buytwoadapter's items back into buyadapter.
     */
    private class ViewOnCheckedChangeListener implements
            OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isLoaded) return;

            if (!isChecked) {
                isTwoColumn = false;

                if (buyadapter != null) {
                    buyadapter.setItemData(buytwoadapter.getItemData());
                    mainListView.setAdapter(buyadapter);
                }

            } else {
                isTwoColumn = true;
                if (buytwoadapter == null) {
                    buytwoadapter = new BuyTwoAdapter(getActivity());
                }
                if (buyadapter != null) { // null while the first search found nothing
                    buytwoadapter.setItemData(buyadapter.getItemData());
                    mainListView.setAdapter(buytwoadapter);
                }
            }

        }

    }

    /**
     * Checking opens the city popup and unchecking closes it if it is showing; the popup's dismiss
     * listener unchecks the box, so the two stay in step in both directions.
     */
    private class CityOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                showCity(buttonView);
            }else {
                if (citypop != null && citypop.isShowing()){
                    citypop.dismiss();
                }
            }
        }
    }

    /**
     * Same pairing for the brand popup and check2.
     */
    private class BrandOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                showBrand(buttonView);
            }else {
                if (brandpop != null && brandpop.isShowing()){
                    brandpop.dismiss();
                }
            }
        }
    }

    /**
     * Same pairing for the price popup and check3.
     */
    private class PriceOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                showPrice(buttonView);
            }else {
                if (pricepop != null && pricepop.isShowing()){
                    pricepop.dismiss();
                }
            }
        }
    }

    /**
     * Same pairing for the filter popup and check4.
     */
    private class ScreenOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                showScreen(buttonView);
            }else {
                if (screenpop != null && screenpop.isShowing()){
                    screenpop.dismiss();
                }
            }
        }
    }
}
