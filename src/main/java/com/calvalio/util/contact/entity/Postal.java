/*
 * Holds an address string with a type code, serialized to JSON under the keys type and address.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Postal implements Entity {
	public int type = -1; // 类型，如HOME WORK
	public String address; // 内容
	public Postal(int type, String account) {
		this.type = type;
		// The parameter named account fills the address field, which toJson emits as address.
		this.address = account;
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
			json = null;
		}
		
		return json;
	}


}
