/*
 * Holds a url string with a type code, and serializes both into JSON under the keys type and url.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Website implements Entity {
	public int type = -1; // 类型，如HOME WORK
	public String url; // 内容
	public Website(int type, String url) {
		this.type = type;
		this.url = url;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("type", type);
			json.put("url", url);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is printed and turns the result into null.
			json = null;
		}
		
		return json;
	}

}
