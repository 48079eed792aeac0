/*
 * Holds a related name with a type code, and serializes both into JSON under the keys type and
 * name.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Relation implements Entity {
	public int type = -1; // 类型
	public String name; // 内容
	public Relation(int type, String name) {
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
			// On any exception the trace is printed and null is returned.
			json = null;
		}
		
		return json;
	}

}
