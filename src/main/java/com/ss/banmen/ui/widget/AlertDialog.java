/*
 * Wraps an Android Dialog in a fluent builder for a message box with an optional title and up to
 * two buttons. builder() inflates the layout and hides every part, so it must run before any
 * setter, because the setters write to those views. The setters record what was requested in
 * flags, and show() runs setLayout to turn those flags into visibility before displaying the
 * dialog. Each button click runs the caller's listener, if any, and then dismisses the dialog.
 */
package com.ss.banmen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.util.StringUtils;

/** 提示框控件 */
public class AlertDialog {

    private Context mContext;

    private Display mDisplay;

    private Dialog mDialog;

    private LinearLayout mAlertLayout;

    private TextView mTitleView;

    private TextView mMsgView;

    private Button mNegBtn;

    private Button mPosBtn;

    private View mMiddleLine;

    private boolean showTitle = false;

    private boolean showMsg = false;

    private boolean showPosBtn = false;

    private boolean showNegBtn = false;

    /**
     * Stores only the context and default display; no views exist until builder() is called.
     */
    public AlertDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    public AlertDialog builder() {
        // 获取alert_dialog_layout的视图
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.alert_dialog_layout, null);

        // 得到加载view
        mAlertLayout = (LinearLayout)view.findViewById(R.id.alert_dialog_bg);

        // 获取自定义标题
        mTitleView = (TextView)view.findViewById(R.id.alert_dialog_title);
        mTitleView.setVisibility(View.GONE);

        // 获取自定义Msg
        mMsgView = (TextView)view.findViewById(R.id.alert_dialog_message);
        mMsgView.setVisibility(View.GONE);

        // 获取自定义的左按钮
        mNegBtn = (Button)view.findViewById(R.id.negative_button);
        mNegBtn.setVisibility(View.GONE);

        // 获取自定义的右按钮
        mPosBtn = (Button)view.findViewById(R.id.positive_button);
        mPosBtn.setVisibility(View.GONE);

        mMiddleLine = view.findViewById(R.id.middle_split_line);
        mMiddleLine.setVisibility(View.GONE);

        // 定义DIalog布局和参数
        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        mDialog.setContentView(view);
        return this;
    }

    public AlertDialog setTitle(String title) {
        // A blank title hides the title view and clears the flag, so a non-blank title set earlier
        // is not shown.
        if (StringUtils.isBlank(title)) {
            mTitleView.setVisibility(View.GONE);
            showTitle = false;
        }
        else {
            mTitleView.setText(title);
            showTitle = true;
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        // The flag is set even for a blank message, so setLayout makes the message view visible
        // whenever setMsg has been called.
        showMsg = true;
        if (StringUtils.isBlank(msg)) {
            mMsgView.setVisibility(View.GONE);
        }
        else {
            mMsgView.setText(msg);
        }
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        // Only an exact empty string selects the default label; any other value is used as given.
        if ("".equals(text)) {
            mPosBtn.setText(R.string.dialog_posbtn_default);
        } else {
            mPosBtn.setText(text);
        }
        // The caller's listener runs before the dismiss. With a null listener the button simply
        // closes the dialog.
        mPosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            mNegBtn.setText(R.string.dialog_negbtn_default);
        }
        else {
            mNegBtn.setText(text);
        }
        mNegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // With neither a title nor a message requested, a default text is placed in the title view
        // so the box is not empty.
        if (!showTitle && !showMsg) {
            mTitleView.setText(R.string.dialog_toast_default);
            mTitleView.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            mTitleView.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            mMsgView.setVisibility(View.VISIBLE);
        }

        // With no buttons requested, a default positive button is shown that only dismisses, so
        // the user can still close the dialog.
        if (!showPosBtn && !showNegBtn) {
            mPosBtn.setText(R.string.dialog_posbtn_default);
            mPosBtn.setVisibility(View.VISIBLE);
            mPosBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        // The divider between the buttons appears only when both are shown; a single button
        // appears without it.
        if (showPosBtn && showNegBtn) {
            mPosBtn.setVisibility(View.VISIBLE);
            mNegBtn.setVisibility(View.VISIBLE);
            mMiddleLine.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            mPosBtn.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            mNegBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setLayout runs on every show and reads the flags as they stand at that moment.
     */
    public void show() {
        setLayout();
        mDialog.show();
    }
}
