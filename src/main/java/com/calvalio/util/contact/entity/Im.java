/*
 * Holds an account string with a type code, and serializes both into JSON under the keys type and
 * account.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Im implements Entity {
	public int type = -1; // 类型，如HOME
	public String account; // 内容
	public Im(int type, String account) {
		this.type = type;
		this.account = account;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("type", type);
			json.put("account", account);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure yields null rather than a partial object.
			json = null;
		}
		
		return json;
	}

}
