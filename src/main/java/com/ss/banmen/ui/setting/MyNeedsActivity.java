/*
 * Lists the user's needs under a single drop-down filter tab, with pull-to-refresh and a dialog
 * for starting a new need. Picking a filter tag sets mType and then reloads. Tags 1 and 5 show the
 * list; tags 2 to 4 swap one of three fragments into its place. onResume and pull-to-refresh also
 * reload. Each load is a POST to needs_list with the pro id and mType; onRequestSuccess replaces
 * mNeedList and rebuilds the adapter from the reply. Tapping a row opens a task detail screen or a
 * need info screen, depending on the need's status.
 */
package com.ss.banmen.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.NeedsParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.MultiSelectActivity;
import com.ss.banmen.ui.activity.TaskDetailActivity;
import com.ss.banmen.ui.adapter.NeedListAdapter;
import com.ss.banmen.ui.fragment.MyNeedsCompleteFragment;
import com.ss.banmen.ui.fragment.MyNeedsInFragment;
import com.ss.banmen.ui.fragment.MyNeedsWaitCommentFragment;
import com.ss.banmen.ui.widget.ExpandTabView;
import com.ss.banmen.ui.widget.SortDropDownMenuView;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.xlistview.XListView;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyNeedsActivity extends Activity implements AdapterView.OnItemClickListener, IRequestCallback, View.OnClickListener, SortDropDownMenuView.OnSelectListener, XListView.IXListViewListener {
    private Context mContext;
    private Button mBackwardButton;
    private NeedListAdapter mAdapter;
    private XListView mListView;
    private Dialog mLoadingDialog;
    private FragmentManager mFragmentManager;

    private TextView mNeedsIn;
    private TextView mNeedsWaitComment;
    private TextView mNeedsComplete;
    private View rNeedsIn;
    private View rNeedsWaitComment;
    private View rNeedsComplete;
    private TextView mBelow1;
    private TextView mBelow2;
    private TextView mBelow3;
    private TextView mTitleTextView;


    private MyNeedsInFragment mInFragment;
    private MyNeedsWaitCommentFragment mWaitCommentFragment;
    private MyNeedsCompleteFragment mCompleteFragment;
    private Fragment mShownFragment;

    /**
     * The default of 4 matches tag 1; selectObj maps tags 1 to 5 onto the values 4, 1, 2, 3 and
     * 10.
     */
    private int mType = 4;//筛选类型
    private int mProId = 0;

    private int isClear = 0;

    private ArrayList<View> mViewArray = new ArrayList<View>();
    private ArrayList<String> mTextArray = new ArrayList<String>();

    private SortDropDownMenuView viewSortDropDownMenu;
    private ExpandTabView expandTabView;

    /**
     * Declared static, yet setupView replaces it with the five localized titles every time an
     * instance is set up.
     */
    private static String[] filterValue = new String[5];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_needs_layout);
        mContext = this;
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLoadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding anything, so the menu holds no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed here and does nothing.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void startLoadData() {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        // Uses request id 0, the only id this activity sends, so the callbacks never need to check
        // it.
        RequestParams mParams = RequestParameterFactory.getInstance().loadMyNeedsIn(mProId, mType);
        mDataManager.dataRequest(0, "post", "project_api/user_center/needs_list", mParams, new ResultParser(), this);
    }

    private void setupView() {
        filterValue = new String[]{
                mContext.getResources().getString(R.string.filter_title_1),
                mContext.getResources().getString(R.string.filter_title_2),
                mContext.getResources().getString(R.string.filter_title_3),
                mContext.getResources().getString(R.string.filter_title_4),
                mContext.getResources().getString(R.string.filter_title_5)
        };

        List<Tag> dropMenu = new ArrayList<Tag>();

        for (int i = 0; i < filterValue.length; i++) {
            Tag tag = new Tag();
            // Ids start at 1, so filterValue[0] becomes tag 1; selectObj switches on these ids.
            tag.setId(i + 1);
            tag.setTitle(filterValue[i]);
            dropMenu.add(tag);
        }

        mProId = BanmenApplication.mUserInfo.getInt("pro_id", 0);

        mListView = (XListView) findViewById(R.id.needs_content);
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        // Load-more is disabled, which matches the empty onLoadMore below.
        mListView.setPullLoadEnable(false);
        mListView.setOnItemClickListener(this);

        ImageView shadow = (ImageView)findViewById(R.id.shadow_need);

        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        expandTabView.setTitleColor(getResources().getColor(R.color.color_333333));
        expandTabView.setTitleSize(20);
        expandTabView.setShadow(shadow);

        mLoadingDialog = DialogUtils.createLoadingDialog(this);

        viewSortDropDownMenu = new SortDropDownMenuView(this, dropMenu);
        mViewArray.add(viewSortDropDownMenu);

        mTextArray.add(filterValue[0]);

        // setValue pairs titles and views by index; with one entry each, the sort menu becomes tab
        // 0, titled filterValue[0] until a tag is chosen.
        expandTabView.setValue(mTextArray, mViewArray);

        viewSortDropDownMenu.setOnSelectListener(this);

        // The back button and send_need share onClick, which tells them apart by view id.
        findViewById(R.id.main_titlebar_backward_button).setOnClickListener(this);
        findViewById(R.id.send_need).setOnClickListener(this);
        mFragmentManager = getFragmentManager();
        // The three fragments are created once here and reused by showFragment on every filter
        // change.
        mInFragment = new MyNeedsInFragment();
        mWaitCommentFragment = new MyNeedsWaitCommentFragment();
        mCompleteFragment = new MyNeedsCompleteFragment();
    }

    /**
     * Puts the fragment in place of the list, or the list back for null.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Removing the previous fragment first keeps at most one fragment in R.id.content;
        // mShownFragment records which one to remove next time.
        if (mShownFragment != null) {
            transaction.remove(mShownFragment);
        }
        if (fragment != null) {
            transaction.add(R.id.content, fragment);
        }
        transaction.commit();
        mShownFragment = fragment;
        findViewById(R.id.layout_content).setVisibility(fragment == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
        if (result != null) {
            // Only code 5001 fills the list. stopRefresh and the dialog dismissal below run for
            // every code.
            if (result.getCode() == Constants.CODE.STATUS_NEEDS_IN) {
                Object data = result.getData();
                if (data != null) {
                    // The list-filling reply's data must be a JSON array, which parseDataWithBid
                    // turns into the new list.
                    JSONArray jsonArray = (JSONArray)data;
                    NeedsParser needsParser = new NeedsParser();
                    if (mNeedList.size() > 0) {
                        mNeedList.clear();
                    }
                    // The field is replaced rather than appended to, so after each reload the list
                    // shows only the latest reply.
                    mNeedList = needsParser.parseDataWithBid(jsonArray);

                    setAdapter(mNeedList);
                }
            }
            mListView.stopRefresh();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    private void setAdapter(List<Needs> mNeedList) {
        // The parameter shadows the field. An empty list hides the XListView and shows no_data.
        // Otherwise a new adapter replaces the old one and the list is shown again.
        if (mNeedList.size() > 0) {
            mAdapter = new NeedListAdapter(mContext, mNeedList, R.layout.item_my_need_layout);
            mListView.setAdapter(mAdapter);
            mListView.setVisibility(View.VISIBLE);
            findViewById(R.id.no_data).setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // Stops the pull-refresh and closes the dialog as on success, then shows the error toast;
        // the current list and adapter stay as they were.
        mListView.stopRefresh();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_titlebar_backward_button:
                finish();
                break;
            case R.id.send_need:
                createReleaseDialog();
                break;
        }
    }

    @Override
    public void selectObj(Tag tag) {
        // The tab title updates to the chosen tag before the switch on its id; an id outside 1 to
        // 5 changes only the title.
        refresh(viewSortDropDownMenu, tag.getTitle());
        System.out.println("选中对象：" + tag);
        switch (tag.getId()) {
            case 1:
                mType = 4;
                // A null fragment removes any shown fragment and makes the list layout visible
                // again before the reload.
                showFragment(null);
                startLoadData();
                break;
            case 2:
                mType = 1;
                showFragment(mInFragment);
                startLoadData();
                break;
            case 3:
                mType = 2;
                showFragment(mWaitCommentFragment);
                startLoadData();
                break;
            case 4:
                mType = 3;
                showFragment(mCompleteFragment);
                startLoadData();
                break;
            case 5:
                mType = 10;
                showFragment(null);
                startLoadData();
                break;
        }
    }

    private void createReleaseDialog() {
        String title = mContext.getResources().getString(R.string.text_homepage_release_title);
        String cancel = mContext.getResources().getString(R.string.dialog_negbtn_default);
        //ListView中显示的图片和文字
        String[] key = {"item_release_needs_iv", "item_release_needs_tv"};
        //图片和文字的ID
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Four rows are added in a fixed order, and that order gives the position handed to
        // MultiSelectActivity.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("item_release_needs_iv", R.drawable.ic_release_needs_profit_consultant);
        map.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_profit));
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("item_release_needs_iv", R.drawable.ic_release_needs_construction_cost);
        map.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_construction));
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("item_release_needs_iv", R.drawable.ic_release_needs_technology);
        map.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_technology));
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("item_release_needs_iv", R.drawable.ic_release_needs_legal_consultant);
        map.put("item_release_needs_tv", mContext.getResources().getString(R.string.text_homepage_release_legal));
        list.add(map);
        // key entries pair by index with the view ids: the icon key fills item_release_needs_iv
        // and the text key fills item_release_needs_tv.
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                mContext,
                list,
                R.layout.item_release_needs_listview,
                key,
                new int[]{R.id.item_release_needs_iv,R.id.item_release_needs_tv});
        //点击事件
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MultiSelectActivity.class);
                // position is the row index from 0 to 3; for example, tapping the third row,
                // technology, sends 2.
                intent.putExtra("banmen.extra.int", position);
                mContext.startActivity(intent);
            }
        };
        // The list dialog gets the title, the cancel text, the adapter and the row listener above.
        DialogUtils.createListDialog(mContext, title, cancel, simpleAdapter, onItemClickListener);
    }


    private void refresh(View view, String showText) {
        // Closes the open drop-down first, then renames the tab only when the text differs.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // A view not found in mViewArray gives -1 and leaves every title unchanged.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            // Compares by reference, so only the exact view instance added in setupView matches.
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onRefresh() {
        // The reload starts 2000 ms after the pull. stopRefresh is called only once the request
        // finishes, in onRequestSuccess or onRequestError.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLoadData();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Replaced as a whole by each list-filling reply; setAdapter receives it as its argument.
     */
    private List<Needs> mNeedList = new ArrayList<Needs>();

    /**
     * Created with the looper of the thread that builds the activity, and the delayed reload from
     * onRefresh runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * *******服务详情**************************************************************************************************
     * Listview 条目点击事件回调
     *
     * @param parent   这个参数，就是我们定义的 AdapterView，也就是 ListView。
     * @param view     条目布局对应的View
     * @param position 条目位置
     * @param id       条目Id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position, so row position 1 maps to adapter item 0; the
        // list's own row sits ahead of the adapter's items.
        Needs needs = mAdapter.getItem(position - 1);
        // Statuses 2 to 8, ends included, open TaskDetailActivity with just the need id; any other
        // status, such as 1 or 9, passes the whole Needs object to NeedsInfoActivity.
        if (needs.getStatus() >= 2 && needs.getStatus() <= 8) {
            Intent intent = new Intent(mContext, TaskDetailActivity.class);
            intent.putExtra("banmen.extra.int", needs.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, NeedsInfoActivity.class);
            intent.putExtra("banmen.bundle.need", needs);
            startActivity(intent);
        }
    }
}
