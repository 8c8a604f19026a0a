/*
 * Builds one Needs object that tells an edit form which fields to show and which option tags to
 * offer. The trade_config sub-objects each supply a status value that is copied into one show
 * flag. Structure tags are read only when the jgxs flag turns isShowStructure on, so the config
 * has to be parsed before them. Specialty and yongtu_config tags are always read when present, and
 * every tag starts unchecked.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Needs;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 编辑需求数据解析类
 */
public class EditNeedsParser extends AbstractParser<Needs> {

	@Override
	public Needs parseData(Object object) {

		// The Needs is always returned; input that is null or not a JSONObject gives one with
		// default values.
		Needs need = new Needs();
		if (object != null) {
			if (object instanceof JSONObject) {
				// If the object is json object
				JSONObject obj = (JSONObject) object;
				JSONObject configObj = JsonUtils
						.getJsonObject(obj, "trade_config");

				// When trade_config is absent, all eight flags keep the Needs defaults, and the
				// structure check below then depends on that default.
				if (configObj != null
						&& configObj instanceof JSONObject) {

					// lmkd
					JSONObject roadWidthObj = JsonUtils.getJsonObject(
							configObj, "lmkd");
					// Each of the eight keys is handled the same way: the status int of its
					// sub-object goes into one show flag.
					need.setIsShowRoadWidth(JsonUtils.getInt(roadWidthObj,
							"status"));

					// gd
					JSONObject heightObj = JsonUtils
							.getJsonObject(configObj, "gd");
					need.setIsShowHeight(JsonUtils.getInt(heightObj, "status"));

					// jzmj
					JSONObject areaObj = JsonUtils.getJsonObject(configObj,
							"jzmj");
					need.setIsShowArea(JsonUtils.getInt(areaObj, "status"));

					// qtyq
					JSONObject otherObj = JsonUtils.getJsonObject(configObj,
							"qtyq");
					need.setIsShowOtherCommand(JsonUtils.getInt(otherObj,
							"status"));

					// ds
					JSONObject buildNumObj = JsonUtils.getJsonObject(configObj,
							"ds");
					need.setIsShowBuildingNum(JsonUtils.getInt(buildNumObj,
							"status"));

					// jgxs
					JSONObject structureObj = JsonUtils.getJsonObject(
							configObj, "jgxs");
					need.setIsShowStructure(JsonUtils.getInt(structureObj,
							"status"));

					// cd
					JSONObject lengthObj = JsonUtils.getJsonObject(configObj,
							"cd");
					need.setIsShowRoadLength(JsonUtils.getInt(lengthObj,
							"status"));

					// cs
					JSONObject floorObj = JsonUtils
							.getJsonObject(configObj, "cs");
					need.setIsShowFloorNum(JsonUtils.getInt(floorObj, "status"));
				}
				// Depends on the flag set from jgxs above, so this block must stay after the
				// config parsing.
				if (need.isShowStructure()) {
					JSONArray structureConfig = JsonUtils.getJsonArray(obj,
							"jiegou_config");
					List<Tag> structureList = new ArrayList<Tag>();
					// The list is set only when jiegou_config exists; when it is absent, the Needs
					// keeps its default structure list rather than an empty one.
					if (structureConfig != null) {
						for (int i = 0; i < structureConfig.length(); i++) {
							JSONObject stru = JsonUtils.getJSONObject(
									structureConfig, i);
							Tag t = getTagFromJson(stru);
							structureList.add(t);
						}
						need.setStructureList(structureList);
					}
				}
				JSONArray specialtyConfig = JsonUtils.getJsonArray(obj,
						"specialty");
				List<Tag> specialtyList = new ArrayList<Tag>();
				if (specialtyConfig != null) {
					for (int i = 0; i < specialtyConfig.length(); i++) {
						JSONObject specialty = JsonUtils.getJSONObject(
								specialtyConfig, i);
						// Specialty entries use the specialty_id and specialty_name keys, which is
						// why they need a separate builder.
						Tag t = getSpecialtyTagFromJson(specialty);
						specialtyList.add(t);
					}
					need.setmSpecialtyList(specialtyList);
				}
				JSONArray functionConfig = JsonUtils.getJsonArray(obj,
						"yongtu_config");
				List<Tag> functionList = new ArrayList<Tag>();
				if (functionConfig != null) {
					for (int i = 0; i < functionConfig.length(); i++) {
						JSONObject fun = JsonUtils.getJSONObject(
								functionConfig, i);
						Tag t = getTagFromJson(fun);
						functionList.add(t);
					}
					// Like the other lists, this one is assigned only when yongtu_config is
					// present.
					need.setFunctionList(functionList);
				}
			}
		}

		return need;
	}

	private Tag getTagFromJson(JSONObject object) {
		Tag tag = new Tag();
		// Tags start unchecked so the form opens with no selection.
		tag.setChecked(false);
		tag.setId(JsonUtils.getInt(object, "id"));
		tag.setTitle(JsonUtils.getString(object, "name"));
		return tag;
	}

	private Tag getSpecialtyTagFromJson(JSONObject object) {
		Tag tag = new Tag();
		tag.setChecked(false);
		tag.setId(JsonUtils.getInt(object, "specialty_id"));
		tag.setTitle(JsonUtils.getString(object, "specialty_name"));
		return tag;
	}

}
