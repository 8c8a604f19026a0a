/*
 * A right-aligned popup, 80% of the screen wide, that hosts a RightSideSelectView built from the
 * caller's tag list and relays its selections to the caller's listener, dismissing itself after
 * each one. While shown it dims the host window to 0.3 alpha, and it restores full alpha on
 * dismiss. A copy of the tags taken at construction is kept so that, for the release-specialty
 * view, a dismiss without a multi-select result hands that copy back through resetDataList. A
 * multi-select result first refreshes that copy from the current list.
 */
package com.ss.banmen.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.impl.RightSideSelectViewListener;
import com.ss.banmen.ui.widget.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RightSideSelectPopupWindow extends PopupWindow {
	
	private List<Tag> mDataList = new ArrayList<Tag>();
	/**
	 * Holds new Tag objects copied by title, id and checked state, so later changes to the shared
	 * list's tags do not alter this snapshot.
	 */
	private List<Tag> mResetDataList = new ArrayList<Tag>();
	private Context mContext;
	private RightSideSelectView mRightSideView;
	private int mHeight;
	private Window mWindow;
	private RightSideSelectViewListener mRightSideWindowListener;
	private int mViewId;
	private boolean mMultiSelect = false;
	
	public RightSideSelectPopupWindow(Context context, List<Tag> datalist, int height, Window window, int viewId) {
		super(context);
		
		mContext = context;
		// The list itself is kept, not copied, and is handed on to the view.
		mDataList = datalist;
		for(int i = 0; i < datalist.size(); i++){
			Tag itemTag = new Tag();
			itemTag.setTitle(datalist.get(i).getTitle());
			itemTag.setId(datalist.get(i).getId());
			itemTag.setChecked(datalist.get(i).isChecked());
			mResetDataList.add(itemTag);
		}
		mHeight = height;
		mWindow = window;
		mViewId = viewId;

		initView();
	}
	
	public void startShow(View parent){
		int h = parent.getHeight();
		WindowManager m = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		
		// The vertical offset is the display height minus the parent's height, e.g. 1920 - 1500 =
		// 420 pixels, with the popup pinned to the right edge.
		int top = d.getHeight() - h;
		setBackgroundAlpha(0.3f);

		showAtLocation(parent, Gravity.RIGHT, 0, top);
	}
	
	public void setRightSideSelectedViewListener(RightSideSelectViewListener l){
		mRightSideWindowListener = l;
	}

	private void initView() {
		mRightSideView = new RightSideSelectView(mContext, mDataList, mViewId);
		mRightSideView.setRightSideSelectedViewListener(new PopupRightSideSelectViewListener());
		setContentView(mRightSideView);
		  
		WindowManager m = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		// Width is 80% of the display width truncated to int, e.g. 1080 gives 864.
		int width = (int) (d.getWidth() * 0.80);
		setHeight(mHeight);
		setWidth(width);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(R.style.RightSideAnimationFade);
		// 设置背景颜色
		ColorDrawable dw = new ColorDrawable(0xb2000000);
		setBackgroundDrawable(dw);
		// 设置可以获取焦点
		setFocusable(true);
		// 设置可以触摸弹出框以外的区域
		setOutsideTouchable(true);
		setOnDismissListener(new RightSideDismissListener());
	}
	
	public void setBackgroundAlpha(float f){
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.alpha = f;
		mWindow.setAttributes(lp);
	}
	
	
	class RightSideDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			setBackgroundAlpha(1f);
			// mMultiSelect is true only while getMultiSelected is dismissing, so a dismiss that
			// follows a multi-select result does not restore the old tags.
			if (!mMultiSelect) {
				if(mViewId == R.id.edit_release_specialty_view){
					if (null != mRightSideWindowListener) {
						mRightSideWindowListener.resetDataList(mResetDataList, mViewId);
					}
				}
			}
		}
	}
	
	class PopupRightSideSelectViewListener implements RightSideSelectViewListener {

		@Override
		public void getMultiSelected(List<Tag> selectedItermList, int viewId) {
			// Without a caller listener the selection is dropped and the popup stays open; the
			// same holds for the single and level relays below.
			if (null != mRightSideWindowListener) {
				// Set before dismiss and cleared after it, so RightSideDismissListener skips the
				// reset for this dismiss.
				mMultiSelect = true;
				mResetDataList.clear();
				for(int i = 0; i < mDataList.size(); i++){
					Tag itemTag = new Tag();
					itemTag.setTitle(mDataList.get(i).getTitle());
					itemTag.setId(mDataList.get(i).getId());
					itemTag.setChecked(mDataList.get(i).isChecked());
					mResetDataList.add(itemTag);
				}
				
				mRightSideWindowListener.getMultiSelected(selectedItermList, viewId);
				RightSideSelectPopupWindow.this.dismiss();
				mMultiSelect  =false;
			}
		}

		@Override
		public void getSingleSelected(Tag item, int viewId) {
			if (null != mRightSideWindowListener) {
				mRightSideWindowListener.getSingleSelected(item, viewId);
				RightSideSelectPopupWindow.this.dismiss();
			}
		}

		@Override
		public void getLevelSelected(HashMap<String, Tag> areaSelected, int viewId) {
			if (null != mRightSideWindowListener) {
				mRightSideWindowListener.getLevelSelected(areaSelected, viewId);
				RightSideSelectPopupWindow.this.dismiss();
			}
		}

		@Override
		public void resetDataList(List<Tag> tagList, int viewId) {
		}
	}

}
