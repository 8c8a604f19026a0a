package com.ss.banmen.sc2tmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.banmen.AppTest;
import com.ss.banmen.R;
import com.ss.banmen.stub.Reply;
import com.ss.banmen.ui.activity.FastReleaseNeedActivity;
import com.ss.banmen.ui.service.UpdateService;
import com.ss.banmen.ui.setting.ProfileActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class Sc2SmokeTest extends AppTest {

	@Test
	public void profile() throws Exception {
		login(1, 1);
		Activity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		((EditText) a.findViewById(R.id.input_profile_name)).setText("新名字");
		File img = new File(a.getCacheDir(), "x.png");
		FileOutputStream o = new FileOutputStream(img); o.write(new byte[]{1,2,3}); o.close();
		java.lang.reflect.Method m = ProfileActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		m.setAccessible(true);
		m.invoke(a, 2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		final StringBuilder got = new StringBuilder();
		server().route("project_api/user_center/user_mes", req -> { got.append(req.params()).append(req.files().keySet()); return Reply.of(5000, "ok", new JSONObject().put("pro_name", req.param("pro_name")).put("pro_ico", "up/1.png")); });
		a.findViewById(R.id.setting_profile_done_button).performClick();
		waitFor(() -> a.isFinishing());
		android.content.SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
		System.out.println("PROFILE " + got + p.getAll() + " toast=" + ShadowToast.getTextOfLatestToast());
		assertEquals("新名字", p.getString("pro_name", ""));
	}

	@Test
	public void fastMeet() throws Exception {
		final StringBuilder got = new StringBuilder();
		server().route("project_api/studio/qyue_studio", req -> { got.append(req.params()); return Reply.of(3001, "ok", null); });
		Activity a = Robolectric.buildActivity(FastReleaseNeedActivity.class,
				new Intent().putExtra("banmen.extra.int", 1).putExtra("banmen.node.key", 7)).setup().get();
		((EditText) a.findViewById(R.id.fast_release_title)).setText("做个设计");
		((EditText) a.findViewById(R.id.fast_release_name)).setText("张");
		((EditText) a.findViewById(R.id.fast_release_phone)).setText("13800000009");
		a.findViewById(R.id.fast_release_button).performClick();
		waitFor(() -> a.isFinishing());
		System.out.println("MEET " + got + " toast=" + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void update() throws Exception {
		server().route("apk/x.apk", req -> Reply.raw("0".repeat(30000)));
		ServiceController<UpdateService> c = Robolectric.buildService(UpdateService.class,
				new Intent().putExtra("Key_App_Name", "banmen_V1.1").putExtra("Key_Down_Url", server().getHost() + "/apk/x.apk"));
		org.robolectric.shadows.ShadowLog.stream = System.out;
		c.create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("EXTCACHE " + app.getExternalCacheDir());
		Thread.sleep(2000); org.robolectric.shadows.ShadowLooper.idleMainLooper();
		NotificationManager nm0 = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("UPDATE0 notes=" + shadowOf(nm0).getAllNotifications() + " started=" + shadowOf(app).peekNextStartedActivity());
		
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("UPDATE notes=" + shadowOf(nm).getAllNotifications().size());
	}
}
