/*
 * Stores one email entry as a type code and an address, and serializes both into a JSON object
 * under the keys type and address.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Email implements Entity {
	public int type = -1; // 类型，如HOME WORK
	public String address; // 内容
	public Email(int type, String address) {
		this.type = type;
		this.address = address;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("type", type);
			json.put("address", address);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure yields null, never a partial object.
			json = null;
		}
		
		return json;
	}


}
