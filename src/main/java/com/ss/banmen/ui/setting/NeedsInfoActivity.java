/*
 * Shows one design need in detail from a Needs parcel passed in the launching intent. The
 * "banmen.extra.int" extra picks the path: 1 fills the views straight from the parcel, and any
 * other value posts to the needs_detail endpoint, with 2 also setting isCreate. Request callbacks
 * show and dismiss the loading dialog, and a code-3001 reply with JSONObject data goes through
 * loadData, which hides rows that trade_config switches off, parses a Needs and fills the views
 * through setData. setData also records needStatus and the studio count that onClick reads before
 * opening ResponseStudioActivity.
 */
package com.ss.banmen.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.NeedsParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 需求详情页面
 *
 */

public class NeedsInfoActivity extends TitleActivity implements IRequestCallback, View.OnClickListener {
    //标题
    private TextView mNeedTitle;
    //资金
    private TextView mControlPrice;
    //期限
    private TextView mDelineTime;
    //选择人数
    private TextView mStudioNum;
    //行业
    private TextView mIndustry;
    //专业
    private TextView mProfessional;
    //服务
    private TextView mService;
    //是否驻场
    private TextView mIsField;
    //是否盖章
    private TextView mIsSeal;
    //具体要求
    private TextView mOtherReq;

    //项目地址
    private TextView mPlace;

    private TextView mStudioReq;
    /**
     * Parcel from the launching intent; its id, trades id, service type and bid id feed the
     * request and the responded-studio screen, and a fetched detail never replaces it.
     */
    private Needs needs;
    /**
     * True only when the intent extra is 2; onClick then sends the titlebar backward button to
     * HomeActivity instead of just finishing.
     */
    private boolean isCreate = false;
    /**
     * Stays 0 until setData runs, and is passed on to ResponseStudioActivity.
     */
    private int needStatus = 0;
    //建筑面积
    private TextView mArea;
    //建筑成本
    private TextView mCost;
    //使用功能
    private TextView mFunction;
    //建筑结构
    private TextView mStruct;
    //单体数量
    private TextView mMonomer;
    //建筑高度
    private TextView mHeight;


    /**
     * Created in initView before any request can start, because onRequestStart shows it and both
     * the success and error callbacks dismiss it.
     */
    private Dialog mLoadingDialog;
    //    标签列表
    private List<Tag> mTagList = new ArrayList<Tag>();
    private TagListView mTagListView;
    //查看已响应工作室
    private RelativeLayout rlStudioNumBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_info);
        initView();
    }

    /**
     * The back key reopens HomeActivity and finishes whatever isCreate holds, then still hands the
     * event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(NeedsInfoActivity.this,
                    HomeActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same return to HomeActivity as the back key, before the superclass handling runs.
     */
    @Override
    protected void onBackward(View backwardView) {
        Intent intent = new Intent(NeedsInfoActivity.this,
                HomeActivity.class);
        startActivity(intent);
        finish();
        super.onBackward(backwardView);
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * 初始化
     */
    private void initView() {
        setTitle(getResources().getString(R.string.text_setting_needs_info));
        showBackwardView(true);
        // The parcel must be present: the fetch branches below call its getters with no null
        // check.
        needs = getIntent().getParcelableExtra("banmen.bundle.need");
        mNeedTitle = (TextView) findViewById(R.id.needs_info_title);
        mControlPrice = (TextView) findViewById(R.id.needs_info_money_content);
        mDelineTime = (TextView) findViewById(R.id.needs_info_deline);
        mStudioNum = (TextView) findViewById(R.id.needs_info_studio_num);
        mIndustry = (TextView) findViewById(R.id.needs_info_industry_content);
        mProfessional = (TextView) findViewById(R.id.needs_info_professional_content);
        mService = (TextView) findViewById(R.id.needs_info_service_content);
        mIsField = (TextView) findViewById(R.id.needs_info_is_field_content);
        mIsSeal = (TextView) findViewById(R.id.needs_info_is_seal_content);
        mStudioReq = (TextView) findViewById(R.id.needs_info_request__content);

        mOtherReq = (TextView) findViewById(R.id.needs_info_req);
        mPlace = (TextView) findViewById(R.id.needs_info_place_content);

        mArea = (TextView) findViewById(R.id.needs_info_area_content);
        mCost = (TextView) findViewById(R.id.needs_info_cost_content);
        mFunction = (TextView) findViewById(R.id.needs_info_function_content);
        mStruct = (TextView) findViewById(R.id.needs_info_struct_content);
        mMonomer = (TextView) findViewById(R.id.needs_info_monomer_content);
        mHeight = (TextView) findViewById(R.id.needs_info_high_content);


        mTagListView = (TagListView) findViewById(R.id.studio_detail_info_specialty_list);
        rlStudioNumBtn = (RelativeLayout) findViewById(R.id.needs_info_re_studio);
        rlStudioNumBtn.setOnClickListener(this);

        mLoadingDialog = DialogUtils.createLoadingDialog(this);
        // Example: extra 1 shows the parcel's own fields with no network call; extra 2 or a
        // missing extra (read as -1) fetches the detail, and only 2 marks isCreate.
        if (getIntent().getIntExtra("banmen.extra.int", -1) == 1) {
            setData(needs);
        } else if (getIntent().getIntExtra("banmen.extra.int", -1) == 2) {
            isCreate = true;
            startLoadNeedsInfo(needs.getId(), needs.getTradesId(), needs.getServiceType());
        } else {
            startLoadNeedsInfo(needs.getId(), needs.getTradesId(), needs.getServiceType());
        }

    }

    /**
     * Builds the parameters from need id, trades id and service type, then posts with request id 0
     * and a ResultParser; this activity receives every callback.
     */
    private void startLoadNeedsInfo(int mNeedId, int tradesId, int serviceType) {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        RequestParams mParams = RequestParameterFactory.getInstance().loadMyNeedsInfo(mNeedId, tradesId, serviceType);
        String url = "project_api/needs/needs_detail";
        mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
    }

    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    /**
     * Only code 3001 with JSONObject data updates the screen; any other code just dismisses the
     * dialog and leaves the views as they were.
     */
    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
        if (result.getCode() == 3001) {
            Object data = result.getData();
            if (data != null && data instanceof JSONObject) {
                JSONObject needObj = (JSONObject) data;
                loadData(needObj);
            }
        }

        mLoadingDialog.dismiss();
    }

    /**
     * Each trade_config entry carries a status, and status 0 hides both the label row and its
     * value view. Example: jzmj with status 0 hides needs_info_area and mArea, while qtyq with
     * status 0 hides re2, re3 and line3 together. Views are only ever set to GONE here, never made
     * visible again.
     */
    private void loadData(JSONObject obj) {
        JSONObject js = JsonUtils.getJsonObject(obj, "trade_config");
        JSONObject jsonArea = JsonUtils.getJsonObject(js, "jzmj");
        JSONObject jsonHeight = JsonUtils.getJsonObject(js, "gd");
        JSONObject jsonOtherReq = JsonUtils.getJsonObject(js, "qtyq");
        JSONObject jsonNum = JsonUtils.getJsonObject(js, "ds");
        JSONObject jsonStruct = JsonUtils.getJsonObject(js, "jgxs");
        JSONObject jsonCs = JsonUtils.getJsonObject(js, "cs");
        JSONObject jsonLength = JsonUtils.getJsonObject(js, "cd");
        JSONObject jsonRoadWidth = JsonUtils.getJsonObject(js, "lmkd");
        if (JsonUtils.getInt(jsonArea, "status") == 0) {
            findViewById(R.id.needs_info_area).setVisibility(View.GONE);
            mArea.setVisibility(View.GONE);
        }
        if (JsonUtils.getInt(jsonHeight, "status") == 0) {
            findViewById(R.id.needs_info_high).setVisibility(View.GONE);
            mHeight.setVisibility(View.GONE);
        }
        if (JsonUtils.getInt(jsonOtherReq, "status") == 0) {
            findViewById(R.id.re2).setVisibility(View.GONE);
            findViewById(R.id.re3).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);
        }
        if (JsonUtils.getInt(jsonNum, "status") == 0) {
            findViewById(R.id.needs_info_monomer).setVisibility(View.GONE);
            mMonomer.setVisibility(View.GONE);
        }
        if (JsonUtils.getInt(jsonStruct, "status") == 0) {
            findViewById(R.id.needs_info_struct).setVisibility(View.GONE);
            mStruct.setVisibility(View.GONE);
        }
        if (JsonUtils.getInt(jsonCs, "status") == 0) {

        }
        if (JsonUtils.getInt(jsonLength, "status") == 0) {

        }
        if (JsonUtils.getInt(jsonRoadWidth, "status") == 0) {

        }
        // The whole response object, not just trade_config, is parsed into a new Needs that fills
        // the views but is not stored in the needs field.
        NeedsParser parser = new NeedsParser();
        Needs need = parser.getNeed(obj);
        setData(need);
    }

    /**
     * A failed request leaves the views unfilled and only shows the error toast.
     */
    @Override
    public void onRequestError(int requestId, Throwable error) {
        mLoadingDialog.dismiss();
        DialogUtils.showToast(this, getString(R.string.text_login_error));
    }

    @Override
    public void onClick(View view) {
        // The backward button id is handled here as well as in onBackward; here isCreate decides
        // whether HomeActivity is started first.
        switch (view.getId()) {
            case R.id.main_titlebar_backward_button:
                if (isCreate) {
                    startActivity(new Intent(NeedsInfoActivity.this, HomeActivity.class));
                    finish();
                } else finish();
                break;
            // 查看已响应工作室
            case R.id.needs_info_re_studio:
                // mStudioNum holds the count written by setData (empty, so 0, while no detail has
                // come); the responded-studio list opens only when it is above zero.
                if (StringUtils.getIntFromString(mStudioNum.getText().toString()) > 0) {
                    // The bid id and need id come from the intent's parcel, needStatus from the
                    // last setData, and the verify tag is forwarded from this activity's own
                    // intent, defaulting to 0.
                    Intent intent = new Intent(NeedsInfoActivity.this,
                            ResponseStudioActivity.class);
                    intent.putExtra("banmen.bundle.bid", needs.getBidId());
                    intent.putExtra("banmen.extra.int",
                            needs.getId());
                    intent.putExtra("banmen.bundle.need.status",
                            needStatus);
                    intent.putExtra("banmen.verify.tag", getIntent().getIntExtra("banmen.verify.tag", 0));
                    startActivity(intent);
                } else {
                    DialogUtils.showToast(NeedsInfoActivity.this, R.string.no_respnose_stu);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Writes every field of needInfo into its view and builds the tag row. Text getters are used
     * directly, so null title-like values show as "null" where concatenated, while the trimmed
     * names below must be non-null.
     */
    private void setData(Needs needInfo) {

        needStatus = needInfo.getNeedStatus();
        System.out.println("-->  " + needStatus);
        mNeedTitle.setText(needInfo.getTitle() + "");
        mControlPrice.setText(needInfo.getControlPrice() + "");
        mDelineTime.setText(needInfo.getDeadline());
        mStudioNum.setText(needInfo.getStudioNum() + "");
        mIndustry.setText(needInfo.getTradesName());
        mProfessional.setText(needInfo.getSpecialtyName());
        mService.setText(needInfo.getServiceNames());

        // Example: specialty "建筑", trades "民用", services "设计", on-site 1, stamp 0 gives "建筑 民用 设计
        // 需要驻场 不需要盖章", five tags once split on spaces. A name that itself contains spaces becomes
        // several tags.
        String s = needInfo.getSpecialtyName().trim() + " " + needInfo.getTradesName().trim() + " " +
                needInfo.getServiceNames().trim();

        // Only 1 and 0 are handled; any other on-site value leaves mIsField unchanged and adds no
        // tag, and the stamp check below works the same way.
        if (needInfo.getIsOnSite() == 1) {
            mIsField.setText(getResources().getString(R.string.text_need_info_yes));
            s = s + " 需要驻场";
        } else if (needInfo.getIsOnSite() == 0) {
            mIsField.setText(getResources().getString(R.string.text_need_info_no));
            s = s + " " + "不需要驻场";
        }

        if (needInfo.getIsStamp() == 1) {
            s = s + " 需要盖章";
            mIsSeal.setText(getResources().getString(R.string.text_need_info_yes));
        } else if (needInfo.getIsStamp() == 0) {
            s = s + " " + "不需要盖章";
            mIsSeal.setText(getResources().getString(R.string.text_need_info_no));
        }

        // The split runs twice, so mTagList and the list given to the tag view are separate lists
        // holding the same tags.
        mTagList = StringUtils.splitToTagList(s, " ");
        mTagListView.setTags(StringUtils.splitToTagList(s, " "));
        mOtherReq.setText(needInfo.getOtherCommand());
        mPlace.setText(needInfo.getPlace());


        mStudioReq.setText(needInfo.getOtherCommand());

        // Area and cost are put into the placeholders of format strings from the resources rather
        // than concatenated.
        mArea.setText(getResources().getString(R.string.text_member_cases_area, needInfo.getArea()));
        mCost.setText(getResources().getString(R.string.text_member_price1, needInfo.getCost()));
        // An empty function or structure value falls back to "无" through StringUtils.getNotNull.
        mFunction.setText(StringUtils.getNotNull(needInfo.getFunction(), "无"));
        mStruct.setText(StringUtils.getNotNull(needInfo.getStruct(), "无"));
        mMonomer.setText(needInfo.getBuildingNum() + getResources().getString(R.string.need_info_monomer));
        // Height reads as the low value, the min text resource, the high value and the metre text
        // resource joined with no separators.
        mHeight.setText(needInfo.getHeightLow() + getResources().getString(R.string.need_info_min) + needInfo.getHeightHigh() + getResources().getString(R.string.need_info_m));

    }


}
