package com.ss.banmen;

import static org.junit.Assert.assertEquals;

import com.ss.banmen.db.DbHelper;
import com.ss.banmen.ui.widget.tag.Tag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Start and home: the launcher, the tabs, the home tab's data and the region lookup (jobs H1-H4). */
public class HomeTest extends AppTest {

	@Test
	public void regionLookupGivesCitiesAndDistricts() {
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		assertEquals("[北京市, 上海市, 江苏省, 浙江省, 广东省]", titles(db.getProvince()));
		assertEquals("[广州市, 深圳市]", titles(db.getCity(440000)));
		assertEquals("[罗湖区, 福田区, 南山区]", titles(db.getDistrict(440300)));
		assertEquals("海淀区", db.getNameForId(110108));
	}

	private static String titles(List<Tag> tags) {
		List<String> titles = new ArrayList<String>();
		for (Tag tag : tags) {
			titles.add(tag.getTitle());
		}
		return titles.toString();
	}
}
