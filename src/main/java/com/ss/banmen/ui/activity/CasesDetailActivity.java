/*
 * Shows one case's details, read from a Parcelable Case and a serializable tag list carried by the
 * launching Intent. onCreate inflates the layout and loads both extras into fields through
 * initActivityState. setupViews then fills in the title, prices, area, location, end time, content
 * and service tags. When no Case extra is present, none of these views is set and they keep their
 * layout content.
 */
package com.ss.banmen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.db.DbHelper;
import com.ss.banmen.model.Case;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.ui.widget.tag.TagListView;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.StringUtils;

import java.util.List;

public class CasesDetailActivity extends TitleActivity{
	/**
	 * Tags from the "banmen.bundle.list" extra, passed as they are to mTagList.
	 */
	private List<Tag> tagList;
	private TagListView mTagList;
	private Context mContext;
	private Case mCase;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_cases_detail_layout);

		// initActivityState always returns true, so finish() is never reached. The Intent is read
		// on a restore too, since the recreated activity keeps it.
		if (!initActivityState(getIntent())) {
			finish();
		} else {
			setupViews();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setupViews() {
		setTitle(R.string.text_case_detail_title);
		showBackwardView(true);
		// Used only to turn the case's province, city and district ids into names.
		DbHelper dbHelper = new DbHelper(mContext);
		mTagList = (TagListView)findViewById(R.id.activity_case_detail_service_list);
		TextView title = (TextView)findViewById(R.id.case_detail_title);
		TextView price = (TextView)findViewById(R.id.case_detail_price);
		TextView leader = (TextView)findViewById(R.id.case_detail_leader);
		TextView area = (TextView)findViewById(R.id.text_case_detail_area_value);
		TextView location = (TextView)findViewById(R.id.text_case_detail_location_value);
		TextView function = (TextView)findViewById(R.id.text_case_detail_function_value);
		TextView structure = (TextView)findViewById(R.id.text_case_detail_structure_value);

		TextView num = (TextView)findViewById(R.id.text_case_detail_num_value);
		TextView high = (TextView)findViewById(R.id.text_case_detail_high_value);
		TextView time = (TextView)findViewById(R.id.text_case_detail_time_value);
		TextView achievement = (TextView)findViewById(R.id.text_case_detail_achievement);
		TextView cost = (TextView)findViewById(R.id.text_case_detail_cost_value);
		TextView trade = (TextView)findViewById(R.id.text_case_detail_trade_value);
		TextView special = (TextView)findViewById(R.id.text_case_detail_special_value);
		if(mCase != null){

			// These five fields are always blanked, whatever the case holds.
			leader.setText("");
			function.setText("");
			structure.setText("");
			num.setText("");
			high.setText("");


			mTagList.setTags(tagList);

			trade.setText(StringUtils.getNotNull(mCase
					.getmTrade()));
			special.setText(StringUtils.getNotNull(mCase.getmSpecial()));
			// Cost and sprice share the same price format string.
			cost.setText(getResources().getString(R.string.text_member_price1,mCase.getmCost()));
			title.setText(mCase.getCaseTitle());
			price.setText(getResources().getString(R.string.text_member_price1,mCase.getSprice()));
			area.setText(getResources().getString(R.string.text_member_cases_area,mCase.getArea()));
			// Province, city and district are stored as strings and parsed to ints for the lookup,
			// then joined by single spaces. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException.
			location.setText(dbHelper.getNameForId(Integer.parseInt(mCase.getProvince())) + " "+
					dbHelper.getNameForId(Integer.parseInt(mCase.getCity()))+ " "+
					dbHelper.getNameForId(Integer.parseInt(mCase.getDistrict())));
			time.setText(DateFormat.getYearMonth(mCase.getEndTime()));
			achievement.setText(mCase.getContent());
		}

	}

	/**
	 * An absent "banmen.extra.obj" extra leaves mCase null, and setupViews then skips every field.
	 */
	private boolean initActivityState(Intent intent){
		mCase = intent.getParcelableExtra("banmen.extra.obj");
		tagList = (List<Tag>) intent.getSerializableExtra("banmen.bundle.list");
		return  true;
	}
}
