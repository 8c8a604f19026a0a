/*
 * Collects user feedback: a type picked from a list dialog, required content text and an optional
 * contact phone, plus a button that opens the dialer on a support number. One click listener
 * routes the type row, the commit button and the dial button. startCommitFeedback validates the
 * fields and posts content and phone. A reply with the commit-ok code shows a toast and closes the
 * screen.
 */
package com.ss.banmen.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.banmen.Constants;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.ui.widget.ListSelectDialog;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;
import com.ss.banmen.util.ValidateUtils;

/**
 * 
 * <Description> 意见反馈页面
 */
public class FeedbackActivity extends TitleActivity implements IRequestCallback {

    private LinearLayout mFeedbackTypeView;
    private TextView mFeedbackTypeTv;

    private EditText mFeedbackContentEt;
    private EditText mFeedbackPhoneEt;

    private Button mCommitBtn;
    private Button mDialBtn;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        mContext = this;
        setupView();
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
    public void onRequestStart(int requestId) {

    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
    	// Logs the message, code and data of every reply before checking it. Any code other than
    	// FEEDBACK_COMMIT_OK produces no message and leaves the form as it was.
    	Logger.getLogger().d(result.getMessage() + "--" + result.getCode() + "--" +result.getData());
    	if(result.getCode()==Constants.CODE.FEEDBACK_COMMIT_OK){
    		DialogUtils.showToast(mContext, getString(R.string.toast_commit_ok));
    		finish();
    	}
    	
    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // Network or parse failures show the generic error toast and keep the typed text for
        // another try.
        DialogUtils.showToast(mContext, getString(R.string.text_login_error));
    }

    private void setupView() {

        setTitle(R.string.text_setting_feedback);
        showBackwardView(true);

        mFeedbackTypeView = (LinearLayout) findViewById(R.id.feedback_type_view);
        mFeedbackTypeView.setOnClickListener(onFeedbackClickListener);
        mFeedbackTypeTv = (TextView) findViewById(R.id.feedback_type_tv);
        mFeedbackContentEt = (EditText) findViewById(R.id.feedback_content_et);
        mFeedbackPhoneEt = (EditText) findViewById(R.id.feedback_phone_et);
        mCommitBtn = (Button) findViewById(R.id.setting_feedback_commit_button);
        mCommitBtn.setOnClickListener(onFeedbackClickListener);
        mDialBtn = (Button) findViewById(R.id.setting_feedback_dial);
        mDialBtn.setOnClickListener(onFeedbackClickListener);

    }

    /**
     * Shared by the type row and both buttons; it dispatches on the view id.
     */
    View.OnClickListener onFeedbackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.feedback_type_view:
                    showFeedbackSelectDialog();
                    break;
                case R.id.setting_feedback_commit_button:
                    startCommitFeedback();
                    break;
                case R.id.setting_feedback_dial:
                    dialPhoneNumber(getString(R.string.text_phone_num));
                    break;
                default:
                    break;
            }
        }

    };

    private void dialPhoneNumber(CharSequence phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Starting only when some app can handle the intent avoids ActivityNotFoundException on
        // devices without a dialer.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Content is required and is checked first. The phone may be left blank, but if typed it must
     * pass isMobileNO. Example: a blank phone with some content is sent with an empty phone, while
     * a typed "123" is rejected if isMobileNO does not accept it.
     */
    private void startCommitFeedback() {
        String phone = mFeedbackPhoneEt.getEditableText().toString();
        String content = mFeedbackContentEt.getEditableText().toString();
      
        if(StringUtils.isBlank(content)){
        	DialogUtils.showToast(mContext, getString(R.string.toast_feedback_content_null));
        	return;
        }
        if (!StringUtils.isBlank(phone) && !ValidateUtils.isMobileNO(phone)){
        	DialogUtils.showToast(mContext, R.string.text_no_use_phone);
        }else {
        	GenericDataManager mDataManager = GenericDataManager.getInstance();
            RequestParams mParams = RequestParameterFactory.getInstance().uploadFeedback(phone, content);
            // Request id 0 and this activity as callback route the reply to onRequestSuccess or
            // onRequestError.
            mDataManager.dataRequest(0, "post", "project_api/user_center/opinion_back", mParams,
                    new ResultParser(), this);
        }
        
        
      
    }


    /**
     * Each item writes its own label into the type text view. The index passed to onClick is not
     * needed, because every item has its own listener.
     */
    private void showFeedbackSelectDialog() {
        new ListSelectDialog(mContext)
                .builder()
                .setTitle(getResources().getString(R.string.text_setting_feedback_select_type))
                .addListSelectItem(getResources().getString(R.string.text_setting_feedback_select_function), new ListSelectDialog.OnListSelectItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mFeedbackTypeTv.setText(R.string.text_setting_feedback_select_function);

                    }
                })
                .addListSelectItem(getResources().getString(R.string.text_setting_feedback_select_ui), new ListSelectDialog.OnListSelectItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mFeedbackTypeTv.setText(R.string.text_setting_feedback_select_ui);
                    }
                })
                .addListSelectItem(getResources().getString(R.string.text_setting_feedback_select_control), new ListSelectDialog.OnListSelectItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mFeedbackTypeTv.setText(R.string.text_setting_feedback_select_control);
                    }
                })
                .addListSelectItem(getResources().getString(R.string.text_setting_feedback_select_new), new ListSelectDialog.OnListSelectItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mFeedbackTypeTv.setText(R.string.text_setting_feedback_select_new);
                    }
                })
                .show();

    }

}
