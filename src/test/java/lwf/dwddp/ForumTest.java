package lwf.dwddp;

import static lwf.dwddp.Flow.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.Wire;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    MainCanvas mc;
    Forum fo;

    void key(int bits) {
        mc.m_key_push = bits;
        mc.handleKeys();
        mc.paint(Flow.screen);
    }

    /** The forum round: the list from the hall, a forum, a thread opened (the chosen one), a
     *  reply seen, a post listed, and as a moderator a thread put on top and one deleted. */
    @Test
    public void forumThroughTheStandIn() throws Exception {
        Flow f = Flow.login("bbsuser");
        mc = f.mc;
        try {
            mc.selectHall(7);
            runUntil(() -> MainCanvas.m_status == Constvar.GAME_FORUM_LIST);
            fo = mc.m_forum;
            assertEquals("综合讨论", mc.m_forumsname[0]);
            key(0x10000);
            runUntil(() -> fo.m_threadnum > 0);
            assertEquals("第7个话题", fo.m_threads[0].m_title);
            assertTrue(fo.isManager(1));
            key(0x8000);
            key(0x8000);
            key(0x10000);
            runUntil(() -> fo.forumState == 86);
            assertEquals(fo.m_threads[2].m_id, fo.m_threadid);
            assertTrue(fo.cellText[0].startsWith("第5个话题|"));
            fo.forumState = 87;
            fo.huiTie("顶一下");
            runUntil(() -> fo.cellNum == 4);
            assertEquals("顶一下", fo.cellText[3]);
            key(0x40000);
            fo.forumState = 83;
            fo.faTie("", "新人报到");
            runUntil(() -> "新人报到".equals(fo.m_threads[0].m_title));
            // 置顶 (menu item 8) on 第7个话题, then 刷新 (4); then 删除 (7) of the new post
            mc.m_cursel = 1;
            key(0x20000);
            mc.m_cursel2 = 8;
            key(0x10000);
            mc.m_cursel2 = 4;
            fo.forumState = 85;
            key(0x10000);
            runUntil(() -> "第7个话题".equals(fo.m_threads[0].m_title));
            mc.m_cursel = 1;
            fo.forumState = 85;
            mc.m_cursel2 = 7;
            key(0x10000);
            runUntil(() -> !"新人报到".equals(fo.m_threads[1].m_title));
            assertEquals("第6个话题", fo.m_threads[1].m_title);
        } finally {
            f.close();
        }
    }

    void start() {
        Robolectric.buildActivity(MainC.class).setup();
        mc = MidletCanvas.myCanva;
        mc.m_uiMe.m_id = 10001;
        mc.recvForumlist(new Wire.Out().b(1).s(1).b(0).str("综合").str("聊").toByteArray());
        fo = mc.m_forum;
        mc.forumListKeySoftLeft();
        mc.m_netclient.m_queue.clear();
    }

    static byte[] list(int pages, int page, String... titles) {
        Wire.Out o = new Wire.Out().i(pages).i(page).b(titles.length);
        for (int i = 0; i < titles.length; i++) {
            o.i(i + 1).b(0).i(3).i(i).str(titles[i]).str("05-01 10:00");
        }
        return o.toByteArray();
    }

    /** The list layout (503, and 515/516/517 with their screens and titles), an empty answer,
     *  the content layout (owner cell, its [name], the echoed thread; another thread's user ids, its
     *  replies scrolled); paging stops at both ends. */
    @Test
    public void listsContentAndPaging() {
        start();
        Object[][] cases = { // reply id, state, title
            {503, 82, null}, {515, 84, "我的帖(1/2)"}, {516, 98, "最新发表的帖子(1/2)"}, {517, 99, "查找结果(1/2)"},
        };
        for (Object[] c : cases) {
            mc.recvMessage((Integer) c[0], list(2, 1, "甲", "乙"));
            assertEquals(c[1], fo.forumState);
            assertEquals("乙", fo.m_threads[1].m_title);
            assertEquals(2, fo.m_allpage);
        }
        mc.recvMessage(503, list(0, 0));
        assertEquals(0, fo.m_threadnum);
        assertEquals(2, fo.m_threads.length);
        mc.recvMessage(518, new Wire.Out().s(1).i(42).i(2).i(1).s(2)
                .s(0).i(10002).str("(3)阿明[aming]|05-01").str("标题|正文")
                .s(1).i(10003).str("(2)小红[xh]|05-01").str("回复").toByteArray());
        assertEquals(86, fo.forumState);
        assertEquals(42, fo.m_threadid);
        assertEquals(10002, fo.cellOwnerID);
        assertEquals("aming", fo.cellOwnerName);
        // another thread keeps its own user ids only; its replies, more than fit, scroll down and stop
        Wire.Out more = new Wire.Out().s(1).i(43).i(1).i(1).s(9).s(0).i(10003).str("(2)小红[xh]|05-01").str("标题|正文");
        for (int r = 1; r < 9; r++) {
            more.s(r).i(10003 + r).str("(2)小红[xh]|05-01").str("回复" + r);
        }
        mc.recvMessage(518, more.toByteArray());
        assertEquals(9, fo.cellUserId.size());
        assertEquals(10003, (int) fo.cellUserId.get(0));
        for (int k = 0; k < 10; k++) {
            key(0x8000);
        }
        assertTrue(mc.m_showfrom2 > 0 && mc.m_showfrom2 < 8);
        mc.recvMessage(503, list(2, 1, "甲", "乙"));
        int[][] pages = { // key, page before, page after, sent
            {0x2000, 1, 1, 0}, {0x4000, 1, 2, 1}, {0x4000, 2, 2, 0}, {0x2000, 2, 1, 1},
        };
        for (int[] p : pages) {
            fo.m_curpage = p[1];
            mc.m_netclient.m_queue.clear();
            key(p[0]);
            assertEquals(p[2], fo.m_curpage);
            assertEquals(p[3], mc.m_netclient.m_queue.size());
        }
    }

    /** A post goes only with a content of 1..127 chars and a title of at most 16 (an empty title
     *  takes the content's first 16); a reply with 1..127 chars; a guest is refused posting (31). */
    @Test
    public void postRules() {
        start();
        String c127 = new String(new char[127]).replace('\0', 'x');
        Object[][] cases = { // title, content, 505 sent
            {"", "", false}, {"", "正文", true}, {"", c127 + "x", false}, {"标题", "", false},
            {"一二三四五六七八九十一二三四五六七", "正文", false}, {"", c127, true},
        };
        for (Object[] c : cases) {
            mc.m_netclient.m_queue.clear();
            fo.faTie((String) c[0], (String) c[1]);
            byte[] first = mc.m_netclient.m_queue.peek();
            assertEquals(c[0] + "/" + c[1], c[2], MainCanvas.readShort(first, 4) == 505);
        }
        mc.m_netclient.m_queue.clear();
        fo.huiTie("");
        assertEquals(518, MainCanvas.readShort(mc.m_netclient.m_queue.peek(), 4));
        mc.m_uiMe.m_id = 9001;
        fo.forumState = 85;
        mc.m_cursel2 = 3;
        key(0x10000);
        assertEquals(82, fo.forumState);
        assertEquals(Constvar.PROMPT_GUEST_BAN, mc.m_iPrompt);
    }
}
