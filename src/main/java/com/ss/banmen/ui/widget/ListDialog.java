/*
 * Builds a Dialog showing a title, a list and a cancel button from list_dialog_layout, with
 * setters that return this so calls can be chained. builder() must run first, since it inflates
 * the layout and creates the Dialog that every other method uses. Only setListView puts the layout
 * into the dialog, so it has to be called before show. A tap on any list item goes to the optional
 * listener and then dismisses the dialog.
 */
package com.ss.banmen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ss.banmen.R;

public class ListDialog {
	private View mView;
	private Dialog mDialog;
	private Context mContext;
	private Button mCancelBtn;
	private ListView mListView;
	private TextView mTitleView;


	public ListDialog(Context context){
		this.mContext = context;
	}

	public ListDialog builder(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.list_dialog_layout,null);
		mTitleView = (TextView) mView.findViewById(R.id.list_dialog_title);
		mListView = (ListView) mView.findViewById(R.id.list_dialog_list_view);
		mCancelBtn = (Button) mView.findViewById(R.id.list_dialog_btn);
		mDialog = new Dialog(mContext,R.style.AlertDialogStyle);
		return this;
	}

	public ListDialog setTitle(String title){
		// Only the empty string falls back to the default title resource; null is passed on to
		// setText.
		if("".equals(title)){
			mTitleView.setText(R.string.dialog_title_default);
		}else{
			mTitleView.setText(title);
		}
		return this;
	}

	public ListDialog setCancelBtn(String btn){
		if("".equals(btn)){
			mCancelBtn.setText(R.string.dialog_negbtn_default);
		}else{
			mCancelBtn.setText(btn);
		}
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消按钮
				mDialog.dismiss();

			}
		});
		return this;
	}


	public ListDialog setListView(SimpleAdapter simpleAdapter,final AdapterView.OnItemClickListener listener){
		//视图列表;
		mListView.setAdapter(simpleAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// The listener is optional and runs before dismiss, while the dialog is still
				// showing.
				if(listener!=null){
					listener.onItemClick(parent, view, position, id);
				}
				mDialog.dismiss();	
				
			}
		});
		
		// The layout becomes the dialog's content only here.
		mDialog.setContentView(mView);
		return this;
	}


	public void show(){
		mDialog.show();
	}	

}
