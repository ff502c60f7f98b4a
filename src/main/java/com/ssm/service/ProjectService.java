/*
 * Reads area lists and sale-project lists out of the sale interface's JSON replies. getProject
 * makes the HTTP post itself and stream-parses the reply with Gson's JsonReader into a
 * ProjectResult that carries ret, err and the areas, or else a localized failure. The three static
 * parsers take a string that was already fetched and read it with org.json. Each of them catches
 * every exception and returns the list it had built, which is empty when ret is not "0".
 */
package com.ssm.service;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.ssm.common.HttpUtil;
import com.ssm.common.Url;
import com.ssm.model.IPADProject;
import com.ssm.model.Project;
import com.ssm.model.ProjectResult;
import com.ssm.model.SaleProject;
import com.youfang.activity.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectService {

	public static ProjectResult result;

	public ProjectResult getProject(Context context) {

		ProjectResult result = new ProjectResult();
		List<String> list = new ArrayList<String>();
		list.add("api");
		list.add("getproject");
		// The request list holds only "api" and "getproject"; how HttpUtil encodes it is decided
		// there.
		String resultData = HttpUtil.executeHttpPostWithParam(context, Url.saleInterface, list);
		JsonReader reader = null;
		if (resultData != null && !"".equals(resultData)) {
			try {
				reader = new JsonReader(new StringReader(resultData));
				// The body must be a JSON object. An array or a bare value makes beginObject
				// throw, which leads to the failure result.
				reader.beginObject();
				ArrayList<Project> projects = new ArrayList<Project>();

				// The response may hold only ret, err and info at top level, and only areaid and
				// areaname inside each info item. Any other key's value is never consumed, so the
				// next nextName() throws and the catch ends parsing with the failure result.
				while (reader.hasNext()) {

					String tagName = reader.nextName();

					if (tagName.equals("ret")) {
						// Gson's nextInt also parses a quoted number, so ret may come as 0 or "0".
						// A non-numeric value throws and leads to the failure branch.
						result.setRet(reader.nextInt());

					} else if (tagName.equals("err")) {
						result.setErr(reader.nextString());

					} else if (tagName.equals("info")) {
						reader.beginArray();
						while (reader.hasNext()) {
							// Each info element must be an object, or beginObject throws.
							reader.beginObject();
							Project sc = new Project();

							while (reader.hasNext()) {
								String inner_tagName = reader.nextName();
								if (inner_tagName.equals("areaid")) {
									sc.setAreaID(reader.nextString());

								} else if (inner_tagName.equals("areaname")) {
									sc.setAreaName(reader.nextString());
								}
							}
							// Each item is added even when it lacks areaid or areaname.
							projects.add(sc);
							reader.endObject();
						}
						reader.endArray();
					}
				}
				// This is set even when no info key appeared, which gives an empty list.
				result.setProjects(projects);
				reader.endObject();
				if (null != reader) {
					reader.close();
				}
				// ret and err come back exactly as the server sent them. A non-zero ret still
				// returns here and not through the failure branch.
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Reached with a null or "" body, or when the reader throws mid-parse.
		String str = context.getString(R.string.manual_memo_getproject_failed);
		result.setErr(str);
		result.setIgnoreConditions(true);
		result.setSuccess(false);

		return result;
	}

	/**
	 * Expects ret "0" and an info array of objects. get(...).toString() accepts ret as 0 or "0".
	 * get throws on a missing key, so an item lacking a field ends the loop and keeps the items
	 * before it. For example, three items where the second lacks areaname give a one-element list.
	 */
	public static List<Project> getProjects(String object) {

		List<Project> projects = new ArrayList<Project>();
		try {

			JSONObject obj = new JSONObject(object);
			JSONArray array = null;
			String ret = obj.get("ret").toString();
			if (ret.equals("0")) {

				array = obj.getJSONArray("info");

				int len = array.length();
				for (int i = 0; i < len; i++) {
					Project pro = new Project();
					JSONObject opps = array.getJSONObject(i);
					pro.setAreaID(opps.get("areaid").toString());
					pro.setAreaName(opps.get("areaname").toString());
					projects.add(pro);
				}

			} else {
				return projects;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projects;
	}

	/**
	 * Follows the same rules as getProjects, but each info item supplies documentid and
	 * documentname.
	 */
	public static List<IPADProject> parseIpadProjectString(String object) {

		List<IPADProject> projectIPADQueryList = new ArrayList<IPADProject>();

		try {
			JSONObject obj = new JSONObject(object);
			JSONArray array = null;
			String ret = obj.get("ret").toString();
			if (ret.equals("0")) {
				array = obj.getJSONArray("info");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					IPADProject query = new IPADProject();

					JSONObject opps = array.getJSONObject(i);
					query.setDocumentid(opps.get("documentid").toString());
					query.setDocumentname(opps.get("documentname").toString());
					projectIPADQueryList.add(query);
				}

			} else {
				return projectIPADQueryList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectIPADQueryList;
	}

	/**
	 * optString is used throughout, so a missing ret gives "" and an empty list, and missing item
	 * fields become "" instead of stopping the loop. Only a missing info array or a non-object
	 * element ends parsing early, and items already added are kept.
	 */
	public static ArrayList<SaleProject> getSaleProject(String jsonData) {

		ArrayList<SaleProject> arrProject = new ArrayList<SaleProject>();
		SaleProject project;
		JSONArray arr;

		try {
			JSONObject obj = new JSONObject(jsonData);

			if (obj.optString("ret").equals("0")) {

				arr = obj.getJSONArray("info");

				for (int index = 0; index < arr.length(); index++) {
					project = new SaleProject();
					JSONObject objData = arr.getJSONObject(index);
					project.set_id(objData.optString("FaId"));
					project.setName(objData.optString("CyFaName"));
					project.setStartDate(objData.optString("BgnDate"));
					project.setEndDate(objData.optString("EndDate"));
					project.setCreatedDate(objData.optString("CreatedDate"));
					project.setOperator(objData.optString("Operator"));
					project.setAreaName(objData.optString("Areaname"));
					project.setTypeName(objData.optString("TypeName"));
					project.setMemo(objData.optString("Memo"));
					arrProject.add(project);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrProject;
	}
}
