package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * STAND-IN: the server's forums (论坛), kept in memory: their threads and replies, top and essence
 * marks, and the photos of the photo forum. robot1 moderates every forum; each registered
 * (non-robot) account moderates 综合讨论.
 */
class Forums {
    static final int THREAD_PAGE = 5, REPLY_PAGE = 3;

    static class Post {
        StandInServer.Account by;
        String text, time;
    }

    static class Thread {
        int id, forum, read;
        boolean top, ess;
        String title;
        Post owner;
        final List<Post> replies = new ArrayList<Post>();
    }

    static class Forum {
        int id;
        boolean photo;
        String name, desc;
    }

    final StandInServer m_server;
    final List<Forum> m_forums = new ArrayList<Forum>();
    /** newest last */
    final List<Thread> m_threads = new ArrayList<Thread>();
    int m_nextid = 1;

    Forums(StandInServer server) {
        m_server = server;
        addForum(1, false, "综合讨论", "大家聊");
        addForum(2, false, "游戏心得", "打牌技巧");
        addForum(3, true, "相片秀", "晒相片");
    }

    void addForum(int id, boolean photo, String name, String desc) {
        Forum f = new Forum();
        f.id = id;
        f.photo = photo;
        f.name = name;
        f.desc = desc;
        m_forums.add(f);
    }

    /** robot1's and robot2's threads, so that lists and contents have pages from the start. */
    void seed() {
        StandInServer.Account r1 = m_server.m_accounts.get("robot1"), r2 = m_server.m_accounts.get("robot2");
        for (int i = 1; i <= 7; i++) {
            Thread t = post(1, i % 2 == 1 ? r1 : r2, "第" + i + "个话题", "这是第" + i + "个话题的内容");
            for (int k = 0; k < (i == 7 ? 4 : i % 3); k++) {
                reply(t, k % 2 == 0 ? r2 : r1, "回复" + (k + 1) + ": 说得好");
            }
        }
        post(2, r2, "斗地主心得", "先看牌再叫分").ess = true;
        post(3, r1, "我的相片", "(P1)");
        post(3, r2, "旧相片", "(P9)");
    }

    synchronized Thread post(int forum, StandInServer.Account by, String title, String text) {
        Thread t = new Thread();
        t.id = m_nextid++;
        t.forum = forum;
        t.title = title;
        t.owner = new Post();
        t.owner.by = by;
        t.owner.text = text;
        t.owner.time = now();
        m_threads.add(t);
        return t;
    }

    synchronized void reply(Thread t, StandInServer.Account by, String text) {
        Post p = new Post();
        p.by = by;
        p.text = text;
        p.time = now();
        t.replies.add(p);
    }

    static String now() {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }

    static boolean moderates(StandInServer.Account a, int forum) {
        return a.name.equals("robot1") || forum == 1 && !a.robot && a.id >= 10000;
    }

    synchronized Thread find(int id) {
        for (Thread t : m_threads) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** The threads of a forum as its list shows them: those on top first, then the newest first. */
    synchronized List<Thread> list(int forum) {
        List<Thread> l = new ArrayList<Thread>();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = m_threads.size() - 1; i >= 0; i--) {
                Thread t = m_threads.get(i);
                if (t.forum == forum && t.top == (pass == 0)) {
                    l.add(t);
                }
            }
        }
        return l;
    }

    /** A list page: [int pages][int page][byte n] then n x (id, type, reads, replies, title, time). */
    static byte[] page(List<Thread> l, int page) {
        int pages = (l.size() + THREAD_PAGE - 1) / THREAD_PAGE;
        page = Math.max(1, Math.min(page, pages));
        Wire.Out out = new Wire.Out().i(pages).i(page);
        int from = (page - 1) * THREAD_PAGE, to = Math.min(l.size(), from + THREAD_PAGE);
        out.b(Math.max(0, to - from));
        for (int i = from; i < to; i++) {
            Thread t = l.get(i);
            out.i(t.id).b((t.top ? 1 : 0) | (t.ess ? 2 : 0)).i(t.read).i(t.replies.size()).str(t.title).str(t.owner.time);
        }
        return out.toByteArray();
    }

    static String cellTitle(Post p) {
        return "(" + p.by.head + ")" + p.by.nick + "[" + p.by.name + "]|" + p.time;
    }

    /** The forum messages of the client; false for any other message. */
    boolean handle(StandInServer.Conn c, int id, Wire.In in) throws IOException {
        if (id != 182 && (id < 501 || id > 518)) {
            return false;
        }
        if (id == 182) {
            sendPhoto(c, in);
            return true;
        }
        in.i();
        if (id == 501) { // 论坛列表, then 512: the forums I moderate
            Wire.Out out = new Wire.Out().b(m_forums.size());
            Wire.Out mine = new Wire.Out();
            int n = 0;
            for (Forum f : m_forums) {
                out.s(f.id).b(f.photo ? 1 : 0).str(f.name).str(f.desc);
                if (moderates(c.m_me, f.id)) {
                    mine.s(f.id);
                    n++;
                }
            }
            c.send(501, out.toByteArray());
            Wire.Out m = new Wire.Out().s(n);
            m.write(mine.toByteArray(), 0, mine.size());
            c.send(512, m.toByteArray());
            return true;
        }
        String name = id == 517 ? in.str() : null;
        int forum = in.s();
        switch (id) {
            case 503: // 帖子列表
                c.send(id, page(list(forum), in.i()));
                break;
            case 515: // 我的帖子
            case 516: // 最新帖子: this forum's threads, the newest first
            case 517: { // 按名字搜索: the threads of the user whose name or nick is name
                int p = in.i();
                List<Thread> l = new ArrayList<Thread>();
                synchronized (this) {
                    for (int i = m_threads.size() - 1; i >= 0; i--) {
                        Thread t = m_threads.get(i);
                        if (t.forum == forum && (id == 516 || id == 515 && t.owner.by == c.m_me
                                || id == 517 && (t.owner.by.name.equals(name) || t.owner.by.nick.equals(name)))) {
                            l.add(t);
                        }
                    }
                }
                c.send(id, page(l, p));
                break;
            }
            case 510: { // 精华
                int p = in.i();
                List<Thread> l = new ArrayList<Thread>();
                for (Thread t : list(forum)) {
                    if (t.ess) {
                        l.add(t);
                    }
                }
                int pages = (l.size() + THREAD_PAGE - 1) / THREAD_PAGE;
                p = Math.max(1, Math.min(p, pages));
                Wire.Out out = new Wire.Out().i(pages).i(p);
                int from = (p - 1) * THREAD_PAGE, to = Math.min(l.size(), from + THREAD_PAGE);
                out.b(Math.max(0, to - from));
                for (int i = from; i < to; i++) {
                    Thread t = l.get(i);
                    out.i(t.id).i(t.read).i(t.replies.size()).str(t.title);
                }
                c.send(id, out.toByteArray());
                break;
            }
            case 511: { // 版主列表
                Wire.Out out = new Wire.Out();
                int n = 0;
                synchronized (m_server) {
                    for (StandInServer.Account a : m_server.m_accounts.values()) {
                        if (moderates(a, forum)) {
                            out.i(a.id).s(a.head).str(a.nick);
                            n++;
                        }
                    }
                }
                Wire.Out all = new Wire.Out().b(n);
                all.write(out.toByteArray(), 0, out.size());
                c.send(id, all.toByteArray());
                break;
            }
            case 505: // 发帖
                post(forum, c.m_me, in.str(), in.str());
                break;
            case 506: { // 回复
                Thread t = find(in.i());
                if (t != null) {
                    reply(t, c.m_me, in.str());
                }
                break;
            }
            case 507: // 删除, 置顶, 加精华, 取消置顶, 取消精华: a moderator's only
            case 508:
            case 509:
            case 513:
            case 514: {
                Thread t = find(in.i());
                if (t != null && moderates(c.m_me, forum)) {
                    synchronized (this) {
                        if (id == 507) {
                            m_threads.remove(t);
                        }
                        t.top = id == 508 || t.top && id != 513;
                        t.ess = id == 509 || t.ess && id != 514;
                    }
                }
                break;
            }
            case 518: { // 帖子内容: the owner's post, then a page of replies (the first page also counts a read)
                Thread t = find(in.i());
                int p = in.i();
                if (t == null) {
                    break;
                }
                int pages = Math.max(1, (t.replies.size() + REPLY_PAGE - 1) / REPLY_PAGE);
                p = Math.max(1, Math.min(p, pages));
                if (p == 1) {
                    t.read++;
                }
                int from = (p - 1) * REPLY_PAGE, to = Math.min(t.replies.size(), from + REPLY_PAGE);
                Wire.Out out = new Wire.Out().s(forum).i(t.id).i(pages).i(p).s(1 + to - from);
                boolean photo = t.owner.text.startsWith("(P");
                out.s(0).i(t.owner.by.id).str(cellTitle(t.owner)).str(photo ? t.owner.text : t.title + "|" + t.owner.text);
                for (int i = from; i < to; i++) {
                    Post r = t.replies.get(i);
                    out.s(i + 1).i(r.by.id).str(cellTitle(r)).str(r.text);
                }
                c.send(id, out.toByteArray());
                break;
            }
        }
        return true;
    }

    /** 相册 (182), download by name: a photo, one plain colour, for the ids 1 to 8, the others are
     *  missing (START [1]); else START [0][size], RUN [offset][n][bytes] pieces, OVER. */
    void sendPhoto(StandInServer.Conn c, Wire.In in) throws IOException {
        int sub = in.b();
        in.i();
        String name = in.str();
        int n = name.matches("[1-8]") ? Integer.parseInt(name) : 0;
        if (sub != 10 || n == 0) {
            c.send(182, new Wire.Out().b(10).b(1).toByteArray());
            return;
        }
        BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x305080 + n * 0x101010));
        g.fillRect(0, 0, 200, 150);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        byte[] b = png.toByteArray();
        c.send(182, new Wire.Out().b(10).b(0).i(b.length).toByteArray());
        for (int off = 0; off < b.length; off += 1000) {
            int len = Math.min(1000, b.length - off);
            Wire.Out out = new Wire.Out().b(6).i(off).s(len);
            out.write(b, off, len);
            c.send(182, out.toByteArray());
        }
        c.send(182, new Wire.Out().b(7).toByteArray());
    }
}
