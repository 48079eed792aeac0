/*
 * Stores a group's numeric id and name, and serializes both into JSON under the keys id and name.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Group implements Entity {
	public long id = -1; // 组id
	public String name; // 组名
	public Group(long id, String name) {
		this.id = id;
		this.name = name;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("id", id);
			json.put("name", name);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the object, so callers get null.
			json = null;
		}
		
		return json;
	}

}
