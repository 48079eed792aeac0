/*
 * Exercises JsonMapping, MappingPolicy and JsonUtil with two small classes. Player has a getName
 * that upper-cases. Vip adds a renamed field, an excluded field and a field written from the field
 * rather than its getter. The tests show that reading converts JSON values to the field types, and
 * that writing goes through getters unless a policy says FIELD. A name map both renames fields and
 * restricts which ones are mapped, and a conversion that cannot be made throws ClassCastException.
 */
package com.calvalio.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonMappingTest {
	public static class Player {
		String name;
		/**
		 * Starts at -1 so the tests can tell a field that reading left untouched from one it set.
		 */
		int score = -1;
		Date joined;

		public String getName() {
			// Upper-casing makes the output show whether name was written through this getter or
			// taken from the field.
			return name == null ? null : name.toUpperCase();
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class Vip extends Player {
		@JsonField(name = "lvl")
		Integer level;
		@JsonField(exclude = true)
		String password = "secret";
		/**
		 * FIELD policy makes output use the field's value king, not getTitle's TITLE.
		 */
		@JsonField(getterPolicy = FieldPolicy.FIELD)
		String title = "king";

		public String getTitle() {
			return "TITLE";
		}
	}

	final JsonMapping mapping = JsonMapping.getInstance();

	@Test
	public void mapsFromAndToJson() throws Exception {
		// score arrives as the string "12" and becomes an int; joined arrives as 1000 ms and
		// becomes a Date.
		Player p = mapping.fromJson(new JSONObject("{\"name\":\"ann\",\"score\":\"12\",\"joined\":1000}"), Player.class);
		assertEquals("ann", p.name);
		assertEquals(12, p.score);
		assertEquals(1000L, p.joined.getTime());
		JSONObject json = mapping.toJson(p);
		assertEquals("ANN", json.get("name")); // through the getter
		assertEquals(12, json.get("score"));
		assertEquals(1000L, json.get("joined"));
	}

	@Test
	public void nameMapDefaultInAndExistingObjects() throws Exception {
		JSONObject in = new JSONObject("{\"nick\":\"bo\",\"score\":5,\"name\":\"x\"}");
		Map<String, String> names = JsonMapping.buildNameMap(new JsonMapping.NameMapPair("name", "nick"));
		// With a name map only mapped fields are read, so nick fills name and score stays -1;
		// passing true also reads unmapped keys, giving score 5.
		Player only = mapping.fromJson(in, Player.class, names);
		assertEquals("bo", only.name);
		assertEquals(-1, only.score);
		assertEquals(5, mapping.fromJson(in, Player.class, names, true).score);

		Player existing = new Player();
		existing.joined = new Date(7);
		// Filling an existing object returns that object, overwrites name and keeps joined, since
		// the input has no joined key.
		assertSame(existing, mapping.fromJson(existing, in));
		assertEquals("x", existing.name);
		assertEquals(7, existing.joined.getTime());
		assertFalse(mapping.toJson(existing, names).has("score"));
		assertEquals("X", mapping.toJson(existing, names).get("nick"));
	}

	@Test
	public void annotationsSuperclassFieldsAndPolicies() throws Exception {
		Vip v = mapping.fromJson(new JSONObject("{\"name\":\"cy\",\"lvl\":3,\"password\":\"p\"}"), Vip.class);
		assertEquals(Integer.valueOf(3), v.level);
		assertEquals("secret", v.password);
		JSONObject json = mapping.toJson(v);
		// Key order puts superclass fields before Vip's, with lvl for level and password left out.
		assertEquals(Arrays.asList("name", "score", "lvl", "title"), Arrays.asList(names(json))); // null joined left out
		assertEquals("king", json.get("title"));
		assertEquals("CY", json.get("name"));
		// The default getter policy set here also changes the already built mapping, so finally
		// resets it for the other tests.
		JsonMapping.SetDefaultGetterPolicy(FieldPolicy.FIELD);
		try {
			assertEquals("cy", mapping.toJson(v).get("name"));
		} finally {
			JsonMapping.SetDefaultGetterPolicy(FieldPolicy.DEFAULT);
		}
		JsonMapping byMethod = new JsonMapping(false, FieldPolicy.METHOD, FieldPolicy.METHOD);
		assertEquals("CY", byMethod.toJson(v).get("name"));
	}

	static String[] names(JSONObject json) {
		JSONArray names = json.names();
		String[] out = new String[names.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = names.optString(i);
		return out;
	}

	@Test
	public void lists() throws Exception {
		// The bare number 7 is skipped, so only the two objects become Players.
		List<Player> ps = mapping.fromJson(new JSONArray("[{\"name\":\"a\"},7,{\"score\":2}]"), Player.class);
		assertEquals(2, ps.size());
		assertEquals(2, ps.get(1).score);
		assertNull(mapping.fromJsonArrayStr("[{", Player.class));
	}

	@Test
	public void conversionsAndTheirFailures() {
		assertEquals(3L, MappingPolicy.toType(3.9, long.class));
		// Narrowing wraps like a Java cast: 3.9 truncates to 3, 4294967297 (2^32+1) becomes 1, and
		// 70000 becomes 4464 (70000 − 65536).
		assertEquals(1, MappingPolicy.toType(4294967297L, Integer.class));
		assertEquals((short) 4464, MappingPolicy.toType(70000.0, Short.class));
		// "2" counts as true and "FALSE" as false; a char takes the string's first character.
		assertEquals(true, MappingPolicy.toType("2", Boolean.class));
		assertEquals(false, MappingPolicy.toType("FALSE", boolean.class));
		assertEquals('1', MappingPolicy.toType("123", char.class));
		assertEquals(new Date(5), MappingPolicy.toType(5L, Date.class));
		assertEquals(Double.class, MappingPolicy.getJsonType(float.class));
		assertEquals(Long.class, MappingPolicy.getJsonType(char.class));
		assertNull(MappingPolicy.getJsonType(Object.class));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(9);
		assertEquals(9L, MappingPolicy.toJsonType(cal));
		// Each pair must throw ClassCastException: a fractional string for Long, a word for
		// Boolean or Double, and a plain object for StringBuilder.
		for (Object[] bad : new Object[][] { { "12.5", Long.class }, { "yes", Boolean.class }, { "x", Double.class },
				{ new Object(), StringBuilder.class } }) {
			try {
				MappingPolicy.toType(bad[0], (Class<?>) bad[1]);
				fail(bad[0] + " to " + bad[1]);
			} catch (ClassCastException expected) {
			}
		}
	}

	@Test
	public void jsonUtilBuilders() throws Exception {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put("a", 1);
		map.put("b", 2);
		// From a map, toJSONArray gives one single-key object per entry, only the keys with true,
		// or only the values with false.
		assertEquals("[{\"a\":1},{\"b\":2}]", JsonUtil.toJSONArray(map).toString());
		assertEquals("[\"a\",\"b\"]", JsonUtil.toJSONArray(map, true).toString());
		assertEquals("[1,2]", JsonUtil.toJSONArray(map, false).toString());
		assertEquals("{\"a\":1,\"b\":2}", JsonUtil.toJSONObject(map).toString());
		assertNull(JsonUtil.toJSONArray((Iterable<Object>) null));
		Player p = new Player();
		p.name = "d";
		// Player becomes an object through its getter (D), while a String goes in unchanged.
		JSONArray arr = JsonUtil.toJSONObjArray(Arrays.asList(p, "plain"));
		assertEquals("D", arr.getJSONObject(0).get("name"));
		assertEquals("plain", arr.get(1));
		assertEquals("D", JsonUtil.toJSONObjObject(p).get("name"));
	}
}
