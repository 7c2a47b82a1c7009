/*
 * Runs the SDK's in-game update and its store-app login through the test base's local server and
 * UI driver, then checks the texts shown, the installer intent and the login callback. The update
 * tests change the server's init reply and start the SDK again, so the new init offers the update
 * when the game logs in. The store-login tests register a fake package that declares a login
 * activity, tap a login icon, and hand a result back to the activity as the store app would. After
 * each test, restoreServer sets the init and store-app fields back to no update and no store app.
 */
package com.ld.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.ProgressBar;

import com.ld.sdk.common.util.CommonUtil;
import com.ld.sdk.common.util.CryptoUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App update (AppUpdateItem, okdownload) and WeChat/QQ login through the store app (ThirdPartyLogin). */
public class UpdateAndStoreLoginTest extends SdkTestBase {
    /**
     * Fully qualified class name that the fake store package declares as its only activity; the
     * login request intent must target exactly this class.
     */
    private static final String STORE_LOGIN = "com.android.accountmanager.LoginActivity";

    /**
     * Runs after every test, even a failed one, so no later test starts with an update or a store
     * app version left over.
     */
    @After
    public void restoreServer() {
        server.initData.put("isupdate", 0);
        server.initData.put("appcode", 0);
        server.initData.remove("appdownloadurl");
        server.storeApp.put("version_code", 0);
        server.storeApp.put("download_url", "");
        server.storeApp.put("isUpdate", 0);
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // The generator is seeded with n, so the same length always gives the same bytes, and
        // files of different lengths hold different content.
        new Random(n).nextBytes(b);
        return b;
    }

    /** The installer intent CommonUtil.installApk sent, with the bytes of the file it names. */
    private byte[] installedApk() throws Exception {
        // driver.external holds the intent handed to an outside activity; the installer is
        // expected to be opened with the view action and the APK MIME type.
        Intent install = driver.external.intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is the last path segment of the intent's data URI, resolved inside
        // CommonUtil.getDownloadPath(game), so the check fails if the APK was saved anywhere else.
        return Files.readAllBytes(new File(CommonUtil.getDownloadPath(game), install.getData().getLastPathSegment()).toPath());
    }

    private void startLoginWithUpdate(String file) throws Exception {
        // isupdate 1 with appcode 2 makes the init reply offer a newer build, and the download URL
        // points at a file on the local server.
        server.initData.put("isupdate", 1);
        server.initData.put("appcode", 2);
        server.initData.put("appdownloadurl", server.getBaseUrl() + file);
        release(); // a new start, whose init answers the update
        // Logging in after the restart is what brings up the update dialog instead of the login
        // form.
        startGame();
        game.login();
        driver.settle();
    }

    @Test
    public void updateDownloadsWithProgressThenAsksToInstall() throws Exception {
        byte[] apk = bytes(20000);
        server.putFile("game-2.apk", apk);
        startLoginWithUpdate("game-2.apk");
        assertEquals("更新", driver.text("update_action"));
        driver.tap("update_action");
        // Waits, with the limit the base's await takes, until the action button is back in the
        // view tree after the download.
        await(200, () -> driver.view("update_action") != null);
        assertEquals("安装", driver.text("update_action"));
        assertEquals("100%", driver.text("update_status"));
        assertEquals(100, ((ProgressBar) driver.find("update_progress")).getProgress());
        assertArrayEquals(apk, installedApk());
        // No login callback fires while the update dialog holds the login back.
        assertNull(lastCallback("login"));
    }

    @Test
    public void failedUpdateOffersRetry() throws Exception {
        // Nothing is served under this name yet, so the first download fails and the retry state
        // is shown.
        startLoginWithUpdate("game-3.apk");
        driver.tap("update_action");
        await(200, () -> driver.view("update_action") != null);
        assertEquals("下载出错", driver.text("update_status"));
        assertEquals("重新更新", driver.text("update_action"));
        byte[] apk = bytes(3000);
        // The file is published only after the failure, so the second tap downloads real bytes.
        server.putFile("game-3.apk", apk);
        driver.tap("update_action");
        // The condition also checks for the install label, because the button is already present
        // in its error state.
        await(200, () -> driver.view("update_action") != null && driver.text("update_action").equals("安装"));
        assertArrayEquals(apk, installedApk());
    }

    /**
     * Registers a package with the shadow package manager, with this versionCode and one activity
     * named STORE_LOGIN, so the SDK finds a store login activity and can compare its version with
     * the server's.
     */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        ActivityInfo login = new ActivityInfo();
        login.packageName = pkg;
        login.name = STORE_LOGIN;
        info.activities = new ActivityInfo[]{login};
        shadowOf(game.getPackageManager()).installPackage(info);
    }

    /** The store app answers ThirdPartyLogin's request (1123), as the start's `store` command does. */
    private Intent storeRequest(String icon) {
        game.login();
        driver.settle().tap(icon);
        assertEquals(1123, driver.external.requestCode);
        assertEquals(STORE_LOGIN, driver.external.intent.getComponent().getClassName());
        return driver.external.intent;
    }

    private void answer(Intent request, Intent data) {
        // Delivers RESULT_OK and data to the activity as the result of that exact request intent,
        // then lets the UI settle.
        shadowOf(driver.activity).receiveResult(request, Activity.RESULT_OK, data);
        driver.settle();
    }

    @Test
    public void weChatLoginThroughTheStoreApp() throws Exception {
        install("com.android.flysilkworm", 1);
        Intent request = storeRequest("wx_login");
        assertEquals("wx", request.getStringExtra("login_type"));
        String key = "secret-1";
        String json = server.storeLogin("wx-user");
        // The result is encrypted twice, first with the per-reply secretKey and then with
        // CryptoUtil.KEY, so the SDK has to remove the KEY layer first and the secretKey layer
        // second to reach the server's login JSON.
        answer(request, new Intent().putExtra("code", 0).putExtra("isNewVersion", true).putExtra("secretKey", key)
                .putExtra("result", CryptoUtil.encrypt(CryptoUtil.encrypt(json, key), CryptoUtil.KEY)));
        driver.tap("account_start_game"); // no phone bound: the reminder first
        // The uid in the callback must be the uid of the session the store result produced.
        assertTrue(lastCallback("login"), lastCallback("login").startsWith("login code=0 uid=" + LdSdkManger.getInstance().getUserInfo().uid));
        assertEquals("wx-user", LdSdkManger.getInstance().getUserInfo().username);
    }

    @Test
    public void qqErrorResultShowsItsMessageAndTheForm() throws Exception {
        install("com.android.flysilkworm", 1);
        Intent request = storeRequest("qq_login");
        assertEquals("qq", request.getStringExtra("login_type"));
        // A code of -1 with a desc text is shown as a toast, and the account form stays open with
        // no login callback.
        answer(request, new Intent().putExtra("code", -1).putExtra("desc", "授权失败"));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.view("login_account_login"));
        assertNull(lastCallback("login"));
        // an out-of-date store app (isNewVersion false) asks to update it
        request = storeRequest("qq_login");
        // A success code from a store app that reports an old version brings up the install prompt
        // rather than a login.
        answer(request, new Intent().putExtra("code", 0).putExtra("isNewVersion", false));
        assertNotNull(driver.view("install_prompt_btn"));
    }

    @Test
    public void storeAppAbsentOffersItsDownload() throws Exception {
        byte[] apk = bytes(5000);
        server.putFile("store.apk", apk);
        // No store package is installed, and the server offers version 7 at a local URL, so
        // tapping the login icon offers a download.
        server.storeApp.put("version_code", 7);
        server.storeApp.put("download_url", server.getBaseUrl() + "store.apk");
        game.login();
        driver.settle().tap("wx_login");
        assertEquals("需要安装星云盒子APP才可以登录微信账号", driver.text("install_apk_desc"));
        driver.tap("install_apk_btn");
        // Waits until the download has finished and the installer intent has been handed out.
        await(200, () -> driver.external != null);
        assertArrayEquals(apk, installedApk());
        // once the store app is installed the dialog closes (PackageInstallReceiver)
        install("com.ld.phonestore", 7);
        // versionCode 7 matches the server's version_code, and the package-added broadcast carries
        // a package: URI for that package.
        driver.activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ld.phonestore")));
        driver.settle();
        assertNull(driver.view("install_apk_desc"));
    }

    @Test
    public void olderStoreAppIsOfferedAsUpdate() {
        // The installed version 3 is below the server's 7, and isUpdate 1 turns the install prompt
        // into an update prompt.
        install("com.ld.phonestore", 3);
        server.storeApp.put("version_code", 7);
        server.storeApp.put("isUpdate", 1);
        game.login();
        driver.settle().tap("qq_login");
        assertEquals("需要更新星云盒子APP才可以登录QQ账号", driver.text("install_apk_desc"));
    }
}
