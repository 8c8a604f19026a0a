/*
 * Binds Studio items to rows showing logo, score, level, name, badges, slogan and location. For
 * the location, the row's province, city and area ids are turned into names with DbHelper.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;

import com.ss.banmen.R;
import com.ss.banmen.db.DbHelper;
import com.ss.banmen.model.Studio;
import com.ss.banmen.util.StringUtils;

import java.util.List;

public class StudioListAdapter extends CommonAdapter<Studio> {
    private Context mContext;

    public StudioListAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder helper, Studio item) {
        // A new DbHelper is made on each bind and used only for the three name lookups below.
        DbHelper dbHelper = new DbHelper(mContext);
        helper.setImageByUrl(R.id.list_studio_logo, item.getLogo());
        // Double.toString always gives a decimal point: a score of 4.5 shows as "4.5" and a score
        // of 5 as "5.0".
        helper.setText(R.id.homepage_needs_score, Double.toString(item.getScore()));
        helper.setText(R.id.list_studio_info_level, mContext.getResources().getString(R.string.text_studio_list_level, item.getLevel()));
        helper.setText(R.id.list_studio_title,  StringUtils.getNotNull(item.getName()));
        // The auth and aptitude flags decide whether each badge image is shown.
        helper.setImageVisible(R.id.list_studio_info_cert, item.getIsAuth());
        helper.setImageVisible(R.id.list_studio_info_identity, item.getIsAptitude());
        helper.setText(R.id.item_studio_list_slogan, item.getSlogan());

        //省市区
        StringBuilder sb = new StringBuilder();
        // Province, city and area names are joined with single spaces, for example "P C A".
        sb.append(dbHelper.getNameForId(item.getStdProvince()));
        sb.append(" ");
        sb.append(dbHelper.getNameForId(item.getStdCity()));
        sb.append(" ");
        sb.append(dbHelper.getNameForId(item.getStdArea()));

        helper.setText(R.id.list_studio_info_location, sb.toString());
    }
}
