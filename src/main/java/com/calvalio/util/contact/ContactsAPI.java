/*
 * Declares how contacts are read from the device. getContactList returns whole contacts, either
 * every one or a window of them, and each per-kind method returns the rows of one kind for a
 * single contact id. getGroupList builds a group table keyed by a long, and getGroupMembershipList
 * takes that table as input, so groups are fetched before memberships. Every method takes a
 * Context to reach the device's contact store.
 */
package com.calvalio.util.contact;

import android.content.Context;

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
import java.util.List;
import java.util.Map;

/**
 * Reads the device's contacts; ContactsAPISdk5 reads them through ContactsContract.
 */
public abstract class ContactsAPI {
	public abstract List<Contact> getContactList(Context context);

	/**
	 * beginIndex is the position of the first contact and count how many to return. How
	 * out-of-range values behave is left to each subclass.
	 */
	public abstract List<Contact> getContactList(Context context, int beginIndex, int count);

	/**
	 * A LinkedHashMap keeps groups in the order the implementation inserts them.
	 */
	public abstract LinkedHashMap<Long, Group> getGroupList(Context context);

	public abstract List<Email> getEmailList(Context context, String contactId);

	public abstract List<Event> getEventList(Context context, String contactId);

	/**
	 * Takes the table returned by getGroupList, typed as a plain Map.
	 */
	public abstract List<GroupMembership> getGroupMembershipList(Context context, String contactId,
			Map<Long, Group> groups);

	public abstract List<Im> getImList(Context context, String contactId);

	public abstract List<Name> getNameList(Context context, String contactId);

	public abstract List<Nickname> getNicknameList(Context context, String contactId);

	public abstract List<Note> getNoteList(Context context, String contactId);

	public abstract List<Orgnization> getOrgnizationList(Context context, String contactId);

	public abstract List<Phone> getPhoneList(Context context, String contactId);

	public abstract List<Photo> getPhotoList(Context context, String contactId);

	public abstract List<Postal> getPostalList(Context context, String contactId);

	public abstract List<Relation> getRelationList(Context context, String contactId);

	public abstract List<Sip> getSipList(Context context, String contactId);

	public abstract List<Website> getWebsiteList(Context context, String contactId);
}
