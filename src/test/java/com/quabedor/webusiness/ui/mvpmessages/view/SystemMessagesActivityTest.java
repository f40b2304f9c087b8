/*
 * Delivers push messages through the push agent and checks that they reach the message store, the
 * unread count and the system message list, and that edit mode deletes only the rows ticked in the
 * session that asks for deletion. setUp points the process lock file at a temporary folder and
 * then starts the database and the proxy service. clearMessages empties the messages provider
 * after every test, so each test starts from an empty store. waitFor polls a condition while
 * idling the main looper, because marking read and deleting do not finish within the click that
 * starts them.
 */
package com.quabedor.webusiness.ui.mvpmessages.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quabedor.webusiness.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.core.AdProxyService;
import app.core.AdsDatabase;
import app.core.ProcessLockedDb;
import app.core.SystemMessageManager;

/**
 * Push messages as the push service delivers them (through PushRegister's handler), listed on the
 * personal centre's system message screen, marked read there, and deleted from its edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesActivityTest {
    /**
     * Content URI of the messages table. clearMessages deletes every row through it, because it
     * passes no selection.
     */
    private static final Uri MESSAGES = Uri.parse("content://quabedor.webusiness/messages");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the lock file's folder, /storage/emulated/0/..., is a phone's, not this machine's to create
        Field lockFile = ProcessLockedDb.class.getDeclaredField("lockFile");
        // setAccessible lets reflection write the field even if it is not public. set(null, ...)
        // works because the field is static, so the new path holds for every later test in this
        // JVM.
        lockFile.setAccessible(true);
        // createTempDirectory makes a new folder on each run, so the file named "lock" never meets
        // a file left by an earlier run.
        lockFile.set(null, new File(Files.createTempDirectory("lock").toFile(), "lock"));
        // The database is initialised first and the service is told the system is ready after it.
        // Both happen before any test delivers a push.
        AdsDatabase.initDb(app);
        AdProxyService.systemReady(app);
    }

    @After
    public void clearMessages() {
        // the provider's database is shared with later test classes
        app.getContentResolver().delete(MESSAGES, null, null);
    }

    /**
     * Builds a notification-type message whose text comes from the title ("News" gives "News
     * text") and hands it to the push agent as a delivered message. url may be null, which gives a
     * message with nothing to open.
     */
    private void push(String title, String url) {
        UMessage msg = new UMessage();
        msg.display_type = "notification";
        msg.title = title;
        msg.text = title + " text";
        msg.url = url;
        PushAgent.getInstance(app).deliverMessage(msg);
    }

    /**
     * Tries at most 200 times, sleeping 20 ms and then running the pending main-looper tasks, so a
     * condition gets about 4 seconds. Idling the looper lets results posted back to the main
     * thread arrive, and the final assertEquals fails the test if the condition is still false.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.met());
    }

    /**
     * Functional interface for the lambdas passed to waitFor. met is called repeatedly, so it
     * should only read state.
     */
    interface Condition {
        boolean met();
    }

    @Test
    public void pushIsStoredListedAndReadOnOpening() throws Exception {
        push("News", "http://service.example/news");
        // the personal centre's dot counts it
        assertEquals(1, SystemMessageManager.getInstance().queryUnreadNum(app));

        // setup() drives create, start and resume, so the list is filled from the store before the
        // count is checked.
        SystemMessagesActivity activity = Robolectric.buildActivity(SystemMessagesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a new row, so the title is read without laying
        // out the ListView.
        TextView title = (TextView) list.getAdapter().getView(0, null, list)
                .findViewById(com.torvetra.bannerlib.R.id.tv_title);
        assertEquals("News", title.getText().toString());
        // The screen marks messages read after it opens, not within setup, so the unread count is
        // polled from 1 down to 0.
        waitFor(() -> SystemMessageManager.getInstance().queryUnreadNum(app) == 0);

        // a message with a url opens it
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity pops the oldest recorded start, which must be the view intent for
        // the message's url.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://service.example/news", view.getDataString());
    }

    @Test
    public void editModeDeletesOnlyTheChosen() throws Exception {
        // Three messages without a url are pushed in order and listed newest first. After row 2
        // ("First") is deleted, the store therefore returns "Third" at 0 and "Second" at 1.
        push("First", null);
        push("Second", null);
        push("Third", null);
        SystemMessagesActivity activity = Robolectric.buildActivity(SystemMessagesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        TextView right = (TextView) activity.findViewById(R.id.tv_right);

        // a pick made in an edit session that is then left is dropped
        right.performClick();
        // Row 0 is ticked and then back is pressed. Leaving edit mode must drop this pick, or
        // "Third" would be deleted too and the assertions below would fail.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.system_messages_back).performClick();

        right.performClick();
        // This session ticks row 2 only. The second tv_right click asks to delete the ticked rows,
        // and delete_sure on the latest dialog confirms.
        list.getAdapter().getView(2, null, list).findViewById(R.id.cb).performClick();
        right.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_sure).performClick();

        // Deletion ends later, so the adapter count is polled from 3 down to 2 before the store is
        // read.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Third", SystemMessageManager.getInstance().getSystemMessages(app).get(0).getTitle());
        assertEquals("Second", SystemMessageManager.getInstance().getSystemMessages(app).get(1).getTitle());
        // After the delete, edit mode is left and tv_right shows its label outside edit mode
        // again.
        assertEquals("编辑", right.getText().toString());
    }
}
