/*
 * Parses an ads JSON document into a list of AdItem entries plus a header string. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.fenvolia.common.adapter;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Ads extends ArrayList<AdItem>{
	private static final long serialVersionUID = 6476065849420620924L;
	private String header;
	public String getHeader() {
		return header;
	}
	
	/**
	 * Expects {"header": ..., "ads": [{"desc", "name", "package", "icon"}, ...]}. Bad JSON or any
	 * missing key ends parsing silently. Entries added before the error stay, so the result can be
	 * empty or partial, and the header can stay null.
	 */
	public static Ads fromJson(String json){
		Ads ads = new Ads();
		try {
			JSONObject jsonObject = new JSONObject(json);
			ads.setHeader(jsonObject.getString("header"));
			JSONArray jsonAdds = jsonObject.getJSONArray("ads");
			for (int i = 0; i < jsonAdds.length(); i++) {
				JSONObject jsonEachAd = jsonAdds.getJSONObject(i);
				AdItem add = new AdItem();
				add.setDescription(jsonEachAd.getString("desc"));
				add.setName(jsonEachAd.getString("name"));
				add.setPackageName(jsonEachAd.getString("package"));
				add.setIconUrl(jsonEachAd.getString("icon"));
				ads.add(add);
			}
		} catch (JSONException e) {
		}
		return ads;
	}
	
	public void setHeader(String header) {
		this.header = header;
	}
}
