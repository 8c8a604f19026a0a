/*
 * Implements a drop-down menu in a focusable PopupWindow, anchored to the top-right of a parent
 * view and toggled by showPopupWindow. Of its four items, only messages and home page stay
 * visible. The messages item opens MsgActivity only when a stored user id is above zero, and shows
 * a not-logged-in toast otherwise. Every item click closes the window through dismissWindow.
 */
package com.ss.banmen.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.activity.MsgActivity;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.PixelFormatUtils;

public class TopMenuPopupWindow
        extends PopupWindow {

    private Context mContext;

    private View contentView;

    /**
     * Pixel offsets from the right and top edges, converted from 24 dp and 6 dp.
     */
    private int xOffset;
    private int yOffset;

    public TopMenuPopupWindow(Activity context) {
        mContext = context;

        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.main_title_top_menu, null);

        Rect frame = new Rect();
        context.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);

        xOffset = PixelFormatUtils.formatDipToPx(context, 24);
        yOffset = PixelFormatUtils.formatDipToPx(context, 6);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with focusability, lets a touch outside the menu close it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个空的BitmapDrawable作为背景
        BitmapDrawable dw = new BitmapDrawable();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // The ids come from the main_title_top_menu layout; each item shares one click handler.
        LinearLayout msgView = (LinearLayout) contentView.findViewById(R.id.top_menu_msg_view);
        msgView.setOnClickListener(onDetailClickListener);

        LinearLayout homeView = (LinearLayout) contentView.findViewById(R.id.top_menu_homepage_view);
        homeView.setOnClickListener(onDetailClickListener);

        LinearLayout onlineView = (LinearLayout) contentView.findViewById(R.id.top_menu_online_view);
        onlineView.setOnClickListener(onDetailClickListener);

        LinearLayout shareView = (LinearLayout) contentView.findViewById(R.id.top_menu_share_view);
        shareView.setOnClickListener(onDetailClickListener);

        // 隐藏在线咨询和我要分享Item
        shareView.setVisibility(View.GONE);
        onlineView.setVisibility(View.GONE);
    }


    /**
     * Routes each menu item by view id; every branch dismisses the window after its action.
     */
    View.OnClickListener onDetailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_menu_msg_view:
                    // A missing user_id reads as 0, which is treated as not logged in.
                    if (BanmenApplication.mUserInfo.getInt("user_id", 0) > 0) {
                        Intent msgIntent = new Intent(mContext, MsgActivity.class);
                        mContext.startActivity(msgIntent);
                    } else {
                        DialogUtils.showToast(mContext, "您还未登录");
                    }

                    dismissWindow();
                    break;

                case R.id.top_menu_homepage_view:
                    Intent homeIntent = new Intent(mContext, HomeActivity.class);
                    mContext.startActivity(homeIntent);

                    dismissWindow();
                    break;

                case R.id.top_menu_online_view:
                    DialogUtils.showToast(mContext, "CLICK ONLINE");
                    dismissWindow();
                    break;

                case R.id.top_menu_share_view:
                    DialogUtils.showToast(mContext, "CLICK SHARE");
                    dismissWindow();
                    break;
            }
        }
    };


    /**
     * Guards dismiss so calling it on a hidden window does nothing.
     */
    private void dismissWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Toggles the menu: the first call shows it, and a call while it is showing closes it. With
     * TOP | RIGHT gravity, xOffset is measured from the right edge.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, xOffset, yOffset);
        } else {
            dismiss();
        }
    }
}
