package com.tordavio.android.gmip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tordavio.android.api.AuthSession;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.service.account.ConnectionErrorType;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's AuthSession against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GmipLoginTest {

    private GmipServer server;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        server = GmipServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Returns -1 on success, else the ConnectionErrorType ordinal. */
    private int login(String name, String password) throws InterruptedException {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        user.setPassword(password);
        final CountDownLatch done = new CountDownLatch(1);
        final int[] error = {-1};
        new AuthSession(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onFailure(int errType) {
                error[0] = errType;
                done.countDown();
            }
        }.login(user);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return error[0];
    }

    @Test
    public void logsIn() throws Exception {
        String id = server.addAccount("alice", "secret", "Alice", "5550100");
        assertEquals(-1, login("alice", "secret"));
        assertEquals(id, GmipConfig.username);
        assertNotNull(GmipConfig.loginServer);
        assertTrue(GmipConfig.loginServer.isConnected());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.addAccount("bob", "secret", "Bob", "5550101");
        assertEquals(ConnectionErrorType.PasswordError.ordinal(), login("bob", "wrong"));
    }
}
