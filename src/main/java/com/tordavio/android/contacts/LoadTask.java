package com.tordavio.android.contacts;

final class LoadTask extends Thread {
    final ContactManager loader;
    final int[] ids;
    final int position;

    LoadTask(ContactManager loader, int[] ids, int position) {
        super();
        this.loader = loader;
        this.ids = ids;
        this.position = position;
    }

    /**
     * Runs setContactsState off the caller's thread; the ids array is used as given, not copied.
     */
    @Override
    public void run() {
        this.loader.setContactsState(this.ids, this.position);
    }
}
