package com.ld.sdk.account.ui.stackview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ld.sdk.AccountManager;
import com.ld.sdk.VerifyCodeHelper;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.util.ResourceUtil;

/**
 * Base of every login page. LoginActivity shows rootView; built without a layout it is the loading
 * page. The result helpers route a finished login or register to the next page by tag, and a
 * successful login to the game through AccountManager.onLoginCallback.
 */
public class AccountViewBase {
    public View rootView;
    /** Message of the login whose bind-phone reminder is showing, handed on when the game continues. */
    static String loginMessage;

    public AccountViewBase(Context context) {
        // A null context leaves rootView null.
        if (context != null) {
            FrameLayout layout = new FrameLayout(context);
            layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            rootView = layout;
        }
    }

    public AccountViewBase(Context context, String layoutName) {
        rootView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(context, "layout", layoutName), null);
    }

    /** Pages with a name field move its cursor to the end (UsernameFocusListener). */
    void moveCursorToEnd() {
    }

    /**
     * True when the login went on (into the game, the bind reminder or the SMS check); false after
     * a failure, whose message is shown. Mode 3 is a session without a bound phone.
     */
    boolean handleLoginResult(Activity activity, int mode, int code, String msg, Session session, View.OnClickListener listener) {
        if (code == 2 || code == 3) {
            // logged out later (user centre, kicked offline): the game hears it as well
            AccountManager.getInstance().onLoginCallback(code, msg, session);
            return true;
        }
        if (code == 1000 || code == 3002) {
            // session must not be null here; hideBindPhone 1 skips the bind reminder.
            if (mode == 3 && session.hideBindPhone != 1) {
                loginMessage = msg;
                sendAction(activity, 31, listener);
                return true;
            }
            AccountManager.getInstance().onLoginCallback(code, msg, session);
            VerifyCodeHelper.finishOnError(activity, msg);
            return true;
        }
        if (code == 3004) {
            // SMS check of the account's phone; without one the phone is bound first (43, then 60)
            sendAction(activity, session.mobile == null || session.mobile.equals("") ? 43 : 90, listener);
            return true;
        }
        VerifyCodeHelper.showToast(activity, msg);
        return false;
    }

    /**
     * True when the request succeeded; the mode then picks the next step as in
     * VerifyCodeHelper.handleLoginError (1: bind phone after register).
     */
    boolean handleResult(Activity activity, int mode, int code, String msg, View.OnClickListener listener) {
        // The toast shows on success and failure alike.
        VerifyCodeHelper.showToast(activity, msg);
        if (code != 1000) {
            return false;
        }
        VerifyCodeHelper.handleLoginError(mode, activity, null, listener);
        return true;
    }

    /**
     * Fakes a click on a throwaway view tagged with the page number, so the listener routes it
     * like a real tap, synchronously.
     */
    static void sendAction(Activity activity, int tag, View.OnClickListener listener) {
        View view = new View(activity);
        view.setTag(tag);
        view.setOnClickListener(listener);
        view.performClick();
    }
}
