/*
 * Hosts the account login flow as one activity that swaps one page view at a time into a
 * FrameLayout. On creation it either jumps straight to a page id passed in the launching intent,
 * or picks a first page from saved data: quick login when the loaded session has auto-login set,
 * the saved-account list when accounts exist, else the account login form. Pages send clicks back
 * through onClick with an integer page id in the view tag, and handleAction turns that id into a
 * page switch or an action. finishWithResult hands a status and description back to the launching
 * activity.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.ui.stackview.AccountSelectView;
import com.ld.sdk.account.ui.stackview.AccountViewBase;
import com.ld.sdk.account.ui.stackview.CompleteAccountView;
import com.ld.sdk.account.ui.stackview.ForgetPasswordView;
import com.ld.sdk.account.ui.stackview.AgreementView;
import com.ld.sdk.account.ui.stackview.LoginAccountView;
import com.ld.sdk.account.ui.stackview.QrCodeLoginView;
import com.ld.sdk.account.ui.stackview.PhoneLoginView;
import com.ld.sdk.account.ui.stackview.SmsCheckView;
import com.ld.sdk.account.ui.stackview.QuickLoginView;
import com.ld.sdk.account.ui.stackview.RegisterAccountView;
import com.ld.sdk.account.ui.stackview.BindPhoneView;
import com.ld.sdk.common.util.ActionReporter;
import com.ld.sdk.common.util.LdToastUitl;
import com.ld.sdk.common.util.ResourceUtil;
import com.ld.sdk.stat.StatManager;

public class LoginActivity extends Activity implements View.OnClickListener {
	private FrameLayout contentLayout;

	/**
	 * The page now on screen. showPage sets it, and back, Enter and onDestroy test it to decide
	 * what to do. Each other page field is created on first use and then reused, so a page keeps
	 * its state between visits unless a branch resets it.
	 */
	private AccountViewBase currentPage;
	private AccountViewBase loadingPage;
	private QuickLoginView quickLoginPage;
	private AccountSelectView accountListPage;

	private LoginAccountView accountLoginPage;

	/**
	 * Started by start() under page id 108, and stopped by showPage when leaving it or by
	 * onDestroy while it is still shown.
	 */
	private QrCodeLoginView qrCodeLoginPage;

	private PhoneLoginView phoneLoginPage;
	private SmsCheckView smsCheckPage;

	private RegisterAccountView registerPage;

	private ForgetPasswordView forgetPasswordPage;

	private BindPhoneView bindPhonePage;

	private AgreementView agreementPage;
	private CompleteAccountView completeAccountPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			contentLayout = new FrameLayout(this);
			//fws use activity
			setFinishOnTouchOutside(getPackageName().equals("com.android.flysilkworm"));

			// A page id in the intent takes over completely: the stat initialisation and the page
			// choice below are skipped.
			if (handleIntentPage()) {
				return;
			}
			StatManager.getInstance().init(this, AccountApiImpl.getInstance().getGameId(), !AccountManager.getInstance().isCloseBaidu());

			// Auto-login wins over the account list, which wins over the empty login form. Quick
			// login is built with false here, while page id 80 builds it with true.
			Session session = AccountFileSystem.getInstance().autoLoadUser(this);
			if (session != null && session.autoLogin == 1) {
				quickLoginPage = new QuickLoginView(this, false, this);
				showPage(quickLoginPage);
			} else if (AccountFileSystem.getInstance().getUserAccountList(this).size() > 0) {
				accountListPage = new AccountSelectView(this, this);
				showPage(accountListPage);
			} else {
				accountLoginPage = new LoginAccountView(this, this);
				showPage(accountLoginPage);
			}
		}
	}

	/**
	 * The request code is the page id itself, so the caller's onActivityResult gets that id back.
	 * An exception from starting is printed and swallowed, and the method returns false in every
	 * case.
	 */
	public static boolean launch(Activity ctx, int actionId) {
		try {
			Intent intent = new Intent(ctx, LoginActivity.class);
			intent.putExtra("pageId", actionId);
			ctx.startActivityForResult(intent, actionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The result code is always RESULT_OK; success or failure travels only in the status extra,
	 * with desc as text.
	 */
	public static void finishWithResult(Activity ctx, int status, String desc) {
		Intent intent = new Intent();
		intent.putExtra("status", status);
		intent.putExtra("desc", desc);
		ctx.setResult(Activity.RESULT_OK, intent);
		ctx.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops it only while it is still shown, since showPage already stopped it if the user
		// moved to another page.
		if (currentPage instanceof QrCodeLoginView && qrCodeLoginPage != null) {
			qrCodeLoginPage.stop();
		}
	}

	private boolean handleIntentPage() {
		if (getIntent() != null) {
			// -1 means no page id was supplied. Page 42 also turns on finishing on outside touch,
			// overriding the package check in onCreate.
			int pageId = getIntent().getIntExtra("pageId", -1);
			int PAGE_BIND_PHONE = 42;
			if (pageId != -1) {
				if (pageId == PAGE_BIND_PHONE) {
					setFinishOnTouchOutside(true);
				}
				// A throwaway view carrying the id as its tag lets launches reuse the click path.
				// Its id is View.NO_ID, so branches that read v.getId(), such as 31 and 33,
				// receive that value.
				View view = new View(this);
				view.setTag(pageId);
				onClick(view);
				return true;
			}
		}
		return false;
	}
	
	private void showPage(AccountViewBase page) {
		// QR-code login is stopped only when it is the page being left. Swapping pages without
		// this would leave it running.
		if (currentPage != null && currentPage instanceof QrCodeLoginView && qrCodeLoginPage != null) {
			qrCodeLoginPage.stop();
		}
		// The old page's root view is removed first so the new one is the only child;
		// setContentView is called on every switch with the same layout.
		contentLayout.removeAllViews();
		contentLayout.addView(page.rootView);
		setContentView(contentLayout);
		contentLayout.requestFocus();
		currentPage = page;

		// Quick login and the loading page get a transparent background. Nothing here restores it,
		// so later pages keep that background.
		if (page == quickLoginPage || page == loadingPage) {
			contentLayout.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; a view without a tag fails on unboxing here. Clicks that
		// arrive while the activity is finishing are dropped.
		int pageId = (Integer) v.getTag();
		if (isFinishing()) {
			return;
		}
		handleAction(this, pageId, v);
	}

	// Dispatches a page or action id (taken from the clicked view's tag) to the matching view
	private void handleAction(Activity context, int pageId, View v) {
		// Ids with no branch do nothing. Example: id 90 calls setup(false, true) and id 60 calls
		// setup(true, true) on the same cached SMS page.
		if (pageId == 60 || pageId == 90) {
			if (smsCheckPage == null) {
				smsCheckPage = new SmsCheckView(context, this);
			}

			if (pageId == 90) {
				smsCheckPage.setup(false, true);
			} else {
				smsCheckPage.setup(true, true);
			}
			showPage(smsCheckPage);
		} else if (pageId == 8) {
			if (registerPage == null) {
				registerPage = new RegisterAccountView(context, this);
			}
			ActionReporter.report(106, 0);
			showPage(registerPage);
			registerPage.syncAgreementCheck();
		} else if (pageId == 4) {
			if (forgetPasswordPage == null) {
				forgetPasswordPage = new ForgetPasswordView(context, this);
			}
			// Ids 4 and 41 share one page and differ only in the reset-mode flag: false for 4,
			// true for 41.
			forgetPasswordPage.setResetMode(context, false);
			showPage(forgetPasswordPage);
		} else if (pageId == 41) {
			if (forgetPasswordPage == null) {
				forgetPasswordPage = new ForgetPasswordView(context, this);
			}
			forgetPasswordPage.setResetMode(context, true);
			showPage(forgetPasswordPage);
		} else if (pageId == 26 || pageId == 106) {
			if (bindPhonePage == null) {
				bindPhonePage = new BindPhoneView(context, this);
			}
			// The bind-phone ids differ in the flags and third value passed: 26 gives (false,
			// false, 0), 106 gives (false, false, 106), 42 (true, false, 0), 43 (false, true, 43)
			// and 50 (true, true, 50).
			bindPhonePage.setup(false, false, pageId == 106 ?
					106 : 0);
			showPage(bindPhonePage);
		} else if (pageId == 42) {
			if (bindPhonePage == null) {
				bindPhonePage = new BindPhoneView(context, this);
			}
			bindPhonePage.setup(true, false, 0);
			showPage(bindPhonePage);
		} else if (pageId == 43) {
			if (bindPhonePage == null) {
				bindPhonePage = new BindPhoneView(context, this);
			}
			bindPhonePage.setup(false, true, 43);
			showPage(bindPhonePage);
		} else if (pageId == 10 || pageId == 105) {
			if (registerPage == null) {
				registerPage = new RegisterAccountView(context, this);
			}
			// Same steps as id 8: report, show, then call syncAgreementCheck once the page is
			// attached.
			ActionReporter.report(106, 0);
			showPage(registerPage);
			registerPage.syncAgreementCheck();
		} else if (pageId == 11) {
			if (accountLoginPage == null) {
				accountLoginPage = new LoginAccountView(context, this);
			}
			// Unlike showDefaultPage, this path clears the form before showing it.
			accountLoginPage.resetInputs();
			showPage(accountLoginPage);
		} else if (pageId == 1) {
			// Ids 1 and 104 act only when quick login already exists; id 1 still reports 112 when
			// it does not.
			if (quickLoginPage != null) {
				quickLoginPage.login();
			}
			ActionReporter.report(112, 0);
		} else if (pageId == 104) {
			if (quickLoginPage != null) {
				quickLoginPage.login();
			}
		} else if (pageId == 108) {
			if (qrCodeLoginPage == null) {
				qrCodeLoginPage = new QrCodeLoginView(context, this);
			}
			showPage(qrCodeLoginPage);
			// start runs after the page is attached, and the stop calls in showPage and onDestroy
			// end it.
			qrCodeLoginPage.start();
		} else if (pageId == 24 || pageId == 109) {
			if (phoneLoginPage == null) {
				phoneLoginPage = new PhoneLoginView(context, this);
			}
			showPage(phoneLoginPage);
		} else if (pageId == 50) {
			if (bindPhonePage == null) {
				bindPhonePage = new BindPhoneView(context, this);
			}
			bindPhonePage.setup(true, true, 50);
			showPage(bindPhonePage);
		} else if (pageId == 31) {
			if (completeAccountPage == null) {
				completeAccountPage = new CompleteAccountView(context, this);
			}
			// The clicked view's id is handed to the page as data; here it is not used for any
			// lookup.
			completeAccountPage.showSavedAccount(context, v.getId());
			showPage(completeAccountPage);
		} else if (pageId == 33) {
			// 显示服务协议界面
			if (agreementPage == null) {
				agreementPage = new AgreementView(context, this);
			}
			agreementPage.setup(context, this, v.getId());
			showPage(agreementPage);
		} 
		else if (pageId == 12) {
			// The resource id of the clicked button picks which page sends the code. Both
			// forgetPasswordPage and bindPhonePage must already exist, because neither is created
			// here.
			int id = v.getId();
			if (id == ResourceUtil.getIdentifier(context, "id", "find_account_password_get_code")) {
				forgetPasswordPage.sendCode(context);
			} else if (id == ResourceUtil.getIdentifier(context, "id", "bind_phone_get_code")) {
				bindPhonePage.sendVerifyCode(context);
			}
		} else if (pageId == 30) {
			if (forgetPasswordPage != null) {
				forgetPasswordPage.submitReset(context);
			}
		} else if (pageId == 40) {
			finish();
		} else if (pageId == 70) {
			LdToastUitl.ToastMessage(context, "登录失败，请绑定手机！");
			showDefaultPage();
		} else if (pageId == 5) {
			if (accountLoginPage != null) {
				accountLoginPage.login(this);
			}
		} else if (pageId == 107) {
			if (accountListPage == null) {
				accountListPage = new AccountSelectView(this, this);
			}
			showPage(accountListPage);
		} else if (pageId == 23) {
			if (loadingPage == null) {
				// The loading page is a bare AccountViewBase, and showPage gives it a transparent
				// background.
				loadingPage = new AccountViewBase(context);
			}
			showPage(loadingPage);
		} else if (pageId == 100) {
			ActionReporter.report(105, 0);
			// The provider is chosen by its string key. Ids 100 and 102 report before logging in;
			// 103 does not.
			ThirdPartyLogin.getInstance().login(this, "wx", this);
		} else if (pageId == 102) {
			ActionReporter.report(104, 0);
			ThirdPartyLogin.getInstance().login(this, "qq", this);
		} else if (pageId == 103) {
			ThirdPartyLogin.getInstance().login(this, "auto_login", this);
		} else if (pageId == 80) {
			// The first visit builds quick login with true; later visits reuse it and call
			// setup(false, true) instead.
			if (quickLoginPage == null) {
				quickLoginPage = new QuickLoginView(this, true, this);
			} else {
				quickLoginPage.setup(false, true);;
			}
			showPage(quickLoginPage);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1123: third-party login result, 8888: auto login
		if (requestCode == 1123) {
			// A null data intent is ignored. For 8888 neither the result code nor the data is
			// checked.
			if (data != null) {
				ThirdPartyLogin.getInstance().onActivityResult(data);
			}
		} else if (requestCode == 8888) {
			ThirdPartyLogin.getInstance().loginAuto();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Enter submits only the account login form or the register page. The key is still
			// passed on to super afterwards.
			if (currentPage instanceof LoginAccountView && accountLoginPage != null) {
				accountLoginPage.login(this);
			} else if (currentPage instanceof RegisterAccountView) {
				if (registerPage != null) {
					registerPage.register(this);
					registerPage.syncAgreementCheck();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with pauseReport in onPause, so reporting follows the activity's resume and
		// pause.
		ReportManager.getInstance().resumeReport(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReportManager.getInstance().pauseReport(this);
	}

	@Override
	public void onBackPressed() {
		// With the matching host package, back on the login form falls to default handling, which
		// finishes the activity. On every other path back never closes it.
		boolean fws = getPackageName().equals("com.android.flysilkworm");
		if (fws && currentPage instanceof LoginAccountView){
			super.onBackPressed();
		}
		else {
			// Quick login is cancelled before its page is left.
			if (currentPage != null && quickLoginPage != null && currentPage == quickLoginPage) {
				quickLoginPage.cancel();
				showDefaultPage();
			}
			// Back does nothing on the SMS check, ID verification, account-complete and reset-password
			// pages. Every other page returns to the account login form.
			if (currentPage != null && currentPage != smsCheckPage && currentPage != agreementPage && currentPage != completeAccountPage && currentPage != bindPhonePage) {
				showDefaultPage();
			}
		}
	}

	/**
	 * Reuses a cached login form without clearing it, so text typed earlier is still there.
	 */
	private void showDefaultPage() {
		if (accountLoginPage == null) {
			accountLoginPage = new LoginAccountView(this, this);
		}
		showPage(accountLoginPage);
	}
}
