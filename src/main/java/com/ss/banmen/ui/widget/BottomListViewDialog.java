/*
 * Shows a half-screen bottom sheet listing either the user's Bank entries or BankConfig entries,
 * and hands the tapped entry to a listener. The isMy flag is fixed at construction. It decides
 * which adapter builder() installs and which listener onItemClick calls, so the
 * setOnSelectListener overload that matches that mode must be used. builder() must run before
 * setTitle, show or setCancelOnTouchOutSide, because those use the views and dialog it creates.
 */
package com.ss.banmen.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.banmen.R;
import com.ss.banmen.model.Bank;
import com.ss.banmen.model.BankConfig;
import com.ss.banmen.ui.adapter.BankAdapter;
import com.ss.banmen.ui.adapter.BankConfigAdapter;
import com.ss.banmen.ui.widget.impl.BottomListSelectListener;
import com.ss.banmen.ui.widget.impl.BottomListenerSelectListenerMyCard;

import java.util.ArrayList;
import java.util.List;

public class BottomListViewDialog implements AdapterView.OnItemClickListener {

    private Context mContext;

    private Dialog mDialog;

    private TextView mTitle;

    private ListView mListView;

    private List<BankConfig> mList = new ArrayList<BankConfig>();

    private List<Bank> mBankList = new ArrayList<Bank>();

    private boolean isMy = false;

    private BankAdapter mBankAdapter;

    private BankConfigAdapter mBankConfigAdapter;

    private Display display;

    private BottomListSelectListener mBottomListSelectListener;

    private BottomListenerSelectListenerMyCard mBottomListenerSelectListenerMyCard;

    /**
     * This constructor leaves isMy false, so the sheet lists BankConfig items supplied through
     * setData.
     */
    public BottomListViewDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * With isMy false, bankList is stored but not displayed; builder then uses the config list
     * instead.
     */
    public BottomListViewDialog(Context context, List<Bank> bankList, boolean isMy) {
        this.isMy = isMy;
        mContext = context;
        mBankList = bankList;
        WindowManager windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 
     * @return BottomListViewDialog
     */

    public BottomListViewDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.bottom_list_select_way_dialog_layout, null);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linear);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linearLayout
                .getLayoutParams();
        // Fixes the sheet at half the screen height and at least the full screen width.
        layoutParams.height = display.getHeight() / 2;
        view.setMinimumWidth(display.getWidth());
        view.setLayoutParams(layoutParams);
        mTitle = (TextView)view.findViewById(R.id.select_dialog_title);
        mListView = (ListView)view.findViewById(R.id.list_select_way_dialog);
        // The adapter receives whichever list the matching field holds at the moment builder runs.
        if (isMy) {
            mBankAdapter = new BankAdapter(mContext, mBankList, R.layout.item_select_card_layout);
            mListView.setAdapter(mBankAdapter);
        } else {
            mBankConfigAdapter = new BankConfigAdapter(mContext, mList, R.layout.item_select_card_layout);
            mListView.setAdapter(mBankConfigAdapter);
        }
        mListView.setOnItemClickListener(this);
        mDialog = new Dialog(mContext, R.style.BottomListDialogStyle);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setContentView(view);
        return this;
    }

    public BottomListViewDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Only replaces the field. builder passes the field's list to the adapter, so this call must
     * come before builder for the list to reach the adapter through this class.
     */
    public void setData(List<BankConfig> list) {
        mList = list;
    }

    public void show() {
        mDialog.show();
    }

    public BottomListViewDialog setCancelOnTouchOutSide(boolean b) {
        mDialog.setCanceledOnTouchOutside(b);
        return this;
    }

    public void setOnSelectListener(BottomListSelectListener listener) {
        mBottomListSelectListener = listener;
    }

    public void setOnSelectListener(BottomListenerSelectListenerMyCard listener) {
        mBottomListenerSelectListenerMyCard = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry is looked up by position in the current mode's adapter and passed to that
        // mode's listener before the dialog closes; the other mode's listener is never called.
        if (isMy) {
            Bank bank = mBankAdapter.getItem(position);
            mBottomListenerSelectListenerMyCard.selectBank(bank);
        } else {
            BankConfig bankConfig = mBankConfigAdapter.getItem(position);
            mBottomListSelectListener.selectBankConfig(bankConfig);
        }
        mDialog.dismiss();
    }
}
