/*
 * Static helpers for the login screens: toasts, result checks and the countdown on the
 * verification-code button. The countdown is one static counter shared by every button and driven
 * by CountdownTask; startCountdown sets it to 60, and each tick lowers it by one. Several helpers
 * signal a listener by clicking a throwaway view whose tag carries a number.
 */
package com.ld.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.sdk.common.util.LdToastUitl;

public class VerifyCodeHelper {
	/**
	 * 60 is the resting value; values 1 to 59 mean a countdown is running.
	 */
	static int countdown = 60;

	public static void showToast(final Activity activity, String message) {
		if(message != null) LdToastUitl.ToastMessage(activity, message);
	}

	public static void showToastAndCountdown(final Activity activity, String message, TextView obtain) {
		showToast(activity, message);
		startCountdown(obtain);
	}

	/**
	 * Setting 0 makes the next tick go to -1, which restores the button and sets the counter back
	 * to 60.
	 */
	public static void resetCountdown() {
		countdown = 0;
	}

	public static void startCountdown(final TextView obtain) {
		countdown = 60;
		obtain.setTextColor(Color.parseColor("#a9aba9"));
		obtain.setClickable(false);
		obtain.setText("已发送 (" + countdown + "s)");
		// The first tick runs one second later; until then the label shows 60s.
		obtain.postDelayed(new CountdownTask(obtain), 1000);
	}

	/**
	 * True while the SMS code countdown is running, so no further code is requested.
	 */
	public static boolean isCountingDown(Activity activity, EditText phone, EditText code, View view) {
		return countdown > 0 && countdown < 60;
	}

	public static boolean checkResult(final Activity activity, int code, String desc) {
		if(code != 1000) {
			showToast(activity, desc);
			return false;
		} else {return true;}

	}
	/**
	 * On code 1000 the listener gets a click on a view tagged 42; on any other code, desc is only
	 * shown as a toast.
	 */
	public static boolean checkResultWithClick(final Activity activity, int code, String desc, View.OnClickListener listener) {
		if(code != 1000) {
			showToast(activity, desc);
			return false;
		} else {
			View view = new View(activity);
			view.setTag(42);
			view.setOnClickListener(listener);
			view.performClick();
			return true;
		}

	}

	/**
	 * Always returns true, after showing desc as a toast and passing code and desc to
	 * LoginActivity.finishWithResult.
	 */
	public static boolean handleLoginFailure(Activity activity, int code, String desc) {//返回true终止流程
		showToast(activity, desc);
		LoginActivity.finishWithResult(activity, code, desc);
		return true;
	}

	public static void showMessage(final Activity activity, String message) {
		showToast(activity, message);
	}

	public static void finishOnError(Activity activity, String desc) {
		if(desc != null) LdToastUitl.ToastMessage(activity, desc);
		// Only a LoginActivity is finished; any other activity just gets the toast.
		if(activity instanceof LoginActivity)
			activity.finish();
	}

	public static void handleLoginError(int code, Activity activity, String desc, View.OnClickListener listener) {
		// Code 1 sends the listener a click tagged 106; codes 3 and 4 and every other code show
		// desc as a toast and finish a LoginActivity.
		switch (code) {
			case 3:
			case 4:
				finishOnError(activity, desc);
				break;
			case 1:{
				View view = new View(activity);
				view.setTag(106);
				view.setOnClickListener(listener);
				view.performClick();
				break;
			}
			default:
				finishOnError(activity, desc);
				break;
		}
	}
}
