package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    static final int DOWN = 0x8000, FIRE = 0x10000, MENU = 0x20000, BACK = 0x40000;
    MainCanvas mc;

    /** A key as the frame gets it; waits for the frame to take it. */
    void key(int bits) throws InterruptedException {
        mc.keyPressed(bits);
        runUntil(() -> mc.m_key_push == 0);
    }

    /** Opens the in-game menu and chooses its item by keys. */
    void menu(int item) throws InterruptedException {
        key(MENU);
        for (int i = 0; i < item; i++) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** Each menu entry to its screen and back, at the table whose right seat is the guest. */
    @Test
    public void menuEntriesThroughStandin() throws Exception {
        Flow f = Flow.login("menus");
        mc = f.mc;
        try {
            f.sit(0, 0, 3);
            runUntil(() -> mc.m_ddz != null);
            BooleanSupplier atTable = () -> MainCanvas.m_status == Constvar.GAME_DDZ;
            Object[][] cases = {
                // menu item, keys on its screen, what shows after
                {0, new int[] {DOWN, FIRE}, (BooleanSupplier) () -> atTable.getAsBoolean()
                        && TarFileReader.str[1].equals(mc.m_sendmsg) && mc.m_recvmsg != null && mc.m_recvmsg.startsWith("机器人1：")},
                {2, new int[] {FIRE, FIRE}, (BooleanSupplier) () -> atTable.getAsBoolean() && mc.m_iPrompt == Constvar.PROMPT_ITEM_ON
                        && "你对机器人1使用了鲜花".equals(mc.m_itemon) && mc.m_canuseitem.length == 2},
                // the guest can't be given an item: the server refuses
                {2, new int[] {FIRE, DOWN, FIRE}, (BooleanSupplier) () -> mc.m_iPrompt == Constvar.PROMPT_USEITEM_FAIL},
                {3, new int[] {FIRE}, (BooleanSupplier) () -> MainCanvas.m_status == Constvar.GAME_USERINFO
                        && "机器人1".equals(mc.m_userinfo.m_nick) && !mc.m_bWait2},
                {5, new int[] {FIRE}, (BooleanSupplier) () -> atTable.getAsBoolean() && mc.m_iPrompt == Constvar.PROMPT_ADDHOT_SUCCESS},
                {5, new int[] {FIRE}, (BooleanSupplier) () -> mc.m_iPrompt == Constvar.PROMPT_ADDHOT_FAIL},
                {5, new int[] {DOWN, FIRE}, (BooleanSupplier) () -> MainCanvas.m_status == Constvar.GAME_DDZ_USER
                        && mc.m_iPrompt == Constvar.PROMPT_ADDHOT_GUEST},
            };
            for (int i = 0; i < cases.length; i++) {
                menu((Integer) cases[i][0]);
                for (int k : (int[]) cases[i][1]) {
                    key(k);
                }
                BooleanSupplier shows = (BooleanSupplier) cases[i][2];
                runUntil(shows);
                assertTrue("case " + i, shows.getAsBoolean());
                // back: the prompt closes, the screen returns to the table
                while (!atTable.getAsBoolean() || mc.m_bPrompt) {
                    key(BACK);
                }
            }
        } finally {
            f.close();
        }
    }

    /** A typed line goes out and shows, an empty one doesn't; heard lines show as phrase or text. */
    @Test
    public void chatLine() throws Exception {
        Flow f = Flow.login("chatter");
        mc = f.mc;
        try {
            f.sit(0, 0, 0);
            runUntil(() -> mc.m_ddz != null);
            menu(1);
            runUntil(() -> mc.m_inputform != null && mc.m_inputform.isShowing());
            Dialog form = ShadowDialog.getLatestDialog();
            ((TextView) form.findViewById(R.id.editText_Liaotian)).setText("出牌快一点");
            form.findViewById(R.id.buttonOK_Liaotian).performClick();
            runUntil(() -> mc.m_recvmsg != null);
            assertEquals(Constvar.GAME_DDZ, MainCanvas.m_status);
            assertFalse(form.isShowing());
            assertEquals("出牌快一点", mc.m_sendmsg);
            assertTrue(mc.m_recvmsg.startsWith("机器人1："));

            mc.m_sendmsg = mc.m_recvmsg = null;
            mc.shuohuaInGame();
            runUntil(() -> mc.m_inputform != null && mc.m_inputform.isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK_Liaotian).performClick();
            // no line went out, so none is answered
            long end = System.currentTimeMillis() + 500;
            runUntil(() -> System.currentTimeMillis() > end);
            assertEquals(Constvar.GAME_DDZ, MainCanvas.m_status);
            assertNull(mc.m_sendmsg);
            assertNull(mc.m_recvmsg);

            String[][] heard = {{"3", TarFileReader.str[3]}, {MainCanvas.CHAT_HEAD + "你好", "你好"}};
            for (String[] h : heard) {
                byte[] buf = new byte[6 + h[0].length() * 2];
                MainCanvas.appendInt(buf, 0, mc.m_player[1].m_id);
                MainCanvas.appendShort(buf, 4, h[0].length() * 2);
                MainCanvas.appendString(buf, 6, h[0]);
                mc.recvMessage(Constvar.MSG_SERVER_GAME_CHAT, buf);
                assertEquals(mc.m_player[1].m_nick + "：" + h[1], mc.m_recvmsg);
            }
        } finally {
            f.close();
        }
    }

    /** A table with no server: what the game sends stays in the client's queue. */
    void newTable() {
        Robolectric.buildActivity(MainC.class).setup();
        mc = MidletCanvas.myCanva;
        mc.m_ddz = new Doudz(mc, mc.m_netclient, 20001);
        mc.m_ddz.init(1);
        mc.m_gametype = 1;
        GameHall hall = new GameHall();
        hall.m_rooms = new GameRoom[] {new GameRoom(), new GameRoom()};
        hall.m_rooms[0].m_useitem = 1;
        mc.m_halls.put(1, hall);
        MainCanvas.m_status = Constvar.GAME_DDZ;
    }

    /** Items where the room forbids them, items and friends for a guest. */
    @Test
    public void refusals() throws Exception {
        newTable();
        int[][] cases = {
            // room, my id, menu item, prompt
            {1, 20001, 2, Constvar.PROMPT_CANNOT_USEITEM}, {0, 5000, 2, Constvar.PROMPT_GUEST_BAN},
            {0, 5000, 5, Constvar.PROMPT_GUEST_BAN},
        };
        for (int[] c : cases) {
            mc.m_gameroom = c[0];
            mc.m_uiMe.m_id = c[1];
            mc.cancelPrompt();
            mc.m_bshowmenu = true;
            mc.m_cursel = c[2];
            mc.keyPressed(FIRE);
            mc.run();
            assertEquals(Constvar.GAME_DDZ, MainCanvas.m_status);
            assertEquals(c[3], mc.m_iPrompt);
        }
    }

    /** The 设 icon beside the bottom cards opens the options; sound goes off. */
    @Test
    public void optionsSoundOff() {
        newTable();
        mc.m_ddz.pointerReleased(mc.m_ddz.dipaiX + Pai.PAI_MINW * 3 + 20, 20);
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof Dialog_GameOption && options.isShowing());
        options.findViewById(R.id.button_Dialog_Option).performClick();
        assertFalse(mc.m_bsound);
    }
}
