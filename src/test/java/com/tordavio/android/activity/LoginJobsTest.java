package com.tordavio.android.activity;

import static com.tordavio.android.stubs.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tordavio.android.R;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Log in from the app's first start, the silent re-login and the device-info upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class LoginJobsTest {

    private GmipServer server;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        server = GmipServer.start();
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    @Test
    public void firstStartUploadsDeviceInfoAndLogsInFromLoginActivity() throws Exception {
        server.addAccount("alice", "secret", "Alice", "5550100");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> !server.getStatistics().isEmpty());
        assertEquals("hiapk", server.getStatistics().get(0).getPriority());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("alice");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(ShadowToast.showedToast(login.getString(R.string.service_login_success)));
        PropertyDao dao = new PropertyDao(login);
        assertEquals("alice", ((UserInfo) new UserInfo().fromBytes((byte[]) dao.getProperty("account"))).getUserName());
        assertNotNull(dao.getProperty("logintime"));
        assertNotNull(dao.getProperty("profile"));
        dao.close();
    }
}
