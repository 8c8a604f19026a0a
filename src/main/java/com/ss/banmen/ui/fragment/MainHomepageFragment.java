/*
 * Builds the home screen: a swipeable banner carousel with indicator dots, a strip of free
 * studios, four service panels, and buttons for asking a question and posting a need. The layout
 * is inflated once and reused, and onViewCreated wires the listeners before sending a single POST
 * request. The response is parsed into banners, free studios and a map from panel title to tag
 * list. A background thread posts the current page index in `what` to a main-thread Handler every
 * five seconds, while the page-change and touch listeners update `what` and `isContinue`. Tapping
 * a service panel opens a full-screen tag popup, and choosing a tag replaces the content area with
 * MainStudioFragment.
 */
package com.ss.banmen.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.model.Banner;
import com.ss.banmen.model.Result;
import com.ss.banmen.model.Studio;
import com.ss.banmen.parser.impl.BannerParser;
import com.ss.banmen.parser.impl.HomeServiceParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.parser.impl.StudioParser;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.activity.EditConsultActivity;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.MultiSelectActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.adapter.ViewPaperBannerAdapter;
import com.ss.banmen.ui.setting.LoginActivity;
import com.ss.banmen.ui.widget.HomeSelectView;
import com.ss.banmen.ui.widget.impl.SelectForHomeListener;
import com.ss.banmen.ui.widget.studiobanner.BannerView;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.FragmentUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main页面业务处理层
 */
public class MainHomepageFragment extends BaseFragment implements Runnable, IRequestCallback, SelectForHomeListener {

    // 声明ViewPager
    private ViewPager mViewPager;
    // 滑动图片适配器
    private ViewPaperBannerAdapter mAdapter;
    // ViewGroup
    private ViewGroup mViewGroup;
    // 滑动的图片集合
    private List<View> mViewPicture;
    // 图片下面小圆点
    private ImageView[] mImageViewArray = null;
    /**
     * Scratch reference used while building the indicator dots; after loadBannerContent it holds
     * the last dot created.
     */
    private ImageView mImageView = null;
    // 角度图片
    private BannerView mStuBannerView;

    /**
     * Taken from the ImageLoader singleton in the constructor and used to load each banner URL
     * into its ImageView.
     */
    private ImageLoader mImageLoader;
    // Loading对话框
    private Dialog mLoadingDialog;
    /**
     * Opened from the "user_info" preferences in initUi; the login check in the click listener
     * reads BanmenApplication.mUserInfo instead.
     */
    private SharedPreferences mUserInfoPref;

    /**
     * Keyed by the panel title strings and replaced as a whole on each successful response; until
     * then it is empty, so a panel tap passes a null list to the popup.
     */
    private Map<String, List<Tag>> serviceMap = new HashMap<String, List<Tag>>();

    /**
     * Index of the banner page to post next. The auto-play thread advances it in whatOption and
     * the UI thread overwrites it in onPageSelected, so it is an AtomicInteger shared by both
     * threads.
     */
    private AtomicInteger what = new AtomicInteger(0);
    /**
     * Cleared while a finger is down or moving on the pager and set again on any other touch
     * action; run() posts pages only while it is true.
     */
    private boolean isContinue = true;
    // The auto-play thread of the banners shown now; interrupted when they are replaced or the
    // fragment is destroyed.
    private Thread mAutoPlayThread;

    private LinearLayout mNeedSendView;
    private LinearLayout mAsk;

    private LinearLayout mProfitLay;
    private LinearLayout mCoastLay;
    private LinearLayout mLowLay;
    private LinearLayout mTechLay;
    /**
     * Recreated on every panel tap in showSelectStudioWindow and dismissed by onSelectObj or
     * isClose; it stays null until the first tap.
     */
    private PopupWindow popupWindow;
    /**
     * Title of the service panel tapped last, sent to MainStudioFragment under
     * "banmen.bundle.url".
     */
    private String parent = "";


    // rootView
    private View mRootView;

    /**
     * Host activity, set in onViewCreated; used for resources, intents, dialogs and new views.
     */
    private Context mContext;

    /**
     * Id of the first studio in the "free" list, or 0 if none has arrived.
     */
    private int mFreeAskStudioId;

    /**
     * Only fetches the image loader; views are bound later, in onViewCreated.
     */
    public MainHomepageFragment() {
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate only on the first call; later calls return the same tree, which onDestroyView
        // has already detached from its old container.
        if (null == mRootView) {
            mRootView =
                    inflater.inflate(R.layout.fragment_homepage, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initUi must run before startLoadData, because the request callbacks use the loading
        // dialog, pager and dot container that initUi sets up.
        mContext = getActivity();

        // 加载Ui
        initUi(view);

        // 加载数据
        startLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 从父容器中移除，以便复用同一个View
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-play loop so it no longer posts pages after the fragment is gone.
        if (mAutoPlayThread != null) {
            mAutoPlayThread.interrupt();
        }
    }

    /**
     * 自动播放Viewpaper
     */
    public void run() {
        // Each pass posts the current index and then advances and sleeps in whatOption. With 3
        // banners: post 0, what=1, sleep; post 1, what=2; post 2, what becomes 3 and wraps to 0.
        // While isContinue is false the loop just spins without posting.
        while (!Thread.currentThread().isInterrupted()) {
            if (isContinue) {
                mViewHandler.sendEmptyMessage(what.get());
                whatOption();
            }
        }
    }

    /**
     * Viewpager onPageChanged监听
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Copies the page the user swiped to into `what`, so auto-play continues from there, then
         * marks that page's dot selected and every other dot unselected.
         */
        public void onPageSelected(int position) {
            what.getAndSet(position);

            for (int i = 0; i < mImageViewArray.length; i++) {
                mImageViewArray[position]
                        .setBackgroundResource(R.drawable.ic_viewpager_select);
                if (position != i) {
                    mImageViewArray[i]
                            .setBackgroundResource(R.drawable.ic_viewpager_noselect);
                }
            }
        }
    }

    /**
     * Viewpaper onTouchListen监听
     */
    private final class GuideOnTouchListener implements View.OnTouchListener {
        /**
         * Returning false leaves the event to the ViewPager, so swiping still works; the listener
         * only pauses and resumes auto-play.
         */
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // 主要控制ViewPaper不再自动滚动
                    isContinue = false;
                    break;
                case MotionEvent.ACTION_UP:
                    isContinue = true;
                    break;
                default:
                    isContinue = true;
                    break;
            }
            return false;
        }
    }

    @Override
    public void onRequestStart(int requestId) {
        // Shows the dialog created in initUi, so the request must not start before initUi.
        mLoadingDialog.show();

    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }


        // Only a response code of 5000 whose data is a JSONObject is applied; any other result
        // just dismisses the dialog and leaves the screen as it was.
        if (result != null && result.getCode() == 5000) {

            Object data = result.getData();
            if (data != null && data instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) data;

                if (jsonObject != null) {
                    JSONArray bannerJson = JsonUtils.getJsonArray(jsonObject, "banner");
                    // An absent or empty "banner" array keeps the banners, dots and auto-play
                    // thread already showing.
                    if (bannerJson != null && bannerJson.length() > 0) {
                        BannerParser parser = new BannerParser();
                        List<Banner> bannerList = parser.parseData(bannerJson);
                        // 加载Banner图片数据
                        loadBannerContent(bannerList);
                    }

                    JSONArray freeJson = JsonUtils.getJsonArray(jsonObject, "free");
                    // The free list feeds both the stored studio id and the rotating BannerView.
                    if (freeJson != null) {
                        StudioParser parser = new StudioParser();
                        List<Studio> freeList = parser.parseData(freeJson);
                        // 加载Free数据
                        loadFreeContent(freeList);
                        mStuBannerView.setView(freeList);
                    }

                    // Parsed on every 5000 response, and the returned map replaces serviceMap even
                    // if the panels were already filled.
                    JSONObject object = JsonUtils.getJsonObject(jsonObject, "index_check");
                    HomeServiceParser homeServiceParser = new HomeServiceParser(mContext);
                    serviceMap = homeServiceParser.parseData(object);
                }
            }
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Any failure dismisses the loading dialog and shows the text_login_error toast; no retry
        // is made.
        DialogUtils.showToast(mContext, R.string.text_login_error);
    }

    @Override
    public void onSelectObj(Tag tag) {

        // The tag view calls back here, so the popup is closed before the fragment swap.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        switchToStudio(tag);
    }

    @Override
    public void isClose(boolean isClose) {
        if (isClose) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Passes the tag title and the panel title in the bundle; setActivityStatus on the host is
     * called first, so the host must be a HomeActivity.
     */
    private void switchToStudio(Tag service) {
        Bundle bundle = new Bundle();
        bundle.putString("banmen.bundle.service", service.getTitle());
        bundle.putString("banmen.bundle.url", parent);
        ((HomeActivity) getActivity()).setActivityStatus();
        FragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(),
                R.id.homepage_layout_content,
                MainStudioFragment.class, bundle, false);
    }

    /**
     * 对ui层进行初始化操作
     */
    private void initUi(View view) {
        // The screen width is read once and sizes the banner pager.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        mProfitLay = (LinearLayout) view.findViewById(R.id.main_homepage_service1);
        mProfitLay.setOnClickListener(onHomepageClickListener);

        mCoastLay = (LinearLayout) view.findViewById(R.id.main_homepage_service2);
        mCoastLay.setOnClickListener(onHomepageClickListener);

        mTechLay = (LinearLayout) view.findViewById(R.id.main_homepage_service3);
        mTechLay.setOnClickListener(onHomepageClickListener);

        mLowLay = (LinearLayout) view.findViewById(R.id.main_homepage_service4);
        mLowLay.setOnClickListener(onHomepageClickListener);

        mStuBannerView = (BannerView) view.findViewById(R.id.sv_photo);

        mViewPager = (ViewPager) view.findViewById(R.id.homepage_top_viewpager);
        mViewPager.setFocusable(true);
        mViewGroup = (ViewGroup) view.findViewById(R.id.homepage_top_viewgroup);
        mViewGroup.setFocusable(false);

        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.width = display.getWidth();
        // Height keeps a 75:28 width-to-height ratio with integer division, e.g. width 1080 gives
        // 1080*28/75 = 403.
        lp.height = display.getWidth() * 28 / 75;

        mNeedSendView = (LinearLayout) view.findViewById(R.id.homepage_needs_send);
        mNeedSendView.setOnClickListener(onHomepageClickListener);

        mAsk = (LinearLayout) view.findViewById(R.id.homepage_ask);
        mAsk.setOnClickListener(onHomepageClickListener);

        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);

        mUserInfoPref =
                mContext.getSharedPreferences("user_info",
                        Context.MODE_PRIVATE);


    }

    View.OnClickListener onHomepageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The four service panels each record their title in `parent` and open the popup with
            // that title's tags; the ask button opens the consult editor directly.
            switch (v.getId()) {
                case R.id.main_homepage_service1:
                    parent = getResources().getString(R.string.text_homepage_area2_latest1);
                    showSelectStudioWindow(serviceMap.get(mContext.getResources().getString(R.string.text_homepage_area2_latest1)));
                    break;
                case R.id.main_homepage_service2:
                    parent = getResources().getString(R.string.text_homepage_area2_latest2);
                    showSelectStudioWindow(serviceMap.get(mContext.getResources().getString(R.string.text_homepage_area2_latest2)));
                    break;
                case R.id.main_homepage_service3:
                    parent = getResources().getString(R.string.text_homepage_area2_latest3);
                    showSelectStudioWindow(serviceMap.get(mContext.getResources().getString(R.string.text_homepage_area2_latest3)));
                    break;
                case R.id.main_homepage_service4:
                    parent = getResources().getString(R.string.text_homepage_area2_latest4);
                    showSelectStudioWindow(serviceMap.get(mContext.getResources().getString(R.string.text_homepage_area2_latest4)));
                    break;
                case R.id.homepage_ask:
                    mContext.startActivity(new Intent(mContext, EditConsultActivity.class));
                    break;
                case R.id.homepage_needs_send:

                    // A stored user_id above 0 counts as logged in; otherwise the login screen
                    // opens instead of the release dialog.
                    if (BanmenApplication.mUserInfo.getInt("user_id", 0) > 0) {
                        createReleaseDialog();
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                    break;
            }
        }
    };

    /**
     * 开启获取数据网络请求
     */
    private void startLoadData() {
        GenericDataManager mDataManager = GenericDataManager.getInstance();

        // Request id 0, POST, no parameters; results come back through this fragment's
        // IRequestCallback methods.
        mDataManager.dataRequest(0, "post", "project_api/index/index_1_2", null, new ResultParser(), this);
    }

    /**
     * 切换到下一页后停顿5秒
     */
    private void whatOption() {
        // Wraps to 0 once the index passes the last dot, so it stays within the pages built in
        // loadBannerContent.
        what.incrementAndGet();
        if (what.get() > mImageViewArray.length - 1) {
            what.set(0);
        }

        try {
            // Each page stays on screen for 5 seconds before the next one is posted. An
            // interruption ends the loop in run().
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag cleared by sleep, so the while condition in run() sees
            // it and the thread exits.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * ViewPaper设置
     *
     * @param banner
     */
    private void loadBannerContent(List<Banner> banner) {
        // A new list is built on every call, so pictures from an earlier response are not reused.
        mViewPicture = new ArrayList<View>();
        // 这个判断语句已经多此一举，可以删除
        if (mViewPicture != null && mViewPicture.size() > 0) {
            mViewPicture.clear();
        }

        if (banner != null && !banner.isEmpty()) {
            for (int i = 0; i < banner.size(); i++) {
                ImageView img = new ImageView(mContext);
                String url = banner.get(i).getImg();
                mImageLoader.displayImage(url, img);
                mViewPicture.add(img);
            }
        }

        // 下标数组
        mImageViewArray = new ImageView[mViewPicture.size()];
        mViewGroup.removeAllViews();

        for (int i = 0; i < mViewPicture.size(); i++) {
            mImageView = new ImageView(mContext);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mImageView.setPadding(5, 5, 5, 5);
            mImageViewArray[i] = mImageView;
            // The first dot starts selected to match the first page shown by the new adapter.
            if (i == 0) {
                mImageViewArray[i]
                        .setBackgroundResource(R.drawable.ic_viewpager_select);
            } else {
                mImageViewArray[i]
                        .setBackgroundResource(R.drawable.ic_viewpager_noselect);
            }
            mViewGroup.addView(mImageViewArray[i]);
        }

        // Set before the adapter so page changes keep `what` and the dots in step.
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());

        mAdapter = new ViewPaperBannerAdapter(mContext, mViewPicture, banner);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnTouchListener(new GuideOnTouchListener());

        // 启动线程自动循环; the thread of the banners shown before is stopped first.
        if (mAutoPlayThread != null) {
            // Stops the previous loop before a new one starts; otherwise both would post pages.
            mAutoPlayThread.interrupt();
        }
        mAutoPlayThread = new Thread(this);
        mAutoPlayThread.start();
    }

    /**
     * 加载Free数据
     *
     * @param free
     */
    private void loadFreeContent(List<Studio> free) {
        // Only the first studio's id is kept; an empty or null list leaves mFreeAskStudioId
        // unchanged.
        if (free != null && !free.isEmpty()) {
            free.get(0).getLogo();
            mFreeAskStudioId = free.get(0).getId();
        }
    }

    private void createReleaseDialog() {
        String title = mContext.getResources().getString(R.string.text_homepage_release_title);
        String cancel = mContext.getResources().getString(R.string.dialog_negbtn_default);
        // Each key is bound by position to the view id at the same index in the SimpleAdapter
        // below.
        String key[] = new String[]{"item_release_needs_iv", "item_release_needs_tv"};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        // Four rows, each an icon and a label; the row position (0 to 3) is passed to
        // MultiSelectActivity.
        map.put("item_release_needs_iv", R.drawable.ic_release_needs_profit_consultant);
        map.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_profit));
        list.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("item_release_needs_iv", R.drawable.ic_release_needs_construction_cost);
        map1.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_construction));
        list.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("item_release_needs_iv", R.drawable.ic_release_needs_technology);
        map2.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_technology));
        list.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("item_release_needs_iv", R.drawable.ic_release_needs_legal_consultant);
        map3.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_legal));
        list.add(map3);

        SimpleAdapter adapter = new SimpleAdapter(mContext, list,
                R.layout.item_release_needs_listview,
                key,
                new int[]{R.id.item_release_needs_iv, R.id.item_release_needs_tv});

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MultiSelectActivity.class);
                // The clicked row's position tells MultiSelectActivity which of the four need
                // types was chosen.
                intent.putExtra("banmen.extra.int", position);
                mContext.startActivity(intent);
            }
        };

        // DialogUtils builds and shows the list dialog with the title, cancel text, rows and click
        // handler.
        DialogUtils.createListDialog(mContext, title, cancel, adapter, listener);
    }

    /**
     * Same fragment swap as switchToStudio(Tag), but with no bundle, so MainStudioFragment gets no
     * service or panel title.
     */
    private void switchToStudio() {
        ((HomeActivity) getActivity()).setActivityStatus();
        FragmentUtils.replaceFragment(getActivity().getSupportFragmentManager(),
                R.id.homepage_layout_content,
                MainStudioFragment.class, null, false);
    }

    /**
     * Opens the studio detail screen with the studio id under "banmen.extra.int".
     */
    private void switchToStudioDetail(int studioId) {
        Intent intent = new Intent(mContext, StudioDetailActivity.class);
        intent.putExtra("banmen.extra.int", studioId);
        startActivity(intent);
    }

    /**
     * A new HomeSelectView and popup are made on each call, and this fragment is set as listener
     * for tag choice and close events.
     */
    private void showSelectStudioWindow(List<Tag> list) {
        HomeSelectView view = new HomeSelectView(mContext, list);
        view.setListener(this);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a background drawable, focus and outside touch enabled, the popup closes on a touch
        // outside it or a back press.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // mLowLay only supplies the window token; the popup is centred on screen with no offset.
        popupWindow.showAtLocation(mLowLay, Gravity.CENTER, 0, 0);
    }


    // 自动轮播handler
    private final Handler mViewHandler = new Handler() {
        // The no-argument Handler uses the looper of the thread that built the fragment, so pages
        // sent from the auto-play thread are set there; msg.what carries the page index.
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(msg.what);

            super.handleMessage(msg);
        }
    };
}
