/*
 * Builds one studio banner view from a Studio. It inflates the banner layout, fills in the logo,
 * name and intro, and wires three click targets that launch activities through the passed Context.
 * The single method is static and keeps no state, so each call returns a fresh, unattached
 * RelativeLayout for the caller to add to its container.
 */
package com.ss.banmen.ui.widget.studiobanner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.banmen.R;
import com.ss.banmen.model.Studio;
import com.ss.banmen.ui.activity.FastReleaseNeedActivity;
import com.ss.banmen.ui.activity.StudioDetailActivity;

public class ViewFactory {

	/**
	 * 获取一个具体的ReLayoutView
	 * @param context 上下文
	 * @param studio 工作室信息
	 * @return
	 */
	public static RelativeLayout getReLayoutView(final Context context,
			final Studio studio) {
		// Inflated with a null parent, so the view is not attached here and the root's layout
		// attributes only take effect once the caller adds it to a container.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_banner, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.studio_img);
		// The shared image loader fetches and sets the logo asynchronously, so the image may
		// appear after this method has returned.
		ImageLoader.getInstance().displayImage(studio.getLogo(), imageView);

		TextView name = (TextView) view.findViewById(R.id.studio_name);
		name.setText(studio.getName());

		TextView intro = (TextView) view.findViewById(R.id.studio_intro);
		intro.setText(studio.getIntro());

		view.findViewById(R.id.studio_meet).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener keeps the captured Studio reference, so getId() and the
						// other getters run at click time, not when the banner is built.
						Intent intent = new Intent(context,
								FastReleaseNeedActivity.class);
						// The int extra is fixed at 1 here, while the detail listener below reuses
						// the same key to carry the studio id.
						intent.putExtra("banmen.extra.int", 1);
						intent.putExtra("banmen.node.key", studio.getId());
						context.startActivity(intent);
					}
				});

		view.findViewById(R.id.studio_call).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent it = new Intent();
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						it.setAction(Intent.ACTION_DIAL);
						it.setData(Uri.parse("tel:" + studio.getTel()));
						context.startActivity(it);
					}
				});

		view.findViewById(R.id.studio).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								StudioDetailActivity.class);
						intent.putExtra("banmen.extra.int", studio.getId());
						context.startActivity(intent);
					}
				});

		return view;
	}

}
