/*
 * Shows a studio's basic information page inside the host StudioDetailActivity. initUi binds the
 * widgets, registers one shared click listener and posts a request for the host's studio id. The
 * response arrives in onRequestSuccess, which parses the studio, its leader, the comment count and
 * the assurance services, then passes them to setBaseInfo to fill the views. The intro text sits
 * in two TextViews, one short and one full; a pre-draw listener measures them once to decide
 * whether the more/less toggle appears, and the listener swaps them on each click. The root view
 * is inflated once and reused, and it is detached from its old parent in onDestroyView.
 */
package com.ss.banmen.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.ss.banmen.ui.activity.CommentsActivity;
import com.ss.banmen.ui.activity.MembersDetailActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.widget.CircleBitmapDisplayer;
import com.ss.banmen.ui.widget.tag.TagListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作室详情基本信息模块.
 *
 */
public class StudioDetailBaseInfoFragment extends BaseFragment implements IRequestCallback {
    /** 专业擅长标签. */
    private TagListView mSpecialtyTagListView;
    /** 行业专长标签. */
    private TagListView mTradesTagListView;
    /** 服务标签. */
    private TagListView mServiceTagListView;

    /** 工作室领导人头像. */
    private ImageView mLeadPhoto;
    /** 工作室领导人姓名. */
    private TextView  mLeadName;
    /** 工作室领导人荣誉. */
    private TextView  mLeadHonor;
    /** 工作室领导人拥有服务. */
    private TextView  mServiceGood;
    /** 领导人经验. */
    private TextView  mExpre;

    /** 获取View. */
    private View mRootView;
    /** Context. */
    private Context mContext;
    /** ImageLoader. */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /** 工作室介绍(会产生省略). */
    private TextView mStudioIntroShort;
    /** 工作室介绍(全部文本). */
    private TextView mStudioIntroLong;
    /** 加载更多视图. */
    private RelativeLayout mLoadMore;
    /** 显示加载更多文本框. */
    private TextView mLoadTv;
    /** 显示加载更多ICON. */
    private ImageView mLoadIv;
    /** 加载更多纯文本框. */
    private FrameLayout mLoadMoreArea;
    /** 是否展示短文本(默认展示). */
    private boolean mIsShowShortText = true;
    /** 是否初始化完毕. */
    private boolean mIsInit = false;

    /** 显示评论数. */
    private TextView mCommentNum;
    /** 显示领导人模块. */
    private RelativeLayout mLeadView;
    /** 显示评论模块. */
    private LinearLayout mCommentsView;

    /** 加载服务图片. */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /** 保存图像控件. */
    private List<ImageView> imageViewList = new ArrayList<ImageView>();
    /** 保存控件名称. */
    private List<TextView> textViewList = new ArrayList<TextView>();

    //保障服务的五个图片与名称
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    /**
     * tv1 to tv5 hold the service names; index i in textViewList pairs with index i in
     * imageViewList, and both follow the order that initUi adds them in.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    /** 工作室领导人. */
    private Member mLeaderMember;

    /**
     * 初始化事件监听.
     */
    View.OnClickListener onInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view; initUi registers this listener on exactly
            // the three ids handled here.
            switch (v.getId()) {
                case R.id.studio_detail_lead_area:
                    // 跳转到领导人详情
                    Intent intent = new Intent(mContext, MembersDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Carries the leader stored by setBaseInfo; until a response with a "lead"
                    // object arrives, the field is still null and is sent as such.
                    bundle.putParcelable("banmen.extra.obj", mLeaderMember);
                    intent.putExtras(bundle);

                    startActivity(intent);
                    break;
                case R.id.scroll_text_more:
                    // mIsShowShortText true means the short text is visible, so this click expands
                    // to the full text; otherwise it collapses back.
                    if (mIsShowShortText) {
                        mStudioIntroShort.setVisibility(View.GONE);
                        mStudioIntroLong.setVisibility(View.VISIBLE);
                    } else {
                        mStudioIntroShort.setVisibility(View.VISIBLE);
                        mStudioIntroLong.setVisibility(View.GONE);
                    }

                    // changeLoadMoreState picks its direction from the current label text, not
                    // from the flag, so the label and the flag only stay in step if both start in
                    // the collapsed state.
                    changeLoadMoreState();
                    mIsShowShortText = !mIsShowShortText;
                    break;
                case R.id.studio_detail_base_info_comment:
                    // The count is read back from the TextView that setBaseInfo fills with the
                    // parsed integer; a positive count opens the comment list, and zero or less
                    // shows a toast instead.
                    if (Integer.parseInt(mCommentNum.getText().toString()) > 0) {
                        Intent commentIntent = new Intent(mContext,CommentsActivity.class);
                        // Passes the studio id taken from the host activity, the same id used for
                        // the info request in initUi.
                        commentIntent.putExtra("banmen.extra.int",
                                ((StudioDetailActivity)getActivity()).getStudioId());
                        startActivity(commentIntent);
                    } else {
                        DialogUtils.showToast(mContext,R.string.toast_no_comment);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //保障图标的圆形显示配置
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer(0, 0))
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call; later calls return the cached tree, which is why
        // onDestroyView must detach it from the container it was last added to.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_studio_detail_base_info, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext must be set before initUi, because clicks and setBaseInfo use it to build
        // intents and read resources.
        mContext = getActivity();
        initUi(view);
    }

    @Override
    public void onDestroyView() {
        // A view that still has a parent cannot be added to another ViewGroup, so the cached root
        // is removed here so that the next onCreateView can return it.
        super.onDestroyView();
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    @Override
    public void onRequestStart(int requestId) {

    }

    /**
     * Ignores requestId, because startLoadData sends only the single request with id 0.
     */
    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> response) {
        Logger.getLogger().i(response.getMessage() + "--" + response.getCode() + "--" + response.getData());

        // 如果返回成功
        if (null != response && response.getCode() == 8000) {
            Object data = response.getData();
            // The payload must be a JSONObject containing the "studio", "lead", "comment" and
            // "studio_service" keys read below.
            if (null != data && data instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) data;
                if (null != jsonObject) {
                    JSONObject studioObj = JsonUtils.getJsonObject(jsonObject, "studio");
                    StudioParser studioParser = new StudioParser();
                    // The parser returns a list, and only its first element is used; an empty or
                    // null list leaves studio null, so setBaseInfo skips the studio section.
                    List<Studio> studiolist = studioParser.parseData(studioObj);
                    Studio studio = null;
                    if (studiolist!=null&&studiolist.size()>0){
                        studio = studiolist.get(0);
                    }

                    JSONObject leadObj = JsonUtils.getJsonObject(jsonObject, "lead");
                    MemberParser memberParser = new MemberParser();
                    // The leader is parsed the same way: the first member, or null if there is
                    // none.
                    List<Member> memList = memberParser.parseData(leadObj);
                    Member member = null;
                    if (memList != null && memList.size() > 0) {
                        member = memList.get(0);
                    }

                    JSONObject commentNumObj = JsonUtils.getJsonObject(jsonObject, "comment");
                    int commentNum = 0;
                    if (commentNumObj instanceof JSONObject) {
                        // The count is nested twice under the same key, e.g.
                        // {"comment":{"comment_num":{"comment_num":3}}} gives 3; any missing level
                        // keeps the default of 0.
                        JSONObject subCommentNumObj = JsonUtils.getJsonObject(commentNumObj, "comment_num");
                        if (null != subCommentNumObj && subCommentNumObj instanceof JSONObject) {
                            commentNum = JsonUtils.getInt(subCommentNumObj, "comment_num");
                        }
                    }

                    //解析保障服务
                    JSONArray studioServiceJsonArray = JsonUtils.getJsonArray(jsonObject, "studio_service");
                    // The services array is parsed only when it is non-empty and is attached to
                    // the studio, where setBaseInfo reads it for the assurance slots.
                    if (studioServiceJsonArray!=null&&studioServiceJsonArray.length()>0){
                        StudioParser serviceParser = new StudioParser();
                        List<Service> serviceList = serviceParser.parseService(studioServiceJsonArray);
                        studio.setServiceList(serviceList);
                    }
                    // Null studio or member values are passed through, and setBaseInfo fills only
                    // the sections whose argument is non-null; the comment count is always
                    // written.
                    setBaseInfo(studio, member, commentNum);
                }
            }
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {

    }

    /**
     * 设置工作室基本信息.
     *
     * @param studio 工作室
     * @param member 工作室管理员
     * @param comment_num 评论数
     */
    public void setBaseInfo(Studio studio, Member member, int comment_num) {
        if (null != studio) {
            mSpecialtyTagListView.setTags(studio.getSpecialtyList());
            mTradesTagListView.setTags(studio.getTradesList());
            mServiceTagListView.setTags(studio.getServicesList());
            // Both TextViews get the same intro; their layouts differ in how much they show, and
            // measureDescription later decides which one is visible.
            mStudioIntroShort.setText(
                    studio.getIntro()
            );
            mStudioIntroLong.setText(
                    studio.getIntro()
            );
            // Heights are only known after layout, so the comparison is deferred to the pre-draw
            // pass of the intro area.
            ViewTreeObserver vto = mLoadMoreArea.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener stays registered and runs before every frame; mIsInit limits
                    // the measurement to the first pass, and returning true lets each draw go
                    // ahead.
                    if (!mIsInit) {
                        // Example: a short height of 120 and a full height of 300 give true, so
                        // the more/less toggle is made visible; equal heights leave it hidden.
                        boolean isLoadMore = measureDescription(mStudioIntroShort, mStudioIntroLong);
                        if (isLoadMore) {
                            mLoadMore.setVisibility(View.VISIBLE);
                        }
                        mIsInit = true;
                    }

                    return true;
                }
            });

            //显示保障服务
            for (int i=0; i<studio.getServiceList().size(); i++){
                String imagePath = studio.getServiceList().get(i).getPath();
                String serviceName = studio.getServiceList().get(i).getName();
                ImageView iv = imageViewList.get(i);
                TextView serName = textViewList.get(i);
                serName.setText(serviceName);
                imageLoader.displayImage(imagePath, iv);
            }
            //根据承诺编号显示对应的保障图标
            Integer[] commitments;
            // A comma list such as "1,3" becomes {1, 3}; a null or blank string becomes {0}, and 0
            // never equals any of the ids 1 to 5 handled below, so no assurance icon is drawn.
            if (!StringUtils.isNull(studio.getCommitments()) && !StringUtils.isBlank(studio.getCommitments())){
                commitments = StringUtils.splitInt(studio.getCommitments(), ",");
            } else{
                commitments = new Integer[]{0};
            }

            // Each commitment id is checked against every service, so the cost is commitments ×
            // services comparisons; duplicate ids simply reload the same image.
            for (int i=0; i<commitments.length; i++){
                int commitmentId = commitments[i];
                for (int j=0; j<studio.getServiceList().size(); j++){
                    Service service = studio.getServiceList().get(j);
                    // The slot here is chosen by service id, not by list position: id k loads
                    // getIsPath into imgk with the circular options and replaces whatever the
                    // position loop put there. Example: commitments "2" and service ids [1, 2]
                    // redraw only img2.
                    switch (service.getId()){
                        case 1:
                            if (commitmentId == service.getId()){
                                Logger.getLogger().d(service.getIsPath());
                                imageLoader.displayImage(service.getIsPath(), img1, options);
                            }
                            break;
                        case 2:
                            if (commitmentId == service.getId()){
                                Logger.getLogger().d(service.getIsPath());
                                imageLoader.displayImage(service.getIsPath(), img2, options);
                            }
                            break;
                        case 3:
                            if (commitmentId == service.getId()){
                                Logger.getLogger().d(service.getIsPath());
                                imageLoader.displayImage(service.getIsPath(), img3, options);
                            }
                            break;
                        case 4:
                            if (commitmentId == service.getId()){
                                Logger.getLogger().d(service.getIsPath());
                                imageLoader.displayImage(service.getIsPath(), img4, options);
                            }
                            break;
                        case 5:
                            if (commitmentId == service.getId()){
                                Logger.getLogger().d(service.getIsPath());
                                imageLoader.displayImage(service.getIsPath(), img5, options);
                            }
                            break;

                    }
                }
            }
        }
        if (null != member) {
            // Stored for the leader-area click, which sends this member to MembersDetailActivity.
            mLeaderMember = member;
            mImageLoader.displayImage(member.getPhoto(), mLeadPhoto);
            mLeadName.setText(StringUtils.getNotNull(member.getNickName()));
            mLeadHonor.setText(StringUtils.getNotNull(member.getMemberQualcation()));
            // getResources needs the fragment to be attached to an activity, so the experience and
            // service lines are filled only while isAdded is true; the photo, name and honour are
            // set either way.
            if (isAdded()) {
                // Formats the experience value into the text_studio_detail_member_expr string
                // resource.
                mExpre.setText(getResources().getString(R.string.text_studio_detail_member_expr, member.getExperience()));
                mServiceGood.setText(StringUtils.getNotNull(member.getMemberService(),
                    mContext.getResources().getString(R.string.no_good_service))
                );
            }
        }

        //显示评论数
        mCommentNum.setText(Integer.toString(comment_num));
    }

    /**
     * 初始化视图.
     *
     * @param view
     */
    private void initUi(View view) {
        // Every lookup expects the activity_studio_detail_base_info layout that onCreateView
        // inflates, with view passed in from onViewCreated.
        mSpecialtyTagListView = (TagListView) view.findViewById(R.id.studio_detail_info_specialty_list);
        mTradesTagListView = (TagListView) view.findViewById(R.id.studio_detail_info_trades_list);
        mServiceTagListView = (TagListView) view.findViewById(R.id.studio_detail_info_services_list);
        mLeadPhoto = (ImageView) view.findViewById(R.id.studio_detail_lead_photo);
        mLeadName = (TextView) view.findViewById(R.id.studio_detail_lead_name);
        mLeadHonor = (TextView) view.findViewById(R.id.studio_detail_lead_honor);
        mServiceGood = (TextView) view.findViewById(R.id.studio_detail_member_good_service);
        mExpre = (TextView) view.findViewById(R.id.studio_detail_member_expre);
        mStudioIntroShort = (TextView) view.findViewById(R.id.studio_detail_base_info_introduce_short);
        mStudioIntroLong = (TextView) view.findViewById(R.id.studio_detail_base_info_introduce_long);
        mLoadMore = (RelativeLayout) view.findViewById(R.id.scroll_text_more);
        // The toggle, the comment row and the leader area share one listener, which tells them
        // apart by view id.
        mLoadMore.setOnClickListener(onInfoClickListener);
        mLoadTv = (TextView) view.findViewById(R.id.scroll_text_more_tv);
        mLoadIv = (ImageView) view.findViewById(R.id.scroll_text_more_iv);
        mLoadMoreArea = (FrameLayout) view.findViewById(R.id.studio_detail_base_info_introduce_area);
        mCommentNum = (TextView) view.findViewById(R.id.studio_detail_base_info_comment_num);
        mCommentsView = (LinearLayout) view.findViewById(R.id.studio_detail_base_info_comment);
        mCommentsView.setOnClickListener(onInfoClickListener);
        mLeadView = (RelativeLayout) view.findViewById(R.id.studio_detail_lead_area);
        mLeadView.setOnClickListener(onInfoClickListener);

        //初始化保障服务的视图
        img1 = (ImageView) view.findViewById(R.id.studio_assure_image1);
        img2 = (ImageView) view.findViewById(R.id.studio_assure_image2);
        img3 = (ImageView) view.findViewById(R.id.studio_assure_image3);
        img4 = (ImageView) view.findViewById(R.id.studio_assure_image4);
        img5 = (ImageView) view.findViewById(R.id.studio_assure_image5);
        tv1 = (TextView) view.findViewById(R.id.studio_assure_text1);
        tv2 = (TextView) view.findViewById(R.id.studio_assure_text2);
        tv3 = (TextView) view.findViewById(R.id.studio_assure_text3);
        tv4 = (TextView) view.findViewById(R.id.studio_assure_text4);
        tv5 = (TextView) view.findViewById(R.id.studio_assure_text5);
        // The order of insertion fixes the slot index used by the service loop in setBaseInfo:
        // index 0 is img1/tv1 through index 4 is img5/tv5.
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
        //后台请求数据
        RequestParams params = RequestParameterFactory.getInstance().
                loadStudioInfo(((StudioDetailActivity) getActivity()).getStudioId());
        // The request is posted from here, and its response returns to onRequestSuccess on this
        // fragment.
        startLoadData("project_api/studio/index", params);
    }

    /**
     * 测量文本.
     */
    private boolean measureDescription(TextView shortText, TextView longText) {
        // Returns whether the toggle is needed, and also sets the initial visibility of the two
        // TextViews so that only one of them shows.
        boolean isLoadMore = false;
        int shortHeight = shortText.getHeight();
        int longHeight = longText.getHeight();

        // A taller full text means the short view cuts it off, so the short one stays visible and
        // more/less is offered; otherwise the full text already fits and is shown alone.
        if (longHeight > shortHeight) {
            shortText.setVisibility(View.VISIBLE);
            longText.setVisibility(View.GONE);
            isLoadMore = true;
        } else {
            shortText.setVisibility(View.GONE);
            longText.setVisibility(View.VISIBLE);
        }
        return isLoadMore;
    }

    /**
     * 改变显示更多状态.
     */
    private void changeLoadMoreState() {
        // The label's own text is the state: if it currently reads "more", it is switched to
        // "less" with the matching icon, and any other text switches it back to "more".
        String showText =  (String) mLoadTv.getText();
        String showMore = getString(R.string.text_scroll_load_more);
        String showLess = getString(R.string.text_scroll_load_less);
        if (showMore.equals(showText)) {
            mLoadTv.setText(showLess);
            mLoadIv.setImageResource(R.drawable.ic_scroll_text_less);
        } else {
            mLoadTv.setText(showMore);
            mLoadIv.setImageResource(R.drawable.ic_scroll_text_more);
        }
    }

    /**
     * 加载数据.
     */
    private void startLoadData(String url, RequestParams params) {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        // Uses request id 0 and a POST call, parses the body with ResultParser and reports back to
        // this fragment through IRequestCallback.
        mDataManager.dataRequest(0, "post", url, params, new ResultParser(), this);
    }


}
