/*
 * Shows a screen of service tiles in four groups (profit, construction, tech and legal), 17 tiles
 * in all. Each tapped tile swaps the home content for MainStudioFragment, passing the tile's
 * service name. initView looks up every tile and gives all of them the one shared
 * onServiceClickListener. That listener maps the clicked view's id to a string resource and hands
 * the text to switchToStudio. switchToStudio first calls setActivityStatus on the hosting
 * HomeActivity, then replaces the fragment in homepage_layout_content.
 */
package com.ss.banmen.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.banmen.R;
import com.ss.banmen.ui.BaseFragment;
import com.ss.banmen.ui.activity.HomeActivity;
import com.ss.banmen.ui.widget.SquareLayout;
import com.ss.banmen.util.FragmentUtils;

/**
 * 
 * <p>Title:非基础服务 </p>
 */
public class NoMainServiceFragment extends BaseFragment{
	
	/**
	 * Each field's type must match the view class in fragment_service for its id; otherwise the
	 * casts in initView throw ClassCastException.
	 */
	private SquareLayout mProfitView1,mProfitView2,mProfitView3,mProfitView4;
	private SquareLayout mConstructionView3,mConstructionView4,mConstructionView5,mConstructionView6;
	private SquareLayout mTechView1,mTechView4;
	private RelativeLayout mConstructionView1,mConstructionView2;
	private RelativeLayout mTechView2,mTechView3,mTechView5;
	private RelativeLayout mLegalView1,mLegalView2;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new view is inflated on each call; unlike the needs fragments, nothing is cached.
		return inflater.inflate(R.layout.fragment_service, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Assigned before initView runs.
		mContext=getActivity();
		initView(view);
	}

	private void initView(View view) {
		
		// Every id must exist in the layout. A null from findViewById would make the following
		// setOnClickListener call throw.
		mProfitView1=(SquareLayout)view.findViewById(R.id.service_profit_view_1);
		mProfitView1.setOnClickListener(onServiceClickListener);
		mProfitView2=(SquareLayout)view.findViewById(R.id.service_profit_view_2);
		mProfitView2.setOnClickListener(onServiceClickListener);
		mProfitView3=(SquareLayout)view.findViewById(R.id.service_profit_view_3);
		mProfitView3.setOnClickListener(onServiceClickListener);
		mProfitView4=(SquareLayout)view.findViewById(R.id.service_profit_view_4);
		mProfitView4.setOnClickListener(onServiceClickListener);
		
		mConstructionView1=(RelativeLayout)view.findViewById(R.id.service_construction_view_1);
		mConstructionView1.setOnClickListener(onServiceClickListener);
		mConstructionView2=(RelativeLayout)view.findViewById(R.id.service_construction_view_2);
		mConstructionView2.setOnClickListener(onServiceClickListener);
		mConstructionView3=(SquareLayout)view.findViewById(R.id.service_construction_view_3);
		mConstructionView3.setOnClickListener(onServiceClickListener);
		mConstructionView4=(SquareLayout)view.findViewById(R.id.service_construction_view_4);
		mConstructionView4.setOnClickListener(onServiceClickListener);
		mConstructionView5=(SquareLayout)view.findViewById(R.id.service_construction_view_5);
		mConstructionView5.setOnClickListener(onServiceClickListener);
		mConstructionView6=(SquareLayout)view.findViewById(R.id.service_construction_view_6);
		mConstructionView6.setOnClickListener(onServiceClickListener);
		
		mTechView1=(SquareLayout)view.findViewById(R.id.service_tech_view_1);
		mTechView1.setOnClickListener(onServiceClickListener);
		mTechView2=(RelativeLayout)view.findViewById(R.id.service_tech_view_2);
		mTechView2.setOnClickListener(onServiceClickListener);
		mTechView3=(RelativeLayout)view.findViewById(R.id.service_tech_view_3);
		mTechView3.setOnClickListener(onServiceClickListener);
		mTechView4=(SquareLayout)view.findViewById(R.id.service_tech_view_4);
		mTechView4.setOnClickListener(onServiceClickListener);
		mTechView5=(RelativeLayout)view.findViewById(R.id.service_tech_view_5);
		mTechView5.setOnClickListener(onServiceClickListener);
		
		mLegalView1=(RelativeLayout)view.findViewById(R.id.service_legal_view_1);
		mLegalView1.setOnClickListener(onServiceClickListener);
		mLegalView2=(RelativeLayout)view.findViewById(R.id.service_legal_view_2);
		mLegalView2.setOnClickListener(onServiceClickListener);
		
		
	}
	
	/**
	 * Being a field initializer, it is assigned during construction, so it is already non-null
	 * when initView registers it on every tile.
	 */
	View.OnClickListener onServiceClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each case turns one tile id into its string, for example service_tech_view_4 to
			// text_service_tech_4, then passes it on. Case order does not matter.
			switch (v.getId()) {
			case  R.id.service_profit_view_1:
				// getResources requires the fragment to be attached; clicks arrive only while the
				// view is shown.
				switchToStudio(getResources().getString(
						R.string.text_service_profit_1));
				break;

			case  R.id.service_profit_view_2:
				switchToStudio(getResources().getString(
						R.string.text_service_profit_2));
				break;
				
			case  R.id.service_profit_view_3:
				switchToStudio(getResources().getString(
						R.string.text_service_profit_3));
				break;
				
			case  R.id.service_profit_view_4:
				switchToStudio(getResources().getString(
						R.string.text_service_profit_4));
				break;
				
			case  R.id.service_construction_view_3:
				switchToStudio(getResources().getString(
						R.string.text_service_construction_3));
				break;
			case  R.id.service_construction_view_4:
				switchToStudio(getResources().getString(
						R.string.text_service_construction_4));
				break;
			case  R.id.service_construction_view_1:
				switchToStudio(getResources().getString(
						R.string.text_service_construction_1));
				break;
			case  R.id.service_construction_view_5:
				switchToStudio(getResources().getString(
						R.string.text_service_construction_5));
				break;
			case  R.id.service_construction_view_6:
				switchToStudio(getResources().getString(
						R.string.text_service_construction_6));
				break;
			case  R.id.service_construction_view_2:
				switchToStudio(getResources().getString(
						R.string.text_service_construction_2));
				break;
				
			case  R.id.service_tech_view_1:
				switchToStudio(getResources().getString(
						R.string.text_service_tech_1));
				break;
			case  R.id.service_tech_view_4:
				switchToStudio(getResources().getString(
						R.string.text_service_tech_4));
				break;
			case  R.id.service_tech_view_2:
				switchToStudio(getResources().getString(
						R.string.text_service_tech_2));
				break;
			case  R.id.service_tech_view_3:
				switchToStudio(getResources().getString(
						R.string.text_service_tech_3));
				break;
			case  R.id.service_tech_view_5:
				switchToStudio(getResources().getString(
						R.string.text_service_tech_5));
				break;
				
			case  R.id.service_legal_view_1:
				switchToStudio(getResources().getString(
						R.string.text_service_legal_1));
				break;
			case  R.id.service_legal_view_2:
				switchToStudio(getResources().getString(
						R.string.text_service_legal_2));
				break;

			// Any other view id is ignored.
			default:
				break;
			}
		}
	};
	
	/**
	 * The host must be a HomeActivity with a support fragment manager, or the cast and the
	 * getSupportFragmentManager call fail. The service text is stored under banmen.bundle.service
	 * for MainStudioFragment.
	 */
	private void switchToStudio(String service){
		Bundle bundle=new Bundle();
		bundle.putString("banmen.bundle.service", service);
		
		((HomeActivity) getActivity()).setActivityStatus();
		// Runs after setActivityStatus. It passes the MainStudioFragment class and the bundle to
		// FragmentUtils.replaceFragment for the homepage_layout_content container.
		FragmentUtils.replaceFragment(getActivity()
						.getSupportFragmentManager(),
				R.id.homepage_layout_content, MainStudioFragment.class,
				bundle, false);
	}

}
