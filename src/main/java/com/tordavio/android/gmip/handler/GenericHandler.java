/*
 * A plain BaseClient bound to a client, with no message-specific sending or reply handling of its
 * own.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.GimpClient;

public class GenericHandler extends BaseClient {


	public GenericHandler(final GimpClient client) {
		super(client);
	}
}
