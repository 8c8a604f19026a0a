/*
 * Runs a two-step picker for publishing a need, driven by the home-page position passed in the
 * intent. That position picks a top service id, name and type. The activity requests that
 * service's service and profit items, then lets the user choose services and any profit items. The
 * next button moves to a second step that requests trades and takes exactly one. A second press
 * packs the choices into a Needs object for EditReleaseNeedActivity. The step flag and the
 * selection lists are shared by the click handlers, the button listener and the request callback.
 */
package com.ss.banmen.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Property;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.PropertyParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.adapter.MultiSelectGridAdapter;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both requests are sent with method id 0, so the callback tells responses apart by result code
 * rather than by methodId.
 */
public class MultiSelectActivity extends Activity implements
		IRequestCallback {

	private Context mContext;

	/**
	 * The three item lists are replaced wholesale by parser output in onRequestSuccess, and the
	 * same list objects go to the adapters, so the click handlers can index them by grid position.
	 */
	private List<Property> mServiceList = new ArrayList<Property>();
	private List<Property> mProfitList = new ArrayList<Property>();
	private List<Property> mTradesList = new ArrayList<Property>();

	/**
	 * The single chosen trade; it stays null until a trade is clicked, and the next button refuses
	 * to continue while it is null.
	 */
	private Property mSelectedTrades;

	/**
	 * Selections that end up in the Needs object, service entries first, then profit entries.
	 */
	private List<Property> mSelectedService = new ArrayList<Property>();
	private List<Property> mSelectedProfit = new ArrayList<Property>();

	/**
	 * Filled by getTopService; for a position outside 0 to 3 they keep 0, 0 and null, so the title
	 * is empty and service id 0 is requested.
	 */
	private int mTopServiceId = 0;
	private int mTopServiceType = 0;
	private String mTopServiceName = null;
	/**
	 * Step flag: 0 while choosing services, 1 while choosing trades; the back and next buttons
	 * branch on it.
	 */
	private int mServiceOrTrades = 0;
	/**
	 * Ids of the currently checked item in the two single-choice grids (trades and type-2
	 * services); -1 means nothing chosen yet.
	 */
	private int mPreClick = -1;
	private int mLastClick = -1;

	private Button mBackwardButton;
	private Button mForwardButton;

	private Button mNextButton;
	private TextView mTitleTextView;

	private GridView mGridView;
	private GridView mProfitGridView;
	private MultiSelectGridAdapter mServiceAdapter;
	private MultiSelectGridAdapter mProfitAdapter;
	private MultiSelectGridAdapter mTradesAdapter;

	private LinearLayout mProfitView;

	private Dialog mLoadingDialog;

	private SharedPreferences mUserInfoPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(R.layout.activity_multi_select_layout);
		// On recreation from saved state the kept intent is read too, so the top service id, type
		// and name are the ones it was opened with.
		if (null == savedInstanceState) {
			if (!initActivityState(getIntent())) {
				finish();
			} else {
				initView();
			}
		} else {
			initActivityState(getIntent());
			initView();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
	public void onRequestStart(int methodId) {

	}

	@Override
	public void onRequestSuccess(int methodId, int status, Result<?> result) {
		Logger.getLogger().i(
				result.getMessage() + "--" + result.getCode() + "--"
						+ result.getData());

		// One parser serves both branches; each response is routed by its result code, not by the
		// caller.
		if (result != null) {
			PropertyParser parser = new PropertyParser();
			// The service response carries a JSONObject holding two arrays, "yingli" for profit
			// items and "ser_mes" for service items; both are parsed before setupService builds
			// the grids.
			if (result.getCode() == Constants.CODE.STATUS_GET_SERVICE_OK) {
				Object data = result.getData();
				if (null != data && data instanceof JSONObject) {
					JSONObject service = (JSONObject) data;
					if (null != service) {
						// 3001接口获取盈利数据
						JSONArray profitArray = JsonUtils.getJsonArray(service,
								"yingli");
						mProfitList = parser.parseData(profitArray);
						// 3001接口获取服务数据
						JSONArray serviceArray = JsonUtils.getJsonArray(service,
								"ser_mes");
						mServiceList = parser.parseData(serviceArray);
						setupService(mServiceList, mProfitList);
					}
				}
			}
			// The trades response carries a bare JSONArray, which replaces mTradesList and is
			// shown in the main grid.
			if (result.getCode() == Constants.CODE.STATUS_GET_TRADES_OK) {
				Object data = result.getData();
				if (null != data && data instanceof JSONArray) {
					JSONArray trades = (JSONArray) data;
					// 3000接口获取行业数据
					mTradesList = parser.parseData(trades);
					setupTrades(mTradesList);
				}
			}

		}
	}

	@Override
	public void onRequestError(int methodId, Throwable error) {

	}

	/**
	 * A missing extra defaults to position 0, the profit top service.
	 */
	private boolean initActivityState(Intent intent) {
		int pos = intent.getIntExtra("banmen.extra.int", 0);
		getTopService(pos);

		return true;
	}

	/**
	 * Registers the activity with BanmenApplication, wires the three buttons to one shared
	 * listener and loads user_info preferences for later Needs building. It then posts the service
	 * request for mTopServiceId, so getTopService must have run first.
	 */
	private void initView() {
		BanmenApplication.addActivity(this);
		mTitleTextView = (TextView) findViewById(R.id.multi_select_title_bar_title);
		mTitleTextView.setText(mTopServiceName);
		mBackwardButton = (Button) findViewById(R.id.multi_select_title_bar_backward_button);
		mBackwardButton.setOnClickListener(onMultiSelectClickListener);
		mForwardButton = (Button) findViewById(R.id.multi_select_title_bar_forward_button);
		mForwardButton.setText(R.string.text_multi_select_release_fast);
		mForwardButton.setOnClickListener(onMultiSelectClickListener);
		mNextButton = (Button) findViewById(R.id.multi_select_next_button);
		mNextButton.setOnClickListener(onMultiSelectClickListener);
		mGridView = (GridView) findViewById(R.id.multi_select_grid_view);
		mProfitGridView = (GridView) findViewById(R.id.multi_select_profit_grid_view);
		
		mProfitView = (LinearLayout) findViewById(R.id.multi_select_profit_view);

		mUserInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);

		RequestParams param = RequestParameterFactory.getInstance()
				.loadService(mTopServiceId);
		startLoadData("project_api/needs/service_chose", param);

		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
	}

	/**
	 * 根据首页位置设置顶级服务的编号、名称和类型
	 */
	private void getTopService(int pos) {
		// Example: position 2 gives service id 13 and type 2; in setupService, type 2 selects the
		// single-choice handler instead of the multi-choice one.
		switch (pos) {
		case 0:
			mTopServiceId = 1;
			mTopServiceName = getResources().getString(
					R.string.text_homepage_release_profit);
			mTopServiceType = 4;
			break;
		case 1:
			mTopServiceId = 6;
			mTopServiceName = getResources().getString(
					R.string.text_homepage_release_construction);
			mTopServiceType = 1;
			break;
		case 2:
			mTopServiceId = 13;
			mTopServiceName = getResources().getString(
					R.string.text_homepage_release_technology);
			mTopServiceType = 2;
			break;
		case 3:
			mTopServiceId = 19;
			mTopServiceName = getResources().getString(
					R.string.text_homepage_release_legal);
			mTopServiceType = 3;
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the trades request without parameters; its answer comes back through onRequestSuccess
	 * with the trades result code and is shown by setupTrades.
	 */
	private void startChooseTrades() {
		mTitleTextView
				.setText(R.string.text_multi_select_trades_title);
		startLoadData("project_api/needs/trades_chose", null);
		mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
	}

	/**
	 * Single-choice handler used for type-2 services. In the unchecked branch, the clicked item is
	 * marked, the item whose id equals mLastClick is unmarked, and the selection is reduced to
	 * this one item. Example: with id 5 chosen, clicking id 7 marks 7, unmarks 5 and leaves the
	 * selection as [7].
	 */
	MultiSelectGridAdapter.OnGridViewItemClick onItemSingleClick = new MultiSelectGridAdapter.OnGridViewItemClick() {
		@Override
		public void OnItemClick(View view, int position, CheckBox cbSelect,
				Property property) {
			if (cbSelect.isChecked()) {
				mServiceList.get(position).setChecked(true);
				mLastClick = mServiceList.get(position).getId();
				if (!mSelectedService.contains(mServiceList.get(position))) {
					mSelectedService.add(mServiceList.get(position));
				}
			} else {
				mServiceList.get(position).setChecked(true);

				// Matches by id rather than position, so the earlier choice is found wherever it
				// sits in the list.
				for (int i = 0; i < mServiceList.size(); i++) {
					if (mLastClick == mServiceList.get(i).getId()) {
						mServiceList.get(i).setChecked(false);
					}
				}

				mLastClick = property.getId();
				mServiceAdapter.notifyDataSetChanged();
				mSelectedService.clear();
				mSelectedService.add(mServiceList.get(position));
			}
		}
	};

	/**
	 * Multi-choice toggle: a checked box unmarks the item and drops it from the selection; an
	 * unchecked box marks it and appends it. Several services can be chosen at once.
	 */
	MultiSelectGridAdapter.OnGridViewItemClick onServiceGridViewItemClick = new MultiSelectGridAdapter.OnGridViewItemClick() {
		@Override
		public void OnItemClick(View view, int position, CheckBox cbSelect,
				Property property) {
			if (cbSelect.isChecked()) {
				mServiceList.get(position).setChecked(false);
				mSelectedService.remove(mServiceList.get(position));
			} else {
				mServiceList.get(position).setChecked(true);
				mSelectedService.add(mServiceList.get(position));
			}
			// Redraws the grid so the boxes reflect the flags just changed on the Property
			// objects.
			mServiceAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Same toggle as the service grid, applied to the optional profit items.
	 */
	MultiSelectGridAdapter.OnGridViewItemClick onProfitGridViewItemClick = new MultiSelectGridAdapter.OnGridViewItemClick() {
		@Override
		public void OnItemClick(View view, int position, CheckBox cbSelect,
				Property property) {
			if (cbSelect.isChecked()) {
				mProfitList.get(position).setChecked(false);
				mSelectedProfit.remove(mProfitList.get(position));
			} else {
				mProfitList.get(position).setChecked(true);
				mSelectedProfit.add(mProfitList.get(position));
			}
			mProfitAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Single-choice handler for trades; it works like the type-2 service handler but keeps one
	 * Property reference instead of a list.
	 */
	MultiSelectGridAdapter.OnGridViewItemClick onTradesGridViewItemClick = new MultiSelectGridAdapter.OnGridViewItemClick() {
		@Override
		public void OnItemClick(View view, int position, CheckBox cbSelect,
				Property property) {
			if (cbSelect.isChecked()) {
				mTradesList.get(position).setChecked(true);
				mPreClick = mTradesList.get(position).getId();

				mSelectedTrades = mTradesList.get(position);
			} else {
				mTradesList.get(position).setChecked(true);

				for (int i = 0; i < mTradesList.size(); i++) {
					if (mPreClick == mTradesList.get(i).getId()) {
						mTradesList.get(i).setChecked(false);
					}
				}

				mPreClick = property.getId();
				mTradesAdapter.notifyDataSetChanged();
				mSelectedTrades = mTradesList.get(position);
			}
		}
	};

	/**
	 * Type 2 gets the single-choice handler; every other type lets several services be picked.
	 */
	private void setupService(List<Property> service, List<Property> profit) {
		if (mTopServiceType == 2) {
			mServiceAdapter = new MultiSelectGridAdapter(
					this,
					service,
					R.layout.item_multi_select_gridview,
					onItemSingleClick,
					mTopServiceType);
		} else {
			mServiceAdapter = new MultiSelectGridAdapter(
					this,
					service,
					R.layout.item_multi_select_gridview,
					onServiceGridViewItemClick,
					mTopServiceType);
		}

		mGridView.setAdapter(mServiceAdapter);
		// With no profit items the profit section is hidden and mProfitAdapter stays null, which
		// the back button checks before restoring it.
		if (profit.size() > 0) {
			mProfitAdapter = new MultiSelectGridAdapter(
					this,
					profit,
					R.layout.item_multi_select_gridview,
					onProfitGridViewItemClick,
					5);
			mProfitGridView.setAdapter(mProfitAdapter);
		} else {
			mProfitView.setVisibility(View.GONE);
		}
	}

	/**
	 * Mode 6 adapter replaces the service adapter in the same grid. The profit section is hidden
	 * while trades are shown.
	 */
	private void setupTrades(List<Property> trades) {
		mTradesAdapter = new MultiSelectGridAdapter(
				this,
				trades,
				R.layout.item_multi_select_gridview,
				onTradesGridViewItemClick,
				6);
		mGridView.setAdapter(mTradesAdapter);
		mProfitView.setVisibility(View.GONE);
	}

	View.OnClickListener onMultiSelectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.multi_select_title_bar_backward_button:
				// On the trades step, back returns to the service step by reattaching the kept
				// adapters. Earlier selections and checked flags remain intact.
				if (0 == mServiceOrTrades) {
					finish();
				} else {
					mServiceOrTrades = 0;
					mGridView.setAdapter(mServiceAdapter);
					if (mProfitAdapter != null) {
						mProfitGridView.setAdapter(mProfitAdapter);
						mProfitView.setVisibility(View.VISIBLE);
					} else {
						mProfitView.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.multi_select_title_bar_forward_button:
				// Fast release only carries the user id from preferences, 0 when none is stored.
				Needs fastNeed = new Needs();
				
				fastNeed.setUserId(mUserInfoPref.getInt("user_id", 0));
				
				Intent fastIntent = new Intent(
						MultiSelectActivity.this,
						FastReleaseNeedActivity.class);
				
				Bundle fastBundle = new Bundle();
				fastBundle.putParcelable("banmen.extra.obj", fastNeed);
				fastIntent.putExtras(fastBundle);
				startActivity(fastIntent);
				break;
			case R.id.multi_select_next_button:
				// Leaving the service step needs at least one service; profit items are optional.
				// The flag switches to 1 once the trades request has been sent.
				if (0 == mServiceOrTrades) {
					if (mSelectedService.size() > 0) {
						Logger.getLogger().d(
								"选中的服务 = " + String.valueOf(mSelectedService)
										+ String.valueOf(mSelectedProfit));
						startChooseTrades();
						mServiceOrTrades = 1;
					} else {
						DialogUtils.showToast(mContext,
								R.string.toast_release_need_not_select_service);
					}
				} else {
					if (mSelectedTrades == null) {
						DialogUtils
						.showToast(
								mContext,
								R.string.toast_release_need_not_select_trades);
						return;
					}
					Needs needs = new Needs();
					needs.setProId(mUserInfoPref.getInt("pro_id", 0));
					needs.setUserId(mUserInfoPref.getInt("user_id", 0));
					// Service ids are the id string of the chosen services followed directly by
					// that of the profit items. Names are joined with a single space between the
					// two groups.
					needs.setServiceIds(StringUtils
							.getIdsFromProperty(mSelectedService)
							+ StringUtils
							.getIdsFromProperty(mSelectedProfit));
					needs.setServiceNames(StringUtils
							.getNamesFromProperty(mSelectedService, " ")
							+ " "
							+ StringUtils.getNamesFromProperty(mSelectedProfit,
									" "));
					Logger.getLogger().d("【" + needs.getServiceNames() + "】");
					needs.setTradesId(mSelectedTrades.getId());
					needs.setTradesName(mSelectedTrades.getName());
					needs.setServiceType(mTopServiceType);
					needs.setIsEdit(0);
					Intent nextIntent = new Intent(
							MultiSelectActivity.this,
							EditReleaseNeedActivity.class);

					Bundle nextBundle = new Bundle();
					nextBundle.putParcelable("banmen.extra.obj", needs);
					nextIntent.putExtras(nextBundle);
					startActivity(nextIntent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Every request goes through the shared GenericDataManager as a POST with method id 0, is
	 * parsed by a new ResultParser and reports back to this activity.
	 */
	private void startLoadData(String url, RequestParams params) {
		GenericDataManager mDataManager = GenericDataManager.getInstance();
		mDataManager.dataRequest(0,
				"post", url, params,
				new ResultParser(),
				this);
	}
}
