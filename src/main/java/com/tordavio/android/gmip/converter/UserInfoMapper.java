/*
 * Maps a ContactDetail to and from a ContactBuilder by copying each field through the matching
 * getter and setter, with the photo carried in the builder's data field. The nested phone and
 * detail lists are handed over as the getters return them rather than rebuilt. toWrapper accepts a
 * null input, but fromWrapper does not.
 */
package com.tordavio.android.gmip.converter;

import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.gmip.data.ump.ContactDetail;

import org.apache.mina.util.Base64;

public class UserInfoMapper {
	
	private static Base64 encoder = new Base64();
	
	public static ContactBuilder toWrapper(ContactDetail file) {
		ContactBuilder wrapper = null;
		// A null detail returns null rather than an empty builder, so callers must check the
		// result.
		if(file != null) {
			wrapper = new ContactBuilder();
			wrapper.setUserId(file.getUserId());
			wrapper.setStatus(file.getStatus());
			wrapper.setCount(file.getCount());
			wrapper.setDisplayName(file.getDisplayName());
			wrapper.setNickname(file.getNickname());
			// Skipping a null photo keeps the builder's own default data value.
			if(file.getPhoto() != null) {
				wrapper.setData(file.getPhoto());
			}
			wrapper.setCreatedTime(file.getCreatedTime());
			wrapper.setRank(file.getRank());
			wrapper.setEmail(file.getEmail());
			wrapper.setTitle(file.getTitle());
			wrapper.setPhoneNumber(file.getOrganization());
			wrapper.setDepartment(file.getDepartment());
			wrapper.setNote(file.getNote());
			wrapper.setAddress(file.getAddress());
			wrapper.setModifiedTime(file.getModifiedTime());
			wrapper.setPriority(file.getPriority());
			wrapper.setVersion(file.getVersion());
			// The lists pass straight through without being copied here, so the builder and the
			// detail can end up sharing the same list objects.
			wrapper.setPhones(file.getPhones());
			wrapper.setDetails(file.getDetails());
			wrapper.setCreatedTime(file.getCreatedTime());
		}
		return wrapper;
	}

	/**
	 * Requires a non-null builder; null throws NullPointerException at the first getter call.
	 */
	public static ContactDetail fromWrapper(ContactBuilder wrapper) {
		ContactDetail file = new ContactDetail();
		file.setUserId(wrapper.getUserId());
		file.setStatus(wrapper.getStatus());
		file.setCount(wrapper.getCount());
		file.setDisplayName(wrapper.getDisplayName());
		file.setNickname(wrapper.getNickname());
		if(wrapper.getData() != null) {
			file.setPhoto(wrapper.getData());
		}
		file.setCreatedTime(wrapper.getCreatedTime());
		file.setRank(wrapper.getRank());
		file.setEmail(wrapper.getEmail());
		file.setTitle(wrapper.getTitle());
		file.setOrganization(wrapper.getOrganization());
		file.setDepartment(wrapper.getDepartment());
		file.setNote(wrapper.getNote());
		file.setAddress(wrapper.getAddress());
		file.setModifiedTime(wrapper.getModifiedTime());
		file.setPriority(wrapper.getPriority());
		file.setVersion(wrapper.getVersion());
		file.setPhones(wrapper.getPhones());
		file.setDetails(wrapper.getDetails());
		file.setCreatedTime(wrapper.getCreatedTime());
		return file;
	}
	
}
