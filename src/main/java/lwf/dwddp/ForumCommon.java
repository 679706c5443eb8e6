package lwf.dwddp;

import android.graphics.Canvas;

/** 论坛公用: draws the forum screen of forumState, leaves the thread list, and the text helpers the screens use. */
public class ForumCommon {
    Forum m_forum;

    public ForumCommon(Forum forum) {
        m_forum = forum;
    }

    /** The screen of forumState (the input forms 83/130 and 87 lie over the list and the content). */
    public void draw(Canvas g) {
        switch (m_forum.forumState) {
            case 82:
            case 83:
            case 130:
                m_forum.showForumthread(g, 0, 0, false);
                break;
            case 85:
                m_forum.showForumthreadmenu(g);
                break;
            case 86:
            case 87:
                m_forum.showForumcontent(g);
                break;
            case 84:
            case 98:
            case 99:
                m_forum.showForumMythread(g);
                break;
            case 89:
                m_forum.showForumessential(g);
                break;
            case 88:
                m_forum.showForummanager(g);
                break;
        }
    }

    /** 返回 from the thread list: the forum list, the forum lit. */
    public void backTo() {
        MainCanvas p = m_forum.m_parent;
        MainCanvas.m_status = Constvar.GAME_FORUM_LIST;
        p.m_cursel = p.m_forumsel;
        p.m_showfrom = 0;
    }

    /** The number in s (a head id), 0 if there is none. */
    public int convertInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** How many chars of s from start fit in width (at least one). */
    public int mesureText(String s, int start, int width) {
        int n = 1;
        while (start + n < s.length() && MainCanvas.m_font.stringWidth(s.substring(start, start + n + 1)) <= width) {
            n++;
        }
        return n;
    }

    /** Draws s from (x, y) wrapped at the screen's right edge, or with g null only measures it; the height. */
    public int drawComplexString3(Canvas g, String s, int x, int y, int mode) {
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int n = mesureText(s, i, MainCanvas.SCREEN_WIDTH - x - 8);
            if (g != null) {
                Share.drawString(g, s.substring(i, i + n), x, y + h, 0);
            }
            h += Share.FONTH + 1;
            i += n;
        }
        return h;
    }
}
