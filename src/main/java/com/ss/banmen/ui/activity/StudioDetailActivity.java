/*
 * Shows one studio's detail page. The activity reads ids from the launching intent and the user's
 * ids from the "user_info" preferences, then posts a studio load request. When the response
 * arrives it fills the header views and the base info fragment. Every request reports back through
 * IRequestCallback, and onRequestSuccess tells responses apart by result code, not request id. A
 * successful studio load starts a collection query for logged-in users, and every success ends in
 * setViewContent, so the page is redrawn after each response. Three tabs swap fragments in one
 * container, and pull gestures are forwarded to the current fragment after a delay.
 */
package com.ss.banmen.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Member;
import com.ss.banmen.model.Result;
import com.ss.banmen.model.Service;
import com.ss.banmen.model.Studio;
import com.ss.banmen.parser.impl.MemberParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.parser.impl.StudioParser;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.fragment.StudioDetailAllCasesFragment;
import com.ss.banmen.ui.fragment.StudioDetailAllMembersFragment;
import com.ss.banmen.ui.fragment.StudioDetailBaseInfoFragment;
import com.ss.banmen.ui.setting.LoginActivity;
import com.ss.banmen.ui.widget.CircleBitmapDisplayer;
import com.ss.banmen.ui.widget.ScrollTopTabView;
import com.ss.banmen.ui.widget.StickyScrollView;
import com.ss.banmen.ui.widget.TopMenuPopupWindow;
import com.ss.banmen.ui.widget.impl.ScrollTabSelectedListener;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.FragmentUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own network callback, tab listener and scroll listener, so all results and gestures
 * meet in this one instance and share its fields.
 */
public class StudioDetailActivity extends FragmentActivity implements IRequestCallback, ScrollTabSelectedListener,
        StickyScrollView.IXScrollViewListener {
    /** Activity context. */
    private Context mContext;

    /** Activity title textview. */
    private TextView mTitleTextView;

    /**
     * Pull-to-refresh container that hosts the inflated content layout; its pull modes are changed
     * per tab in clickCurrentTab.
     */
    private StickyScrollView mScrollView;
    private ScrollTopTabView mScrollTabView;
    /**
     * Fragment last placed by replaceFragment; refresh and load-more gestures are forwarded only
     * to this one.
     */
    private Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;

    /**
     * Five service slots. Slot i shows service i of the studio's service list, and slots 1 to 5
     * also receive commitment icons by service id.
     */
    private ImageView img1, img2, img3, img4, img5;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private ImageView mStudioLogo;
    private TextView mStudioTitle;
    private TextView mStudioLevel;
    private ImageView mStudioPhone;
    private ImageView mStudioIdentity;
    private ImageView mStudioCert;
    private TextView mStudioWish;
    private TextView mStudioScore;
    private TextView mStudioDeposit;
    private ImageView mStudioCollectIv;
    private LinearLayout mCollectionView;
    private TextView mStudioCollectTv;
    private Button mDialButton;
    /**
     * Filled from the studio's phone in setViewContent when that phone is not blank.
     */
    private String mDialNum;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private TopMenuPopupWindow mTopMenuPopupWindow;

    private Button mBackwardButton;
    private Button mForwardButton;
    /**
     * Read from preferences with default 0; a value above 0 is taken as a logged-in user and gates
     * every collection request.
     */
    private int mUserId;
    /**
     * Sent as the user side of the collection and meet requests.
     */
    private int mProId;
    /**
     * Bid id from the launching intent, passed to the meet request.
     */
    private int bidId;
    /**
     * Intent extra; 1 makes the dial button show a toast instead of requesting a meeting.
     */
    private int isMeet;
    private SharedPreferences mUserInfoPref;

    /**
     * Null until the studio load succeeds; setViewContent draws the header only after it is set.
     */
    private Studio mStudio;
    private Member mMember;
    /**
     * Comment count handed to the base info fragment; it stays 0 until a response carries it.
     */
    private int mCount;
    private int mStudioId;

    /**
     * Filled in initUi in slot order, so index i of each list refers to the same service slot.
     */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    private List<TextView> textViewList = new ArrayList<TextView>();
    /**
     * Intent extra choosing the dial button's mode: 1 means meet, any other value opens the
     * release page.
     */
    private int flag;
    /** The loading dialog. */
    private Dialog mLoadingDialog;
    /**
     * Created on the UI thread in initUi and used to delay refresh and load-more completion.
     */
    private Handler mHandler;
    /**
     * Single listener shared by the title bar buttons, the collect area and the dial button,
     * switching on the view id.
     */
    View.OnClickListener onDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.main_titlebar_backward_button: {
                    finish();
                }
                    break;

                // Logged-out users are sent to login. Logged-in users toggle the collection:
                // delete when the studio is already collected, add otherwise.
                case R.id.studio_detail_collect: {
                    if (mUserId > 0) {
                        // Nothing to collect until the studio has loaded.
                        if (mStudio == null) {
                            break;
                        }
                        if (mStudio.getIsCollected()) {
                            studioCollection("project_api/user_center/studio_coll_delete");
                        } else {
                            studioCollection("project_api/user_center/studio_coll_my");
                        }
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
                    break;

                // The mode comes from flag. In meet mode, two intent checks can block the request
                // with a toast before meet is called.
                case R.id.studio_detail_dial_btn: {
                    if (flag == 1) {
                        // Read from the intent on each click rather than stored; a value of 3
                        // blocks the meeting.
                        if (StudioDetailActivity.this.getIntent().getIntExtra("banmen.bundle.need", 0) == 3) {
                            DialogUtils.showToast(mContext, R.string.toast_need_close);
                        } else if (isMeet == 1) {
                            DialogUtils.showToast(mContext, R.string.toast_meeted);
                        } else {
                            meet(mProId, mStudioId, bidId);
                        }
                    } else {
                        dialPhoneNumber();
                    }
                }
                    break;

                case R.id.main_titlebar_forward_button: {
                    // The popup is anchored to the backward button, not to the forward button that
                    // was clicked.
                    mTopMenuPopupWindow.showPopupWindow(mBackwardButton);
                }
                    break;
            }
        }
    };
    /**
     * Cached on memory and disk and drawn round; used only for the commitment icons in
     * setViewContent, while plain service icons use the loader's defaults.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer(0, 0)).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_studio_detail);

        // The intent extras are read first, on a fresh launch and on a recreation alike, and a
        // false result finishes the activity.
        if (!initActivityState(getIntent())) {
            finish();
        } else {
            initUi();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        if (result != null) {
            // Logs message, code and raw data joined with "--" for every response.
            Logger.getLogger().d((result.getMessage() + "--" + result.getCode() + "--" + result.getData()));
            if (result.getCode() == Constants.CODE.STATUS_GET_STUDIO_DETAIL_DATA_OK) {
                Object object = result.getData();
                // The instanceof test also rejects null, so non-object payloads skip parsing and
                // fall through to the redraw.
                if (object != null && object instanceof JSONObject) {
                    JSONObject data = (JSONObject) object;
                    if (data != null) {
                        JSONObject studioObject = JsonUtils.getJsonObject(data, "studio");
                        StudioParser studioParser = new StudioParser();
                        // The parser returns a list, and only its first element is kept as the
                        // studio.
                        List<Studio> studioList = studioParser.parseData(studioObject);
                        if (null != studioList && studioList.size() > 0) {
                            mStudio = studioList.get(0);
                            // The collected state is asked once the studio is here to hold it,
                            // and only for logged-in users.
                            if (mUserId > 0) {
                                studioCollection("project_api/user_center/if_coll");
                            }
                        }

                        JSONObject memberObject = JsonUtils.getJsonObject(data, "lead");
                        MemberParser memberParser = new MemberParser();
                        // Team lead data lands in mMember, also taking only the first parsed
                        // element.
                        List<Member> memberList = memberParser.parseData(memberObject);
                        if (null != memberList && memberList.size() > 0) {
                            mMember = memberList.get(0);
                        }

                        // Services are attached to the already parsed studio, and only when the
                        // array is present and non-empty; otherwise the studio keeps whatever
                        // service list it had.
                        JSONArray jsonArray = JsonUtils.getJsonArray(data, "studio_service");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            StudioParser serviceParser = new StudioParser();
                            List<Service> serviceList = serviceParser.parseService(jsonArray);
                            mStudio.setServiceList(serviceList);
                        }

                        // The count sits in comment.comment_num.comment_num, as the base info
                        // fragment reads it. mCount is left unchanged when that object is absent.
                        JSONObject jsonObject = JsonUtils.getJsonObject(JsonUtils.getJsonObject(data, "comment"), "comment_num");
                        // This test also fails for a null object, which is the case that leaves
                        // mCount unchanged.
                        if (jsonObject instanceof JSONObject) {
                            mCount = JsonUtils.getInt(jsonObject, "comment_num");
                        }
                    }
                }
            }

            // A string payload answers the if_coll query: "1" marks the studio collected, and any
            // other string leaves the flag as it was. Any other payload with this code flips the
            // local flag, so the icon follows each add or delete toggle.
            if (result.getCode() == Constants.CODE.STATUS_QUERY_STUDIO_COLLECTION_OK) {
                if (result.getData() instanceof String) {
                    String data = (String) result.getData();
                    if ("1".equals(data) && mStudio != null) {
                        mStudio.setIsCollected(true);
                    }
                } else {
                    if (mStudio.getIsCollected()) {
                        mStudio.setIsCollected(false);
                    } else {
                        mStudio.setIsCollected(true);
                    }
                }
            }

            // Matched by code alone, like the branches above; the meet call is the only one sent
            // with request id 1, but the id is never consulted.
            if (result.getCode() == 3001) {
                DialogUtils.showToast(mContext, R.string.toast_meet_success);

            }
        }
        // Runs even for a null result or an unmatched code, redrawing from the current state
        // before the dialog is closed.
        setViewContent();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // Failures only close the dialog; fields and views keep their last values.
        mLoadingDialog.dismiss();
    }

    @Override
    public void clickCurrentTab(int index) {
        // Indexes follow the tab order set in initUi: info, all members, cases. Only the members
        // tab turns on pull-to-load, and every tab keeps pull-to-refresh.
        switch (index) {
            case 0:
                replaceFragment(StudioDetailBaseInfoFragment.class);
                mScrollView.setPullRefreshEnable(true);
                mScrollView.setPullLoadEnable(false);
                mScrollView.setAutoLoadEnable(false);
                break;

            case 1:
                replaceFragment(StudioDetailAllMembersFragment.class);
                mScrollView.setPullRefreshEnable(true);
                mScrollView.setPullLoadEnable(true);
                mScrollView.setAutoLoadEnable(false);
                break;

            case 2:
                replaceFragment(StudioDetailAllCasesFragment.class);

                mScrollView.setPullRefreshEnable(true);
                mScrollView.setPullLoadEnable(false);
                mScrollView.setAutoLoadEnable(false);
                break;

            default:
                break;
        }
    }

    // ~ --------------------------------------------------------------------
    // ~ Methods
    // -----------------------------------------------------------

    /**
     * Initializes activity's state.
     * 
     * @param intent Activity's intent.
     * @return Flag to indicate whether the initialization was successful.
     */
    private boolean initActivityState(Intent intent) {
        // Get all data passed through the intent
        bidId = intent.getIntExtra("banmen.bundle.bid", 0);
        // Defaults to 0 when the extra is absent; initUi reads the same extra again before the
        // load request.
        mStudioId = intent.getIntExtra("banmen.extra.int", 0);
        flag = intent.getIntExtra("banmen.tag.resp.stu", 0);
        isMeet = intent.getIntExtra("banmen.meet.tag", 0);

        return true;
    }

    /**
     * Initializes activity UI.
     */
    private void initUi() {
        mHandler = new Handler();
        mTitleTextView = (TextView) findViewById(R.id.main_titlebar_title);

        // Private preferences; missing keys give 0 for both ids.
        mUserInfoPref = mContext.getSharedPreferences("user_info", MODE_PRIVATE);
        mUserId = mUserInfoPref.getInt("user_id", 0);
        mProId = mUserInfoPref.getInt("pro_id", 0);

        mDialButton = (Button) findViewById(R.id.studio_detail_dial_btn);
        mDialButton.setOnClickListener(onDetailClickListener);

        mBackwardButton = (Button) findViewById(R.id.main_titlebar_backward_button);
        mBackwardButton.setVisibility(View.VISIBLE);
        mBackwardButton.setOnClickListener(onDetailClickListener);
        mForwardButton = (Button) findViewById(R.id.main_titlebar_forward_button);
        mForwardButton.setVisibility(View.VISIBLE);
        mForwardButton.setOnClickListener(onDetailClickListener);

        mScrollView = (StickyScrollView) findViewById(R.id.activity_studio_detail_scrollview);
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(false);
        mScrollView.setAutoLoadEnable(false);
        mScrollView.setIXScrollViewListener(this);
        // Seeds the scroll view's last-refresh label with the current time; onLoad updates it
        // after each gesture.
        mScrollView.setRefreshTime(getTime());

        // Inflated without a parent and handed to the scroll view, which then holds the page
        // content; the tab strip is found inside this view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_studio_detail_content_layout, null);
        mScrollView.setView(view);

        mScrollTabView = (ScrollTopTabView) view.findViewById(R.id.scroll_tab_view_layout);
        mScrollTabView.setTabViewContent(R.string.text_studio_detail_tab_info, R.string.text_studio_detail_tab_all_members,
                R.string.text_studio_detail_tab_case);
        // Tab clicks come back to clickCurrentTab with the tab index.
        mScrollTabView.setScrollTabSelectedListener(this);

        img1 = (ImageView) findViewById(R.id.studio_assure_image1);
        img2 = (ImageView) findViewById(R.id.studio_assure_image2);
        img3 = (ImageView) findViewById(R.id.studio_assure_image3);
        img4 = (ImageView) findViewById(R.id.studio_assure_image4);
        img5 = (ImageView) findViewById(R.id.studio_assure_image5);
        tv1 = (TextView) findViewById(R.id.studio_assure_text1);
        tv2 = (TextView) findViewById(R.id.studio_assure_text2);
        tv3 = (TextView) findViewById(R.id.studio_assure_text3);
        tv4 = (TextView) findViewById(R.id.studio_assure_text4);
        tv5 = (TextView) findViewById(R.id.studio_assure_text5);
        // List order ties slot i to index i when setViewContent walks the service list.
        imageViewList.add(img1);
        imageViewList.add(img2);
        imageViewList.add(img3);
        imageViewList.add(img4);
        imageViewList.add(img5);
        textViewList.add(tv1);
        textViewList.add(tv2);
        textViewList.add(tv3);
        textViewList.add(tv4);
        textViewList.add(tv5);

        mStudioLogo = (ImageView) findViewById(R.id.studio_detail_logo);
        mStudioTitle = (TextView) findViewById(R.id.studio_detail_title);
        mStudioLevel = (TextView) findViewById(R.id.studio_detail_info_level);
        mStudioPhone = (ImageView) findViewById(R.id.studio_detail_info_phone);
        mStudioIdentity = (ImageView) findViewById(R.id.studio_detail_info_identity);
        mStudioCert = (ImageView) findViewById(R.id.studio_detail_info_cert);
        mStudioWish = (TextView) findViewById(R.id.studio_detail_info_wish);
        mStudioScore = (TextView) findViewById(R.id.studio_detail_all_mark_score);
        mStudioDeposit = (TextView) findViewById(R.id.studio_detail_deposit_num);
        mStudioCollectIv = (ImageView) findViewById(R.id.studio_detail_collect_logo);
        mStudioCollectTv = (TextView) findViewById(R.id.studio_detail_collect_title);

        mCollectionView = (LinearLayout) findViewById(R.id.studio_detail_collect);
        // The whole collect area takes the click, not only its icon or text.
        mCollectionView.setOnClickListener(onDetailClickListener);

        // 设置菜单内容
        mTopMenuPopupWindow = new TopMenuPopupWindow(this);

        mFragmentManager = getSupportFragmentManager();

        // Placed before any response arrives, so setViewContent can find it by its simple class
        // name and pass it the data.
        replaceFragment(StudioDetailBaseInfoFragment.class);

        // The studio id is read again here. An extra of 0 leaves the current value as it is.
        if (getIntent().getIntExtra("banmen.extra.int", 0) != 0) {
            mStudioId = getIntent().getIntExtra("banmen.extra.int", 0);
        }
        RequestParams loadstudioParams = RequestParameterFactory.getInstance().loadStudioInfo(mStudioId);
        // Answered in onRequestSuccess with the studio detail status code.
        startLoadData("project_api/studio/index", loadstudioParams);

        // Created after the load request is started; onRequestSuccess checks it for null before
        // dismissing.
        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
    }

    /**
     * Copies the current studio into the header views, then always pushes studio, member and count
     * to the base info fragment, even when the studio is still null.
     */
    private void setViewContent() {
        if (mStudio != null) {
            // 律所名称
            mTitleTextView.setText(mStudio.getName());
            // 律所logo
            mImageLoader.displayImage(mStudio.getLogo(), mStudioLogo);
            mStudioTitle.setText(mStudio.getName());
            // The level number is formatted into a localized string resource.
            mStudioLevel.setText(mContext.getString(R.string.text_studio_list_level, mStudio.getLevel()));

            // Each badge is shown only when its int flag is not 0; see setImageVisible.
            setImageVisible(mStudioPhone, mStudio.getIsPhone());
            setImageVisible(mStudioCert, mStudio.getIsAuth());
            setImageVisible(mStudioIdentity, mStudio.getIsAptitude());

            // 律所简介
            mStudioWish.setText(mStudio.getSlogan());

            mStudioScore.setText(Double.toString(mStudio.getScore()));
            // 保证金
            mStudioDeposit.setText(getResources().getString(R.string.text_studio_detail_case_price, mStudio.getCaution() + ""));

            // Icon and label both follow the collected flag, which the collection responses
            // change.
            if (mStudio.getIsCollected()) {
                mStudioCollectIv.setImageResource(R.drawable.ic_studio_detail_collect);
                mStudioCollectTv.setText(mContext.getString(R.string.text_studio_detail_collect_title));
            } else {
                mStudioCollectIv.setImageResource(R.drawable.ic_studio_detail_not_collect);
                mStudioCollectTv.setText(mContext.getString(R.string.text_studio_detail_not_collect_title));
            }

            if (!StringUtils.isBlank(mStudio.getTel())) {
                mDialNum = mStudio.getTel();
            } else {
                // Nothing in this class makes the button visible again, so once hidden it stays
                // hidden on later redraws.
                mDialButton.setVisibility(View.GONE);
            }

            ImageLoader loader = ImageLoader.getInstance();
            // Service i fills slot i with its name and plain icon; the index is used directly in
            // both view lists.
            for (int i = 0; i < mStudio.getServiceList().size(); i++) {
                String path = mStudio.getServiceList().get(i).getPath();
                String name = mStudio.getServiceList().get(i).getName();
                ImageView imageView = imageViewList.get(i);
                TextView textView = textViewList.get(i);
                textView.setText(name);
                loader.displayImage(path, imageView);
            }
            // app承诺
            Integer[] arr;
            // Commitments are a comma-separated list of service ids. With none, the array {0}
            // matches no service id from 1 to 5, so no icon is replaced.
            if (!StringUtils.isNull(mStudio.getCommitments()) && !StringUtils.isBlank(mStudio.getCommitments())) {
                arr = StringUtils.splitInt(mStudio.getCommitments(), ",");
            } else {
                arr = new Integer[] { 0 };
            }

            // Each commitment id is compared with every service id. For "2,4", the services with
            // ids 2 and 4 get their alternate icon drawn round into img2 and img4. The slot is
            // chosen by service id, not list position, and it overrides the plain icon drawn
            // above.
            for (int j = 0; j < arr.length; j++) {
                int commit = arr[j];
                for (int k = 0; k < mStudio.getServiceList().size(); k++) {
                    Service service = mStudio.getServiceList().get(k);
                    switch (service.getId()) {
                        case 1:
                            if (commit == service.getId()) {
                                Logger.getLogger().d(service.getIsPath());
                                loader.displayImage(service.getIsPath(), img1, options);
                            }
                            break;
                        case 2:
                            if (commit == service.getId()) {
                                Logger.getLogger().d(service.getIsPath());
                                loader.displayImage(service.getIsPath(), img2, options);
                            }
                            break;
                        case 3:
                            if (commit == service.getId()) {
                                Logger.getLogger().d(service.getIsPath());
                                loader.displayImage(service.getIsPath(), img3, options);
                            }
                            break;
                        case 4:
                            if (commit == service.getId()) {
                                Logger.getLogger().d(service.getIsPath());

                                loader.displayImage(service.getIsPath(), img4, options);
                            }
                            break;
                        case 5:
                            if (commit == service.getId()) {
                                Logger.getLogger().d(service.getIsPath());
                                loader.displayImage(service.getIsPath(), img5, options);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Null when the base info fragment is not attached, for example after another tab replaced
        // it; then nothing is pushed.
        StudioDetailBaseInfoFragment fragment = (StudioDetailBaseInfoFragment) mFragmentManager
                .findFragmentByTag(StudioDetailBaseInfoFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setBaseInfo(mStudio, mMember, mCount);
        }
    }

    /**
     * Starts all item data loading.
     * 
     * @param url Requested URL.
     * @param params Request parameters.
     */
    private void startLoadData(String url, RequestParams params) {
        // Studio loads use request id 0, a POST, and a ResultParser for the response.
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        mDataManager.dataRequest(0, "post", url, params, new ResultParser(),
                this);
    }

    /**
     * The query, add and delete calls share the same parameters, user pro id and studio id; only
     * the URL differs, and each answer returns to onRequestSuccess.
     */
    private void studioCollection(String url) {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        RequestParams mParams = RequestParameterFactory.getInstance().studioCollection(mProId, mStudioId);
        mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
    }

    private void replaceFragment(Class<? extends Fragment> target) {
        // The fragment returned by the helper is kept as current, so refresh and load-more reach
        // the visible tab.
        mCurrentFragment = FragmentUtils.replaceFragment(mFragmentManager, R.id.studio_detail_layout_content, target, null, false);
    }

    private void setImageVisible(ImageView image, int isVisible) {
        // 0 hides the image and any other value shows it.
        if (isVisible == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the id as resolved in initActivityState and initUi.
     */
    public int getStudioId() {
        return mStudioId;
    }

    /**
     * Dials nothing: it opens FastReleaseNeedActivity with 1 under the int extra and the studio id
     * under the node key.
     */
    private void dialPhoneNumber() {
        Intent intent = new Intent(mContext, FastReleaseNeedActivity.class);
        intent.putExtra("banmen.extra.int", 1);
        intent.putExtra("banmen.node.key", mStudioId);
        startActivity(intent);
    }

    private void meet(int proId, int studioId, int bidId) {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        RequestParams mParams = RequestParameterFactory.getInstance().meet(proId, studioId, bidId);
        // Sent with request id 1; its success is recognised by the result code checked in
        // onRequestSuccess.
        mDataManager.dataRequest(1, "post",
                "project_api/needs/needs_yuejian", mParams, new ResultParser(), this);
    }

    @Override
    public void onRefresh() {
        // After 1500 ms on the UI thread, the current fragment refreshes if it is a BaseFragment,
        // then the indicators are reset.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mCurrentFragment != null) {
                    if (mCurrentFragment instanceof BaseFragment) {
                        BaseFragment fragment = (BaseFragment) mCurrentFragment;
                        fragment.refreshUi();
                    }
                }

                onLoad();
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        // Same 1500 ms path as onRefresh, but asks the current fragment to load more.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mCurrentFragment != null) {
                    if (mCurrentFragment instanceof BaseFragment) {
                        BaseFragment fragment = (BaseFragment) mCurrentFragment;
                        fragment.loadMore();
                    }
                }

                onLoad();
            }
        }, 1500);
    }

    /**
     * Stops both indicators whichever gesture started, and stamps the new refresh time.
     */
    private void onLoad() {
        mScrollView.stopRefresh();
        mScrollView.stopLoadMore();
        mScrollView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Month-day and 24-hour hour:minute in the device's current time, built fresh on each
        // call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }
}
