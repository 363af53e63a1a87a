package com.tordavio.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UserTask, the screens' background-task base: work on a pool thread, result and cancel back on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class UserTaskTest {

    @Test
    public void resultAndCancelArriveOnTheUiThread() throws Exception {
        final List<Object> seen = new ArrayList<Object>();
        UserTask task = new UserTask() {
            @Override
            public Object doInBackground(Object... args) {
                seen.add(Thread.currentThread());
                return "rows:" + args[0];
            }

            @Override
            public void onPostExecute(Object result) {
                seen.add(result);
                seen.add(Thread.currentThread());
            }
        };
        task.execute(3);
        assertEquals("rows:3", task.get());
        // the result is posted once the future is done, just after get() returns
        for (int i = 0; i < 100 && seen.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("rows:3", seen.get(1));
        assertNotSame(seen.get(0), seen.get(2));
        assertEquals(Looper.getMainLooper().getThread(), seen.get(2));
        assertEquals(Status.FINISHED, task.getStatus());

        final boolean[] cancelled = {false};
        UserTask slow = new UserTask() {
            @Override
            public Object doInBackground(Object... args) {
                return null;
            }

            @Override
            public void onCancelled() {
                cancelled[0] = true;
            }
        };
        slow.cancel(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    /** A finished task's result reaches the UI thread while the next task's work is still running. */
    @Test
    public void resultDoesNotWaitForTheNextTasksWork() throws Exception {
        final CountDownLatch shown = new CountDownLatch(1);
        UserTask first = new UserTask() {
            @Override
            public Object doInBackground(Object... args) {
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                shown.countDown();
            }
        };
        UserTask next = new UserTask() {
            @Override
            public Object doInBackground(Object... args) {
                try {
                    return shown.await(3, TimeUnit.SECONDS); // a long load, here until the first result shows
                } catch (InterruptedException e) {
                    return false;
                }
            }
        };
        first.execute();
        next.execute();
        first.get();
        for (int i = 0; i < 100 && shown.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, next.get());
    }
}
