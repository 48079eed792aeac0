/*
 * Reads the device address book into Contact objects through the platform contacts provider,
 * reaching its tables and columns only through names resolved by reflection. Each getContactList
 * call walks the contacts table. For each contact id it runs one query per kind of data row
 * against the shared data table, filtered by that id and the kind's MIME type. The group table is
 * read once per listing into an id-to-group map, and every membership lookup reuses it to turn
 * group ids into titles. The nested *Meta holders keep the reflected class handles, URIs, column
 * names and type codes, filled in when each holder class is first touched.
 */
package com.calvalio.util.contact.api;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calvalio.util.contact.Contact;
import com.calvalio.util.contact.ContactsAPI;
import com.calvalio.util.contact.ReflectUtil;
import com.calvalio.util.contact.entity.Email;
import com.calvalio.util.contact.entity.Event;
import com.calvalio.util.contact.entity.Group;
import com.calvalio.util.contact.entity.GroupMembership;
import com.calvalio.util.contact.entity.Im;
import com.calvalio.util.contact.entity.Name;
import com.calvalio.util.contact.entity.Nickname;
import com.calvalio.util.contact.entity.Note;
import com.calvalio.util.contact.entity.Orgnization;
import com.calvalio.util.contact.entity.Phone;
import com.calvalio.util.contact.entity.Photo;
import com.calvalio.util.contact.entity.Postal;
import com.calvalio.util.contact.entity.Relation;
import com.calvalio.util.contact.entity.Sip;
import com.calvalio.util.contact.entity.Website;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Deprecation warnings are silenced for the whole class, covering every reader and every
 * reflective holder below.
 */
@SuppressWarnings("deprecation")
public class ContactsAPISdk5 extends ContactsAPI {
	/**
	 * Holds no instance state; everything the readers need lives in the static holder fields, so
	 * any instance behaves the same.
	 */
	public ContactsAPISdk5() {
	}

	/**
	 * Builds the full contact list from one query over the contacts table. Each row then triggers
	 * up to 14 further per-kind queries keyed by that row's id, so cost grows with contacts times
	 * kinds. The result is never null: it is empty when there is no resolver or no cursor. If an
	 * exception escapes mid-walk, contacts built before it are kept and the rest are dropped.
	 */
	@Override
	public List<Contact> getContactList(Context context) {
		List<Contact> datas = new LinkedList<Contact>();
		ContentResolver cr = context.getContentResolver();
		if (cr == null) {
			return datas;
		}
		// A null projection asks for every column, and with no selection or sort order the rows
		// come in whatever order the provider gives.
		Cursor cursor = cr.query(ContactsMeta.uri, null, null, null, null);
		if (cursor != null) {
			try {
				//用于分组
				Map<Long, Group> groups = getGroupList(context);
				while (cursor.moveToNext()) {
					Contact contact = new Contact();
					// The id is kept as a string because it goes straight into each per-kind
					// selection argument.
					String id = cursor.getString(cursor//
							.getColumnIndex(ContactsMeta.ID));
					String name = cursor.getString(cursor//
							.getColumnIndex(ContactsMeta.NAME));
					contact.id = id;
					contact.name = name;
					// Each per-kind reader may return null, for no rows or a failed query, so code
					// that reads Contact must accept a null list for any kind.
					contact.setPhones(getPhoneList(context, id));
					contact.setEmails(getEmailList(context, id));
					contact.setPostals(getPostalList(context, id));
					contact.setOrgnizations(getOrgnizationList(context, id));
					contact.setEvents(getEventList(context, id));
					contact.setGroupMemberships(getGroupMembershipList(context, id, groups));
					contact.setIms(getImList(context, id));
					contact.setNames(getNameList(context, id));
					contact.setNotes(getNoteList(context, id));
					contact.setNicknames(getNicknameList(context, id));
					contact.setPhotos(getPhotoList(context, id));
					contact.setRelations(getRelationList(context, id));
					contact.setSips(getSipList(context, id));
					contact.setWebsites(getWebsiteList(context, id));
					datas.add(contact);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on normal completion and after a caught exception alike, so the contacts
				// cursor is released in both cases.
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Maps each group row's id to a Group carrying its title, in cursor order because
	 * LinkedHashMap keeps insertion order. A repeated id overwrites the earlier value but keeps
	 * its first position. Returns null for no cursor, no rows, or a failure outside the per-row
	 * step.
	 */
	@Override
	public LinkedHashMap<Long, Group> getGroupList(Context context) {
		LinkedHashMap<Long, Group> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(GroupMeta.uri, null, null, null, null);
		if (cursor != null) {
			try {
				// A freshly opened cursor sits before its first row, so isAfterLast is true here
				// only when the cursor has no rows. Null is then returned, and the finally block
				// still closes the cursor.
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedHashMap<Long, Group>();
				while (cursor.moveToNext()) {
					// Per-row guard: a row whose columns cannot be read is logged and skipped,
					// while the other rows still reach the map.
					try {
						long id = cursor.getLong(cursor//
								.getColumnIndex(GroupMeta.ID));
						String data = cursor.getString(cursor//
								.getColumnIndex(GroupMeta.NAME));
						datas.put(id, new Group(id, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure outside the per-row guard throws away the partial map, so callers get
				// null rather than a half-filled one.
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	@Override
	public List<Email> getEmailList(Context context, String contactId) {
		List<Email> datas = null;
		ContentResolver cr = context.getContentResolver();
		// The contact id is bound as a ? parameter, but the MIME string is spliced into quotes.
		// The clause has the form <contact id column>=? AND <mimetype column>='<email MIME type>',
		// and the other per-kind readers build theirs the same way.
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + EmailMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				// As in getGroupList, a query with no rows yields null here, not an empty list;
				// the cursor is still closed by finally.
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Email>();
				while (cursor.moveToNext()) {
					try {
						// The type is the integer code from the DATA2 column and the address is
						// the DATA1 string, both named through EmailMeta.
						int type = cursor.getInt(cursor//
								.getColumnIndex(EmailMeta.TYPE));
						String data = cursor.getString(cursor//
								.getColumnIndex(EmailMeta.EMAIL));
						datas.add(new Email(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Partial results are discarded on an outer failure, giving null rather than a
				// short list.
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects event rows for the contact as type code plus raw date text.
	 */
	@Override
	public List<Event> getEventList(Context context, String contactId) {
		List<Event> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + EventMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Event>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(EventMeta.TYPE));
						// The date is kept exactly as stored, as a string; nothing here parses or
						// validates it.
						String data = cursor.getString(cursor//
								.getColumnIndex(EventMeta.DATE));
						datas.add(new Event(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects the group memberships of one contact, naming each group from the caller's map, not
	 * with an extra query per group.
	 */
	@Override
	public List<GroupMembership> getGroupMembershipList(Context context, String contactId,
			Map<Long, Group> groups) {
		List<GroupMembership> datas = null;
		// Without a group map no titles can be resolved, so null is returned before any query is
		// made.
		if(groups == null){
			return datas;//空，没有分组的数据
		}
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + GroupMembershipMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<GroupMembership>();
				while (cursor.moveToNext()) {
					try {
						// The group id is read with getInt and widened to long so it autoboxes to
						// a Long key. A Long equals another Long of the same value, so it matches
						// the keys that getGroupList stored from getLong.
						long id = cursor.getInt(cursor//
								.getColumnIndex(GroupMembershipMeta.ID));
						Group group = groups.get(id);
						// A membership whose group is missing from the map, for example a group
						// added after the map was read, is still kept, with a null title.
						datas.add(new GroupMembership(id, group!=null?group.name:null));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects instant-messaging rows as protocol code plus account string.
	 */
	@Override
	public List<Im> getImList(Context context, String contactId) {
		List<Im> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + ImMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Im>();
				while (cursor.moveToNext()) {
					try {
						// The protocol comes from DATA5, not DATA2 as in most other kinds; ImMeta
						// fixes that mapping.
						int type = cursor.getInt(cursor//
								.getColumnIndex(ImMeta.PROTOCOL));
						String data = cursor.getString(cursor//
								.getColumnIndex(ImMeta.ACCOUNT));
						datas.add(new Im(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects structured-name rows for the contact, building each Name from the single column
	 * NameMeta.NAME.
	 */
	@Override
	public List<Name> getNameList(Context context, String contactId) {
		List<Name> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + NameMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Name>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(NameMeta.NAME));
						String data = cursor.getString(cursor//
								.getColumnIndex(NameMeta.NAME));
						datas.add(new Name(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects nickname rows as type code from DATA2 and nickname text from DATA1.
	 */
	@Override
	public List<Nickname> getNicknameList(Context context, String contactId) {
		List<Nickname> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + NicknameMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Nickname>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(NicknameMeta.TYPE));
						String data = cursor.getString(cursor//
								.getColumnIndex(NicknameMeta.NAME));
						datas.add(new Nickname(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects note rows; a Note carries only its text, so no type column is read.
	 */
	@Override
	public List<Note> getNoteList(Context context, String contactId) {
		List<Note> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + NoteMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Note>();
				while (cursor.moveToNext()) {
					try {
						// One Note per row, so a contact with several note rows gets several
						// entries in order.
						String data = cursor.getString(cursor//
								.getColumnIndex(NoteMeta.NOTE));
						datas.add(new Note(data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects organization rows as type code plus company string.
	 */
	@Override
	public List<Orgnization> getOrgnizationList(Context context, String contactId) {
		List<Orgnization> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + OrgnizationMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Orgnization>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(OrgnizationMeta.TYPE));
						String data = cursor.getString(cursor//
								.getColumnIndex(OrgnizationMeta.COMPANY));
						datas.add(new Orgnization(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects phone rows as type code plus number string.
	 */
	@Override
	public List<Phone> getPhoneList(Context context, String contactId) {
		List<Phone> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + PhoneMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Phone>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(PhoneMeta.TYPE));
						// The number is taken as the stored string, with no normalizing or
						// reformatting.
						String number = cursor.getString(cursor//
								.getColumnIndex(PhoneMeta.NUMBER));
						datas.add(new Phone(type, number));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Photo rows are only counted in effect: the list comes back null when the contact has no
	 * photo rows and empty when it has some. A non-null result therefore signals at least one
	 * photo row.
	 */
	@Override
	public List<Photo> getPhotoList(Context context, String contactId) {
		List<Photo> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + PhotoMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Photo>();
				// rows are walked through, but no photo data is read
				while (cursor.moveToNext()) {
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects postal-address rows as type code plus the DATA1 address string.
	 */
	@Override
	public List<Postal> getPostalList(Context context, String contactId) {
		List<Postal> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + PostalMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Postal>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(PostalMeta.TYPE));
						String data = cursor.getString(cursor//
								.getColumnIndex(PostalMeta.ADDRESS));
						datas.add(new Postal(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects relation rows as type code plus related name.
	 */
	@Override
	public List<Relation> getRelationList(Context context, String contactId) {
		List<Relation> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + RelationMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Relation>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(RelationMeta.TYPE));
						String data = cursor.getString(cursor//
								.getColumnIndex(RelationMeta.NAME));
						datas.add(new Relation(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects SIP address rows as type code plus address string.
	 */
	@Override
	public List<Sip> getSipList(Context context, String contactId) {
		List<Sip> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + SipMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Sip>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(SipMeta.TYPE));
						String data = cursor.getString(cursor//
								.getColumnIndex(SipMeta.ADDRESS));
						datas.add(new Sip(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Collects website rows as type code plus URL string.
	 */
	@Override
	public List<Website> getWebsiteList(Context context, String contactId) {
		List<Website> datas = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(DataMeta.uri, null, //
				DataMeta.CONTACT_ID + "=? AND "//
						+ DataMeta.MIMETYPE + "='" + WebsiteMeta.mime + "'", //
				new String[] { String.valueOf(contactId) }, null);
		if (cursor != null) {
			try {
				if (cursor.isAfterLast()) {
					return null;
				}
				datas = new LinkedList<Website>();
				while (cursor.moveToNext()) {
					try {
						int type = cursor.getInt(cursor//
								.getColumnIndex(WebsiteMeta.TYPE));
						String data = cursor.getString(cursor//
								.getColumnIndex(WebsiteMeta.URL));
						datas.add(new Website(type, data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				datas = null;
			} finally {
				cursor.close();
			}
		}
		return datas;
	}

	/**
	 * Same per-contact build as the full listing, but over one window of the contacts table. The
	 * result is never null, and an exception mid-walk keeps the contacts already built.
	 */
	@Override
	public List<Contact> getContactList(Context context, int beginIndex, int count) {
		List<Contact> datas = new LinkedList<Contact>();
		ContentResolver cr = context.getContentResolver();
		if (cr == null) {
			return datas;
		}
		// The window is appended to the sort order as an SQL LIMIT clause of the form
		// offset,count, and it is always ordered by the id column. With beginIndex 20 and count 10
		// the clause ends in limit 20,10: the first 20 contacts by id are skipped and at most 10
		// are returned, the 21st to the 30th.
		Cursor cursor = cr.query(ContactsMeta.uri, null, null, null, //
				ContactsMeta.ID + " limit " + beginIndex + "," + count);
		if (cursor != null) {
			try {
				//用于分组
				Map<Long, Group> groups = getGroupList(context);
				while (cursor.moveToNext()) {
					Contact contact = new Contact();
					String id = cursor.getString(cursor//
							.getColumnIndex(ContactsMeta.ID));
					String name = cursor.getString(cursor//
							.getColumnIndex(ContactsMeta.NAME));
					contact.id = id;
					contact.name = name;
					contact.setPhones(getPhoneList(context, id));
					contact.setEmails(getEmailList(context, id));
					contact.setPostals(getPostalList(context, id));
					contact.setOrgnizations(getOrgnizationList(context, id));
					contact.setEvents(getEventList(context, id));
					contact.setGroupMemberships(getGroupMembershipList(context, id, groups));
					contact.setIms(getImList(context, id));
					contact.setNames(getNameList(context, id));
					contact.setNotes(getNoteList(context, id));
					contact.setNicknames(getNicknameList(context, id));
					contact.setPhotos(getPhotoList(context, id));
					contact.setRelations(getRelationList(context, id));
					contact.setSips(getSipList(context, id));
					contact.setWebsites(getWebsiteList(context, id));
					datas.add(contact);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return datas;
	}
	
	/**
	 * Root class handle; every other holder reaches its nested provider class through this one,
	 * directly or by way of DataKindsMeta.
	 */
	public static class ContactsContactMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass("android.provider.ContactsContract");
	}

	/**
	 * Parent class of the per-kind holders below; each looks up its own nested kind class inside
	 * it.
	 */
	public static class DataKindsMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(ContactsContactMeta.cls, "CommonDataKinds");
	}

	/**
	 * The shared data table. Every per-kind reader queries its URI, and the kind holders take
	 * their DATAn column names from this class.
	 */
	public static class DataMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(ContactsContactMeta.cls, "Data");
		public final static Uri uri = //
				(Uri) ReflectUtil.getStaticField(cls, "CONTENT_URI");
		public final static String CONTACT_ID = //
				(String) ReflectUtil.getStaticField(cls, "CONTACT_ID");
		public final static String MIMETYPE = //
				(String) ReflectUtil.getStaticField(cls, "MIMETYPE");// where语句中使用
	}

	/**
	 * The contacts table, which drives the outer loop of both getContactList overloads. NAME is
	 * the primary display name field.
	 */
	public static class ContactsMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(ContactsContactMeta.cls, "Contacts");
		public final static Uri uri = //
				(Uri) ReflectUtil.getStaticField(cls, "CONTENT_URI");
		public final static String ID = //
				(String) ReflectUtil.getStaticField(cls, "_ID");
		public final static String NAME = //
				(String) ReflectUtil.getStaticField(cls, "DISPLAY_NAME_PRIMARY");
	}

	/**
	 * Phone kind: MIME type for the selection, DATA1 as number and DATA2 as type.
	 */
	public static class PhoneMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Phone");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String NUMBER = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");
		/**
		 * Type codes resolved from the platform Phone kind, in the same code space as the values
		 * getPhoneList reads from the TYPE column.
		 */
		public final static int TYPE_MOBILE = ReflectUtil.getStaticField(cls, //
				"TYPE_MOBILE", 0);
		public final static int TYPE_HOME = ReflectUtil.getStaticField(cls, //
				"TYPE_HOME", 0);
		public final static int TYPE_WORK = ReflectUtil.getStaticField(cls, //
				"TYPE_WORK", 0);
		public final static int TYPE_WORK_MOBILE = ReflectUtil.getStaticField(cls, //
				"TYPE_WORK_MOBILE", 0);
	}

	/**
	 * Email kind: DATA1 holds the address and DATA2 the type code.
	 */
	public static class EmailMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Email");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String EMAIL = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");
	}

	/**
	 * Event kind: DATA1 holds the date text and DATA2 the type code.
	 */
	public static class EventMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Event");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String DATE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");

		/**
		 * The Java name TYPE_BIRTH is looked up under the platform field name TYPE_BIRTHDAY.
		 */
		public final static int TYPE_BIRTH = ReflectUtil.getStaticField(cls, //
				"TYPE_BIRTHDAY", 0);
		public final static int TYPE_ANNIVERSARY = ReflectUtil.getStaticField(cls, //
				"TYPE_ANNIVERSARY", 0);
	}

	/**
	 * Group table: its ids become the keys of the map from getGroupList, and TITLE supplies the
	 * group name.
	 */
	public static class GroupMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(ContactsContactMeta.cls, "Groups");
		public final static Uri uri = //
				(Uri) ReflectUtil.getStaticField(cls, "CONTENT_URI");
		public final static String ID = //
				(String) ReflectUtil.getStaticField(cls, "_ID");
		public final static String NAME = //
				(String) ReflectUtil.getStaticField(cls, "TITLE");
	}

	/**
	 * Membership kind: DATA1 holds the group row id, which getGroupMembershipList looks up among
	 * the GroupMeta.ID keys.
	 */
	public static class GroupMembershipMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "GroupMembership");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String ID = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
	}

	/**
	 * IM kind: DATA1 holds the account, and the protocol comes from DATA5.
	 */
	public static class ImMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Im");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String ACCOUNT = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String PROTOCOL = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA5");

		public final static int PROTOCOL_MSN = ReflectUtil.getStaticField(cls, //
				"PROTOCOL_MSN", 0);
		public final static int PROTOCOL_QQ = ReflectUtil.getStaticField(cls, //
				"PROTOCOL_QQ", 0);
		/**
		 * PROTOCOL_GTALK is looked up under the platform field name PROTOCOL_GOOGLE_TALK.
		 */
		public final static int PROTOCOL_GTALK = ReflectUtil.getStaticField(cls, //
				"PROTOCOL_GOOGLE_TALK", 0);
	}

	/**
	 * Structured-name kind; only DATA1 is named here.
	 */
	public static class NameMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "StructuredName");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String NAME = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
	}

	/**
	 * Nickname kind: DATA1 holds the nickname and DATA2 the type code.
	 */
	public static class NicknameMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Nickname");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String NAME = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");
	}

	/**
	 * Note kind: DATA1 holds the note text, the only column read for it.
	 */
	public static class NoteMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Note");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String NOTE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
	}

	/**
	 * Organization kind, resolved from the platform Organization class: DATA1 holds the company
	 * and DATA2 the type code.
	 */
	public static class OrgnizationMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Organization");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String COMPANY = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");

		public final static int TYPE_WORK = ReflectUtil.getStaticField(cls, //
				"TYPE_WORK", 0);
	}

	/**
	 * Photo kind. Its MIME type drives getPhotoList's selection, and DATA15 is the column name
	 * resolved for the photo data.
	 */
	public static class PhotoMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Photo");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String PHOTO = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA15");
	}

	/**
	 * Postal kind, resolved from StructuredPostal: DATA1 holds the address and DATA2 the type
	 * code.
	 */
	public static class PostalMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "StructuredPostal");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String ADDRESS = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");

		public final static int TYPE_HOME = ReflectUtil.getStaticField(cls, //
				"TYPE_HOME", 0);
		public final static int TYPE_WORK = ReflectUtil.getStaticField(cls, //
				"TYPE_WORK", 0);
	}

	/**
	 * Relation kind: DATA1 holds the related name and DATA2 the type code.
	 */
	public static class RelationMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Relation");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String NAME = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");
	}

	/**
	 * SIP kind, resolved from the platform SipAddress class: DATA1 holds the address and DATA2 the
	 * type code.
	 */
	public static class SipMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "SipAddress");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String ADDRESS = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");
	}

	/**
	 * Website kind: DATA1 holds the URL and DATA2 the type code.
	 */
	public static class WebsiteMeta {
		public final static Class<?> cls = //
				ReflectUtil.getClass(DataKindsMeta.cls, "Website");
		public final static String mime = //
				(String) ReflectUtil.getStaticField(cls, "CONTENT_ITEM_TYPE");
		public final static String URL = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA1");
		public final static String TYPE = //
				(String) ReflectUtil.getStaticField(DataMeta.cls, "DATA2");
	}
}
