/*
 * Holds a company string with a type code, and serializes both into JSON under the keys type and
 * company.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Orgnization implements Entity {
	public int type = -1; // 类型，如HOME WORK
	public String company; // 内容
	public Orgnization(int type, String company) {
		this.type = type;
		this.company = company;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("type", type);
			json.put("company", company);
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions are printed, and callers then receive null.
			json = null;
		}
		
		return json;
	}

}
