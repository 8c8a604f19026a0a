/*
 * Binds Member items to rows showing photo, name, qualification, experience, skills, service tags
 * and service text. Each row also hides a divider line and a studio view from the shared member
 * layout.
 */
package com.ss.banmen.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.banmen.R;
import com.ss.banmen.model.Member;
import com.ss.banmen.util.StringUtils;

import java.util.List;

public class StudioAllMembersAdapter extends CommonAdapter<Member> {

    public StudioAllMembersAdapter(Context context, List<Member> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Member item) {
        helper.setImageByUrl(R.id.studio_detail_member_photo, item.getPhoto());
        // Text fields go through StringUtils.getNotNull before being shown.
        helper.setText(R.id.studio_detail_member_name, StringUtils.getNotNull(item.getNickName()));
        helper.setText(R.id.studio_detail_member_honor, StringUtils.getNotNull(item.getMemberQualcation()));
        helper.setText(R.id.studio_detail_member_experience, mContext.getString(R.string.text_studio_detail_member_expr, item.getExperience()));
        // Specialty and trades are joined into one line, with a single space between them.
        helper.setText(R.id.studio_detail_member_skill, StringUtils.getNotNull(item.getSpecialty()) + " " + StringUtils.getNotNull(item.getTrades()));
        helper.setTagContent(R.id.studio_detail_member_tag_list, item.getServicesList());
        helper.setText(R.id.studio_detail_all_members_goodservice, StringUtils.getNotNull(item.getMemberService()));

        View line1 = helper.getView(R.id.studio_detail_member_line_1);
        line1.setVisibility(View.GONE);

        // The studio block is always hidden in this list.
        RelativeLayout studio = helper.getView(R.id.studio_detail_member_studio_view);
        studio.setVisibility(View.GONE);
    }
}
