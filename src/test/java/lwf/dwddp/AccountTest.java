/*
 * Exercises accounts against a StandInServer started on StandInServer.PORT before each test, with
 * MainC set up under Robolectric and run until the login input status. The tests drive the real
 * forms: local registration checks, a taken name refused by the server, a new account that reaches
 * the main screen, a wrong password, and the saved account file read back by a fresh RmsOperate.
 * After each test the activity finishes and the server stops.
 */
package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    StandInServer server;
    MainC main;
    MainCanvas mc;

    @Before
    public void start() throws Exception {
        server = new StandInServer(StandInServer.PORT).start();
        main = Robolectric.buildActivity(MainC.class).setup().get();
        mc = MidletCanvas.myCanva;
        // The tests find the login views by id, so they wait until the login form is the status on
        // show.
        runUntil(() -> MainCanvas.m_status == Constvar.GAME_LOGININPUT);
    }

    @After
    public void stop() throws Exception {
        main.finish();
        server.stop();
    }

    void text(int id, String s) {
        ((TextView) main.findViewById(id)).setText(s);
    }

    /** Fills the registration form and presses its OK; returns the refusal shown, or null. */
    String register(String name, String pass, String nick) {
        text(R.id.editText1, name);
        text(R.id.EditText01, pass);
        text(R.id.EditText02, nick);
        main.findViewById(R.id.button_Zhuce_wancheng).performClick();
        // Only a showing alert that is not a progress dialog counts as a refusal; it is dismissed
        // so the next case finds the form again.
        Dialog d = ShadowDialog.getLatestDialog();
        if (alert(d)) {
            d.dismiss();
            return mc.m_xmlRegist.strErr;
        }
        // Null only means no alert came up at the click; a refusal from the server comes later, as
        // registerThenLogIn waits for.
        return null;
    }

    static boolean alert(Dialog d) {
        // ProgressDialog is a subclass of AlertDialog, so the login wait dialog would pass without
        // the second check.
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
    }

    @Test
    public void registrationChecks() {
        main.findViewById(R.id.button_MenuLogin_Juzi_Zhuce).performClick();
        // Each row is name, password, nick and the expected message; "abc" has 3 letters against
        // the minimum of 4, and the 17-letter name is over the limit.
        String[][] cases = {
            {"abc", "1234", "nick", "账号长度必须大于等于4个字符"},
            {"abcdefghijklmnopq", "1234", "nick", "账号长度必须小于16个字符"},
            {"ab_cd", "1234", "nick", "账号不能含有中文或非英文字母."},
            {"abcd", "123", "nick", "密码长度必须大于等于4个字符."},
            {"abcd", "12345678901234567", "nick", "密码长度必须小于16个字符."},
            {"abcd", "12中34", "nick", "密码不能含有中文或非英文字母."},
            {"abcd", "12 34", "nick", "密码不能含有中文或非英文字母."},
            {"abcd", "1234", "", "昵称不能为空."},
            {"abcd", "1234", "一二三四五六七八九十一二三四五六七", "昵称长度必须小于16个字符."},
            {"abcd", "1234", "a b", "昵称不能含有非法字符."},
            {"abcd", "1234", "小gM", "昵称不能含有”管理员“,”GM“等字样"},
            {"abcd", "1234", "我是管理员", "昵称不能含有”管理员“,”GM“等字样"},
            {"abcd", "1234", "你个傻逼", "昵称非法"},
        };
        for (String[] c : cases) {
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], register(c[0], c[1], c[2]));
        }
    }

    @Test
    public void registerThenLogIn() throws Exception {
        main.findViewById(R.id.button_MenuLogin_Juzi_Zhuce).performClick();
        // A name the server has is refused with the setErr dialog, and the form stays.
        assertEquals(null, register("robot1", "1234", "小明"));
        runUntil(() -> alert(ShadowDialog.getLatestDialog()));
        assertTrue(alert(ShadowDialog.getLatestDialog()));
        assertEquals(Constvar.GAME_LOGININPUT, MainCanvas.m_status);
        ShadowDialog.getLatestDialog().dismiss();

        assertEquals(null, register("xiaoming", "1234", "小明"));
        runUntil(() -> MainCanvas.m_status == Constvar.GAME_MAIN);
        assertEquals(Constvar.GAME_MAIN, MainCanvas.m_status);
        assertEquals("小明", mc.m_uiMe.m_nick);
        // The id is given by the server, so a positive one shows the account was created there.
        assertTrue(mc.m_uiMe.m_id > 0);
        assertFalse(Share.bInXml);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        text(R.id.editText_Login_Zhanghao, "robot1");
        text(R.id.EditText_Login_Mima, "nope");
        main.findViewById(R.id.button_Login_OK).performClick();
        runUntil(() -> alert(ShadowDialog.getLatestDialog()));
        assertTrue(alert(ShadowDialog.getLatestDialog()));
        assertEquals(Constvar.GAME_LOGININPUT, MainCanvas.m_status);
    }

    @Test
    public void accountFileRoundTrip() {
        // Saving two accounts keeps both names in order, and the latest one becomes the current
        // name and password that load returns.
        assertTrue(mc.m_rms.saveJiben("alice", "pw1"));
        assertTrue(mc.m_rms.saveJiben("bob", "pw2"));
        RmsOperate again = new RmsOperate(mc, null);
        assertTrue(again.load());
        assertEquals("bob", again.m_name);
        assertEquals("pw2", again.m_pass);
        assertEquals(2, again.m_urnum);
        assertArrayEquals(new String[] {"alice", "bob"}, java.util.Arrays.copyOf(again.strName, 2));
    }
}
