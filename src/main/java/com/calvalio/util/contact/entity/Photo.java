/*
 * Holds raw image bytes in a public array, which the constructor stores without copying.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Photo implements Entity {
	public byte[] blob; // 图片内容
	public Photo(byte[] blob) {
		this.blob = blob;
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("blob", null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is printed and null is returned.
			json = null;
		}
		
		return json;
	}

}
