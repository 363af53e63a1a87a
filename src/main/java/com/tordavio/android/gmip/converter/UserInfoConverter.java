/*
 * Converts contact records between the wire-side ContactDetail and the app's Contact model by
 * copying scalar fields one by one in both directions. toInfo builds a Contact and turns each
 * nested phone and label into a PhoneEntry or ContactEntry through toPhoneEntry and toPhoneItem.
 * fromInfo goes the other way but copies the nested lists element by element without converting
 * them. The methods keep no state between calls, so they can be called in any order.
 */
package com.tordavio.android.gmip.converter;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.gmip.data.ump.ContactLabel;
import com.tordavio.android.gmip.data.ump.ContactName;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.util.Base64;

public class UserInfoConverter {
	
	private static Base64 encoder = new Base64();
	
	/**
	 * Expects a non-null detail; a null argument throws NullPointerException at the first getter
	 * call.
	 */
	public static Contact toInfo(ContactDetail detail) {
			Contact item = new Contact();
			item.setUserId(detail.getUserId());
			item.setStatus(detail.getStatus());
			item.setGroupIds(detail.getGroupIds());
			item.setCount(detail.getCount());
			item.setDisplayName(detail.getDisplayName());
			item.setNickname(detail.getNickname());
			// The photo is set only when present, so a missing photo leaves the new Contact's own
			// default in place instead of writing null over it.
			if(detail.getPhoto() != null) {
				item.setPhoto2(detail.getPhoto());
			}
			item.setCreatedTime(detail.getCreatedTime());
			item.setRank(detail.getRank());
			item.setEmail(detail.getEmail());
			item.setTitle(detail.getTitle());
			item.setPhoneNumber(detail.getOrganization());
			item.setDepartment(detail.getDepartment());
			item.setNote(detail.getNote());
			item.setAddress(detail.getAddress());
			item.setModifiedTime(detail.getModifiedTime());
			item.setPriority(detail.getPriority());
			item.setVersion(detail.getVersion());
			List<ContactName> phones = detail.getPhones();
			// A null source list becomes an empty list, so the Contact's two lists are never null
			// after this method; a detail with null phones and two labels yields zero PhoneEntry
			// and two ContactEntry objects.
			List<PhoneEntry> _phones = new ArrayList<PhoneEntry>();
			if(phones != null) {
				for(int i = 0; i < phones.size(); i++) {
					_phones.add(toPhoneEntry(phones.get(i)));
				}
			}
			List<ContactLabel> details = detail.getDetails();
			List<ContactEntry> _details = new ArrayList<ContactEntry>();
			if(details != null) {
				for(int i = 0; i < details.size(); i++) {
					_details.add(toPhoneItem(details.get(i)));
				}
			}
			item.setPhones2(_phones);
			item.setEmails(_details);
		return item;
	}

	/**
	 * Copies type, value, kind and index into a fresh ContactEntry; a null label throws
	 * NullPointerException.
	 */
	public static ContactEntry toPhoneItem(final ContactLabel label) {
		ContactEntry item = new ContactEntry();
		item.setType(label.getType());
		item.setValue(label.getValue());
		item.setKind(label.getKind());
		item.setIndex(label.getIndex());
		return item;
	}
	
	/**
	 * Copies all eight phone fields into a fresh PhoneEntry; a null phone throws
	 * NullPointerException.
	 */
	public static PhoneEntry toPhoneEntry(final ContactName phone) {
		PhoneEntry detail = new PhoneEntry();
		detail.setCountry(phone.getCountry());
		detail.setRegion(phone.getRegion());
		detail.setNumber(phone.getNumber());
		detail.setNumberType(phone.getNumberType());
		detail.setExtension(phone.getExtension());
		detail.setIndex(phone.getIndex());
		detail.setInfo(phone.getInfo());
		detail.setSummary(phone.getSummary());
		return detail;
	}

	public static ContactDetail fromInfo(Contact file) {
		ContactDetail detail = new ContactDetail();
		detail.setUserId(file.getUserId());
		detail.setStatus(file.getStatus());
		// Group ids go into a new list, so later changes to the Contact's list do not reach the
		// ContactDetail, and a null list becomes empty.
		List<String> groupIds = new ArrayList<String>();
		if(file.getGroupIds() != null) {
			groupIds.addAll(file.getGroupIds());
		}
		detail.setGroupIds(groupIds);
		detail.setCount(file.getCount());
		detail.setDisplayName(file.getDisplayName());
		detail.setNickname(file.getNickname());
		if(file.getPhoto2() != null) {
			detail.setPhoto(file.getPhoto2());
		}
		detail.setCreatedTime(file.getCreatedTime());
		detail.setRank(file.getRank());
		detail.setEmail(file.getEmail());
		detail.setTitle(file.getTitle());
		detail.setOrganization(file.getOrganization());
		detail.setDepartment(file.getDepartment());
		detail.setNote(file.getNote());
		detail.setAddress(file.getAddress());
		detail.setModifiedTime(file.getModifiedTime());
		detail.setPriority(file.getPriority());
		detail.setVersion(file.getVersion());
		
		List phones = file.getPhones();
		// Elements are added as they are, not converted, so only the list is new and it holds the
		// same objects the Contact holds; a null source again gives an empty list.
		List _phones = new ArrayList();
		if(phones != null) {
			for(int i = 0; i < phones.size(); i++) {
				_phones.add(phones.get(i));
			}
		}
		List _details = new ArrayList();
		List details = file.getEmails();
		if(details != null) {
			for(int i = 0; i < details.size(); i++) {
				_details.add(details.get(i));
			}
		}
		
		detail.setPhones(_phones);
		detail.setDetails(_details);
		return detail;
	}
	
}
