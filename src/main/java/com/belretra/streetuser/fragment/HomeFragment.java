/*
 * Builds the home screen of the car app inside a Fragment that keeps one inflated root view across
 * view re-creations. onCreateView wires the click targets and fills a grid of sixteen search
 * shortcuts from three parallel arrays. It then fires independent server requests whose callbacks
 * fill three image carousels, a horizontal recommended-car grid and a remarks list. A Baidu
 * location client reports the province, which is shown, saved to shared preferences under
 * "address" and matched against the server's address list to store "address_id". An address picked
 * in AddressListActivity feeds the same keys through onActivityResult, while search shortcuts and
 * typed keywords are handed to the host MainActivity through conditionSearch and
 * switchToBuyFragmentWithSearch.
 */
package com.belretra.streetuser.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belretra.streetuser.action.ActFinder;
import com.belretra.streetuser.activity.AddressListActivity;
import com.belretra.streetuser.activity.BuyDetailsActivity;
import com.belretra.streetuser.activity.CheActActivity;
import com.belretra.streetuser.activity.FamoActivity;
import com.belretra.streetuser.activity.HomepageRemarkListActivity;
import com.belretra.streetuser.activity.RecommendActivity;
import com.belretra.streetuser.activity.ReviewActivity;
import com.belretra.streetuser.activity.SubjectRecommondDetailsActivity;
import com.belretra.streetuser.adapter.BuyTwoAdapter2;
import com.belretra.streetuser.adapter.HomeCarTypeAdapter;
import com.belretra.streetuser.adapter.HomepageRemarkListAdapter;
import com.belretra.streetuser.bean.ADInfo;
import com.belretra.streetuser.bean.AddressBean;
import com.belretra.streetuser.bean.CommonSearchConditionBean;
import com.belretra.streetuser.bean.HomepageCycleViewPicBean;
import com.belretra.streetuser.car.MainActivity;
import com.belretra.streetuser.car.R;
import com.belretra.streetuser.framework.netutils.XUtilsNetUtils;
import com.belretra.streetuser.networks.ServerConfig;
import com.belretra.streetuser.tools.Constants;
import com.belretra.streetuser.utils.ToastUtils;
import com.belretra.streetuser.view.CarouselView;
import com.belretra.streetuser.view.ImageCycleView;
import com.belretra.streetuser.view.ImageCycleView.ImageInfo;
import com.belretra.streetuser.view.ImageCycleView.IndicationStyle;
import com.belretra.streetuser.view.ImageCycleView.LoadImageCallBack;
import com.belretra.streetuser.view.ImageCycleView.OnPageClickListener;
import com.belretra.streetuser.view.LoadingDialog;
import com.belretra.streetuser.view.NoScrollListView;
import com.belretra.streetuser.vo.BuyCarMainListRequest;
import com.belretra.streetuser.vo.HomepageCycleViewResult;
import com.belretra.streetuser.vo.HomepageRemarkListResult;
import com.belretra.streetuser.vo.HomepageRemarkListResult.HomepageRemarkBean;
import com.belretra.streetuser.vo.HomepageSubjectListResult;
import com.belretra.streetuser.vo.HomepageSubjectListResult.HomepageSubjectBean;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.BitmapHelp;
import com.common.util.SPUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The three implemented interfaces serve the shortcut grid (onItemClick), the keyword box
 * (onEditorAction), and the address label plus the remark row (onClick); every other view gets its
 * own anonymous listener.
 */
public class HomeFragment extends Fragment implements OnItemClickListener, OnEditorActionListener, OnClickListener {
    /**
     * Set by getRemarkList's success callback; the remark row listener indexes into its list, so
     * remark clicks depend on this field matching the adapter currently shown.
     */
    private HomepageRemarkListResult homepageRemarkListResult;
    /**
     * Null until the subject request succeeds.
     */
    private HomepageSubjectListResult homepageSubjectListResult;
    /**
     * Root view inflated once and reused on later onCreateView calls, so the widgets found from it
     * and their state survive a view re-creation.
     */
    private View mHomeView;
    private LayoutInflater inflater;
    private TextView btn_maiche;
    private TextView tv_qbtj;
    private TextView btn_maiche1;
    private TextView tv_maiche1;
    private TextView tv_maiche2;
    private ImageView zhihuan;
    private EditText et_keyword;
    private TextView tv_remark_list;
    private NoScrollListView listView;
    private BuyTwoAdapter2 buyadapter;
    /**
     * Horizontal grid of recommended cars filled by aboutGrid; its width is set so every item fits
     * in one row.
     */
    private GridView grid;

    /**
     * 城市名称
     */
    private TextView mtv_address;
    /**
     * Province from the latest successful location fix; it stays null until one arrives, and the
     * address label refuses to open the picker while it is null.
     */
    private String city;
    private ScrollView scv;
    /**
     * Holds the most recently shown consult dialog; each tap on a consult button replaces it with
     * a new dialog.
     */
    private Dialog dialog;
    private LinearLayout btn_chamo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 百度定位
    public LocationClient mLocationClient = null;

    /**
     * Registered on each new LocationClient in onCreateView; being an inner class, it writes city
     * and the address label of this fragment instance.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private HomeCarTypeAdapter homeCarTypeAdapter;
    private ImageCycleView mAdView;
    private ImageCycleView mAdView2;
    /**
     * Display labels for the shortcut grid; index i of car_values, car_types and car_keys together
     * form one search condition, so the three arrays must keep the same length and order. Example:
     * index 2 gives type "price", key "0-3" and label "3万以下", while index 15 has an empty type and
     * key.
     */
    private String[] car_values = {"轿车", "SUV", "3万以下", "3-5万", "5-8万", "8-12万", "12-20万", "20万以上", "大众", "丰田",
            "奔驰", "奥迪", "超值", "急售", "准新车", "全部"};
    private String[] car_types = {"car_type", "car_type", "price", "price", "price", "price", "price", "price",
            "brandlv1", "brandlv1", "brandlv1", "brandlv1", "argue", "argue",
            "argue", ""};
    private String[] car_keys = {"59", "8", "0-3", "3-5", "5-8", "8-12", "12-20", "20-1000", "427", "590", "174",
            "25", "1", "2", "3", ""};
    /**
     * Rebuilt from the arrays on every onCreateView.
     */
    private List<CommonSearchConditionBean> searchConditionList = new ArrayList<CommonSearchConditionBean>();
    private ImageCycleView mAdView3;
    private LinearLayout ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only the first time; later calls return the cached view, but the
        // listeners, adapters and requests below are still re-applied on each call.
        if (mHomeView == null) {
            mHomeView = inflater.inflate(R.layout.pager_home, null);
        }

        // 缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除,要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) mHomeView.getParent();
        if (parent != null) {
            parent.removeView(mHomeView);
        }
        // initView must run before the grid setup and the network calls, because their callbacks
        // use listView, ll, grid and the carousel fields it assigns.
        initView();

        // new出Adapter对象
        GridView nsgv = (GridView) mHomeView.findViewById(R.id.nsgv);
        homeCarTypeAdapter = new HomeCarTypeAdapter(getActivity());
        // Cleared first so that a repeated view creation does not append a second copy of the
        // sixteen conditions.
        searchConditionList.clear();
        // The loop bound comes from car_keys, so car_types and car_values must be at least as
        // long.
        for (int i = 0; i < car_keys.length; i++) {
            CommonSearchConditionBean searchConditionBean = new CommonSearchConditionBean();
            searchConditionBean.setmKey(car_keys[i]);
            searchConditionBean.setmType(car_types[i]);
            searchConditionBean.setmValue(car_values[i]);
            searchConditionList.add(searchConditionBean);
        }
        homeCarTypeAdapter.setItemData(searchConditionList);
        // 为GridView设置适配器
        nsgv.setAdapter(homeCarTypeAdapter);
        // Taps on the shortcut grid go to this fragment's own onItemClick.
        nsgv.setOnItemClickListener(this);
        // These three calls start requests that complete in no fixed order; each callback only
        // touches its own views, so none waits for another.
        getHomepageHeadMiddleCycleView();
        getSubjectRecommondList();
        getRemarkList();

        // 定位相关步骤
        if (mLocationClient != null) {
            // Stopping the client from a previous view creation keeps two clients from both
            // delivering fixes to myListener.
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(myListener);
        // initLocation sets the options and starts the client, so the listener has to be
        // registered before it.
        initLocation();
        // initData shows any previously saved address right away; a later location fix overwrites
        // the label.
        initData();
        aboutGrid();
        return mHomeView;
    }

    /**
     * Requests recommended cars by GET on search/search with argue=1 and lays them out in a single
     * scrolling row: the grid is made wide enough for every item and given one column per item.
     * The click listener is attached immediately, but items only exist once the success callback
     * has set buyadapter.
     */
    private void aboutGrid() {

        // 创建RequestParams对象
        RequestParams params = new RequestParams();
        // 为RequestParams对象添加属性
        params.addQueryStringParameter("argue", "1");
        // 向服务器端发送请求
        XUtilsNetUtils.queryJsonStringByGet("search/search", params,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        BuyCarMainListRequest buyCarMainListRequest = XUtilsNetUtils.analysisJsonString(
                                String.valueOf(responseInfo.result), BuyCarMainListRequest.class);
                        // The number of returned cars drives both the column count and the total
                        // grid width.
                        int size = buyCarMainListRequest.getList().size();
                        int length = 80;
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        // Widths are in pixels: 82 dp times 2 per item for the grid, and 80 dp
                        // times 2 for each column. Example: 5 cars at density 2.0 give a 1640 px
                        // grid and 320 px columns.
                        int gridviewWidth = (int) (size * 82 * density * 2);
                        int itemWidth = (int) (length * density * 2);
                        LayoutParams layoutParams = new LayoutParams(gridviewWidth, LayoutParams.MATCH_PARENT);

                        grid.setLayoutParams(layoutParams);// 设置GirdView布局参数,横向布局的关键
                        grid.setColumnWidth(itemWidth);// 设置列表项宽
                        grid.setHorizontalSpacing(5);// 设置列表项水平间距
                        // NO_STRETCH keeps each column at itemWidth instead of spreading the
                        // columns to fill the grid width.
                        grid.setStretchMode(GridView.NO_STRETCH);
                        grid.setNumColumns(size);// 设置列数量=列表集合数
                        buyadapter = new BuyTwoAdapter2(getActivity());
                        buyadapter.setItemData(buyCarMainListRequest.getList());
                        grid.setAdapter(buyadapter);

                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

        grid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 看车详情
                Intent intent1 = new Intent(getActivity(), BuyDetailsActivity.class);
                // The tapped adapter item is passed as the "carDetails" extra, so positions
                // resolve against the list from the last successful request.
                intent1.putExtra("carDetails", buyadapter.getItem(position));
                getActivity().startActivity(intent1);
            }
        });

    }

    /**
     * Reads "address" with null as the missing value, so the label keeps its layout text when
     * nothing has been saved yet.
     */
    private void initData() {
        String address = SPUtil.getInstance(getActivity()).read("address", null);//第二个参数是读取不到数据时返回的默认值
        if (address != null) {
            mtv_address.setText(address);
        }
    }

    /**
     * Finds every view from mHomeView and attaches listeners; since it runs on each onCreateView,
     * the listeners are set again on the reused views.
     */
    private void initView() {
        // 买车
        btn_maiche = (TextView) mHomeView.findViewById(R.id.btn_maiche);
        // Ticks the host activity's rb_buy_car radio button, and the next listener does the same
        // with rb_sell_car; both lookups go through getActivity(), so those buttons must live in
        // the host layout, not in this fragment's view.
        btn_maiche.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) getActivity().findViewById(R.id.rb_buy_car)).setChecked(true);
            }
        });
        btn_maiche1 = (TextView) mHomeView.findViewById(R.id.btn_maiche1);
        btn_maiche1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) getActivity().findViewById(R.id.rb_sell_car)).setChecked(true);
            }
        });
        scv = (ScrollView) mHomeView.findViewById(R.id.scv);
        // With FOCUS_BEFORE_DESCENDANTS the scroll view takes focus ahead of its children, and the
        // touch listener requests focus on every touch, which pulls focus away from a child such
        // as et_keyword; returning false leaves the touch to normal scrolling.
        scv.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scv.setFocusable(true);
        scv.setFocusableInTouchMode(true);
        scv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        tv_maiche1 = (TextView) mHomeView.findViewById(R.id.tv_maiche1);
        tv_maiche2 = (TextView) mHomeView.findViewById(R.id.tv_maiche2);
        tv_maiche1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each consult button builds its own two-button dialog with a different consult
                // text.
                dialog = LoadingDialog.createTwoBtnDialog(getActivity(), "咨询 400-000-0001");
                dialog.show();
            }
        });

        tv_maiche2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = LoadingDialog.createTwoBtnDialog(getActivity(), "咨询 400-000-0002");
                dialog.show();
            }
        });
        zhihuan = (ImageView) mHomeView.findViewById(R.id.zhihuan);

        mAdView = (ImageCycleView) mHomeView.findViewById(R.id.ad_view);
        mAdView2 = (ImageCycleView) mHomeView.findViewById(R.id.ad_view2);
        mAdView3 = (ImageCycleView) mHomeView.findViewById(R.id.ad_view3);
        ll = (LinearLayout) mHomeView.findViewById(R.id.ll);

        // The shared click listener opens the sell-car screen through ActFinder.
        zhihuan.setOnClickListener(click);
        et_keyword = (EditText) mHomeView.findViewById(R.id.et_keyword);
        // Search or Enter on the keyword box is handled in onEditorAction.
        et_keyword.setOnEditorActionListener(this);

        tv_remark_list = (TextView) mHomeView.findViewById(R.id.tv_remark_list);
        TableRow mtr_remark_list = (TableRow) mHomeView.findViewById(R.id.tr_remark_list);
        // Row taps reach onClick under the tr_remark_list id.
        mtr_remark_list.setOnClickListener(this);

        listView = (NoScrollListView) mHomeView.findViewById(R.id.listviewId);
        // Remark rows use the listener field defined below this method.
        listView.setOnItemClickListener(listener);

        mtv_address = (TextView) mHomeView.findViewById(R.id.tv_address);
        // Taps on the address label reach onClick under the tv_address id.
        mtv_address.setOnClickListener(this);

        grid = (GridView) mHomeView.findViewById(R.id.grid);
        tv_qbtj = (TextView) mHomeView.findViewById(R.id.tv_qbtj);
        tv_qbtj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecommendActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // 超模
        btn_chamo = (LinearLayout) mHomeView.findViewById(R.id.btn_chamo);
        btn_chamo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FamoActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Maps the tapped row position into homepageRemarkListResult's list and sends that bean as the
     * "homepageRemarkBean" extra to ReviewActivity; rows only exist after the remarks request has
     * succeeded and set the field.
     */
    private OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            HomepageRemarkBean homepageRemarkBean = homepageRemarkListResult.getList().get(position);
            Intent intent = new Intent(getActivity(), ReviewActivity.class);
            intent.putExtra("homepageRemarkBean", homepageRemarkBean);
            startActivity(intent);

        }

    };

    // 请求服务器上的评论数据
    private void getRemarkList() {

        // 向服务器端发送请求
        XUtilsNetUtils.queryJsonStringByPost("Index/reviewlist", null, new RequestCallBack() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // The parsed result is kept in the field before the adapter is built, so listener
                // resolves positions against the same list shown on screen; a failure leaves the
                // list with no adapter.
                homepageRemarkListResult = XUtilsNetUtils.analysisJsonString(
                        String.valueOf(responseInfo.result), HomepageRemarkListResult.class);
                HomepageRemarkListAdapter homepageRemarkListAdapter = new HomepageRemarkListAdapter(getActivity());
                homepageRemarkListAdapter.setItemData(homepageRemarkListResult.getList());
                listView.setAdapter(homepageRemarkListAdapter);

            }
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    // 从服务器上请求首页话题推荐的封面
    private void getSubjectRecommondList() {
        // 向服务器端发送请求
        XUtilsNetUtils.queryJsonStringByPost("Index/subjectlist", null,
                new RequestCallBack() {

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // Kept in a field for adCarouselListener.
                        homepageSubjectListResult = XUtilsNetUtils.analysisJsonString(
                                String.valueOf(responseInfo.result), HomepageSubjectListResult.class);
                        // Each subject becomes one carousel page whose image URL is BASE_PIC plus
                        // the pic path, with the title, an empty third field and the id kept for
                        // the click.
                        List<HomepageSubjectBean> mlist = homepageSubjectListResult.getList();
                        List<ImageInfo> list = new ArrayList<ImageInfo>();
                        for (int i = 0; i < mlist.size(); i++) {
                            list.add(new ImageInfo(Constants.BASE_PIC + mlist.get(i).getPic(), mlist
                                    .get(i).getTitle(), "", mlist.get(i).getId()));
                        }

       /* 下面解决横向置顶铺满 */
                        WindowManager wm = (WindowManager) getActivity()
                                .getSystemService(Context.WINDOW_SERVICE);
                        @SuppressWarnings("deprecation")
                        int width = wm.getDefaultDisplay().getWidth();
                        // Height follows a 6200:3700 ratio of the screen width using integer
                        // division; for a 1080 px wide screen, 1080 * 3700 / 6200 = 644 px, and
                        // the container ll is set to full width and that height.
                        int height = width * 3700 / 6200;
                        ViewGroup.LayoutParams lp = ll.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        ll.setLayoutParams(lp);
                        mAdView3.setIndicationStyle(IndicationStyle.COLOR, 0, 0, 1.0f);
                        // 设置一组数据给循环广播图
                        mAdView3.loadData(list, new LoadImageCallBack() {
                            @Override
                            public ImageView loadAndDisplay(ImageInfo imageInfo) {
                                ImageView image = new ImageView(getActivity());

                                // Each page image loads through BitmapHelp, with home_bg shown as
                                // the placeholder.
                                BitmapHelp.displayOnImageView(getActivity(), image, imageInfo.image.toString(),
                                        R.drawable.home_bg);

                                return image;
                            }
                        });
                        mAdView3.setOnPageClickListener(new OnPageClickListener() {

                            @Override
                            public void onClick(View v, ImageInfo info) {
                                Intent intent = new Intent(getActivity(), SubjectRecommondDetailsActivity.class);
                                // Only the page's id goes under the "homepageSubjectBean" key
                                // here, so SubjectRecommondDetailsActivity receives an id value
                                // from this carousel.
                                intent.putExtra("homepageSubjectBean", info.id);
                                Log.i("====>", "=====" + info.id);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * 获取所有的话题名称
     *
     * @param homepageSubjectListResult
     * @return
     */
    protected ArrayList<String> getSubjectImageNameList(HomepageSubjectListResult homepageSubjectListResult) {
        // Titles come back in the same order as the server list; an empty list gives an empty
        // result.
        ArrayList<String> subjectNameList = new ArrayList<String>();
        for (HomepageSubjectBean homepageSubjectBean : homepageSubjectListResult.getList()) {
            subjectNameList.add(homepageSubjectBean.getTitle());
        }
        return subjectNameList;
    }

    /**
     * Callback pair for a CarouselView: a tap resolves the position in homepageSubjectListResult
     * and passes the whole bean, and image display goes through the shared ImageLoader with
     * IM_IMAGE_OPTIONS. The position must be within the subject list loaded by
     * getSubjectRecommondList.
     */
    private CarouselView.ImageCarouselViewListener adCarouselListener = new CarouselView.ImageCarouselViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            HomepageSubjectBean homepageSubjectBean = homepageSubjectListResult.getList().get(position);
            Intent intent = new Intent(getActivity(), SubjectRecommondDetailsActivity.class);
            intent.putExtra("homepageSubjectBean", homepageSubjectBean);
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView, Constants.IM_IMAGE_OPTIONS);
        }
    };

    /**
     * 获取所有的话题图片地址
     *
     * @param homepageSubjectListResult
     * @return
     */
    protected ArrayList<String> getSubjectImageUrlList(HomepageSubjectListResult homepageSubjectListResult) {
        // Same order as getSubjectImageNameList, so index i of both lists refers to the same
        // subject.
        ArrayList<String> subjectImageUrlList = new ArrayList<String>();
        for (HomepageSubjectBean homepageSubjectBean : homepageSubjectListResult.getList()) {
            subjectImageUrlList.add(Constants.BASE_PIC + homepageSubjectBean.getPic());
        }
        return subjectImageUrlList;
    }

    /**
     * Sends two independent POSTs to Index/laylist, recommend=1 for the top carousel mAdView and
     * recommend=2 for the middle carousel mAdView2. Each success callback converts the pics to
     * absolute URLs through transformBean and loads them, while a failure is ignored and leaves
     * that carousel empty.
     */
    private void getHomepageHeadMiddleCycleView() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("recommend", "1");
        XUtilsNetUtils.queryJsonStringByPost("Index/laylist", params, new RequestCallBack() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                HomepageCycleViewResult homepageCycleViewResult = XUtilsNetUtils.analysisJsonString(
                        String.valueOf(responseInfo.result), HomepageCycleViewResult.class);
                // 屏幕顶部的循环显示的广告条数据
                ArrayList<ADInfo> infos = transformBean(homepageCycleViewResult.getList());
                List<ImageInfo> list = new ArrayList<ImageInfo>();
                for (int i = 0; i < infos.size(); i++) {
                    // Only the URL and id are carried; the title and third field stay empty
                    // because the title is hidden after loading.
                    list.add(new ImageInfo(infos.get(i).getUrl(), "", "",infos.get(i).getId()));
                }
                // 设置一组数据给循环广播图
                mAdView.loadData(list, new LoadImageCallBack() {
                    @Override
                    public ImageView loadAndDisplay(ImageInfo imageInfo) {
                        ImageView image = new ImageView(getActivity());
                        BitmapHelp.displayOnImageView(getActivity(), image, imageInfo.image.toString(),
                                R.drawable.home_bg);
                        return image;
                    }
                });

                // 设置点击响应事件
                mAdView.setOnPageClickListener(new OnPageClickListener() {

                    @Override
                    public void onClick(View imageView, ImageInfo info) {
                        // Every page of the top carousel opens CheActActivity; the clicked info is
                        // not passed on.
                        Intent intent = new Intent(getActivity(), CheActActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                mAdView.HideTitle();

            }
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });

        RequestParams params2 = new RequestParams();
        params2.addQueryStringParameter("recommend", "2");
        XUtilsNetUtils.queryJsonStringByPost("Index/laylist", params2,
                new RequestCallBack() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        HomepageCycleViewResult homepageCycleViewResult = XUtilsNetUtils
                                .analysisJsonString(String.valueOf(responseInfo.result),
                                        HomepageCycleViewResult.class);
                        ArrayList<ADInfo> infos = transformBean(homepageCycleViewResult.getList());
                        List<ImageInfo> list = new ArrayList<ImageInfo>();
                        for (int i = 0; i < infos.size(); i++) {
                            list.add(new ImageInfo(infos.get(i).getUrl(), "", "", infos.get(i).getId()));
                        }

                        mAdView2.loadData(list, new LoadImageCallBack() {

                            @Override
                            public ImageView loadAndDisplay(ImageInfo imageInfo) {
                                ImageView image = new ImageView(getActivity());

                                BitmapHelp.displayOnImageView(getActivity(), image, imageInfo.image.toString(),
                                        R.drawable.home_bg);

                                return image;
                            }
                        });

                        // 设置点击响应事件
                        mAdView2.setOnPageClickListener(new OnPageClickListener() {

                            // Pages of the middle carousel take no action on tap.
                            @Override
                            public void onClick(View v, ImageInfo info) {
                            }
                        });
                        mAdView2.HideTitle();
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

    /**
     * 将轮播图数据转换为广告信息列表
     *
     * @return
     */
    protected ArrayList<ADInfo> transformBean(List<HomepageCycleViewPicBean> cycleViewList) {
        // Each pic is prefixed with Constants.BASE_PIC and its id copied, in server order; an
        // empty input gives an empty list.
        ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
        for (HomepageCycleViewPicBean homepageCycleViewPicBean : cycleViewList) {
            ADInfo adInfo = new ADInfo();
            adInfo.setUrl(Constants.BASE_PIC + homepageCycleViewPicBean.getPic());
            adInfo.setId(homepageCycleViewPicBean.getId());
            infos.add(adInfo);
        }
        return infos;
    }


    @Override
    public void onResume() {
        super.onResume();
        mAdView.startImageCycle();
        mAdView2.startImageCycle();
        mAdView3.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止自动翻页
        mAdView.stopImageCycle();
        mAdView2.stopImageCycle();
        mAdView3.stopImageCycle();
    }

    @Override
    public void onDestroy() {
        // Besides stopping the carousels again, this stops the location client, so no further
        // fixes reach myListener after the fragment is destroyed.
        super.onDestroy();
        // 停止自动翻页
        mAdView.stopImageCycle();
        mAdView2.stopImageCycle();
        mAdView3.stopImageCycle();
        //退出app时停止百度定位sdk
        mLocationClient.stop();

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        CommonSearchConditionBean searchConditionBean = homeCarTypeAdapter.getItem(position);
        skipToBuyCarFragment(searchConditionBean);
    }

    /**
     * The host must be MainActivity; the condition is handed over before the switch, so the buy
     * page opens with it already set.
     */
    private void skipToBuyCarFragment(CommonSearchConditionBean searchConditionBean) {
        ((MainActivity) getActivity()).conditionSearch(searchConditionBean);
        ((MainActivity) getActivity()).switchToBuyFragmentWithSearch();
    }

    /**
     * Sends a broadcast whose action is this fragment's interestTab string, with no extras.
     */
    private void notifyInterestTabChanged() {
        Intent intent = new Intent();
        intent.setAction("com.belretra.streetuser.fragment.HomeFragment.interestTab");
        getActivity().sendBroadcast(intent);

    }

    /**
     * Shared by the zhihuan image; it opens the sell-car screen through ActFinder.
     */
    private OnClickListener click = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ActFinder.startSellcarActivity(getActivity());
        }

    };

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the keyword check, so even an empty submit closes it.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // 进行查询
            String keyword = tv.getText().toString().trim();
            // Blank or all-space input consumes the event without searching.
            if (TextUtils.isEmpty(keyword)) {
                return true;
            }
            // 清除文本框
            et_keyword.setText("");
            // The typed text becomes a condition of type "keyword", with key and value both set to
            // the trimmed text; for example, "  golf " gives key and value "golf".
            CommonSearchConditionBean keywordBean = new CommonSearchConditionBean();
            keywordBean.setmType("keyword");
            keywordBean.setmKey(keyword);
            keywordBean.setmValue(keyword);
            skipToBuyCarFragment(keywordBean);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // 地址
                if (city == null) {
                    // city is set only by the location listener, so the picker cannot open until a
                    // fix has arrived.
                    ToastUtils.showToast("定位未完成！");
                } else {
                    Intent intent2 = new Intent(getActivity(), AddressListActivity.class);
                    intent2.putExtra("address", city);
                    // Request code 0; the chosen address comes back through onActivityResult,
                    // which does not check the code.
                    startActivityForResult(intent2, 0);
                }
                break;
            // 点评
            case R.id.tr_remark_list:
                Intent intent3 = new Intent(getActivity(), HomepageRemarkListActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_remark_list:
                Intent intent = new Intent(getActivity(), HomepageRemarkListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            String address_id = data.getStringExtra("address_id");
            if (address_id == null){
                SPUtil.getInstance(getActivity()).save("address", address);
                getNetData(address);
            }else {
                mtv_address.setText(address);//首页-定位地址
                SPUtil instance = SPUtil.getInstance(getActivity());
                instance.save("address", address);
                instance.save("address_id", address_id);

            }
        }
    }

    public void getNetData(final String address) {
        // The HttpPost for ServerConfig.ADDRESS delivers a list of AddressBean. The first entry
        // whose a_name equals the address minus its last character has its a_id saved as
        // "address_id". With no match the saved id is left as it was, and a null response returns
        // early.
        new HttpPost<List<AddressBean>>(ServerConfig.ADDRESS, getActivity()) {
            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onParseSuccess(List<AddressBean> response, String result) {
                if (response == null) return;
                for (int i = 0; i < response.size(); i++) {
                    String a_name = response.get(i).a_name;
                    // A null address logs and stops at the first item; an empty response skips the
                    // loop and logs nothing.
                    if (address == null) {
                        Log.e("非法");
                        return;
                    } else {
                        // The final character is dropped before comparing, so for "Abc" the
                        // compared name is "Ab"; an empty address would make substring(0, -1)
                        // throw, so callers must pass a non-empty name.
                        String substring = address.substring(0, address.length()-1);
                        if (response.get(i).a_name.equals(substring)) {
                            SPUtil instance = SPUtil.getInstance(getActivity());

                            instance.save("address_id", response.get(i).a_id);
                            return;
                        }
                    }
                }
            }
        };
    }

    // 定位监听方法
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            StringBuffer sb = new StringBuffer(256);
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                city = location.getProvince();
                SPUtil instance = SPUtil.getInstance(getActivity());
                String read = instance.read("address", null);
                instance.save("address", city);
                mtv_address.setText(city);
                getNetData(city);
                return;
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                city = location.getProvince();
                SPUtil instance = SPUtil.getInstance(getActivity());
                String read = instance.read("address", null);
                String read1 = instance.read("address_id", null);
                instance.save("address", city);
                mtv_address.setText(city);
                getNetData(city);
                return;
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                city = location.getProvince();
                SPUtil instance = SPUtil.getInstance(getActivity());
                String read = instance.read("address", null);
                instance.save("address", city);
                mtv_address.setText(city);
                getNetData(city);
                return;
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
        }
    }

    private void initLocation() {
        // The options must be set before start(); Battery_Saving mode is used, and
        // setIsNeedAddress(true) makes fixes carry address fields such as the province read by
        // MyLocationListener.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationMode.Battery_Saving
        );// 设置定位模式
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        // 发起定位请求
        mLocationClient.start();
    }
}
