/*
 * Holds one editable contact row's label, type and id. ContactSaveListener reads these to decide
 * how the row's value is stored.
 */
package com.tordavio.android.activity;

class ContactField {
	private String label;
	private int type;
	private int id;
	final ContactActivity activity;

	ContactField(ContactActivity activity) {
		this.activity = activity;
	}
	public String getLabel() {
		return this.label;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return this.type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}
}
