/*
 * Shows a screen with two rows, one to set and one to edit the pay password. Either row opens
 * SetPayPassWordActivity with 1 or 2 under the "banmen.extra.int" extra, so the next screen can
 * tell which mode was chosen.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ss.banmen.R;
import com.ss.banmen.ui.TitleActivity;

/**
 * 修改或设置支付密码
 */
public class PayPasswordActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password_layout);
		initView();
	}

	private void initView() {
		setTitle(R.string.text_pay_password);
		showBackwardView(true);
		findViewById(R.id.set_pay_password_lay).setOnClickListener(payPassClickListener);
		findViewById(R.id.edit_pay_password_lay).setOnClickListener(payPassClickListener);
	}
	
	/**
	 * Both rows share this listener, which tells them apart by view id; a click on any other view
	 * builds the intent but starts nothing.
	 */
	View.OnClickListener payPassClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(PayPasswordActivity.this,SetPayPassWordActivity.class);
			switch (v.getId()) {
			case R.id.set_pay_password_lay:
				intent.putExtra("banmen.extra.int", 1);
				startActivity(intent);
				break;
				
			case R.id.edit_pay_password_lay:
				intent.putExtra("banmen.extra.int", 2);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

}
