/*
 * Parses rate-plan replies into Rate objects and reads every field with optString, so missing
 * fields become empty strings. Unlike the other parsers here, success is ret "1". Any other ret, a
 * missing info array or a parse error returns the list built so far, which is often empty.
 */
package com.ssm.service;

import com.ssm.model.Rate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateService {
	public static List<Rate> parseRateString(String object) {

		List<Rate> rates = new ArrayList<Rate>();
		try {
			JSONObject obj = new JSONObject(object);
			JSONArray array = null;
			String ret = obj.optString("ret");
			if (ret.equals("1")) {
				array = obj.getJSONArray("info");
				int len = array.length();
				for (int i = 0; i < len; i++) {
					JSONObject opp = array.getJSONObject(i);
					Rate r = new Rate();

					r.setId(opp.optString("id"));
					r.setAreaname(opp.optString("areaname"));
					r.setIs_default(opp.optString("is_default"));
					r.setRatefiveup(opp.optString("ratefiveup"));
					r.setRatefourfive(opp.optString("ratefourfive"));
					r.setRateone(opp.optString("rateone"));
					r.setRateplanmemo(opp.optString("rateplanmemo"));
					r.setRateplanname(opp.optString("rateplanname"));
					r.setRatetwothree(opp.optString("ratetwothree"));

					rates.add(r);
				}

			} else {
				return rates;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rates;
	}
}
