/*
 * Binds a consultation thread. The item flagged isConsult renders as the question header, and
 * every other item renders as an answer row with adopt, zambia and image-grid controls. The
 * adapter is its own network callback: adopt and zambia clicks post through GenericDataManager
 * with request ids 1 and 0 and store the answer id in ansId. onRequestSuccess then uses that id to
 * find and update matching entries in consultList before redrawing. A loading dialog opens in
 * onRequestStart and closes after the success or error handling, and a tap on any image grid opens
 * ConsultShowImgActivity with that grid's URL list.
 */
package com.ss.banmen.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.BanmenApplication;
import com.ss.banmen.R;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.request.RequestParameterFactory;
import com.ss.banmen.model.Consult;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.ui.activity.ConsultShowImgActivity;
import com.ss.banmen.ui.setting.LoginActivity;
import com.ss.banmen.ui.widget.CircleBitmapDisplayer;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsultDeatilAdapter extends CommonAdapter<Consult> implements IRequestCallback ,AdapterView.OnItemClickListener{

    private boolean flag = true;
    private int proId = 0 ;
    /**
     * Last item passed to convert; the zambia success handler reads its count for the label text.
     */
    private Consult mConsult ;
    /**
     * Answer id of the latest adopt or zambia click, matched against getAnsId in onRequestSuccess.
     */
    private int ansId = 0 ;
    /**
     * Replaced on every bind that has images, so it refers to the most recently built grid
     * adapter.
     */
    private ConsultImgGridViewAdapter consultImgGridViewAdapter;
    /**
     * Image list that onItemClick opens, taken from the tapped grid's adapter (each bind also sets it).
     */
    private List<String > imgList ;
    /**
     * The constructor's list object itself; the success handlers mark, reorder and count on its
     * entries in place.
     */
    private   List<Consult>  consultList;
    private Dialog mLoadingDialog;
    /**
     * Views from the most recently bound answer row, overwritten on each answer bind and restyled
     * after a zambia success.
     */
    private ImageView zambiaIcon ;
    private TextView zambiaNum ;


    // 头像 options
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer(0,0))
            .build();

    /**
     * 构造函数
     */
    public ConsultDeatilAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        mContext = context;
        consultList = mDatas ;
       imgList = new ArrayList<>();
        // Created once per adapter and shared by every request it starts.
        mLoadingDialog = DialogUtils.createLoadingDialog(context);
        // Reads pro_id from the private user_info preferences, 0 when the key is absent.
        proId = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("pro_id", 0);
    }

    @Override
    public void convert(ViewHolder helper, final Consult item) {
        // Both fields track the last row bound, not the row a user later taps.
        mConsult = item ;
        imgList = item.getImagePathList() ;
        // isConsult selects the question header; every other item takes the answer branch.
        if(item.isConsult()){
            helper.getView(R.id.qes_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.ans_layout).setVisibility(View.GONE);
            helper.setText(R.id.detail_consult_answer_num_tv, ""+item.getAnswerNum());
            helper.setText(R.id.detail_consult_title_tv, item.getTitle());
            helper.setText(R.id.detail_consult_browse, mContext.getResources().getString(R.string.text_consult_detail_look_num, item.getLookNum()));
            helper.setText(R.id.detail_consult_attr, item.getSpecialty()+" "+item.getTrade()+" "+item.getType());
            // Anonymous value 1 shows a fixed string; otherwise the user name shows, or the phone
            // through hideFourNum when the name is blank.
            if(item.getAnonymous()==1){
                helper.setText(R.id.detail_consult_bottom_name_tv, mContext.getResources().getString(R.string.text_consult_detail_title1));
            }else {
                if(StringUtils.isBlank(item.getUserName())){
                    helper.setText(R.id.detail_consult_bottom_name_tv, StringUtils.hideFourNum(item.getUserPhone()));
                }else{
                    helper.setText(R.id.detail_consult_bottom_name_tv, StringUtils.getNotNull(item.getUserName()));
                }
            }
            helper.setText(R.id.detail_consult_bottom_time_tv, StringUtils.getNotNull(item.getAnsTime()));
            GridView imgGv = helper.getView(R.id.consult_img_gv1);
            // A white selector replaces the default highlight on grid taps, and the adapter itself
            // receives the clicks.
            imgGv.setSelector(new ColorDrawable(Color.WHITE));
            imgGv.setOnItemClickListener(this);
            // A null or empty image list hides the whole image area instead of leaving an empty
            // grid.
            if (item.getImagePathList() != null && item.getImagePathList().size() > 0) {
                helper.getView(R.id.consult_detail_img).setVisibility(View.VISIBLE);
                consultImgGridViewAdapter = new ConsultImgGridViewAdapter(mContext, item.getImagePathList());
                imgGv.setAdapter(consultImgGridViewAdapter);
            }else{
                helper.getView(R.id.consult_detail_img).setVisibility(View.GONE);
            }
        }else {
            // A non-question item in a one-item list hides both layouts and shows the no_data
            // view, e.g. a list holding only a single answer entry.
            if(consultList.size()==1){
                helper.getView(R.id.qes_layout).setVisibility(View.GONE);
                helper.getView(R.id.ans_layout).setVisibility(View.GONE);
                helper.getView(R.id.no_data).setVisibility(View.VISIBLE);

            }else{
                helper.getView(R.id.qes_layout).setVisibility(View.GONE);
                helper.getView(R.id.ans_layout).setVisibility(View.VISIBLE);

                ImageView memberPhoto = helper.getView(R.id.user_logo) ;
                memberPhoto.setTag(item.getMemberPhoto());
                // The tag was set to the same string just above, so this check passes for any
                // non-null photo URL.
                if(item.getMemberPhoto().equals(memberPhoto.getTag())){
                    ImageLoader.getInstance().displayImage(item.getMemberPhoto(), memberPhoto, options);
                }
                // The listener body is empty; registering it only makes the title clickable.
                helper.getView(R.id.title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // For the asker's own thread, isAdopt 1 shows the adopted badge, 0 shows the adopt
                // button, and -1 hides both; the adopt success handler gives -1 to every other
                // entry. isMyConsult values other than 0 and 1 leave the recycled row's visibility
                // as it was.
                if(item.getIsMyConsult()==1){
                    // 采纳
                    if(item.getIsAdopt()==1){ // 1 : 已采纳
                        helper.getView(R.id.consult_adopt_logo).setVisibility(View.VISIBLE);
                        helper.getView(R.id.consult_btn_adopt).setVisibility(View.GONE);
                    }else if(item.getIsAdopt()==0){
                        helper.getView(R.id.consult_adopt_logo).setVisibility(View.GONE);
                        helper.getView(R.id.consult_btn_adopt).setVisibility(View.VISIBLE);
                    }else if(item.getIsAdopt()==-1){
                        helper.getView(R.id.consult_adopt_logo).setVisibility(View.GONE);
                        helper.getView(R.id.consult_btn_adopt).setVisibility(View.GONE);
                    }
                }else if(item.getIsMyConsult()==0){ // 其他人的回复
                    // Other viewers never get the adopt button, only the badge on an adopted
                    // answer.
                    helper.getView(R.id.consult_btn_adopt).setVisibility(View.GONE);
                    if(item.getIsAdopt()==1){ // 1 : 已采纳
                        helper.getView(R.id.consult_adopt_logo).setVisibility(View.VISIBLE);
                    }else{
                        helper.getView(R.id.consult_adopt_logo).setVisibility(View.GONE);
                    }
                }
                helper.setText(R.id.user_title, StringUtils.getNotNull(item.getMemberName()));
                helper.setText(R.id.studio_detail_base_info_introduce_short, StringUtils.getNotNull(item.getContent()));
                helper.setText(R.id.consult_answer_time, StringUtils.getNotNull(item.getAnswerTime()));
                GridView imgGv = helper.getView(R.id.consult_img_gv);
                imgGv.setSelector(new ColorDrawable(Color.WHITE));
                imgGv.setOnItemClickListener(this);
                if (item.getImagePathList() != null && item.getImagePathList().size() > 0) {
                    helper.getView(R.id.consult_img_area).setVisibility(View.VISIBLE);
                    consultImgGridViewAdapter = new ConsultImgGridViewAdapter(mContext, item.getImagePathList());
                    imgGv.setAdapter(consultImgGridViewAdapter);
                }else {
                    helper.getView(R.id.consult_img_area).setVisibility(View.GONE);
                }
                zambiaIcon = helper.getView(R.id.zambia_img);
                zambiaNum =helper.getView(R.id.consult_zambia_num);
                // isZambia -1 and 0 share the plain icon and grey count, while 1 or more shows the
                // pressed icon and blue count; any other negative value keeps the recycled row's
                // styling.
                if(item.getIsZambia()==-1){
                    // 没登陆
                    zambiaIcon.setImageResource(R.drawable.ic_zambia);
                    zambiaNum.setText(mContext.getResources().getString(R.string.text_consult_detail_zambia,item.getZambiaNum()));
                    zambiaNum.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }else if(item.getIsZambia()==0){// 登陆，没点赞
                    zambiaIcon.setImageResource(R.drawable.ic_zambia);
                    zambiaNum.setText(mContext.getResources().getString(R.string.text_consult_detail_zambia,item.getZambiaNum()));
                    zambiaNum.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }else if(item.getIsZambia()>=1){//登陆了，点赞了
                    zambiaIcon.setImageResource(R.drawable.ic_zambia_press);
                    zambiaNum.setText(mContext.getResources().getString(R.string.text_consult_detail_zambia,item.getZambiaNum()));
                    zambiaNum.setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));
                }

                helper.getView(R.id.consult_btn_adopt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts with the answer id and the item id; ansId is recorded so the
                        // success handler can find this answer in consultList.
                        adopt(item.getAnsId(), item.getId());
                        ansId = item.getAnsId();
                    }
                });

                helper.getView(R.id.detail_consult_zambia).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows already zambia'd only toast. A value of -1 sends the user to
                        // LoginActivity with the consult extra set to 1. Any other value posts
                        // with user_id from the application's user info, 0 if absent.
                        if(item.getIsZambia()>=1){
                            // 登陆了，点赞了
                            DialogUtils.showToast(mContext,R.string.text_consult_zambiaed);
                        }else if(item.getIsZambia()==-1){
                            // 没登陆
                            DialogUtils.showToast(mContext,R.string.toast_no_login);
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("banmen.extra.consult", 1);
                            mContext.startActivity(intent);
                        }else{
                            // 没点赞
                            zambia(item.getAnsId(), BanmenApplication.mUserInfo.getInt("user_id", 0));
                            ansId = item.getAnsId();
                        }
                    }
                });

            }
        }

        // The toggle picks its direction by comparing this label with the "more" string, so the
        // label text is the only state. Each bind starts the row folded.
        final TextView tv = helper.getView(R.id.consult_answer_scroll_text_more_tv);
        helper.getView(R.id.studio_detail_base_info_introduce_long).setVisibility(View.GONE);
        helper.getView(R.id.studio_detail_base_info_introduce_short).setVisibility(View.VISIBLE);
        helper.setText(R.id.consult_answer_scroll_text_more_tv, mContext.getResources().getString(R.string.text_scroll_load_more));
        helper.setImageResource(R.id.consult_answer_scroll_text_more_iv, R.drawable.ic_scroll_text_more);
        // 更多-更少
        helper.getView(R.id.consule_scroll_text_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全部-缩回
                if (tv.getText().toString().equals(mContext.getResources().getString(R.string.text_scroll_load_more))) {
                    // 当前显示“全部”按钮
                    helper.getView(R.id.studio_detail_base_info_introduce_long).setVisibility(View.VISIBLE);
                    helper.getView(R.id.studio_detail_base_info_introduce_short).setVisibility(View.GONE);
                    // The long view's text is written only on expand, so it holds the item's
                    // content as of that tap.
                    helper.setText(R.id.studio_detail_base_info_introduce_long,item.getContent());
                    helper.setText(R.id.consult_answer_scroll_text_more_tv, mContext.getResources().getString(R.string.text_scroll_load_less));
                    // Decodes the drawable into a new bitmap on each tap, whereas the bind path
                    // sets the resource id.
                    helper.setImageBitmap(R.id.consult_answer_scroll_text_more_iv, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_scroll_text_less));
                } else {
                    // 当前显示“缩回”按钮
                    helper.getView(R.id.studio_detail_base_info_introduce_long).setVisibility(View.GONE);
                    helper.getView(R.id.studio_detail_base_info_introduce_short).setVisibility(View.VISIBLE);
                    // Collapsing also rewrites the short view's text with the item's full content.
                    helper.setText(R.id.studio_detail_base_info_introduce_short,item.getContent());
                    helper.setText(R.id.consult_answer_scroll_text_more_tv, mContext.getResources().getString(R.string.text_scroll_load_more));
                    helper.setImageBitmap(R.id.consult_answer_scroll_text_more_iv, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_scroll_text_more));
                }
            }
        });

    }
    /**
     * 采纳请求
     * @param anId
     */
    private void adopt(int anId,int conId){
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        // Request id 1 routes the reply to the adopt branch of onRequestSuccess.
        String url = "project_api/consultation/con_an_adopt";
        RequestParams mParams = RequestParameterFactory.getInstance().adopt(anId, conId);
        mDataManager.dataRequest(1, "post", url, mParams, new ResultParser(), ConsultDeatilAdapter.this);
    }

    /**
     * 点赞请求
     */
    private void zambia(int anId, int userId){
        GenericDataManager mDataManager = GenericDataManager.getInstance();
        // Request id 0 routes the reply to the zambia branch of onRequestSuccess.
        String url = "project_api/consultation/con_an_zan";
        RequestParams mParams = RequestParameterFactory.getInstance().zambia(anId, userId);

        mDataManager.dataRequest(0, "post", url, mParams, new ResultParser(), ConsultDeatilAdapter.this);

    }


    @Override
    public void onRequestStart(int requestId) {
        mLoadingDialog.show();
    }

    @Override
    public void onRequestSuccess(int requestId, int statusCode, Result<?> result) {
        Logger.getLogger().i(result.getMessage() + "--" + result.getCode() + "--" + result.getData());
        if(requestId==0){
            // Code 2001 is the only reply treated as success in both branches; other codes change
            // nothing but still close the dialog.
            if (result.getCode() == 2001) {
                // 点赞成功
                for(int i= 0 ;i<consultList.size();i++){
                    Consult consult = consultList.get(i) ;
                    if(consult.getAnsId()==ansId){
                        consult.setIsZambia(1); // 1：点过赞
                        consult.setZambiaNum(consult.getZambiaNum()+1); // 点赞数+1
                    }
                }
                notifyDataSetChanged();
                // These restyle the views of the last answer row bound, using the count of the
                // last item bound, whichever row was tapped.
                zambiaIcon.setImageResource(R.drawable.ic_zambia_press);
                zambiaNum.setTextColor(mContext.getResources().getColor(R.color.color_0f8afd));
                zambiaNum.setText(mContext.getResources().getString(R.string.text_consult_detail_zambia, mConsult.getZambiaNum()));
                DialogUtils.showToast(mContext, mContext.getResources().getString(R.string.text_zambia_success));
            }
        }else if(requestId==1){
            if (result.getCode() == 2001) {
                // 采纳成功
                for(int i= 0 ;i<consultList.size();i++){
                    Consult consult = consultList.get(i) ;
                    if(consult.getAnsId()==ansId){
                        consult.setIsAdopt(1);
                        consultList.remove(consult);
                        consultList.add(1, consult);  // 排在问题之下，但是又排在其他回复的上面。
                    }else{
                        consult.setIsAdopt(-1); // -1：其他回复，不再显示采纳按钮
                    }
                }
                notifyDataSetChanged();
                DialogUtils.showToast(mContext, mContext.getResources().getString(R.string.text_adopt_success));
            }

        }

        // Runs after either branch, including replies with other codes or request ids.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

    }

    @Override
    public void onRequestError(int requestId, Throwable error) {
        // Failures only close the dialog; the list and views stay as they were.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the URL list from the tapped grid's own adapter, so position indexes that grid's
        // list rather than the last bound row's.
        imgList = ((ConsultImgGridViewAdapter) parent.getAdapter()).getUrls();
        Logger.getLogger().d("--->" + (imgList == null));
        if (imgList != null && imgList.size() > 0) {
            String imgPath = imgList.get(position);
            Logger.getLogger().d("点击的图片 --->" + imgPath);
            Intent in = new Intent(mContext, ConsultShowImgActivity.class);
            // The tapped position goes under the consult extra key, and the full list goes under
            // the list key below.
            in.putExtra("banmen.extra.consult", position);
            // The cast requires the grid's list (a getImagePathList) to be an ArrayList, or it
            // throws ClassCastException.
            in.putStringArrayListExtra("banmen.bundle.list", (ArrayList<String>) imgList);
            mContext.startActivity(in);

        }
        }
}
