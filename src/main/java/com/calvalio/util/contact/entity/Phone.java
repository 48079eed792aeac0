/*
 * Holds a number string with a type code, serialized to JSON under the keys type and number.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Phone implements Entity {
	public int type = -1; // 类型，如HOME WORK
	public String number; // 内容
	public Phone(int type, String number) {
		this.type = type;
		this.number = number;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("type", type);
			// The number is kept as text, so symbols and leading zeros stay intact.
			json.put("number", number);
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}


}
