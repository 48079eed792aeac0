/*
 * Holds a nickname string with a type code, and toJson writes them under the keys type and name,
 * the same keys Name uses.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Nickname implements Entity {
	public int type = -1; // 类型，如HOME WORK
	public String name; // 内容
	public Nickname(int type, String name) {
		this.type = type;
		this.name = name;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("type", type);
			json.put("name", name);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure yields null, not a partial object.
			json = null;
		}
		
		return json;
	}

}
