/*
 * Collects a need through a form and posts it to the server, either as a new release or as an edit
 * of a saved need. initActivityState picks the starting Needs object from one of three intent
 * extras and, in edit mode, requests the saved need's data. setupView binds the views, requests
 * the form configuration and pre-fills the inputs. Replies reach onRequestSuccess: a configuration
 * reply is parsed into mEditNeed, which decides the visible rows in setEditView and the required
 * checks in verifyEditContent, while a release reply leads on to NeedsInfoActivity. Picks from the
 * right-side popups and the date picker are written into mMultiNeed, which verifyEditContent fills
 * from the text fields before the done button posts it.
 */
package com.ss.banmen.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.db.DbHelper;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.EditNeedsParser;
import com.ss.banmen.parser.impl.NeedsParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.setting.NeedsInfoActivity;
import com.ss.banmen.ui.widget.RightSideSelectPopupWindow;
import com.ss.banmen.ui.widget.dateselector.DateSelectorPopupWindow;
import com.ss.banmen.ui.widget.impl.RightSideSelectViewListener;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;
import com.ss.banmen.util.ValidateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * desc  : 编辑发布需求或者重新发布
 */
public class EditReleaseNeedActivity extends Activity implements IRequestCallback {


    /**
     * Root layout of the form. Its height sizes every right-side popup, and each popup is shown
     * against it.
     */
    private LinearLayout mEditReleaseNeedView;
    /**
     * 标题栏回退按钮
     */
    private Button mBackwardButton;

    /**
     * 标题栏前进按钮，进入快速发布界面
     */
    private Button mForwardButton;
    /**
     * 编辑发布完成按钮
     */
    private Button mEditDoneButton;

    /**
     * 现场勘察开关
     */
    private ToggleButton mOnSiteBtn;

    /**
     * 是否需要出图开关
     */
    private ToggleButton mStampBtn;

    /**
     * 专业选择
     */
    private TextView mSpecialtyTv;

    /**
     * 地址选择
     */
    private TextView mLocationTv;

    /**
     * 功能选择
     */
    private TextView mFunctionTv;

    /**
     * 结构选择
     */
    private TextView mStructureTv;

    /**
     * @field:mStructureLine结构选择的分隔线
     */
    private View mStructureLine;

    /**
     * @field:mStructureItemView结构的父view
     */
    private LinearLayout mStructureItemView;

    /**
     * 截止日期
     */
    private TextView mDeadlineTv;

    /**
     *高度下限
     */
    private EditText mHeightLowEt;

    /**
     *高度上限
     */
    private EditText mHeightHighEt;

    /**
     *高度
     */
    private EditText mHeightOneEt;
    /**
     * 标题Edittext
     */
    private EditText mTitleEt;

    /**
     * 编辑界面时间Edittext
     */
    private EditText mTimeEt;

    /**
     *面积edittext
     */
    private EditText mAreaEt;

    /**
     *费用edittext
     */
    private EditText mCostEt;

    /**
     *楼栋数edittext
     */
    private EditText mBuildingNumEt;

    /**
     *楼层数edittext
     */
    private EditText mFloorNumEt;

    /**
     *道路宽度edittext
     */
    private EditText mRoadWidthEt;

    /**
     *道路长度edittext
     */
    private EditText mLengthEt;

    /**
     *其他说明edittext
     */
    private EditText mOtherCommandEt;

    /**
     *预算edittext
     */
    private EditText mPriceEt;

    /**
     * 手机号码edittext
     */
    private EditText mPhoneEt;

    /**
     * 日期选择窗口
     */
    private DateSelectorPopupWindow mDateSelectorPopupWindow;

    /**
     * 数据集合
     */
    private List<Tag> mTagListSpecialty = new ArrayList<Tag>();

    /**
     * 数据集合
     */
    private List<Tag> mTagListLocation = new ArrayList<Tag>();

    /**
     * 数据集合
     */
    private List<Tag> mTagListFunction = new ArrayList<Tag>();

    /**
     * 数据集合
     */
    private List<Tag> mTagListStructure = new ArrayList<Tag>();

    /**
     * 编辑界面的面积输入项
     */
    private LinearLayout mAreaItemView;

    /**
     * 编辑界面的buildingnum
     */
    private LinearLayout mBuildingNumItemView;

    /**
     * 编辑界面的mFloorNumItemView
     */
    private LinearLayout mFloorNumItemView;

    /**
     * 编辑界面的mRoadWidthItemView
     */
    private LinearLayout mRoadWidthItemView;

    /**
     * 编辑界面的mLengthItemView
     */
    private LinearLayout mLengthItemView;

    /**
     * 编辑界面的mHeightOneItemView
     */
    private LinearLayout mHeightOneItemView;

    /**
     * 编辑界面的mHeightTwoItemView
     */
    private LinearLayout mHeightTwoItemView;
    /**
     * 编辑界面的mOtherCommandItemView
     */
    private LinearLayout mOtherCommandItemView;

    /**
     * 编辑界面的mAreaLine
     */
    private View mAreaLine;

    /**
     * 编辑界面的mBuildingLine
     */
    private View mBuildingNumLine;

    /**
     * 功能选择项
     */
    private LinearLayout functionView;

    /**
     * 编辑界面的mFloorNumLine
     */
    private View mFloorNumLine;

    /**
     * 编辑界面的mRoadWidthLine
     */
    private View mRoadWidthLine;

    /**
     * 编辑界面的mLengthLine
     */
    private View mLengthLine;

    /**
     * 编辑界面的mheightLine
     */
    private View mHeightLine;
    /**
     * @field:mOtherCommandLine编辑界面的其他说明
     */
    private View mOtherCommandLine;

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 加载数据提示框
     */
    private Dialog mLoadingDialog;

    /**
     * Set only when a release reply carries a JSONObject. It holds the first need parsed from that
     * reply and is handed to NeedsInfoActivity by the success dialog's button.
     */
    private Needs need;

    /**
     * 右侧滑入框
     */
    private RightSideSelectPopupWindow mRightSideWindowSpecialty;

    /**
     * 右侧滑入框
     */
    private RightSideSelectPopupWindow mRightSideWindowLocation;

    /**
     * 右侧滑入框
     */
    private RightSideSelectPopupWindow mRightSideWindowFunction;

    /**
     * 右侧滑入框
     */
    private RightSideSelectPopupWindow mRightSideWindowStructure;

    /**
     * 传递数据的需求对象
     */
    private Needs mMultiNeed;

    /**
     * 解析到编辑界面的需求对象
     */
    private Needs mEditNeed;
    /**
     * @field:edit需求是否是编辑需求
     */
    private boolean edit = false;

    /**
     * The intent is read first, on a fresh start and on a restore alike (the restored instance
     * keeps it), and initActivityState as shown always returns true, so the finish() branch is
     * reached only if that changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupView, because all of its findViewById calls read from
        // it.
        setContentView(R.layout.activity_edit_release_need_layout);
        mContext = this;
        // initActivityState runs first because setupView reads mMultiNeed and its isEdit flag, and
        // initActivityState sets both.
        if (initActivityState(getIntent())) {

            setupView();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so this class adds no options items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; any other id goes to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestStart(int requestId) {
        // Every request from startLoadData uses id 0, so the dialog is shown for each of them
        // alike.
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().i(result.getMessage()+"--"+result.getCode()+"--"+result.getData());
        if (mLoadingDialog != null) {
            // The dialog is dismissed before any branch runs, so it closes even when the code
            // matches none of them.
            mLoadingDialog.dismiss();
        }
        // The configuration request and the saved-need request both use request id 0, so the
        // replies are told apart only by result code. Code 3001 is handled exactly like
        // STATUS_GET_NEEDS_EDIT_OK below, and each matching reply overwrites mEditNeed. Whichever
        // reply arrives last is what setEditView and verifyEditContent see.
        if (result != null && result.getCode() == 3001) {
            Object data = result.getData();
            if (data != null && data instanceof JSONObject) {
                JSONObject needObj = (JSONObject) data;
                EditNeedsParser parser = new EditNeedsParser();
                mEditNeed = parser.parseData(needObj);
                // setEditView only turns rows on, apart from the function row. A later reply can
                // add rows but does not hide rows that an earlier reply showed.
                setEditView(mEditNeed);
            }
        }

        if (result != null && result.getCode() == Constants.CODE.STATUS_GET_NEEDS_EDIT_OK) {
            Object data = result.getData();
            // Data that is null or not a JSONObject is ignored, so mEditNeed and the visible rows
            // stay as they were.
            if (data != null && data instanceof JSONObject) {
                JSONObject needObj = (JSONObject) data;

                EditNeedsParser parser = new EditNeedsParser();

                mEditNeed = parser.parseData(needObj);

                setEditView(mEditNeed);
            }

        }

        // Release reply: the posted need is parsed, the app's activity stack is cleared, and a
        // one-button confirmation is shown.
        if (result != null && result.getCode() == Constants.CODE.STATUS_RELEASE_NEEDS_OK) {

            Object data = result.getData();
            if (data != null && data instanceof JSONObject) {
                JSONObject needObj = (JSONObject) data;
                NeedsParser parser = new NeedsParser();
                // parseDataWithBid returns a list, and only its first entry is kept, so that list
                // must not be empty here.
                need = parser.parseDataWithBid(needObj).get(0);
                //提交成功后销毁所有activity
                BanmenApplication.finishActivity();
                BanmenApplication.clearActivity();
            }
            // The dialog's single button runs this listener. It opens NeedsInfoActivity with the
            // parsed need and the int extra 2, then finishes this screen.
            View.OnClickListener negativeBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditReleaseNeedActivity.this , NeedsInfoActivity.class);
                    intent.putExtra("banmen.bundle.need", need);
                    intent.putExtra("banmen.extra.int", 2);
                    startActivity(intent);
                    finish();
                }
            };
            DialogUtils.createOneDialog(mContext, getString(R.string.dialog_toast_title_release_ok),
                    getString(R.string.dialog_content_release_content), getString(R.string.dialog_posbtn_default),
                    negativeBtnListener);
        }

    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Every failed request shows the same toast, whichever request it was, and nothing is
        // retried.
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }

    private boolean initActivityState(Intent intent) {

        // Three entry modes are checked in this order. "banmen.extra.obj" starts a new release,
        // with edit left false and isEdit kept as the object carries it. "banmen.bundle.need"
        // edits a saved need and requests its data at once. "banmen.bundle.need.in" pre-fills from
        // the passed need but still posts as new, because edit stays false.
        if (intent.getParcelableExtra("banmen.extra.obj") != null) {

            mMultiNeed = intent.getParcelableExtra("banmen.extra.obj");

        } else if (intent.getParcelableExtra("banmen.bundle.need") != null) {
            edit = true;
            mMultiNeed = intent.getParcelableExtra("banmen.bundle.need");
            // The saved need is looked up by trade id, service type and place, all read from the
            // passed object.
            RequestParams param = RequestParameterFactory.getInstance().loadEditRelease(
                    mMultiNeed.getTradesId(), mMultiNeed.getServiceType() , mMultiNeed.getPlace());

            startLoadData("project_api/user_center/my_needs_edite", param);
            // Setting isEdit to 1 is what makes setupView copy the need's values into the inputs.
            mMultiNeed.setIsEdit(1);

        } else {
            // Reached when neither earlier key is present. The need must be under this key, since
            // setIsEdit is called on it directly.
            mMultiNeed = intent.getParcelableExtra("banmen.bundle.need.in");
            mMultiNeed.setIsEdit(1);
        }
        return true;
    }

    private void setupView() {
        // This dialog is the one the three IRequestCallback methods show and dismiss for every
        // request.
        mLoadingDialog = DialogUtils.createLoadingDialog(this);
        mEditReleaseNeedView = (LinearLayout) findViewById(R.id.edit_release_need_view);
        mBackwardButton = (Button) findViewById(R.id.edit_release_title_bar_backward_button);
        mBackwardButton.setOnClickListener(onEditReleaseClickListener);

        mForwardButton = (Button) findViewById(R.id.edit_release_title_bar_forward_button);
        mForwardButton.setOnClickListener(onEditReleaseClickListener);
        mEditDoneButton = (Button) findViewById(R.id.edit_release_done_button);
        mEditDoneButton.setOnClickListener(onEditReleaseClickListener);
        mOnSiteBtn = (ToggleButton) findViewById(R.id.edit_release_on_site_switch);
        // In CompoundButton, setting the state the button already has does nothing, so this
        // listener does not loop. The checked value is read later by verifyEditContent.
        mOnSiteBtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnSiteBtn.setChecked(isChecked);
            }
        });
        mStampBtn = (ToggleButton) findViewById(R.id.edit_release_require_stamp_switch);
        // Same pattern as the on-site switch; verifyEditContent turns its state into isStamp.
        mStampBtn.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStampBtn.setChecked(isChecked);
            }
        });

        mTitleEt = (EditText) findViewById(R.id.input_edit_release_title);
        mTimeEt = (EditText) findViewById(R.id.input_edit_release_time);
        mAreaEt = (EditText) findViewById(R.id.input_edit_release_area);
        mCostEt = (EditText) findViewById(R.id.input_edit_release_cost);
        mBuildingNumEt = (EditText) findViewById(R.id.input_edit_release_num);
        mFloorNumEt = (EditText) findViewById(R.id.input_edit_release_floor_num);
        mRoadWidthEt = (EditText) findViewById(R.id.input_edit_release_road_width);
        mLengthEt = (EditText) findViewById(R.id.input_edit_release_length);
        mHeightLowEt = (EditText) findViewById(R.id.input_edit_release_low);
        mHeightHighEt = (EditText) findViewById(R.id.input_edit_release_high);
        mHeightOneEt = (EditText) findViewById(R.id.input_edit_release_height_one);
        mOtherCommandEt = (EditText) findViewById(R.id.input_edit_release_other_require);
        mPriceEt = (EditText) findViewById(R.id.input_edit_release_price);
        mPhoneEt = (EditText) findViewById(R.id.input_edit_release_phone);
        mSpecialtyTv = (TextView) findViewById(R.id.edit_release_specialty_tv);
        mLocationTv = (TextView) findViewById(R.id.edit_release_location_tv);
        mFunctionTv = (TextView) findViewById(R.id.edit_release_function_tv);
        mStructureTv = (TextView) findViewById(R.id.edit_release_structure_tv);
        mDeadlineTv = (TextView) findViewById(R.id.edit_release_deadline_tv);
        mAreaItemView = (LinearLayout) findViewById(R.id.edit_release_area_item);
        mAreaLine = findViewById(R.id.edit_release_area_line);
        mStructureItemView = (LinearLayout) findViewById(R.id.edit_release_structure_view);
        mStructureItemView.setOnClickListener(onEditReleaseClickListener);
        mStructureLine = findViewById(R.id.edit_release_structure_line);
        mBuildingNumItemView = (LinearLayout) findViewById(R.id.edit_release_num_item);
        mBuildingNumLine = findViewById(R.id.edit_release_num_line);
        mFloorNumItemView = (LinearLayout) findViewById(R.id.edit_release_floor_num_item);
        mFloorNumLine = findViewById(R.id.edit_release_floor_num_line);
        mRoadWidthItemView = (LinearLayout) findViewById(R.id.edit_release_road_width_item);
        mRoadWidthLine = findViewById(R.id.edit_release_road_width_line);
        mLengthItemView = (LinearLayout) findViewById(R.id.edit_release_length_item);
        mLengthLine = findViewById(R.id.edit_release_length_line);
        mHeightTwoItemView = (LinearLayout) findViewById(R.id.edit_release_height_two_item);
        mHeightOneItemView = (LinearLayout) findViewById(R.id.edit_release_height_one_item);
        mHeightLine = findViewById(R.id.edit_release_height_line);
        mOtherCommandItemView = (LinearLayout) findViewById(R.id.edit_release_other_command_item);
        mOtherCommandLine = findViewById(R.id.edit_release_other_command_line);
        // The specialty, location, function, deadline and structure rows all share
        // onEditReleaseClickListener, which dispatches on view id.
        LinearLayout specialty_view = (LinearLayout) findViewById(R.id.edit_release_specialty_view);
        specialty_view.setOnClickListener(onEditReleaseClickListener);

        LinearLayout location_view = (LinearLayout) findViewById(R.id.edit_release_location_view);
        location_view.setOnClickListener(onEditReleaseClickListener);

        functionView = (LinearLayout) findViewById(R.id.edit_release_function_view);
        functionView.setOnClickListener(onEditReleaseClickListener);

        LinearLayout deadline_view = (LinearLayout) findViewById(R.id.edit_release_deadline_view);
        deadline_view.setOnClickListener(onEditReleaseClickListener);

        DbHelper helper = new DbHelper(this);

        // Provinces come from the local database, so the location picker works without any server
        // reply. The specialty, function and structure lists, by contrast, come from mEditNeed.
        mTagListLocation = helper.getProvince();
        if (mMultiNeed != null) {
            // Requests the form configuration for this trade and service type. Its reply fills
            // mEditNeed, which decides the visible rows, the required checks and the specialty,
            // function and structure lists.
            RequestParams param = RequestParameterFactory.getInstance().loadEditReleaseItem(
                    mMultiNeed.getTradesId(), mMultiNeed.getServiceType());
            startLoadData("project_api/needs/needs_add", param);
        }

        // Only needs with isEdit 1 pre-fill the inputs. A need passed under "banmen.extra.obj" is
        // pre-filled only if it already carries that flag.
        if (mMultiNeed != null && mMultiNeed.getIsEdit() == 1) {
            mTitleEt.setText(StringUtils.getNotNull(mMultiNeed.getTitle()));
            mTimeEt.setText("" + mMultiNeed.getTime());
            mCostEt.setText(StringUtils.getNotNull(mMultiNeed.getCost()));
            mPriceEt.setText(StringUtils.getNotNull(mMultiNeed.getControlPrice()));
            mDeadlineTv.setText(StringUtils.getNotNull(mMultiNeed.getDeadline()));
            mFunctionTv.setText("" + mMultiNeed.getFunction());
            mPhoneEt.setText("" + StringUtils.getNotNull(mMultiNeed.getPhone()));

            mSpecialtyTv.setText("" + StringUtils.getNotNull(mMultiNeed.getSpecialtyName()));
            mLocationTv.setText("" + StringUtils.getNotNull(mMultiNeed.getPlace()));
            // Values other than 0 or 1 leave the switch in its layout state; the stamp switch
            // below follows the same rule.
            if (mMultiNeed.getIsOnSite() == 1) {
                mOnSiteBtn.setChecked(true);
            } else if (mMultiNeed.getIsOnSite() == 0) {
                mOnSiteBtn.setChecked(false);
            }
            if (mMultiNeed.getIsStamp() == 1) {
                mStampBtn.setChecked(true);
            } else if (mMultiNeed.getIsStamp() == 0) {
                mStampBtn.setChecked(false);
            }
        }
    }

    View.OnClickListener onEditReleaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This window is handed to each popup the listener creates.
            Window window = getWindow();
            switch (v.getId()) {
                case R.id.edit_release_title_bar_backward_button:
                    //返回上级
                    showDropDialog();
                    break;

                case R.id.edit_release_title_bar_forward_button:

                    // Hands the current mMultiNeed over under "banmen.extra.obj", the key
                    // initActivityState checks first. This screen is not finished.
                    Intent intent = new Intent(EditReleaseNeedActivity.this, FastReleaseNeedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("banmen.extra.obj", mMultiNeed);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;
                case R.id.edit_release_specialty_view:
                    // Popups are built on the first tap and reused afterwards, when
                    // showListPopupWindow toggles them. Until a configuration reply has set
                    // mEditNeed, tapping specialty does nothing.
                    if (mRightSideWindowSpecialty != null) {
                        showListPopupWindow(mRightSideWindowSpecialty);
                    } else if (mEditNeed != null) {
                        mTagListSpecialty.clear();
                        // After this assignment the field and mEditNeed share one list object.
                        mTagListSpecialty = mEditNeed.getmSpecialtyList();
                        mRightSideWindowSpecialty = new RightSideSelectPopupWindow(mContext,
                                mTagListSpecialty, mEditReleaseNeedView.getHeight(), window,
                                R.id.edit_release_specialty_view);
                        mRightSideWindowSpecialty
                                .setRightSideSelectedViewListener(new EditRightSideSelectViewListener());
                        mRightSideWindowSpecialty.startShow(mEditReleaseNeedView);
                    }

                    break;
                case R.id.edit_release_location_view:
                    if (mRightSideWindowLocation != null) {
                        showListPopupWindow(mRightSideWindowLocation);
                    } else {
                        // Built from the province list that setupView loaded from the database.
                        mRightSideWindowLocation = new RightSideSelectPopupWindow(mContext,
                                mTagListLocation, mEditReleaseNeedView.getHeight(), window,
                                R.id.edit_release_location_view);
                        mRightSideWindowLocation
                                .setRightSideSelectedViewListener(new EditRightSideSelectViewListener());
                        mRightSideWindowLocation.startShow(mEditReleaseNeedView);
                    }

                    break;
                case R.id.edit_release_function_view:
                    if (mRightSideWindowFunction != null) {
                        showListPopupWindow(mRightSideWindowFunction);
                    } else {


                        mTagListFunction.clear();

                        // The function popup is created only when the configuration lists at least
                        // one function. Otherwise the field stays null, and the next tap tries
                        // again.
                        if (mEditNeed != null) {
                            if (mEditNeed.getFunctionList().size() > 0) {

                                mTagListFunction = mEditNeed.getFunctionList();

                                mRightSideWindowFunction = new RightSideSelectPopupWindow(mContext,
                                        mTagListFunction, mEditReleaseNeedView.getHeight(), window,
                                        R.id.edit_release_function_view);
                                mRightSideWindowFunction
                                        .setRightSideSelectedViewListener(new EditRightSideSelectViewListener());
                                mRightSideWindowFunction.startShow(mEditReleaseNeedView);
                            }
                        }
                    }

                    break;
                case R.id.edit_release_structure_view:
                    if (mRightSideWindowStructure != null) {
                        showListPopupWindow(mRightSideWindowStructure);
                    } else {

                        mTagListStructure.clear();

                        // Same rule as the function row: no popup is built while mEditNeed is null
                        // or its structure list is empty.
                        if (mEditNeed != null) {
                            if (mEditNeed.getStructureList().size() > 0) {
                                mTagListStructure = mEditNeed.getStructureList();

                                mRightSideWindowStructure = new RightSideSelectPopupWindow(
                                        mContext, mTagListStructure,
                                        mEditReleaseNeedView.getHeight(), window,
                                        R.id.edit_release_structure_view);
                                mRightSideWindowStructure
                                        .setRightSideSelectedViewListener(new EditRightSideSelectViewListener());
                                mRightSideWindowStructure.startShow(mEditReleaseNeedView);
                            }
                        }
                    }

                    break;
                case R.id.edit_release_deadline_view:
                    // A new date popup is created on every tap.
                    showDateSelectView();
                    break;
                case R.id.edit_release_done_button://发布需求
                    // verifyEditContent both checks the inputs and copies them into mMultiNeed, so
                    // the request parameters are built only after it returns true.
                    if (verifyEditContent()) {
                        // edit is set only for the "banmen.bundle.need" entry and selects the edit
                        // endpoint; every other entry posts as a new need.
                        if (edit) {
                            RequestParams param = RequestParameterFactory.getInstance()
                                    .uploadEditReleaseNeed(mMultiNeed);
                            startLoadData("project_api/user_center/my_needs_edite_send", param);
                        } else {
                            RequestParams param = RequestParameterFactory.getInstance().uploadEditReleaseNeeds(mMultiNeed);
                            startLoadData("project_api/needs/needs_add_send", param);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives picks from every right-side popup and routes them by the view id each popup was
     * built with. It stores ids in mMultiNeed and titles in the matching TextView.
     */
    class EditRightSideSelectViewListener implements RightSideSelectViewListener {

        /**
         * Multi-selection results are ignored.
         */
        @Override
        public void getMultiSelected(List<Tag> tagList, int viewItemId) {

        }

        @Override
        public void getSingleSelected(Tag tag, int viewItemId) {

            if (viewItemId == R.id.edit_release_function_view) {
                // verifyEditContent checks the function id written here against -1.
                mMultiNeed.setFunctionId(tag.getId());
                mFunctionTv.setText(tag.getTitle());
            }

            if (viewItemId == R.id.edit_release_structure_view) {
                // Only the title shown in mStructureTv is checked later, not this id.
                mMultiNeed.setStructureId(tag.getId());
                mStructureTv.setText(tag.getTitle());
            }

            if (viewItemId == R.id.edit_release_specialty_view) {
                // The single id is stored as a string, and verifyEditContent only checks that it
                // is not blank.
                mMultiNeed.setSpecialtyIds(tag.getId() + "");
                mSpecialtyTv.setText(tag.getTitle());
            }
        }

        @Override
        public void getLevelSelected(HashMap<String, Tag> tagMap, int viewItemId) {

            // The map must hold "province", "city" and "district" entries. The label joins their
            // titles with spaces, so titles A, B and C give "A B C".
            if (viewItemId == R.id.edit_release_location_view) {
                mMultiNeed.setLocation(tagMap);
                String location = tagMap.get("province").getTitle() + " "
                        + tagMap.get("city").getTitle() + " "
                        + tagMap.get("district").getTitle();
                mLocationTv.setText(location);
            }
        }

        @Override
        public void resetDataList(List<Tag> tagList, int viewItemId) {
            // Only specialty supports a reset. A fresh popup with the new list replaces the old
            // one but is not shown; the next tap on the row shows it through showListPopupWindow.
            if (viewItemId == R.id.edit_release_specialty_view) {
                Window window = getWindow();
                mRightSideWindowSpecialty = new RightSideSelectPopupWindow(mContext,
                        tagList, mEditReleaseNeedView.getHeight(), window,
                        R.id.edit_release_specialty_view);
                mRightSideWindowSpecialty
                        .setRightSideSelectedViewListener(new EditRightSideSelectViewListener());
            }
        }
    }

    private void setEditView(Needs need) {
        // Each flag of the parsed configuration makes its row and divider visible; a null need
        // changes nothing.
        if (need != null && need.isShowArea()) {
            mAreaItemView.setVisibility(View.VISIBLE);
            mAreaLine.setVisibility(View.VISIBLE);
        }
        if (need != null && need.isShowStructure()) {
            mStructureItemView.setVisibility(View.VISIBLE);
            mStructureLine.setVisibility(View.VISIBLE);
        }
        if (need != null && need.isShowBuildingNum()) {
            mBuildingNumItemView.setVisibility(View.VISIBLE);
            mBuildingNumLine.setVisibility(View.VISIBLE);
        }
        if (need != null && need.isShowFloorNum()) {
            mFloorNumItemView.setVisibility(View.VISIBLE);
            mFloorNumLine.setVisibility(View.VISIBLE);
        }
        if (need != null && need.isShowRoadWidth()) {
            mRoadWidthItemView.setVisibility(View.VISIBLE);
            mRoadWidthLine.setVisibility(View.VISIBLE);
        }
        if (need != null && need.isShowRoadLength()) {
            mLengthItemView.setVisibility(View.VISIBLE);
            mLengthLine.setVisibility(View.VISIBLE);
        }
        // The function row is the only one this method hides, when the configuration lists no
        // functions.
        if (need != null && need.getFunctionList().size() == 0) {
            functionView.setVisibility(View.GONE);
            findViewById(R.id.edit_release_function_line).setVisibility(View.GONE);
        }
        if (need != null && need.isShowOtherCommand()) {
            mOtherCommandItemView.setVisibility(View.VISIBLE);
            mOtherCommandLine.setVisibility(View.VISIBLE);
        }
        if (need != null && need.isShowHeight()) {
            // Height has two layouts chosen by trade name: the consumer trade gets a low/high
            // pair, and the industry trade gets a single value. The divider shows in either case.
            if (mMultiNeed != null && getResources().getString(R.string.text_edit_release_trades_consumer)
                    .equals(mMultiNeed.getTradesName())) {
                mHeightTwoItemView.setVisibility(View.VISIBLE);
            }
            if (mMultiNeed != null && getResources().getString(R.string.text_edit_release_trades_industry)
                    .equals(mMultiNeed.getTradesName())) {
                mHeightOneItemView.setVisibility(View.VISIBLE);
            }
            mHeightLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 切换窗口显示状态
     *
     * @param window
     */
    private void showListPopupWindow(RightSideSelectPopupWindow window) {
        // A showing popup is dismissed and a hidden one is shown against the form root; null does
        // nothing.
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.startShow(mEditReleaseNeedView);
            }
        }
    }

    private void startLoadData(String url, RequestParams param) {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        Logger.getLogger().d("发布需求参数：" + param);
        // Every request uses id 0, POST and ResultParser, and reports back to this activity's
        // IRequestCallback methods.
        mDataManager.dataRequest(0, "post", url,
                param, new ResultParser(), this);
    }

    /**
     * 显示日期时间选择框
     */
    private void showDateSelectView() {
        // The picked value goes to both the label and mMultiNeed's deadline. verifyEditContent
        // reads the deadline, not the label.
        mDateSelectorPopupWindow = new DateSelectorPopupWindow(this, "",
                new DateSelectorPopupWindow.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(String value) {
                        mDeadlineTv.setText(value);
                        mMultiNeed.setDealine(value);
                    }
                });
        mDateSelectorPopupWindow.showWindow(mDeadlineTv);
    }

    /**
     * 验证填写内容是否符合标准
     */
    private boolean verifyEditContent() {
        // Checks run in a fixed order and stop at the first failure with a toast. Values that
        // already passed have been written into mMultiNeed, so a failed check can leave it partly
        // updated.
        String title = mTitleEt.getEditableText().toString();
        if (!StringUtils.isBlank(title)) {
            mMultiNeed.setTitle(title);
        } else {
            DialogUtils.showToast(mContext, getString(R.string.toast_not_input_title));
            return false;
        }
        // Specialty and location are checked on mMultiNeed, which only the popup listeners or a
        // pre-filled need set, not on the labels.
        if (StringUtils.isBlank(mMultiNeed.getSpecialtyIds())) {
            DialogUtils.showToast(mContext, getString(R.string.toast_not_select_specialty));
            return false;
        }
        if (mMultiNeed.getLocation() == null || mMultiNeed.getLocation().size() <= 0) {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_not_select_location));
            return false;
        }
        // Only a parsed value above 0 passes; 15 is stored, while 0 shows the time toast.
        int time = StringUtils.getIntFromString(mTimeEt.getEditableText().toString());
        if (time > 0) {
            mMultiNeed.setTime(time);
        } else {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_time));
            return false;
        }
        // Area is required only when the configuration shows that row. Without a configuration
        // reply mEditNeed is null, and this check and the later row checks are skipped.
        if (mEditNeed != null && mEditNeed.isShowArea()) {
            Double area = StringUtils.getDoubleFromString(mAreaEt.getEditableText().toString());
            if (area > 0) {
                mMultiNeed.setArea(StringUtils.getDouble(area));
            } else {
                DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_area));
                return false;
            }
        }
        // Cost is always required, whatever the configuration says.
        Double cost = StringUtils.getDoubleFromString(mCostEt.getEditableText().toString());
        if (cost > 0) {
            mMultiNeed.setCost(StringUtils.getDouble(cost));
        } else {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_cost));
            return false;
        }
        // Any function id of -1 or lower fails.
        if (mMultiNeed.getFunctionId() <= -1) {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_select_function));
            return false;
        }
        // Structure is judged by the label text, so a picked title satisfies it.
        if (mEditNeed != null && mEditNeed.isShowStructure()
                && StringUtils.isBlank(mStructureTv.getText().toString())) {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_select_structure));
            return false;
        }
        if (mEditNeed != null && mEditNeed.isShowBuildingNum()) {
            // Building and floor counts are ints that must be above 0: 3 passes and 0 fails.
            int buildingNum = StringUtils.getIntFromString(mBuildingNumEt.getEditableText().toString());
            if (buildingNum <= 0) {
                DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_building));
                return false;

            } else {
                mMultiNeed.setBuildingNum(buildingNum);
            }
        }
        if (mEditNeed != null && mEditNeed.isShowFloorNum()) {
            int floorNum = StringUtils.getIntFromString(mFloorNumEt.getEditableText().toString());
            if (floorNum <= 0) {
                DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_floor));
                return false;
            } else {
                mMultiNeed.setFloorNum(floorNum);
            }
        }
        if (mEditNeed != null && mEditNeed.isShowRoadWidth()) {
            // Road width and length follow the same above-zero rule as cost, and each applies only
            // when its row is configured.
            Double roadWidth = StringUtils.getDoubleFromString(mRoadWidthEt.getEditableText().toString());
            if (roadWidth > 0) {
                mMultiNeed.setRoadWidth(StringUtils.getDouble(roadWidth));
            } else {
                DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_road_width));
                return false;
            }
        }
        if (mEditNeed != null && mEditNeed.isShowRoadLength()) {
            Double length = StringUtils.getDoubleFromString(mLengthEt.getEditableText().toString());
            if (length > 0) {
                mMultiNeed.setLength(StringUtils.getDouble(length));
            } else {
                DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_length));
                return false;
            }
        }
        if (mEditNeed != null && mEditNeed.isShowHeight()) {

            if (mMultiNeed != null && getResources().getString(R.string.text_edit_release_trades_consumer)
                    .equals(mMultiNeed.getTradesName())) {

                Double low = StringUtils.getDoubleFromString(mHeightLowEt.getEditableText().toString());
                Double high = StringUtils.getDoubleFromString(mHeightHighEt.getEditableText().toString());

                // The lower bound may be 0, since the test is only that it is not negative, while
                // the upper bound must be above 0. The order check runs only when both are
                // positive: low 10 with high 5 is rejected, and low 0 with high 5 passes without a
                // comparison.
                if (!(low < 0)) {
                    mMultiNeed.setHeightLow(StringUtils.getDouble(low));
                } else {
                    DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_low));
                    return false;
                }

                if (high > 0) {
                    mMultiNeed.setHeightHigh(StringUtils.getDouble(high));
                } else {
                    DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_high));
                    return false;
                }
                if (low > 0 && high > 0) {
                    if (low > high) {
                        DialogUtils.showToast(mContext, R.string.toast_need_high_error);
                        return false;
                    } else {
                        mMultiNeed.setHeightLow(StringUtils.getDouble(low));
                        mMultiNeed.setHeightHigh(StringUtils.getDouble(high));
                    }
                }
            }
            if (mMultiNeed != null && getResources().getString(R.string.text_edit_release_trades_industry)
                    .equals(mMultiNeed.getTradesName())) {
                // The industry trade's single height is stored in heightHigh; heightLow is not set
                // in this branch.
                Double height = StringUtils.getDoubleFromString(mHeightOneEt.getEditableText().toString());
                if (height > 0) {
                    mMultiNeed.setHeightHigh(StringUtils.getDouble(height));
                } else {
                    DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_height));
                    return false;
                }
            }

        }
        // Both switches are copied as 1 or 0 with no check.
        if (mOnSiteBtn.isChecked()) {
            mMultiNeed.setIsOnSite(1);
        } else {
            mMultiNeed.setIsOnSite(0);
        }
        if (mStampBtn.isChecked()) {
            mMultiNeed.setIsStamp(1);
        } else {
            mMultiNeed.setIsStamp(0);
        }
        // Deadline is read from mMultiNeed, which the date picker or a pre-filled need sets.
        if (StringUtils.isBlank(mMultiNeed.getDeadline())) {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_deadline));
            return false;
        }
        // The other-requirements text is optional. It is copied when its row is configured, even
        // if empty.
        if (mEditNeed != null && mEditNeed.isShowOtherCommand()) {
            String other = mOtherCommandEt.getEditableText().toString();
            mMultiNeed.setOtherCommand(other);
        }

        String phone = mPhoneEt.getEditableText().toString();
        if (StringUtils.isBlank(phone)) {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_phone_null));
            return false;
        } else {
            // A non-blank number must also pass ValidateUtils.isMobileNO before it is stored.
            if (ValidateUtils.isMobileNO(phone)) {
                mMultiNeed.setPhone(phone);
            } else {
                DialogUtils.showToast(mContext, getString(R.string.toast_release_need_input_phone));
                return false;
            }
        }
        // The price input is pre-filled from controlPrice but saved through setPrice, and it must
        // be above 0.
        Double price = StringUtils.getDoubleFromString(mPriceEt.getEditableText().toString());
        if (price > 0) {
            mMultiNeed.setPrice(StringUtils.getDouble(price));
        } else {
            DialogUtils.showToast(mContext, getString(R.string.toast_release_need_price));
            return false;
        }

        return true;
    }

    /**
     * 弹出框判断是否要放弃已经编辑好的数据
     */
    private void showDropDialog() {
        // Only the drop button closes the screen; the continue button is given no listener.
        View.OnClickListener negListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        DialogUtils.createTwoDialog(mContext, "", getString(R.string.dialog_toast_release_drop),
                getString(R.string.dialog_posbtn_continue), null, getString(R.string.dialog_negbtn_drop), negListener);
    }
}
