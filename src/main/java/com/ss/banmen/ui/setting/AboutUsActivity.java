/*
 * Shows the About screen: the app version after its label, and rows that open the service
 * agreement, feedback and help screens. Another row puts the support number into the dialer. For
 * each click TitleActivity's onClick runs first, then the switch handles these rows.
 */
package com.ss.banmen.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.ToolUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_layout);
		setTitle(R.string.title_activity_about_us);
		showBackwardView(true);
		TextView versionTv = (TextView) findViewById(R.id.setting_about_us_version);
		versionTv.setText(getString(R.string.text_setting_about_us_version)
				+ ToolUtils.getVersion(this));
		// The activity itself listens to all four rows, and onClick tells them apart by view id.
		findViewById(R.id.setting_about_us_protocol_view).setOnClickListener(this);
		findViewById(R.id.setting_about_us_feedback_view).setOnClickListener(this);
		findViewById(R.id.setting_about_us_helper_view).setOnClickListener(this);
		findViewById(R.id.about_us_dial).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.setting_about_us_protocol_view:
			startActivity(new Intent(this, UserServiceProtocol.class));
			break;
		case R.id.setting_about_us_feedback_view:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.setting_about_us_helper_view:
			startActivity(new Intent(this, HelperActivity.class));
			break;
		case R.id.about_us_dial:
			// ACTION_DIAL only fills in the dialer: no call permission is needed, and the user
			// still places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + getString(R.string.text_phone_num)));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
