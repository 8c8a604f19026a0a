/*
 * Binds each consultation summary into a list row showing answer count, title, asker name, time,
 * attribute line and browse count, with no click handling. Anonymous questions show a fixed
 * string, and a named asker falls back to a masked phone when the name is blank.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.ss.banmen.R;
import com.ss.banmen.model.Consult;
import com.ss.banmen.util.StringUtils;

import java.util.List;

public class ConsultListAdapter extends CommonAdapter<Consult>{


    private LinearLayout mAnswerView ;
    /**
     * Assigned in the constructor; inside this class it hides the inherited mContext field of the
     * same name.
     */
    private Context mContext ;

    /**
     * 构造函数
     */
    public ConsultListAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        mContext = context ;
    }

    @Override
    public void convert(ViewHolder helper, Consult item) {
        helper.setText(R.id.item_consult_list_answer_num_tv, ""+item.getAnswerNum());
        helper.setText(R.id.item_consult_list_title_tv, item.getTitle());
        // Only anonymous values 1 and 0 set the name; any other value keeps the recycled row's
        // text.
        if(item.getAnonymous()==1){
            helper.setText(R.id.item_consult_list_bottom_name_tv, mContext.getResources().getString(R.string.text_consult_detail_title1));
        }else if(item.getAnonymous()==0){
            if(StringUtils.isBlank(item.getUserName())){
                helper.setText(R.id.item_consult_list_bottom_name_tv, StringUtils.hideFourNum(item.getUserPhone()));
            }else{
                helper.setText(R.id.item_consult_list_bottom_name_tv, item.getUserName());
            }
        }
        helper.setText(R.id.item_consult_list_bottom_time_tv, item.getAnsTime());
        // Joins specialty, trade and type with single spaces into one line.
        helper.setText(R.id.item_consult_list_attr, item.getSpecialty()+" "+item.getTrade()+" "+item.getType());
        helper.setText(R.id.item_consult_list_browse, mContext.getResources().getString(R.string.text_consult_detail_look_num, item.getLookNum()));
        LinearLayout view = helper.getView(R.id.item_consult_list_bottom_answer_view);

    }


}
