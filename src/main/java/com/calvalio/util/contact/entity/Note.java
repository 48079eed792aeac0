/*
 * Wraps a single note string and serializes it into a one-key JSON object under the key note.
 */
package com.calvalio.util.contact.entity;

import com.calvalio.util.contact.Entity;

import org.json.JSONObject;

public class Note implements Entity {
	public String note; // 备注
	public Note(String note) {
		this.note = note;
	}
	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("note", note);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is printed and null is returned.
			json = null;
		}
		
		return json;
	}

}
