package com.tordavio.android.activity;

import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.api.AuthSession;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The own business card: downloaded from the server, edited, uploaded and sent as text. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	private GmipServer server;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		server = GmipServer.start();
		server.addAccount("alice", "secret", "Alice Smith", "13800000001");
		UserInfo user = Host.account("alice", "secret");
		final CountDownLatch done = new CountDownLatch(1);
		new AuthSession(RuntimeEnvironment.getApplication()) {
			@Override
			public void onSuccess() {
				done.countDown();
			}

			@Override
			public void onFailure(int errType) {
				done.countDown();
			}
		}.login(user);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void cardIsDownloadedEditedUploadedAndSent() {
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class).setup().get();
		detail.findViewById(R.id.card_edit).performClick();
		// each request to the server logs in again on a new connection
		waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(259, edit.requestCode);
		CardEditActivity editor = Robolectric.buildActivity(CardEditActivity.class, edit.intent).setup().get();
		assertEquals("Alice Smith", ((EditText) editor.findViewById(R.id.edit_name)).getText().toString());
		((EditText) editor.findViewById(R.id.edit_name)).setText("Alice Jones");
		// the user edits for a moment, while the download's connection is closed
		waitFor(() -> GmipConfig.loginServer.getConnector().isDisposed() && !GmipConfig.loginServer.getSession().isConnected());
		editor.findViewById(R.id.card_up).performClick();
		waitFor(editor::isFinishing);
		assertEquals(258, shadowOf(editor).getResultCode());
		assertEquals("Alice Jones", server.account("alice").card.getDisplayName());
		shadowOf(detail).receiveResult(edit.intent, 258, null);
		assertEquals("Alice Jones", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
		detail.findViewById(R.id.card_send).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(com.tordavio.android.activity.sms.SmsComposeActivity.class.getName(), sms.getComponent().getClassName());
		assertTrue(sms.getStringExtra("content").startsWith("Alice Jones"));
	}
}
