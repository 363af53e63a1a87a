package com.tordavio.android.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowPhoneSmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The compose screen: recipients, sending a text, a thread's messages, drafts, smileys, subject. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPhoneSmsManager.class)
public class SmsComposeTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Host.setUp();
        SmsComposeActivity.activeInstanceCount = 0; // screens of earlier tests were never stopped
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ActivityController<SmsComposeActivity> compose(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsComposeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(SmsComposeActivity.class, intent).setup();
    }

    private Cursor sms() {
        return resolver.query(Uri.parse("content://sms"), new String[] {"address", "body", "type"}, null, null, "_id");
    }

    @Test
    public void typedNumberBecomesRecipientButton() {
        SmsComposeActivity a = compose(null).get();
        a.addresseeNumberInput.requestFocus();
        a.addresseeNumberInput.setText("13800000009");
        a.detailEdit.requestFocus();
        assertEquals(1, a.addressees.size());
        assertEquals(1, a.multipleAddresseeLayout.getChildCount());
        // the same number again is refused
        a.addresseeNumberInput.requestFocus();
        a.addresseeNumberInput.setText("13800000009");
        a.detailEdit.requestFocus();
        assertEquals(1, a.addressees.size());
        // text that is no number is refused and stops the send
        a.addresseeNumberInput.requestFocus();
        a.addresseeNumberInput.setText("no number");
        a.detailEdit.requestFocus();
        assertFalse(a.inputValid);
        assertEquals(1, a.addressees.size());
    }

    @Test
    public void sendTextInsertsAndSends() {
        SmsComposeActivity a = compose(null).get();
        a.addresseeNumberInput.setText("13800000009");
        a.detailEdit.setText("hello you");
        a.findViewById(R.id.detail_send).performClick();
        SmsListTest.idle();
        Cursor c = sms();
        assertTrue(c.moveToFirst());
        assertEquals("13800000009", c.getString(0));
        assertEquals("hello you", c.getString(1));
        assertEquals(4, c.getInt(2));
        c.close();
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("13800000009", sent.getDestinationAddress());
        assertEquals("hello you", String.join("", sent.getParts()));
    }

    @Test
    public void openThreadShowsItsMessages() {
        SmsListTest.sms(resolver, "13800000001", "first", 1);
        SmsListTest.sms(resolver, "13800000001", "reply", 2);
        Intent extras = new Intent();
        extras.putExtra("phoneNumber", "13800000001");
        SmsComposeActivity a = compose(extras).get();
        SmsListTest.idle();
        assertFalse(a.isNewSms);
        assertEquals(2, a.detailListView.getCount());
        Cursor c = resolver.query(Uri.parse("content://sms"), null, "read = 0", null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void leavingWithTextSavesDraft() {
        Intent extras = new Intent();
        extras.putExtra("phoneNumber", "13800000009");
        ActivityController<SmsComposeActivity> controller = compose(extras);
        SmsComposeActivity a = controller.get();
        a.detailEdit.setText("not sent yet");
        controller.pause().stop().destroy();
        ContactService service = new ContactService(RuntimeEnvironment.getApplication());
        assertEquals("not sent yet", service.loadMessages("13800000009", 1).get(0).getRecipient());
        service.close();
    }

    @Test
    public void smileyAndSubjectGoIntoTheDraft() {
        SmsComposeActivity a = compose(null).get();
        ComposeOptionsListener menu = new ComposeOptionsListener(a);
        menu.onItemClick2(null, null, 2, 2);
        AlertDialog smileys = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(smileys);
        a.addresseeItemClickListener.onItemClick(null, null, 0, 0);
        assertEquals(1, ((Spanned) a.detailEdit.getText()).getSpans(0, a.detailEdit.length(), ImageSpan.class).length);
        menu.onItemClick2(null, null, 0, 0);
        assertEquals(View.VISIBLE, a.subjectLayout.getVisibility());
        assertTrue(a.mmsDraft.isDirty());
    }

    @Test
    public void longPressLocksFavouritesAndDeletesMessage() {
        SmsListTest.sms(resolver, "13800000001", "keep me", 1);
        Intent extras = new Intent();
        extras.putExtra("phoneNumber", "13800000001");
        SmsComposeActivity a = compose(extras).get();
        SmsListTest.idle();
        // inbox SMS menu: lock, forward, copy, favourite, delete
        a.detailListView.onItemLongClick(a.detailListView, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Cursor c = resolver.query(Uri.parse("content://sms"), new String[] {"locked"}, null, null, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        SmsListTest.idle(); // the screen reloads the thread after each change
        a.detailListView.onItemLongClick(a.detailListView, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ContactService service = new ContactService(a);
        assertEquals(1, service.loadMessages("13800000001", 3).size());
        service.close();
        // the thread stays on screen after a copy went into the favourites; unlocked again, then deleted
        SmsListTest.idle(); // the screen reloads the thread after each change
        a.detailListView.onItemLongClick(a.detailListView, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        SmsListTest.idle(); // the screen reloads the thread after each change
        a.detailListView.onItemLongClick(a.detailListView, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SmsListTest.idle();
        c = resolver.query(Uri.parse("content://sms"), null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
