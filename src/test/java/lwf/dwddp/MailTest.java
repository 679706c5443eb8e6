package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
    static final int A = 20002, B = 20003;
    MainCanvas mc;
    RmsOperate rms;

    /** The program with no server, its user "mailbox" with empty mail. */
    void start() {
        Robolectric.buildActivity(MainC.class).setup();
        mc = MidletCanvas.myCanva;
        mc.m_uiMe.m_name = "mailbox";
        rms = mc.m_rms;
    }

    int canvasIndex() {
        return ((ViewGroup) mc.m_view.getParent()).indexOfChild(mc.m_view);
    }

    /** The seats' short messages and the system message at the chat table, their tips, the
     *  mailbox opened with '*', a conversation read and answered, a refused reply, back to the game. */
    @Test
    public void mailThroughTheStandIn() throws Exception {
        Flow f = Flow.login("mailer");
        try {
            f.sit(0, 0, StandInServer.CHAT_TABLE);
            mc = f.mc;
            rms = mc.m_rms;
            // two short messages then the system message, each tip in turn
            int[] from = {mc.m_player[0].m_id, mc.m_player[1].m_id, 0};
            for (int id : from) {
                runUntil(() -> mc.myDialog_TipMsg != null && mc.myDialog_TipMsg.isShowing());
                assertEquals(id, mc.myDialog_TipMsg.myMailBox.m_id);
                mc.myDialog_TipMsg.dismiss();
            }
            mc.keyPressed(0x400);
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_MAILBOX);
            assertEquals(canvasIndex(), ((ViewGroup) mc.m_view.getParent()).getChildCount() - 1);
            String[] rows = mc.mailItems();
            assertEquals("系统消息 (1)  [新]", rows[0]);
            assertTrue(rows[2].startsWith("[新] " + mc.m_player[0].m_nick + "："));
            // open the left seat's conversation, reply; the seat answers
            mc.m_cursel = 2;
            mc.keyPressed(0x10000);
            runUntil(() -> mc.myDialog_TipMsg.m_bOpen);
            assertFalse(mc.mailItems()[2].startsWith("[新]"));
            mc.myDialog_TipMsg.m_reply.setText("你好");
            mc.myDialog_TipMsg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            int i = rms.getMailIndex(from[0]);
            runUntil(() -> rms.getMailNum(i) == 3);
            assertTrue(rms.getMail(i, 1).endsWith(" 我：你好"));
            assertTrue(rms.getMail(i, 2).endsWith(" 收到你的短信：你好"));
            // one to a user who is not online is answered 322 "not delivered"
            int away = f.server.addAccount("away", "1234", "不在线", true, 2).id;
            rms.addMail(away, 2, "不在线", "在吗", 8, true);
            mc.replyMail(rms.getMailBox(rms.getMailIndex(away)), "在");
            runUntil(() -> mc.m_bPrompt);
            assertEquals(MainCanvas.PROMPT_MAIL_UNSENT, mc.m_iPrompt);
            mc.cancelPrompt();
            mc.keyPressed(0x40000);
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_DDZ);
            assertEquals(0, canvasIndex());
        } finally {
            f.close();
        }
    }

    /** The per-user file keeps conversations (newest first), their texts and heads, messages and read flags. */
    @Test
    public void userFileRoundTrip() {
        start();
        rms.addMail(A, 3, "甲", "你好", 9, false);
        rms.addMail(B, 4, "乙", "在吗", 10, false);
        rms.addMail(A, 3, "甲", "我：好", 11, true);
        rms.addMessage(0, 5, "", 1, "公告一");
        rms.addMessage(0, 5, "", 2, "公告二");
        rms.setReadMail(1);
        rms.readMessage(0);
        rms.saveUser("mailbox");
        RmsOperate back = new RmsOperate(mc, null);
        assertTrue(back.loadUser("mailbox"));
        assertEquals("乙", back.getMailBoxNick(0));
        assertEquals(Arrays.asList("9时 你好", "11时 我：好"), back.getMailBox(1).m_msg);
        assertEquals(3, back.getMailBox(1).m_head);
        assertTrue(back.getMailBox(1).m_read);
        assertFalse(back.getMailBox(0).m_read);
        assertEquals("公告二", back.getMessage(0));
        assertEquals(2, back.getMessagetype(0));
        assertTrue(back.isReadmessage(0));
        assertFalse(back.isReadmessage(1));
        // another user's file has none of it
        assertFalse(back.loadUser("nobody"));
        assertEquals(0, back.getAllMailNum());
    }

    /** A full conversation drops its oldest text for the new one. */
    @Test
    public void fullConversationDropsOldest() {
        start();
        for (int i = 0; i <= RmsOperate.MAX_MAILMSG_NUM; i++) {
            rms.addMail(A, 3, "甲", "第" + i, 9, false);
        }
        MailBox box = rms.getMailBox(0);
        assertEquals(RmsOperate.MAX_MAILMSG_NUM, box.m_msg.size());
        assertEquals("9时 第1", box.m_msg.firstElement());
        assertEquals("9时 第400", box.m_msg.lastElement());
    }

    /** The mailbox's menu: what each row's 打开/删除/全部删除 asks and what is left, read and counted after 确定. */
    @Test
    public void deleteAndUnreadCounting() {
        start();
        mc.m_status = Constvar.GAME_MAILBOX;
        Object[][] cases = {
            // page, row, menu item, prompt, conversations left, messages left (newest first), unread, all
            {0, 1, 0, 0, "[乙, 甲]", "[公告二, 公告一]", 3, 4},
            {1, 1, 0, 0, "[乙, 甲]", "[公告二, 公告一]", 3, 4},
            {0, 1, 1, 13, "[甲]", "[公告二, 公告一]", 3, 3},
            {0, 0, 1, 91, "[乙, 甲]", "[]", 2, 2},
            {0, 2, 2, 14, "[]", "[公告二, 公告一]", 2, 2},
            {1, 0, 1, 13, "[乙, 甲]", "[公告一]", 3, 3},
            {1, 1, 2, 91, "[乙, 甲]", "[]", 2, 2},
        };
        for (Object[] c : cases) {
            rms.deleteAllMail();
            rms.deleteAllMessage();
            rms.addMail(A, 3, "甲", "你好", 9, false);
            rms.addMail(B, 4, "乙", "在吗", 10, false);
            rms.addMessage(0, 5, "", 0, "公告一");
            rms.addMessage(0, 5, "", 0, "公告二");
            mc.m_mailpage = (Integer) c[0];
            mc.m_cursel = (Integer) c[1];
            mc.mailMenu((Integer) c[2]);
            String name = Arrays.toString(c);
            assertEquals(name, c[3], mc.m_bPrompt ? mc.m_iPrompt : 0);
            if (mc.m_bPrompt) {
                mc.handlePrompt();
            }
            String[] nicks = new String[rms.getMailBoxNum()], msgs = new String[rms.getSystemnum()];
            for (int i = 0; i < nicks.length; i++) {
                nicks[i] = rms.getMailBoxNick(i);
            }
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = rms.getMessage(i);
            }
            assertEquals(name, c[4], Arrays.toString(nicks));
            assertEquals(name, c[5], Arrays.toString(msgs));
            assertEquals(name, c[6], rms.getNotreadmail());
            assertEquals(name, c[7], rms.getAllMailNum());
        }
    }

    /** Tips: one waiting per sender, none for my own (read) mail or while the sender's
     *  conversation shows, one for each system message. */
    @Test
    public void tipsQueued() {
        start();
        rms.addMail(A, 3, "甲", "一", 9, false);
        rms.addMail(A, 3, "甲", "二", 9, false);
        rms.addMail(B, 4, "乙", "我：三", 9, true);
        rms.addMessage(0, 5, "", 0, "公告一");
        rms.addMessage(0, 5, "", 0, "公告二");
        assertEquals("[[1, 0, 20002], [0, 0, 0], [0, 1, 0]]", Arrays.deepToString(rms.vecTipMsg.toArray()));
        rms.vecTipMsg.clear();
        mc.openMail(rms.getMailIndex(A));
        byte[] frame = new byte[17];
        MainCanvas.appendInt(frame, 0, A);
        MainCanvas.appendShort(frame, 6, 2);
        MainCanvas.appendString(frame, 8, "甲");
        MainCanvas.appendShort(frame, 11, 4);
        MainCanvas.appendString(frame, 13, "四五");
        mc.recvMessage(Constvar.MSG_SERVER_SHORT_MESSAGE, frame);
        assertTrue(rms.vecTipMsg.isEmpty());
        assertTrue(mc.myDialog_TipMsg.m_text.getText().toString().endsWith("\n0时 四五"));
    }
}
