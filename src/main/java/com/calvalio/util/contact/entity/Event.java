/*
 * Stores one event entry as a type code and text, and serializes both into JSON under the keys
 * type and event.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Event implements Entity{
	public int type = -1; // 类型，如HOME WORK
	public String event; // 内容
	/**
	 * Both fields are overwritten here, so the -1 default never survives construction.
	 */
	public Event(int type, String event) {
		this.type = type;
		this.event = event;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("type", type);
			json.put("event", event);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}

}
