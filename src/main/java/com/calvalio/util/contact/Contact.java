/*
 * Holds one device contact as data to be filled from outside. The id and display name are public
 * fields, and each kind of contact data is kept as its own list behind a getter and setter pair. A
 * setter stores the list reference it is given and the getter returns that same reference, so the
 * contact and whoever filled it share one list. Changes made later to that list therefore show up
 * through the contact. Callers should check each getter's result for null before iterating.
 */
package com.calvalio.util.contact;

import com.calvalio.util.contact.entity.Email;
import com.calvalio.util.contact.entity.Event;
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

import java.util.List;

/**
 * One contact as ContactsAPI loads it; a kind with no rows stays null.
 */
public class Contact {
	/**
	 * Kept as a String because every per-kind lookup in ContactsAPI takes the contact id as text.
	 */
	public String id;
	public String name;
	private List<Phone> phones;
	private List<Email> emails;
	private List<Postal> postals;
	private List<Orgnization> orgnizations;
	private List<Event> events;
	/**
	 * Filled from getGroupMembershipList, which needs the group map that getGroupList returns, so
	 * groups have to be read first.
	 */
	private List<GroupMembership> groupMemberships;
	private List<Im> ims;
	/**
	 * Name rows kept as a list, apart from the single name string above, so one contact can carry
	 * several.
	 */
	private List<Name> names;
	private List<Note> notes;
	private List<Nickname> nicknames;
	private List<Photo> photos;
	private List<Relation> relations;
	private List<Sip> sips;
	private List<Website> websites;

	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	public List<Email> getEmails() {
		return emails;
	}

	public void setEmails(List<Email> emails) {
		this.emails = emails;
	}

	public List<Postal> getPostals() {
		return postals;
	}

	public void setPostals(List<Postal> postals) {
		this.postals = postals;
	}

	public List<Orgnization> getOrgnizations() {
		return orgnizations;
	}

	public void setOrgnizations(List<Orgnization> orgnizations) {
		this.orgnizations = orgnizations;
	}

	public List<Event> getEvents() {
		return events;
	}

	public void setEvents(List<Event> events) {
		this.events = events;
	}

	public List<GroupMembership> getGroupMemberships() {
		return groupMemberships;
	}

	public void setGroupMemberships(List<GroupMembership> groupMemberships) {
		this.groupMemberships = groupMemberships;
	}

	public List<Im> getIms() {
		return ims;
	}

	public void setIms(List<Im> ims) {
		this.ims = ims;
	}

	public List<Name> getNames() {
		return names;
	}

	public void setNames(List<Name> names) {
		this.names = names;
	}

	public List<Note> getNotes() {
		return notes;
	}

	public void setNotes(List<Note> notes) {
		this.notes = notes;
	}

	public List<Nickname> getNicknames() {
		return nicknames;
	}

	public void setNicknames(List<Nickname> nicknames) {
		this.nicknames = nicknames;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public List<Relation> getRelations() {
		return relations;
	}

	public void setRelations(List<Relation> relations) {
		this.relations = relations;
	}

	public List<Sip> getSips() {
		return sips;
	}

	public void setSips(List<Sip> sips) {
		this.sips = sips;
	}

	public List<Website> getWebsites() {
		return websites;
	}

	public void setWebsites(List<Website> websites) {
		this.websites = websites;
	}
}
