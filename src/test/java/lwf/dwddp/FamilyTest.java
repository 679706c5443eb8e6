package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.Wire;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    /**
     * The user id put on m_uiMe and named as the group's owner in the MY_GROUP message of
     * formChecks.
     */
    static final int ME = 20001;
    MainC main;
    MainCanvas mc;

    /**
     * Works on whatever activity main holds, so main must be set before the first call.
     */
    void text(int id, String s) {
        ((TextView) main.findViewById(id)).setText(s);
    }

    /** What the group's screen shows: its name, then the rows money, intro, notice. */
    String shown() {
        ListView list = (ListView) main.findViewById(R.id.listView_Jiazu_In);
        // The result starts with the title and gets one '|' and item per list row; with no list it
        // is the title alone.
        StringBuilder sb = new StringBuilder(((TextView) main.findViewById(R.id.textView_Jiazu_In_Title)).getText());
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            sb.append('|').append(list.getAdapter().getItem(i));
        }
        return sb.toString();
    }

    /** The owner changes all four settings; the screen shows the server's answers. A member sees
     *  the settings without OK. Back leaves for the hall. */
    @Test
    public void settingsRoundThroughStandIn() throws Exception {
        Flow f = Flow.login("famowner");
        main = f.main;
        mc = f.mc;
        try {
            mc.selectHall(8);
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_MYGROUP);
            // The owner belongs to two groups: index 1 is its own, index 0 is 机器人1's, where it is
            // only a member.
            assertEquals(2, mc.m_group.m_groups.size());
            mc.selectGroup(1);
            runUntil(() -> mc.m_xmlJiazuIn != null);
            assertEquals("famowner的家族|家族资金：1000|简介：famowner创建的家族|公告：欢迎加入famowner的家族", shown());
            main.findViewById(R.id.button_Jiazu_In_Shezhi).performClick();
            text(R.id.editText_jiazu_Sz_Name, "新家族");
            text(R.id.editText_jiazu_Sz_money, "2000");
            text(R.id.editText_jiazu_Sz_jianjie, "打牌");
            text(R.id.EditText_jiazu_Sz_gonggao, "周六比赛");
            main.findViewById(R.id.button_jiazu_sz_ok).performClick();
            String want = "新家族|家族资金：2000|简介：打牌|公告：周六比赛";
            runUntil(() -> shown().equals(want));
            assertEquals(want, shown());

            // keyBackXml answers true when it handled the back key itself.
            assertTrue(mc.keyBackXml());
            assertEquals(Constvar.GAME_MAIN, MainCanvas.m_status);
            assertFalse(Share.bInXml);
            mc.selectHall(8);
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_MYGROUP);
            mc.selectGroup(0);
            runUntil(() -> mc.m_xmlJiazuIn != null);
            main.findViewById(R.id.button_Jiazu_In_Shezhi).performClick();
            assertEquals("机器人1的家族", ((TextView) main.findViewById(R.id.editText_jiazu_Sz_Name)).getText().toString());
            assertEquals(View.INVISIBLE, main.findViewById(R.id.button_jiazu_sz_ok).getVisibility());
        } finally {
            f.close();
        }
    }

    /** The ids and strings (and money) of the frames queued since from. */
    String sent(int from) {
        StringBuilder sb = new StringBuilder();
        // The queue is copied to an array first; from counts down through the frames already
        // there, so only later ones are read.
        for (byte[] fr : mc.m_netclient.m_queue.toArray(new byte[0][])) {
            if (from-- > 0) {
                continue;
            }
            // Each frame carries the message id as a short at offset 4 and its payload from offset
            // 6. Only the name message (607) carries money after the string, so a name and money
            // change reads "607 7 老家 250;".
            int id = MainCanvas.readShort(fr, 4);
            Wire.In in = new Wire.In(Arrays.copyOfRange(fr, 6, fr.length));
            sb.append(id).append(' ').append(in.i()).append(' ').append(in.str());
            sb.append(id == Constvar.MSG_CLIENT_SET_GROUP_NAME ? " " + in.i() + ";" : ";");
        }
        return sb.toString();
    }

    /** The form's checks with no server (what it sends stays queued): my group 7 is 老家, money
     *  100, intro 简介, notice 旧公告; null leaves a field as it is filled. */
    @Test
    public void formChecks() {
        main = Robolectric.buildActivity(MainC.class).setup().get();
        mc = MidletCanvas.myCanva;
        mc.m_uiMe.m_id = ME;
        // Both messages are built with Wire.Out to give m_xmlJiazuIn group 7 with the values in
        // the doc comment above.
        mc.recvMessage(Constvar.MSG_SERVER_MY_GROUP, new Wire.Out().b(1).i(7).i(ME).str("老家").str("旧公告").toByteArray());
        mc.recvMessage(Constvar.MSG_SERVER_GROUP_INFO, new Wire.Out().i(7).str("老家").i(100).str("简介").toByteArray());
        // "abc" and "-5" both go out as money 0 with the name unchanged, and a form with nothing
        // changed sends nothing.
        String[][] cases = {
            // name, money, intro, notice, the toast, what is sent
            {"", null, null, null, "家族名不能为空", ""},
            {null, null, "", null, "简介不能为空", ""},
            {null, null, null, "", "公告不能为空", ""},
            {"", "x", "", "", "家族名不能为空", ""},
            {null, "abc", null, null, null, "607 7 老家 0;"},
            {null, "-5", null, null, null, "607 7 老家 0;"},
            {"新家", null, null, null, null, "607 7 新家 100;"},
            {null, "250", null, null, null, "607 7 老家 250;"},
            {null, null, "新简介", null, null, "621 7 新简介;"},
            {null, null, null, "新公告", null, "608 7 新公告;"},
            {"新家", "0", "新简介", "新公告", null, "607 7 新家 0;621 7 新简介;608 7 新公告;"},
            {null, null, null, null, null, ""},
        };
        int[] ids = {R.id.editText_jiazu_Sz_Name, R.id.editText_jiazu_Sz_money, R.id.editText_jiazu_Sz_jianjie, R.id.EditText_jiazu_Sz_gonggao};
        for (String[] c : cases) {
            // Since no server answers, the stored group keeps 老家 and 100, so each case's form
            // opens on those values, not on the last case's.
            mc.m_xmlJiazuIn.setViewMe();
            main.findViewById(R.id.button_Jiazu_In_Shezhi).performClick();
            for (int i = 0; i < 4; i++) {
                if (c[i] != null) {
                    text(ids[i], c[i]);
                }
            }
            // Cleared so that a case with no toast reads null.
            ShadowToast.reset();
            int before = mc.m_netclient.m_queue.size();
            main.findViewById(R.id.button_jiazu_sz_ok).performClick();
            String name = Arrays.toString(c);
            assertEquals(name, c[4], ShadowToast.getTextOfLatestToast());
            assertEquals(name, c[5], sent(before));
            // a refusal keeps the form; otherwise the group's screen is back
            assertEquals(name, c[4] != null, mc.m_xmlJiazuIn.myXmlJiazuChange != null);
        }

        // back from the form sends nothing and shows the group again; back again goes to the hall
        main.findViewById(R.id.button_Jiazu_In_Shezhi).performClick();
        // The name is changed but the form is left by back, so nothing is sent and the group's
        // values still show.
        text(R.id.editText_jiazu_Sz_Name, "不发");
        int before = mc.m_netclient.m_queue.size();
        assertTrue(mc.keyBackXml());
        assertEquals("", sent(before));
        assertNull(mc.m_xmlJiazuIn.myXmlJiazuChange);
        assertEquals("老家|家族资金：100|简介：简介|公告：旧公告", shown());
        assertTrue(Share.bInXml);
    }
}
