/*
 * Holds a group id and name, serialized to JSON under the keys id and name, as Group does.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class GroupMembership implements Entity {
	public long id = -1; // 组id
	public String name; // 组名
	/**
	 * Values are stored as given, unchecked.
	 */
	public GroupMembership(long id, String name) {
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
			json = null;
		}
		
		return json;
	}

}
