/*
 * Anything implementing it renders itself as a JSON object through toJson.
 */
package com.calvalio.util.contact;

import org.json.JSONObject;

public interface Entity {
	public JSONObject toJson();
}
