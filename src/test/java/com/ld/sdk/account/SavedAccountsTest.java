/*
 * Checks how AccountFileSystem keeps saved sessions in app storage under Robolectric. Sessions
 * saved one after another are read back in two ways: autoLoadUser returns the last one saved, and
 * getUserAccountList returns one entry per uid. Session.getSession then looks a session up by user
 * name.
 */
package com.ld.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Saved sessions: the last one saved is the one auto-loaded; one entry per uid in the picker. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    /**
     * Builds a session with autoLogin set to 1, so that only an explicit change, like the one made
     * for alice below, marks it as logged out.
     */
    private static Session session(String uid, String name, String token) {
        Session s = new Session();
        s.sessionId = uid;
        s.userName = name;
        s.loginInfo = token;
        s.autoLogin = 1;
        return s;
    }

    @Test
    public void saveAutoLoadAndAccountList() {
        Context ctx = RuntimeEnvironment.getApplication();
        AccountFileSystem fs = AccountFileSystem.getInstance();
        // The app's storage starts empty for each test, so nothing is auto-loaded and the list is
        // empty.
        assertNull(fs.autoLoadUser(ctx));
        assertEquals(0, fs.getUserAccountList(ctx).size());

        fs.syncSaveUserData(ctx, session("1", "alice1", "t1"));
        fs.syncSaveUserData(ctx, session("2", "bobby2", "t2"));
        Session alice = session("1", "alice1", "t3");
        alice.autoLogin = 0; // logged out
        // Saving uid 1 again replaces its earlier entry instead of adding a third one.
        fs.syncSaveUserData(ctx, alice);

        // The last session saved is returned even though its autoLogin is 0.
        Session last = fs.autoLoadUser(ctx);
        assertEquals("1", last.sessionId);
        assertEquals(0, last.autoLogin);
        List<PublicUserInfo> list = fs.getUserAccountList(ctx);
        assertEquals(2, list.size());
        // alice stays ahead of bob, and her entry carries the token from her newest save.
        assertEquals("alice1", list.get(0).username);
        assertEquals("t3", list.get(0).login_info);
        assertEquals("bobby2", list.get(1).username);
        assertEquals("t2", Session.getSession(ctx, "bobby2").loginInfo);
        // An unknown name yields a Session whose fields are empty, not null itself.
        assertNull(Session.getSession(ctx, "nobody").sessionId);
    }
}
