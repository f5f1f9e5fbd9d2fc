/*
 * Drives the account and Mine-tab screens of the app inside Robolectric, with the shop test server
 * answering register, login, binding and password calls. Each test builds the screens itself and
 * acts as the system would when one screen starts another. child() starts a screen for a result
 * and stores that request in the field request; back() later hands the closed screen's result back
 * to the main screen through that same request, so the two must be called in that order. Shared
 * preferences (isLogin, cachePhone, cachePwd) are read or set directly to check or force the
 * logged-in state between steps.
 */
package com.sy.manor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;

import com.sy.manor.Const.Const;
import com.sy.manor.activity.AboutUsActivity;
import com.sy.manor.activity.AllDingDanActivity;
import com.sy.manor.activity.ChangeNickAndEmail;
import com.sy.manor.activity.EditPhonePwdActivity;
import com.sy.manor.activity.FeedBackActivity;
import com.sy.manor.activity.LoginActivity;
import com.sy.manor.activity.MainActivity;
import com.sy.manor.activity.MyCardActivity;
import com.sy.manor.activity.MyJiFenActivity;
import com.sy.manor.activity.MyShouCangActivity;
import com.sy.manor.activity.MyXingChengActivity;
import com.sy.manor.activity.RegistActivity;
import com.sy.manor.activity.SetActivity;
import com.sy.manor.activity.ShouHuoDiZhiActivity;
import com.sy.manor.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10–14: register, login, QQ/WeChat sign-in and binding, password, the Mine tab, settings. */
public class AccountTest extends ShopTestCase {

    /**
     * Used by every test as the account's phone; the nickname the tests expect, 用户1234, ends with
     * this number's last four digits.
     */
    private static final String PHONE = "13800001234";

    /**
     * Registers from the Mine tab: request a code, enter the code the server issued, submit, then
     * check that the main screen shows the logged-in user and that the credentials were cached.
     */
    @Test
    public void registerWithTheSmsCodeLogsInAndMineShowsTheNickname() {
        ActivityController<MainActivity> main = mineTab();
        // The register screen is started for a result, so back() can later hand its result to the
        // main screen.
        RegistActivity reg = child(main, R.id.mine_regist, RegistActivity.class);
        type(reg, R.id.regist_phonenumber, PHONE);
        tap(reg, R.id.regist_getcode);
        toast("验证码已发送");
        Button getCode = (Button) reg.findViewById(R.id.regist_getcode);
        // Right after a code is sent, the code button is disabled and shows a countdown in
        // parentheses, for example "(59)", which the regex matches as digits between brackets.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().matches("\\(\\d+\\)"));
        // codeFor returns the code the test server issued for this phone, so the test enters the
        // right one without reading an SMS.
        type(reg, R.id.regist_code_txt, server.codeFor(PHONE));
        type(reg, R.id.regist_password, "pw1234");
        tap(reg, R.id.regist_regist);
        // The screen closes only after the server answers, so the test waits for isFinishing
        // instead of asserting at once.
        until(reg::isFinishing);
        // Brings the main screen back with the register screen's result, which is what makes the
        // Mine tab switch to the logged-in view.
        back(main, reg);
        assertEquals("用户1234", text(main.get().getWindow().getDecorView(), R.id.nickname));
        assertTrue(main.get().findViewById(R.id.nickname).isShown());
        assertFalse(main.get().findViewById(R.id.mine_login).isShown());
        // Registration also stores the phone and password in preferences under cachePhone and
        // cachePwd.
        assertEquals(PHONE, SharePreferenceUtils.getParam(reg, "cachePhone", ""));
        assertEquals("pw1234", SharePreferenceUtils.getParam(reg, "cachePwd", ""));
    }

    /**
     * The register button checks its fields in a fixed order (phone, code, password), and each tap
     * stops at the first empty field, so every new field filled moves on to the next toast.
     */
    @Test
    public void registerChecksItsFieldsTheCodeAndAKnownPhone() {
        RegistActivity reg = show(RegistActivity.class);
        tap(reg, R.id.regist_regist);
        toast("手机号不能为空");
        type(reg, R.id.regist_phonenumber, PHONE);
        tap(reg, R.id.regist_regist);
        toast("验证码不能为空");
        type(reg, R.id.regist_code_txt, "000000");
        tap(reg, R.id.regist_regist);
        toast("密码不能为空");
        type(reg, R.id.regist_password, "pw1234");
        tap(reg, R.id.regist_regist);
        // 000000 was never issued, so the server rejects it; the screen then empties the code
        // field, as the next assertion shows.
        toast("验证码错误");
        assertEquals("", text(reg.getWindow().getDecorView(), R.id.regist_code_txt));

        // Registers the phone straight through the server, so asking for a code now meets an
        // existing account.
        register(PHONE, "pw1234");
        tap(reg, R.id.regist_getcode);
        toast("该手机号已注册");
        // No code was issued for the known phone, and the screen stays open.
        assertNull(server.codeFor(PHONE));
        assertFalse(reg.isFinishing());
    }

    /**
     * Logs in by password from the Mine tab; after the main screen comes back, the nickname shows
     * and the register entry is hidden.
     */
    @Test
    public void loginByPasswordShowsTheUserInMine() {
        register(PHONE, "pw1234");
        ActivityController<MainActivity> main = mineTab();
        LoginActivity login = child(main, R.id.mine_login, LoginActivity.class);
        type(login, R.id.login_phonenumber, PHONE);
        type(login, R.id.login_password, "pw1234");
        tap(login, R.id.login_login);
        until(login::isFinishing);
        // toast() with no argument returns the latest toast text; it is read only after the screen
        // has finished, when the success toast has surely been shown.
        assertEquals("登陆成功", toast());
        back(main, login);
        assertEquals("用户1234", text(main.get().getWindow().getDecorView(), R.id.nickname));
        assertFalse(main.get().findViewById(R.id.mine_regist).isShown());
    }

    /**
     * Login checks phone, then password, then the server's verdict; a wrong password keeps the
     * screen open and leaves isLogin false.
     */
    @Test
    public void loginChecksItsFieldsAndThePassword() {
        register(PHONE, "pw1234");
        LoginActivity login = show(LoginActivity.class);
        tap(login, R.id.login_login);
        toast("请输入手机号");
        type(login, R.id.login_phonenumber, PHONE);
        tap(login, R.id.login_login);
        toast("请输入密码");
        type(login, R.id.login_password, "wrong");
        tap(login, R.id.login_login);
        toast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse((Boolean) SharePreferenceUtils.getParam(login, "isLogin", false));
    }

    /**
     * A QQ sign-in with no bound account asks in the 未绑定账号 dialog; the positive button binds an
     * existing account. Once bound, a second QQ sign-in logs in with no dialog.
     */
    @Test
    public void qqSignInBindsAnExistingAccountThenLogsInAtOnce() {
        register(PHONE, "pw1234");
        ActivityController<MainActivity> main = mineTab();
        LoginActivity login = child(main, R.id.mine_login, LoginActivity.class);
        tap(login, R.id.qq_login);
        press(DialogInterface.BUTTON_POSITIVE);
        // The login screen closes as soon as the button is pressed, before any binding is done,
        // and has already started the bind screen.
        assertTrue(login.isFinishing());
        EditPhonePwdActivity bind = shown(login, EditPhonePwdActivity.class);
        assertEquals("绑定账号", text(bind.getWindow().getDecorView(), R.id.forget_edit));
        // In bind mode the edit screen hides its SMS code row, so only phone and password are
        // needed.
        assertFalse(bind.findViewById(R.id.regist_code).isShown());
        type(bind, R.id.edit_phonenumber, PHONE);
        type(bind, R.id.edit_password, "pw1234");
        tap(bind, R.id.edit_yes);
        until(bind::isFinishing);
        // back() takes login, not bind: the main screen started the login screen, so that is the
        // result it waits for.
        back(main, login);
        assertEquals("用户1234", text(main.get().getWindow().getDecorView(), R.id.nickname));

        // Clears only the login flag to log out, without going through settings, so the binding
        // stays in place.
        SharePreferenceUtils.setParam(login, "isLogin", false);
        LoginActivity again = show(LoginActivity.class);
        tap(again, R.id.qq_login);
        // With the account bound, the login screen finishes without showing the dialog.
        until(again::isFinishing);
        assertTrue((Boolean) SharePreferenceUtils.getParam(again, "isLogin", false));
        assertEquals(PHONE, SharePreferenceUtils.getParam(again, "cachePhone", ""));
    }

    /**
     * A WeChat sign-in whose negative dialog button chooses to register: the register screen opens
     * in its bind mode, and after registering, later WeChat sign-ins log in at once.
     */
    @Test
    public void weChatSignInBindsByRegisteringThenLogsInAtOnce() {
        ActivityController<MainActivity> main = mineTab();
        LoginActivity login = child(main, R.id.mine_login, LoginActivity.class);
        tap(login, R.id.wechat_login);
        press(DialogInterface.BUTTON_NEGATIVE);
        RegistActivity reg = shown(login, RegistActivity.class);
        assertEquals("绑定注册", text(reg.getWindow().getDecorView(), R.id.regist_txt));
        type(reg, R.id.regist_phonenumber, PHONE);
        tap(reg, R.id.regist_getcode);
        toast("验证码已发送");
        type(reg, R.id.regist_code_txt, server.codeFor(PHONE));
        type(reg, R.id.regist_password, "pw1234");
        tap(reg, R.id.regist_regist);
        until(reg::isFinishing);
        back(main, login);
        assertEquals("用户1234", text(main.get().getWindow().getDecorView(), R.id.nickname));

        SharePreferenceUtils.setParam(reg, "isLogin", false);
        LoginActivity again = show(LoginActivity.class);
        tap(again, R.id.wechat_login);
        until(again::isFinishing);
        assertEquals(PHONE, SharePreferenceUtils.getParam(again, "cachePhone", ""));
    }

    /**
     * The bind screen checks phone, then password, then asks the server, which answers 用户不存在 for
     * an unknown phone and 密码错误 for a wrong password.
     */
    @Test
    public void bindingAnExistingAccountChecksItsFieldsAndTheUser() {
        LoginActivity login = show(LoginActivity.class);
        tap(login, R.id.qq_login);
        press(DialogInterface.BUTTON_POSITIVE);
        EditPhonePwdActivity bind = shown(login, EditPhonePwdActivity.class);
        tap(bind, R.id.edit_yes);
        toast("手机号不能为空");
        type(bind, R.id.edit_phonenumber, PHONE);
        tap(bind, R.id.edit_yes);
        toast("密码不能为空");
        type(bind, R.id.edit_password, "pw1234");
        tap(bind, R.id.edit_yes);
        toast("用户不存在");
        // The user is registered only now, so the same open screen can show both server answers in
        // turn.
        register(PHONE, "pw1234");
        type(bind, R.id.edit_password, "wrong");
        tap(bind, R.id.edit_yes);
        toast("密码错误");
        assertFalse(bind.isFinishing());
        assertFalse((Boolean) SharePreferenceUtils.getParam(bind, "isLogin", false));
    }

    /**
     * The forgotten-password path resets the password with an SMS code; afterwards the old
     * password is refused and the new one logs in.
     */
    @Test
    public void forgottenPasswordSetsANewOne() {
        register(PHONE, "old123");
        LoginActivity login = show(LoginActivity.class);
        tap(login, R.id.login_why);
        EditPhonePwdActivity edit = shown(login, EditPhonePwdActivity.class);
        assertEquals("忘记密码", text(edit.getWindow().getDecorView(), R.id.forget_edit));
        type(edit, R.id.edit_phonenumber, PHONE);
        tap(edit, R.id.regist_getcode);
        toast("验证码已发送");
        type(edit, R.id.edit_code_txt, server.codeFor(PHONE));
        type(edit, R.id.edit_password, "new456");
        tap(edit, R.id.edit_yes);
        until(edit::isFinishing);
        assertEquals("密码修改成功", toast());

        // The login screen is still open under the finished edit screen, so the test types into it
        // again.
        type(login, R.id.login_phonenumber, PHONE);
        type(login, R.id.login_password, "old123");
        tap(login, R.id.login_login);
        toast("密码错误");
        type(login, R.id.login_password, "new456");
        tap(login, R.id.login_login);
        until(login::isFinishing);
        assertTrue((Boolean) SharePreferenceUtils.getParam(login, "isLogin", false));
    }

    /**
     * Opens the edit screen directly with the tag and forget extras instead of going through the
     * login screen, then checks the unregistered-phone answer and the order of field checks.
     */
    @Test
    public void forgottenPasswordChecksItsFieldsTheCodeAndAnUnknownPhone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhonePwdActivity.class);
        intent.putExtra("tag", "editPwd");
        intent.putExtra("forget", "forget");
        EditPhonePwdActivity edit = show(EditPhonePwdActivity.class, intent);
        type(edit, R.id.edit_phonenumber, PHONE);
        tap(edit, R.id.regist_getcode);
        toast("该手机号未注册");

        // Empties the phone field again so the first check of the submit button can be seen.
        type(edit, R.id.edit_phonenumber, "");
        tap(edit, R.id.edit_yes);
        toast("手机号不能为空");
        type(edit, R.id.edit_phonenumber, PHONE);
        tap(edit, R.id.edit_yes);
        toast("验证码不能为空");
        type(edit, R.id.edit_code_txt, "000000");
        tap(edit, R.id.edit_yes);
        toast("密码不能为空");
        type(edit, R.id.edit_password, "new456");
        tap(edit, R.id.edit_yes);
        // 000000 was never issued, so the last check fails on the code and the screen stays open.
        toast("验证码错误");
        assertFalse(edit.isFinishing());
    }

    /**
     * Logged out, each gated Mine entry only shows a toast; the order bar has its own message. No
     * screen is started, and the login and register entries stay visible.
     */
    @Test
    public void mineLoggedOutGatesEveryEntry() {
        ActivityController<MainActivity> main = mineTab();
        // Twelve entries, all expected to give the same toast; mine_myself is not gated and is
        // tested elsewhere.
        int[] gated = {R.id.mine_set, R.id.mine_head_icon, R.id.mine_daifukuan, R.id.mine_daifahuo,
                R.id.mine_daishouhuo, R.id.mine_shouhou, R.id.mine_my_shoucang, R.id.mine_my_xingcheng,
                R.id.mine_my_card, R.id.mine_my_jifen, R.id.mine_my_shouhuo, R.id.mine_my_fankui};
        for (int id : gated) {
            // Clears earlier toasts so toast() reads the one from this tap.
            org.robolectric.shadows.ShadowToast.reset();
            tap(main.get(), id);
            assertEquals("您还未登录，请登录", toast());
        }
        tap(main.get(), R.id.mine_dingdanlan);
        assertEquals("您还未登录，不能查看订单", toast());
        // Nothing was taken off the started-activity queue before this, so null means none of the
        // thirteen taps started a screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertTrue(main.get().findViewById(R.id.mine_login).isShown());
        assertTrue(main.get().findViewById(R.id.mine_regist).isShown());
    }

    /**
     * Logged in, each Mine entry starts its screen; for the order entries the tag extra names
     * which list to show.
     */
    @Test
    public void mineLoggedInOpensEachScreen() {
        logIn(PHONE, "pw1234");
        ActivityController<MainActivity> main = mineTab();
        // Each row holds the view id, the screen class expected to start, and the expected tag
        // extra, or null where no tag is sent.
        Object[][] entries = {
                {R.id.mine_set, SetActivity.class, null}, {R.id.mine_head_icon, SetActivity.class, null},
                {R.id.mine_dingdanlan, AllDingDanActivity.class, "quanbu"},
                {R.id.mine_daifukuan, AllDingDanActivity.class, "daifukuan"},
                {R.id.mine_daifahuo, AllDingDanActivity.class, "daifahuo"},
                {R.id.mine_daishouhuo, AllDingDanActivity.class, "daishouhuo"},
                {R.id.mine_shouhou, AllDingDanActivity.class, "shouhou"},
                {R.id.mine_my_shoucang, MyShouCangActivity.class, null},
                {R.id.mine_my_xingcheng, MyXingChengActivity.class, null},
                {R.id.mine_my_card, MyCardActivity.class, null}, {R.id.mine_my_jifen, MyJiFenActivity.class, null},
                {R.id.mine_my_shouhuo, ShouHuoDiZhiActivity.class, null},
                {R.id.mine_my_fankui, FeedBackActivity.class, null}, {R.id.mine_myself, AboutUsActivity.class, null}};
        for (Object[] e : entries) {
            tap(main.get(), (Integer) e[0]);
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
            // getStringExtra gives null when the extra is absent, so the null rows check that no
            // tag is sent at all.
            assertEquals(e[2], started.getStringExtra("tag"));
        }
        tap(main.get(), R.id.mine_my_jifen);
        // The points entry passes the account's points as the int extra jifen; the default -1
        // would reveal a missing extra.
        assertEquals(100, shadowOf(main.get()).getNextStartedActivity().getIntExtra("jifen", -1));
    }

    /**
     * These entries work without logging in: the call popup's phone button starts a call intent,
     * clear cache deletes files in the cache directory and reports it in a popup, and about us
     * opens a screen whose back button closes it.
     */
    @Test
    public void callUsClearCacheAndAboutUs() throws Exception {
        ActivityController<MainActivity> main = mineTab();
        tap(main.get(), R.id.mine_my_call);
        // The call entry opens a popup window, not a screen, so its view is found among the window
        // roots.
        View pop = newestWindow();
        pop.findViewById(R.id.phone).performClick();
        Intent call = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // A file placed in the cache directory must be gone after clearing, which proves the entry
        // deletes files and does not only show the popup.
        java.io.File cached = new java.io.File(main.get().getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        tap(main.get(), R.id.mine_my_del);
        assertEquals("清理完成", text(newestWindow(), R.id.popdel_txt));
        assertFalse(cached.exists());

        tap(main.get(), R.id.mine_myself);
        AboutUsActivity about = shown(main.get(), AboutUsActivity.class);
        tap(about, R.id.about_back);
        assertTrue(about.isFinishing());
    }

    /**
     * Feedback needs text; once it has some, the submit is posted and the screen closes with a
     * thanks toast.
     */
    @Test
    public void feedbackChecksTheTextAndPostsIt() {
        logIn(PHONE, "pw1234");
        ActivityController<MainActivity> main = mineTab();
        FeedBackActivity feedback = child(main, R.id.mine_my_fankui, FeedBackActivity.class);
        tap(feedback, R.id.feedback_submit);
        toast("反馈内容不能为空!");
        type(feedback, R.id.feedback_edittext, "配送很快");
        tap(feedback, R.id.feedback_submit);
        until(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    /**
     * Settings change the nickname and then the email through ChangeNickAndEmail screens started
     * for results, checked both on the settings screen and in the server's account data; the Mine
     * tab picks up the new nickname after returning.
     */
    @Test
    public void settingsChangeTheNicknameAndEmailAndMineLogsInAgain() {
        logIn(PHONE, "pw1234");
        ActivityController<MainActivity> main = mineTab();
        SetActivity set = child(main, R.id.mine_head_icon, SetActivity.class);
        assertEquals("用户1234", text(set.getWindow().getDecorView(), R.id.setting_nickname_txt));

        tap(set, R.id.setting_nickname);
        IntentForResult nickReq = shadowOf(set).getNextStartedActivityForResult();
        // Opens the edit screen with the very intent the settings screen asked for, so it receives
        // the same extras that choose nickname or email mode.
        ChangeNickAndEmail nick = show(ChangeNickAndEmail.class, nickReq.intent);
        assertEquals("修改昵称", text(nick.getWindow().getDecorView(), R.id.change_txt));
        tap(nick, R.id.set_yes);
        toast("昵称不能为空");
        type(nick, R.id.set_edittext, "果园主");
        tap(nick, R.id.set_yes);
        until(nick::isFinishing);
        // The two screens are built separately, so the edit screen's result is handed to the
        // settings screen by hand, as the system would on return.
        shadowOf(set).receiveResult(nickReq.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("果园主", text(set.getWindow().getDecorView(), R.id.setting_nickname_txt));

        tap(set, R.id.setting_email);
        IntentForResult mailReq = shadowOf(set).getNextStartedActivityForResult();
        ChangeNickAndEmail mail = show(ChangeNickAndEmail.class, mailReq.intent);
        type(mail, R.id.set_edittext, "not-an-address");
        tap(mail, R.id.set_yes);
        // An address without the usual form is refused with 邮箱格式不正确 and the screen stays open
        // until a valid one is typed.
        toast("邮箱格式不正确");
        type(mail, R.id.set_edittext, "me@example.com");
        tap(mail, R.id.set_yes);
        until(mail::isFinishing);
        shadowOf(set).receiveResult(mailReq.intent, shadowOf(mail).getResultCode(), shadowOf(mail).getResultIntent());
        assertEquals("me@example.com", text(set.getWindow().getDecorView(), R.id.setting_email_txt));

        tap(set, R.id.setting_pwd);
        EditPhonePwdActivity pwd = shown(set, EditPhonePwdActivity.class);
        assertEquals("修改密码", text(pwd.getWindow().getDecorView(), R.id.forget_edit));
        // Logs in against the server directly; the JSON of the answer shows the account data the
        // server now holds.
        String account = post("apiUser/login", "userName", PHONE, "password", "pw1234").toString();
        // The whole answer is the failure message, so a mismatch shows what the server returned.
        assertTrue(account, account.contains("\"user_name\":\"果园主\"") && account.contains("\"email\":\"me@example.com\""));

        tap(set, R.id.setting_back);
        back(main, set);
        // The nickname on the Mine tab refreshes after the return, so the test waits for it rather
        // than asserting at once.
        until(() -> "果园主".equals(text(main.get().getWindow().getDecorView(), R.id.nickname)));
    }

    /**
     * Logging out from settings closes the screen with a toast, clears isLogin, and the Mine tab
     * returns to its logged-out view.
     */
    @Test
    public void settingsLogoutShowsTheLoggedOutMine() {
        logIn(PHONE, "pw1234");
        ActivityController<MainActivity> main = mineTab();
        assertTrue(main.get().findViewById(R.id.nickname).isShown());
        SetActivity set = child(main, R.id.mine_set, SetActivity.class);
        tap(set, R.id.setting_exit);
        until(set::isFinishing);
        assertEquals("已退出登录", toast());
        back(main, set);
        assertFalse(main.get().findViewById(R.id.nickname).isShown());
        assertTrue(main.get().findViewById(R.id.mine_login).isShown());
        assertFalse((Boolean) SharePreferenceUtils.getParam(set, "isLogin", false));
    }

    // ---------------------------------------------------------------------------------------

    private IntentForResult request;

    /** MainActivity on its Mine tab, as the app starts (the app's static flag as a new process has it). */
    private ActivityController<MainActivity> mineTab() {
        // A static flag outlives a single test in the same JVM, so it is reset before each build.
        Const.JIANCE = false;
        // setup() takes the activity through create, start and resume; the wait that follows lets
        // its start-up work finish before the tab is tapped.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        tap(main.get(), R.id.table_mine);
        return main;
    }

    /** Taps an entry of the Mine tab and opens the screen it starts; the main screen goes to the back. */
    private <T extends Activity> T child(ActivityController<MainActivity> main, int id, Class<T> type) {
        tap(main.get(), id);
        // Stored so back() can later deliver the result to this same request.
        request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // Also takes the same start off the plain started-activity queue, so a later
        // getNextStartedActivity on the main screen does not return this stale intent.
        shadowOf(main.get()).getNextStartedActivity();
        // Pauses and stops the main screen, as when another screen covers it, so back() can
        // restart and resume it.
        main.pause().stop();
        return show(type, request.intent);
    }

    /** The started screen has closed: the main screen comes back with the screen's result, as the system does. */
    private void back(ActivityController<MainActivity> main, Activity closed) {
        // Restarts first and delivers the result before resume, the order the system uses, so the
        // main screen's result handling runs before its resume code.
        main.restart();
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        main.resume();
        // Runs the work the result and resume posted to the main looper, so the views are updated
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen that loads nothing when it starts (no waiting for answers). */
    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        // Uses the given intent so the screen sees the extras the starting screen put in it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T show(Class<T> type) {
        // An explicit intent with no extras, for screens that can start without any.
        return show(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen the given one started last, opened as the system would. */
    private static <T extends Activity> T shown(Activity from, Class<T> type) {
        // Takes the next start off the queue, so calling this twice on the same screen needs two
        // starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    /** Presses a button of the "未绑定账号" dialog. */
    private static void press(int button) {
        // The dialog may show only after work posted by the tap, so the test waits for it.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the title so the test presses a button of the expected dialog and not of another
        // one.
        assertEquals("未绑定账号", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Runs what the button's handler posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the window (popup) shown last. */
    private static View newestWindow() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        // Takes the last root name as the newest window; with no window open, the index would be
        // -1 and the call would throw.
        return global.getRootView(names[names.length - 1]);
    }
}
