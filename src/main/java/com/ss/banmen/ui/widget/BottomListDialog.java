/*
 * Builds a bottom sheet that lists caller-supplied text rows above a cancel row; tapping a row
 * reports its 1-based position to that row's listener. builder() inflates the layout, pins the
 * window to the bottom-left edge and wires up the cancel row. setTitle and addBottomItem only
 * record state, and show() turns the queued BottomListItem entries into TextViews through
 * setBottomItems before displaying. Each row's rounded-corner background depends on the item count
 * and on whether a title was set; with no title, the first item takes over the title row.
 * BottomListItemColor supplies the hex text colors.
 */
package com.ss.banmen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.banmen.R;

import java.util.ArrayList;
import java.util.List;

/** 底部弹出Dialog控件 */
public class BottomListDialog {

    private Context mContext;

    private ScrollView mScrollView;

    private LinearLayout mContentLayout;

    private LinearLayout mTitleView;

    private TextView mTitleTv;

    private View mDividerView;

    private TextView mCancelTv;

    private Dialog mDialog;

    private Display display;

    private boolean showTitle = false;

    private List<BottomListItem> mBottomListItem;

    /**
     * Keeps the display so builder() can stretch the sheet to screen width and setBottomItems can
     * cap its height.
     */
    public BottomListDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    /** 
     * @return BottomListDialog
     */
    public BottomListDialog builder() {
        // 获取bottom_list_dialog_layout试图
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_list_dialog_layout, null);

        // 宽度铺满屏幕
        view.setMinimumWidth(display.getWidth());

        mScrollView = (ScrollView)view.findViewById(R.id.bottom_list_dialog_scrollview);

        mContentLayout = (LinearLayout)view.findViewById(R.id.bottom_list_dialog_content);

        mTitleView = (LinearLayout)view.findViewById(R.id.bottom_list_dialog_title_view);
        mTitleTv = (TextView)view.findViewById(R.id.bottom_list_dialog_title);

        mDividerView = view.findViewById(R.id.bottom_list_dialog_divider);

        mCancelTv = (TextView)view.findViewById(R.id.bottom_list_dialog_cancel);
        // The cancel row dismisses the dialog without calling any item listener.
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.BottomListDialogStyle);
        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        // Bottom-left gravity with zero offsets puts the sheet flush against the screen corner.
        // Together with the full-width minimum set above, it spans the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /** 
     * 设置BottomListDialog标题
     *
     * @param title 标题
     * @return BottomListDialog
     */
    public BottomListDialog setTitle(String title) {
        // Besides showing the title row, this flag changes which corner backgrounds the items get
        // and stops the first item from being moved into the title row.
        showTitle = true;
        mTitleView.setVisibility(View.VISIBLE);
        mTitleTv.setText(title);
        mDividerView.setVisibility(View.VISIBLE);

        return this;
    }

    /** 
     * 设置BottomListDialog是否可以关闭
     *
     * @param cancel 是否可以关闭
     * @return BottomListDialog
     */
    public BottomListDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    /** 
     * 设置BottomListDialog是否触摸其他区域关闭
     *
     * @param cancel 是否触摸其他区域关闭
     * @return BottomListDialog
     */
    public BottomListDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** 
     * 添加自定义Item
     *
     * @param strItem      名字
     * @param color        字体颜色枚举类
     * @param listener 点击事件回调接口
     * @return BottomListDialog
     */
    public BottomListDialog addBottomItem(String strItem, BottomListItemColor color, OnBottomListItemClickListener listener) {
        // The list is created on the first add. A dialog with no items keeps it null, and
        // setBottomItems then adds nothing.
        if (mBottomListItem == null) {
            mBottomListItem = new ArrayList<BottomListItem>();
        }
        mBottomListItem.add(new BottomListItem(strItem, color, listener));
        return this;
    }

    /** 
     * 添加 Item到Dialog
     *
     */
    private void setBottomItems() {

        if (mBottomListItem != null && mBottomListItem.size() > 0) {
            int size = mBottomListItem.size();

            // Seven or more items cap the scroll view at half the screen height, so the list
            // scrolls instead of growing past that.
            if (size >= 7) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mScrollView.getLayoutParams();
                layoutParams.height = display.getHeight() / 2;
                mScrollView.setLayoutParams(layoutParams);
            }

            // i runs from 1 to size, so which is 1-based: the third item added reports onClick(3).
            for (int i = 1; i <= size; i++) {
                final int which = i;
                BottomListItem bottomListItem = mBottomListItem.get(i - 1);
                String strItem = bottomListItem.name;
                BottomListItemColor color = bottomListItem.color;
                final OnBottomListItemClickListener listener = bottomListItem.itemClickListener;

                boolean isAdd = true;
                TextView textView = new TextView(mContext);
                textView.setText(strItem);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);

                // A lone item gets the bottom shape below a title, or the cancel-row shape when
                // there is no title.
                if (size == 1) {
                    if (showTitle) {
                        textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_bottom);
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_cancel);
                    }
                } else {
                    if (showTitle) {
                        if (i >= 1 && i < size) {
                            textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_normal);
                        } else {
                            textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_bottom);
                        }
                    } else {
                        // Without a title, item 1 goes into the title row instead of the list, in
                        // blue regardless of its own color, and still reports which = 1 when
                        // tapped. With 3 items, item 1 fills the title row, item 2 gets the normal
                        // shape and item 3 gets the bottom shape.
                        if (i == 1) {
                            isAdd = false;

                            mTitleView.setVisibility(View.VISIBLE);
                            mDividerView.setVisibility(View.VISIBLE);
                            mTitleTv.setText(strItem);
                            mTitleTv.setTextSize(18);
                            mTitleTv.setGravity(Gravity.CENTER);
                            mTitleTv.setTextColor(Color.parseColor(BottomListItemColor.Blue.getName()));
                            mTitleTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.onClick(which);
                                    mDialog.dismiss();
                                }
                            });
                        } else if (i < size) {
                            textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_normal);
                        } else {
                            textView.setBackgroundResource(R.drawable.shape_corner_bottom_list_dialog_bottom);
                        }
                    }
                }

                // A null color falls back to blue. The chosen constant's hex string is parsed by
                // Color.parseColor.
                if (color == null) {
                    textView.setTextColor(Color.parseColor(BottomListItemColor.Blue.getName()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getName()));
                }

                // 按屏幕密度将49dp换算为像素
                float scale = mContext.getResources().getDisplayMetrics().density;
                // Converts 49dp to pixels, rounding to nearest: at density 1.5, 49 × 1.5 + 0.5 =
                // 74.0, which gives 74 px.
                int itemHeight = (int)(49 * scale + 0.5f);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                textView.setLayoutParams(layoutparams);

                // A tap calls the item's listener with its position and then dismisses the sheet.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(which);
                        mDialog.dismiss();
                    }
                });

                // When isAdd is false the TextView is built but not attached, because that item
                // already occupies the title row.
                if (isAdd) {
                    mContentLayout.addView(textView);
                }
            }
        }
    }


    /** 
     * 显示Dialog
     */
    public void show() {
        // Item views are created only here, so every addBottomItem call has to come before show.
        setBottomItems();
        mDialog.show();
    }

    /** 
     * 颜色枚举
     */
    public enum BottomListItemColor {

        /**
         * Each constant's name is a hex color string that is passed to Color.parseColor.
         */
        Blue("#0F8AFD"), Red("#FD4A2E");

        private String name;

        private BottomListItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * This changes the string on the shared enum constant, so it affects every later use of
         * that color.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /** 
     * Item 点击回调接口
     */
    public interface OnBottomListItemClickListener {
        void onClick(int which);
    }


    /**
     * Holds one queued row for setBottomItems to read: its text, optional color and tap listener.
     */
    public class BottomListItem {
        String name;

        BottomListItemColor color;

        OnBottomListItemClickListener itemClickListener;

        public BottomListItem(String name, BottomListItemColor color, OnBottomListItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

}
