/*
 * Lets a user rate a studio on three rating bars, write a text comment, and post both to the
 * server. The rating listener stores each bar's value in its own float field. The submit click
 * checks those fields and the text box, then calls commitComment, which builds the parameters and
 * sends a POST. The outcome comes back through the IRequestCallback methods this activity
 * implements. The user id comes from shared preferences and the bid id from a parcelable in the
 * intent; initView reads both once.
 */
package com.ss.banmen.ui.setting;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Needs;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

public class WaitCommentActivity extends TitleActivity implements IRequestCallback, View.OnClickListener, TextWatcher
{

    private RatingBar qualityRb;

    private RatingBar speedRb;

    private RatingBar mannerRb;

    private Button mSummbit;

    private EditText mCommentContent;

    private int userId;

    private float quality = 0.0F;

    private float speed = 0.0F;

    private float manner = 0.0F;

    private int bidId;

    private int studioId;

    private String content;

    private Dialog mloadDialog;

    private Needs need;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_comment_lay);
        // Keeps the soft keyboard hidden when the activity opens instead of raising it for the
        // comment box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    private void initView()
    {
        
        setTitle(R.string.text_comment_studio);
        showBackwardView(true);
        mloadDialog=DialogUtils.createLoadingDialog(this);
        qualityRb = (RatingBar)findViewById(R.id.rat_bar1);
        qualityRb.setOnRatingBarChangeListener(ratBarListener);
        speedRb = (RatingBar)findViewById(R.id.rat_bar2);
        speedRb.setOnRatingBarChangeListener(ratBarListener);
        mannerRb = (RatingBar)findViewById(R.id.rat_bar3);
        mannerRb.setOnRatingBarChangeListener(ratBarListener);
        mSummbit = (Button)findViewById(R.id.comment_submmit);
        mSummbit.setOnClickListener(clicklistener);
        mCommentContent = (EditText)findViewById(R.id.wait_comment_content);
        SharedPreferences spf = getSharedPreferences("user_info", MODE_PRIVATE);
        // A missing user_id entry yields 0, and that 0 is then sent as the user in the comment
        // request.
        userId = spf.getInt("user_id", 0);
        // getBidId is called on this value directly, so the activity cannot start without this
        // extra.
        need = getIntent().getParcelableExtra("banmen.bundle.comment");
        bidId=need.getBidId();
        studioId = 1;
        content = mCommentContent.getText().toString();
    }

    @Override
    public void onRequestStart(int requestId)
    {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result)
    {
        Logger.getLogger().i(result.getMessage()+ "--" + result.getCode() + "--" + result.getData());
        // Only result code 5001 counts as success here: it shows a toast and closes the activity.
        // Any other code just hides the loading dialog and leaves the form filled in for another
        // try.
        if (result.getCode() == 5001)
        {
            DialogUtils.showToast(this, "评论成功");
            finish();
        }
        mLoadingDialog.dismiss();

    }

    @Override
    public void onRequestError(int requestId, Throwable error)
    {
        mLoadingDialog.dismiss();
        // Any request error hides the loader and shows the shared error string resource.
        DialogUtils.showToast(this, getString(R.string.text_login_error));
    }

    /**
     * Each bar writes to its own field, chosen by view id. A rating of 0 leaves the field at 0,
     * which the submit check treats as not yet rated.
     */
    RatingBar.OnRatingBarChangeListener ratBarListener = new RatingBar.OnRatingBarChangeListener()
    {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
        {
            switch (ratingBar.getId())
            {
                case R.id.rat_bar1:
                    quality = rating;
                    break;
                case R.id.rat_bar2:
                    speed = rating;
                    break;
                case R.id.rat_bar3:
                    manner = rating;
                    break;
                default:
                    break;
            }
        }
    };

    private void commitComment(int user, int bid, int studio, float quality, float speed, float manner, String content)
    {
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        RequestParams mParams = RequestParameterFactory.getInstance().commitComment(user, bid, studio, quality, speed, manner, content);
        String url = "project_api/user_center/studio_comment";
        // Uses request id 0 and the post method. The response reaches onRequestSuccess as a
        // Result, and onRequestStart shows the loader first.
        mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), this);
    }

    View.OnClickListener clicklistener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.comment_submmit:
                    // All three ratings must be non-zero and the text must not be blank. The text
                    // is read from the box at click time, not from the content field captured in
                    // initView.
                    if (quality != 0 && speed != 0 && manner != 0 && !StringUtils.isBlank(mCommentContent.getText().toString()))
                    {
                        commitComment(userId, bidId, studioId, quality, speed, manner, mCommentContent.getText().toString());
                    }
                    else
                    {
                        DialogUtils.showToast(WaitCommentActivity.this, "请对质量、速度、态度作出评价,评价内容不能为空");
                    }
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

}
