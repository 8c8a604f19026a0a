/*
 * Runs a six-digit PIN entry screen with an on-screen keypad and returns the typed digits to the
 * activity that started it. Every key shares one click listener, which looks at the view id and
 * then appends a digit or removes the last one. `passList` is the only entry state. After each
 * digit press, `updateUI` redraws the six boxes from that list, and `checkPsw` runs next. Once six
 * digits are present, `checkPsw` sets result code 1 with the digits as the `user_password` extra
 * and finishes.
 */
package com.ss.banmen.ui.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.ui.TitleActivity;
import com.ss.banmen.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CheckPswActivity extends TitleActivity {
    private Context mContext;
    private TextView mPsw1,mPsw2,mPsw3,mPsw4,mPsw5,mPsw6;
    private ImageView mNumIv0,mNumIv1,mNumIv2,mNumIv3,mNumIv4,mNumIv5,mNumIv6,mNumIv7,mNumIv8,mNumIv9;
    /**
     * The six display boxes in entry order; box i shows `passList` element i.
     */
    private TextView[] mPswTv = new TextView[6];
    /**
     * Indexes 0 to 9 hold the digit keys and index 10 holds the delete key. The array exists only
     * so one loop can attach the listener to all eleven.
     */
    private ImageView[] mKeyBoardIv = new ImageView[11];
    private ImageView mNumDelIv;
    /**
     * Digits typed so far, in order, as strings. `setPass` caps it at six entries, and both the
     * boxes and the returned password are built from it.
     */
    private List<String> passList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pass_layout);
        mContext = this;
        initView();
    }

    private void initView() {
        setTitle(R.string.text_input_pass);
        showBackwardView(true);
        mPsw1 = (TextView)findViewById(R.id.pay_box1);
        mPsw2 = (TextView)findViewById(R.id.pay_box2);
        mPsw3 = (TextView)findViewById(R.id.pay_box3);
        mPsw4 = (TextView)findViewById(R.id.pay_box4);
        mPsw5 = (TextView)findViewById(R.id.pay_box5);
        mPsw6 = (TextView)findViewById(R.id.pay_box6);
        mNumIv0 = (ImageView)findViewById(R.id.pay_keyboard_0);
        mNumIv1 = (ImageView)findViewById(R.id.pay_keyboard_1);
        mNumIv2 = (ImageView)findViewById(R.id.pay_keyboard_2);
        mNumIv3 = (ImageView)findViewById(R.id.pay_keyboard_3);
        mNumIv4 = (ImageView)findViewById(R.id.pay_keyboard_4);
        mNumIv5 = (ImageView)findViewById(R.id.pay_keyboard_5);
        mNumIv6 = (ImageView)findViewById(R.id.pay_keyboard_6);
        mNumIv7 = (ImageView)findViewById(R.id.pay_keyboard_7);
        mNumIv8 = (ImageView)findViewById(R.id.pay_keyboard_8);
        mNumIv9 = (ImageView)findViewById(R.id.pay_keyboard_9);
        mNumDelIv = (ImageView)findViewById(R.id.pay_keyboard_del);
        mPswTv[0] = mPsw1;
        mPswTv[1] = mPsw2;
        mPswTv[2] = mPsw3;
        mPswTv[3] = mPsw4;
        mPswTv[4] = mPsw5;
        mPswTv[5] = mPsw6;
        mKeyBoardIv[0] = mNumIv0;
        mKeyBoardIv[1] = mNumIv1;
        mKeyBoardIv[2] = mNumIv2;
        mKeyBoardIv[3] = mNumIv3;
        mKeyBoardIv[4] = mNumIv4;
        mKeyBoardIv[5] = mNumIv5;
        mKeyBoardIv[6] = mNumIv6;
        mKeyBoardIv[7] = mNumIv7;
        mKeyBoardIv[8] = mNumIv8;
        mKeyBoardIv[9] = mNumIv9;
        mKeyBoardIv[10] = mNumDelIv;
        // All keys share `keyBoardClickListener`, which tells them apart by view id rather than by
        // array position.
        for(int index = 0;index<mKeyBoardIv.length;index++) {
            mKeyBoardIv[index].setOnClickListener(keyBoardClickListener);
        }
    }

    /**
     * Does nothing until exactly six digits are held, so the screen stays open while entry is
     * partial.
     */
    private void checkPsw(){
        if(passList.size()==6){
            // `List.toString` gives a form like "[1, 2, 3, 4, 5, 6]". Removing commas and spaces
            // leaves "[123456]", and the substring below drops the brackets to give "123456".
            String s = passList.toString().replaceAll(",", "").replaceAll(" ", "");
            // ExtractActivity acts only on result code 1 and reads the `user_password` extra. The
            // launching intent, with the extra added, is sent back as the result data.
            setResult(1,getIntent().putExtra("user_password", s.substring(1,s.length() - 1)));
            finish();
        }
    }

    /**
     * Stores the string form of whatever tag the pressed key carries. Presses after the sixth are
     * ignored.
     */
    private void setPass(Object digit) {
        if(passList.size()<6){
            passList.add(""+ digit);
        }
    }

    /**
     * Blanks all six boxes before refilling them, so the box for a digit that was just deleted
     * becomes empty.
     */
    private void updateUI(){
        for(int i=0;i<mPswTv.length;i++){
            mPswTv[i].setText("");
        }
        for(int j=0;j<passList.size();j++){
            mPswTv[j].setText(passList.get(j));
        }
        Logger.getLogger().d("-->" +passList.size());
    }

    /**
     * 键盘点击
     */
    View.OnClickListener keyBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each digit case runs the same steps: append, redraw, then check for completion.
            int id = v.getId();
            switch (id){
                case R.id.pay_keyboard_1:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv1.getTag());
                    updateUI();
                    checkPsw();

                    break;
                case R.id.pay_keyboard_2:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv2.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_3:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv3.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_4:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv4.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_5:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv5.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_6:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv6.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_7:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv7.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_8:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv8.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_9:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv9.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_0:
                    Logger.getLogger().d("CLICK");
                    setPass(mNumIv0.getTag());
                    updateUI();
                    checkPsw();
                    break;
                case R.id.pay_keyboard_del:
                    Logger.getLogger().d("CLICK"+mNumDelIv.getTag());
                    // Delete does nothing on an empty list. It skips `checkPsw` because removing a
                    // digit can never reach six.
                    if(passList.size()>0) {
                        passList.remove(passList.size()-1);
                        updateUI();
                    }
                    break;
                default:break;
            }
        }
    };
}
