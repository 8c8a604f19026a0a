/*
 * Wraps a Dialog that shows a progress bar and a title from a custom layout, set up by chained
 * calls. builder() must be called first, since setTitle and show use the views and the dialog it
 * creates.
 */
package com.ss.banmen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.banmen.R;

public class ProgressDialog {
	private Dialog mDialog;
	private ProgressBar mProgress;
	private View mView;
	private TextView mTitle;
	private Context mContext;

	public ProgressDialog(Context context){
		mContext = context;
	}
	
	public ProgressDialog builder(){
		// 获取Dialog布局
		mView = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog_layout, null);
		// 获取自定义布局中的控件
		mProgress = (ProgressBar)mView.findViewById(R.id.list_dialog_btn);
		mTitle = (TextView) mView.findViewById(R.id.progress_dialog_title);
		// 定义Dialog布局和参数
		mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
		mDialog.setContentView(mView);
		return this;
	}
	
	public ProgressDialog setTitle(String title){
		mTitle.setText(title);
		return this;
	}
	public void show(){
		mDialog.show();
	}

}
