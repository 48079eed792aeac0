package com.calvalio.util.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;

import com.calvalio.util.contact.api.ContactsAPISdk5;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ContactsAPISdk5 against a contacts provider, with SQLite tables shaped as ContactsContract's. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAPISdk5Test {
	public static class ContactsProvider extends ContentProvider {
		SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
					+ " data1 TEXT, data2 INTEGER, data5 INTEGER, data15 BLOB)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
		}

		public Uri insert(Uri uri, ContentValues values) {
			db.insertOrThrow(uri.getPathSegments().get(0), null, values);
			return uri;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	final Context ctx = RuntimeEnvironment.getApplication();
	ContactsProvider provider;

	void row(String table, Object... kv) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof byte[])
				v.put((String) kv[i], (byte[]) kv[i + 1]);
			else
				v.put((String) kv[i], String.valueOf(kv[i + 1]));
		}
		provider.insert(Uri.parse("content://com.android.contacts/" + table), v);
	}

	void data(int contact, String mime, Object... kv) {
		Object[] all = new Object[kv.length + 4];
		all[0] = "contact_id";
		all[1] = contact;
		all[2] = "mimetype";
		all[3] = mime;
		System.arraycopy(kv, 0, all, 4, kv.length);
		row("data", all);
	}

	@Before
	public void fill() {
		provider = Robolectric.buildContentProvider(ContactsProvider.class).create("com.android.contacts").get();
		row("contacts", "_id", 1, "display_name", "Wang Wei");
		row("contacts", "_id", 2, "display_name", "Zhao Li");
		row("groups", "_id", 5, "title", "Friends");
		data(1, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", "13800000001", "data2", 2);
		data(1, CommonDataKinds.Email.CONTENT_ITEM_TYPE, "data1", "wang@example.com", "data2", 1);
		data(1, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "data1", "Beijing", "data2", 1);
		data(1, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "data1", "Acme", "data2", 1);
		data(1, CommonDataKinds.Event.CONTENT_ITEM_TYPE, "data1", "1990-01-01", "data2", 3);
		data(1, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, "data1", 5);
		data(1, CommonDataKinds.Im.CONTENT_ITEM_TYPE, "data1", "wangwei", "data5", 4);
		data(1, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1", "Wang Wei");
		data(1, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "data1", "met at work");
		data(1, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, "data1", "Wei", "data2", 1);
		data(1, CommonDataKinds.Photo.CONTENT_ITEM_TYPE, "data15", new byte[] { 1, 2, 3 });
		data(1, CommonDataKinds.Relation.CONTENT_ITEM_TYPE, "data1", "Li Na", "data2", 14);
		data(1, CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE, "data1", "wang@sip.example.com", "data2", 1);
		data(1, CommonDataKinds.Website.CONTENT_ITEM_TYPE, "data1", "http://example.com", "data2", 7);
		data(2, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", "13800000002", "data2", 1);
	}

	@Test
	public void loadsEveryContactWithEachKind() throws Exception {
		List<Contact> contacts = new ContactsAPISdk5().getContactList(ctx);
		assertEquals(2, contacts.size());
		Contact wang = contacts.get(0);
		assertEquals("1", wang.id);
		assertEquals("Wang Wei", wang.name);
		assertEquals("{\"type\":2,\"number\":\"13800000001\"}", wang.getPhones().get(0).toJson().toString());
		assertEquals("wang@example.com", wang.getEmails().get(0).address);
		assertEquals("Beijing", wang.getPostals().get(0).address);
		assertEquals("Acme", wang.getOrgnizations().get(0).company);
		assertEquals(3, wang.getEvents().get(0).type);
		assertEquals("{\"id\":5,\"name\":\"Friends\"}", wang.getGroupMemberships().get(0).toJson().toString());
		assertEquals("{\"type\":4,\"account\":\"wangwei\"}", wang.getIms().get(0).toJson().toString());
		assertEquals("Wang Wei", wang.getNames().get(0).name);
		assertEquals("{\"note\":\"met at work\"}", wang.getNotes().get(0).toJson().toString());
		assertEquals("Wei", wang.getNicknames().get(0).name);
		assertNotNull(wang.getPhotos());
		assertEquals("{\"type\":14,\"name\":\"Li Na\"}", wang.getRelations().get(0).toJson().toString());
		assertEquals("wang@sip.example.com", wang.getSips().get(0).address);
		assertEquals("http://example.com", wang.getWebsites().get(0).toJson().getString("url"));

		Contact zhao = contacts.get(1);
		assertEquals("13800000002", zhao.getPhones().get(0).number);
		assertNull(zhao.getEmails());
		assertNull(zhao.getRelations());
		assertNull(zhao.getPhotos());
	}

	@Test
	public void loadsOnePage() {
		List<Contact> page = new ContactsAPISdk5().getContactList(ctx, 1, 1);
		assertEquals(1, page.size());
		assertEquals("Zhao Li", page.get(0).name);
		assertEquals(1, page.get(0).getPhones().size());
		assertEquals("Li Na", new ContactsAPISdk5().getContactList(ctx, 0, 1).get(0).getRelations().get(0).name);
	}
}
