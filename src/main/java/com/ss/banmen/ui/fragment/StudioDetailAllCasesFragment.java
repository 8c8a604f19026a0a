/*
 * Requests the current studio's cases once the view exists, then rebuilds mCaseList from the
 * reply. The cases are sorted newest first, with a year row inserted wherever the year changes.
 * The adapter holds the same list object, so clearing, refilling and then notifying redraws the
 * list. Taps on year rows do nothing; other taps open CasesDetailActivity with the case and its
 * service list.
 */
package com.ss.banmen.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.manager.RequestURL;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Case;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.CasesParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.activity.CasesDetailActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.adapter.StudioAllCasesAdapter;
import com.ss.banmen.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工作室详情-全部案例: the studio's cases, newest first, under a row for each year. A case opens its
 * detail. This tab has no load-more, so one request asks for up to CASE_LIMIT cases.
 */
public class StudioDetailAllCasesFragment extends BaseFragment implements IRequestCallback, AdapterView.OnItemClickListener {
	private static final int CASE_LIMIT = 100;
	private Context mContext;
	private ListView mListView;
	private StudioAllCasesAdapter mAdapter;
	/** The cases with their year rows, as the adapter shows them. */
	private List<Case> mCaseList = new ArrayList<Case>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_studio_detail_all_cases, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		mListView = (ListView) view.findViewById(R.id.studio_detail_all_cases_listview);
		// The adapter receives mCaseList itself, which is why onRequestSuccess refills that list
		// rather than replacing it.
		mAdapter = new StudioAllCasesAdapter(mContext, mCaseList, R.layout.item_studio_detail_all_cases_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		refreshUi();
	}

	@Override
	public void refreshUi() {
		// The host activity must be a StudioDetailActivity, or this cast throws
		// ClassCastException.
		int studioId = ((StudioDetailActivity) getActivity()).getStudioId();
		RequestParams params = RequestParameterFactory.getInstance().loadStudioAttrList(studioId, CASE_LIMIT, 0);
		GenericDataManager.getInstance().dataRequest(0, "post", RequestURL.URL_CASE_LIST, params, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Only code 9000 is handled; any other code, and any request error, leaves the list as it
		// was.
		if (result.getCode() == 9000) {
			List<Case> cases = new CasesParser().parseData(result.getData());
			// Newest first (Case orders by end time), a year row (a bare Case with only its tag
			// year) before each year's cases.
			Collections.sort(cases, Collections.reverseOrder());
			mCaseList.clear();
			// year starts at 0, so the first case gets a year row. Example: cases ending in 2016,
			// 2016 and 2015 become [2016 row, case, case, 2015 row, case], with the year rows at
			// positions 0 and 3.
			int year = 0;
			for (Case c : cases) {
				if (c.getTimeYear() != year) {
					year = c.getTimeYear();
					Case title = new Case();
					title.setTagYear(year);
					mCaseList.add(title);
				}
				mCaseList.add(c);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Case c = mCaseList.get(position);
		// This relies on parsed cases having a tag year of 0, since onRequestSuccess sets a tag
		// year only on the rows it adds.
		if (c.getTagYear() == 0) { // 0表示不是标题
			Intent intent = new Intent(mContext, CasesDetailActivity.class);
			intent.putExtra("banmen.extra.obj", c);
			// The service list travels as its own extra, cast to Serializable, so the list the
			// case returns must be serializable, an ArrayList for example.
			intent.putExtra("banmen.bundle.list", (Serializable) c.getServiceList());
			startActivity(intent);
		}
	}
}
