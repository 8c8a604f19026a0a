/*
 * Lists the members of the studio shown by the host StudioDetailActivity, a page of mLimit rows at
 * a time, through GenericDataManager. refreshUi and loadMore set mPageNum and then both call
 * loadMembers, which sends the page number as the request id. onRequestSuccess reads that id to
 * decide whether to replace mMemberList or add to it. The adapter draws from that same list.
 * Tapping a row opens MembersDetailActivity for that member.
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
import com.ss.banmen.model.Member;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.MemberParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.activity.MembersDetailActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;
import com.ss.banmen.ui.adapter.StudioAllMembersAdapter;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作室详情-全部成员: the studio's members a page at a time (refresh reloads the first page,
 * load-more adds the next). A member opens its detail as one of this studio.
 */
public class StudioDetailAllMembersFragment extends BaseFragment implements IRequestCallback, AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView mListView;
	private StudioAllMembersAdapter mAdapter;
	/**
	 * The adapter holds this same list object. It is cleared and added to in place, never
	 * reassigned, so notifyDataSetChanged is enough to redraw the rows.
	 */
	private List<Member> mMemberList = new ArrayList<Member>();
	private int mLimit = 10; // 每页显示的条目数
	private int mPageNum = 1; // 页码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_studio_detail_all_members, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		mListView = (ListView) view.findViewById(R.id.studio_detail_all_members_listview);
		mAdapter = new StudioAllMembersAdapter(mContext, mMemberList, R.layout.item_studio_detail_all_members_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		refreshUi();
	}

	@Override
	public void refreshUi() {
		mPageNum = 1;
		loadMembers();
	}

	@Override
	public void loadMore() {
		mPageNum++;
		loadMembers();
	}

	/** The request id is the page number, so page 1 replaces the list and later pages add to it. */
	private void loadMembers() {
		// The cast ties this fragment to StudioDetailActivity; under any other host activity it
		// throws ClassCastException.
		int studioId = ((StudioDetailActivity) getActivity()).getStudioId();
		// The offset is (page - 1) * limit. For example, page 3 with limit 10 asks for rows
		// starting at 20.
		RequestParams params = RequestParameterFactory.getInstance().loadStudioAttrList(studioId, mLimit, (mPageNum - 1) * mLimit);
		GenericDataManager.getInstance().dataRequest(mPageNum, "post", RequestURL.URL_MEMBER, params, new ResultParser(), this);
	}

	@Override
	public void onRequestStart(int requestId) {
	}

	@Override
	public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
		Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
		// Only code 7000 changes the list. Any other code, and any error, leaves the rows as they
		// were, while mPageNum keeps whatever value loadMore gave it.
		if (result.getCode() == 7000) {
			// Page 1 drops the old rows first, so a refresh does not show them twice.
			if (requestId == 1) {
				mMemberList.clear();
			}
			mMemberList.addAll(new MemberParser().parseData(result.getData()));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestError(int requestId, Throwable error) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, MembersDetailActivity.class);
		intent.putExtra("banmen.extra.obj", mMemberList.get(position));
		// 1: a member of the studio shown, so its detail does not link back to the studio.
		intent.putExtra("banmen.member.tag", 1);
		startActivity(intent);
	}
}
