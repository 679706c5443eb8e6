package lwf.dwddp;

import java.util.Vector;

/** 我的家族: the user's groups (601), the one chosen, its info (613) and its notice (604). */
public class MyGroup {
    /** A group of the list: id, owner, name and notice (公告). */
    public static class Group {
        public int id, owner;
        public String name, bill;
    }

    /** The chosen group's info: money (家族资金) and intro (简介). */
    public static class GroupInfo {
        public int money;
        public String intro;
    }

    MainCanvas m_parent;
    public Vector<Group> m_groups = new Vector<Group>();
    /** The chosen group's index in m_groups. */
    public int m_cur;
    public GroupInfo m_groupinfo = new GroupInfo();

    public MyGroup(MainCanvas parent) {
        m_parent = parent;
    }

    public Group getGroup() {
        return m_groups.get(m_cur);
    }

    public int getGroupID() {
        return getGroup().id;
    }

    /** The user owns the chosen group: may change its settings. */
    public boolean isOwner() {
        return getGroup().owner == m_parent.m_uiMe.m_id;
    }

    /** 我的群列表 (601): [count] then each group: id, owner id, name, notice. */
    void recvMygroup(byte[] buf) {
        m_groups.clear();
        int p = 1;
        for (int i = 0; i < buf[0]; i++) {
            Group g = new Group();
            g.id = MainCanvas.readInt(buf, p);
            g.owner = MainCanvas.readInt(buf, p + 4);
            int len = MainCanvas.readShort(buf, p + 8);
            g.name = MainCanvas.readString(buf, p + 10, len);
            p += 10 + len;
            len = MainCanvas.readShort(buf, p);
            g.bill = MainCanvas.readString(buf, p + 2, len);
            p += 2 + len;
            m_groups.add(g);
        }
        m_cur = 0;
    }

    /** 群信息 (613) of the chosen group: [id] name, money, intro. */
    void recvGroupinfo(byte[] buf) {
        int len = MainCanvas.readShort(buf, 4);
        getGroup().name = MainCanvas.readString(buf, 6, len);
        m_groupinfo.money = MainCanvas.readInt(buf, 6 + len);
        int len2 = MainCanvas.readShort(buf, 10 + len);
        m_groupinfo.intro = MainCanvas.readString(buf, 12 + len, len2);
    }

    /** 群公告 (604) of the chosen group: [id] notice. */
    void recvGroupbill(byte[] buf) {
        getGroup().bill = MainCanvas.readString(buf, 6, MainCanvas.readShort(buf, 4));
    }
}
