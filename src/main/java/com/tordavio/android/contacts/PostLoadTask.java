package com.tordavio.android.contacts;

/**
 * Contact post load task
 *
 */
class PostLoadTask extends LoaderTask {
	final ContactManager loader3;
	public PostLoadTask(ContactManager loader, LoadType type) {
		super(loader, type);
        loader3 = loader;

	}
	/**
	 * A thrown exception marks the task failed, so the import is retried.
	 */
	@Override
	public void load() {
		    loader3.importDeviceContacts();
	}


}
