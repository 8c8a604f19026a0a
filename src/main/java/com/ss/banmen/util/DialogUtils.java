/*
 * Static helpers that build the app's dialogs and toasts from its own layouts and dialog widgets.
 * The loading dialog is returned to the caller, while the alert and list dialogs are shown at
 * once. The one-button alert puts its only button in the negative slot; the two-button alert puts
 * the first button in the negative slot and the second in the positive slot. Both showToast
 * overloads end in initToastView, which does the real work.
 */
package com.ss.banmen.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.banmen.R;
import com.ss.banmen.ui.widget.AlertDialog;
import com.ss.banmen.ui.widget.ListDialog;

public class DialogUtils {

	private ListDialog mListDialog;
	
	//////////////////////////////////////////////// 加载提示 ///////////////////////////////////////////////////
	/** 加载提示框 */
	public static Dialog createLoadingDialog(Context context) {
		
		// 获取LayoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// 创建加载布局对象
		View layout = inflater.inflate(R.layout.dialog_loading_layout, null);
		
		// 加载布局
		LinearLayout mLayout = (LinearLayout) layout.findViewById(R.id.dialog_loading_view);
		
		// 创建可提示信息对话框并显示
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Cancelable, so the back key can dismiss the loading dialog.
		loadingDialog.setCancelable(true);
		// 绑定布局到对象中，不设置此默认最后以获取焦点的控件样式显示对话框
		loadingDialog.setContentView(mLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Returned without being shown; the caller must call show() and later dismiss() on it.
		return loadingDialog;
	}
	
	///////////////////////////////////////////////// 简单提示 ///////////////////////////////////////////////////////
	/** 提示框 */
	public static void createOneDialog(Context context, String title,
			String content, String btnName, View.OnClickListener listener){
		
		/**
		 * 参数1：上下文对象
		 * 参数2：标题
		 * 参数3：内容
		 * 参数4：按钮名称
		 * 参数5：按钮点击事件
		 */
		new AlertDialog(context)
		   .builder()
		   .setTitle(title)
		   .setMsg(content)
		   .setNegativeButton(btnName, listener)
		   .show();
	}

	/** 两按钮提示框  */
	public static void createTwoDialog(Context context, String title,
			String content, String btnName1, View.OnClickListener listener1,
			String btnName2, View.OnClickListener listener2) {
		/**
		 * 参数1：上下文对象
		 * 参数2：标题
		 * 参数3：内容
		 * 参数4：按钮1名称
		 * 参数5：按钮1点击事件
		 * 参数6：按钮2名称
		 * 参数7：按钮2点击事件
		 */
		
		new AlertDialog(context)
		  .builder()
		  .setTitle(title)
		  .setMsg(content)
		  .setNegativeButton(btnName1, listener1)
		  .setPositiveButton(btnName2, listener2)
		  .show();
	}
	
	/** 列表提示对话框  */
	public static void createListDialog(Context context, String title,
			String cancelText, SimpleAdapter adapter, AdapterView.OnItemClickListener listener){
		
		/**
		 * 参数1：上下文对象
		 * 参数2：标题
		 * 参数3：取消事件名称
		 */
		
		new ListDialog(context)
			.builder()
			.setTitle(title)
			.setCancelBtn(cancelText)
			.setListView(adapter, listener) // 绑定适配器跟监听
			.show();
	}
	
	
	/////////////////////////////////////////////// 自定义Toast提示 ////////////////////////////////////////////////////////
    /** 自定义Toast提示 */
    public static void showToast(Context context, String msg){
    	// The text is used as given, with no resource lookup.
    	initToastView(context, msg);
	}
    
	/** 自定义Toast提示 */
    public static void showToast(Context context, int msgId) {
    	// Resolves the string resource first so that both overloads share the same toast path.
    	String msg = context.getString(msgId);
    	initToastView(context, msg);
    }

	/** 初始化toast加载view */
	private static void initToastView(Context context, String msg) {
		// Each call builds a new Toast with a custom view rather than reusing an earlier one. The
		// toast sits 60 dp above the bottom edge, converted to pixels for the screen density, and
		// uses the long duration.
		LayoutInflater inflater = LayoutInflater.from(context);
		// 初始化加载编辑页面
		View layout = inflater.inflate(R.layout.toast_layout, null);
		// 获取TextView
		TextView tv = (TextView) layout.findViewById(R.id.toast_textview);
		// 设置提示文本
		tv.setText(msg);
		// 初始化Toast对象
		Toast toast = new Toast(context);
		// 将文本提示框放置底部
		toast.setGravity(Gravity.BOTTOM, 0, PixelFormatUtils.formatDipToPx(context, 60));
		// 设置Toast显示时间
		toast.setDuration(Toast.LENGTH_LONG);
		// 绑定布局到Toast内
		toast.setView(layout);
		// 显示
		toast.show();
	}
}
