package com.tordavio.android.contacts;

public enum LoadType {
	
	LOAD_CONTACTS_MAME,
	LOAD_CONTACTS_INDEX,

	/**
	 * Group contact loading operation
	 *
	 */
	LOAD_GROUP_CONTACTS,

	/**
	 * Photo loading operation
	 *
	 */
	LOAD_PHOTO,
	
	/**
	 * Data modification operation
	 */
	DATA_OPERATION;

	/**
	 * Converts type name to its enum representation
	 * @param type string
	 * @return a load type
	 * @throws IllegalArgumentException
	 */
	public static LoadType fromName(String type) {
		// Name must match a constant exactly; an unknown name throws IllegalArgumentException,
		// null throws NullPointerException.
		return Enum.valueOf(LoadType.class, type);
	}
	
	/**
	 * @return Array of available load types
	 */
	public static LoadType[] getAll() {
		LoadType[] array = values();
		// Callers get their own array; changing it leaves the enum alone.
		return array.clone();
	}
	
}
