package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN: the server's groups (家族), kept in memory. Each account owns one, and each account
 * after the first is a member of the first account's (robot1's, a stand-in seat's).
 */
class Groups {
    /** One group. */
    static class Group {
        int id, money = 1000;
        StandInServer.Account owner;
        String name, bill, intro;
        final List<StandInServer.Account> members = new ArrayList<StandInServer.Account>();
    }

    final List<Group> m_groups = new ArrayList<Group>();

    synchronized void add(StandInServer.Account a) {
        Group g = new Group();
        g.id = m_groups.size() + 1;
        g.owner = a;
        g.name = a.nick + "的家族";
        g.intro = a.nick + "创建的家族";
        g.bill = "欢迎加入" + g.name;
        g.members.add(a);
        if (!m_groups.isEmpty()) {
            m_groups.get(0).members.add(a);
        }
        m_groups.add(g);
    }

    synchronized Group find(int id) {
        return id >= 1 && id <= m_groups.size() ? m_groups.get(id - 1) : null;
    }

    /** The group messages of the client; false for any other message. */
    boolean handle(StandInServer.Conn c, int id, Wire.In in) throws IOException {
        switch (id) {
            case 601: { // 我的群列表: [count] then id, owner, name, notice of each group I am in
                in.i();
                Wire.Out out = new Wire.Out();
                int n = 0;
                synchronized (this) {
                    for (Group g : m_groups) {
                        if (g.members.contains(c.m_me)) {
                            out.i(g.id).i(g.owner.id).str(g.name).str(g.bill);
                            n++;
                        }
                    }
                }
                byte[] list = out.toByteArray();
                Wire.Out all = new Wire.Out().b(n);
                all.write(list, 0, list.length);
                c.send(id, all.toByteArray());
                return true;
            }
            case 613: // 群信息
                sendInfo(c, find(in.i()));
                return true;
            case 607: { // 改群名和资金: name, money; answered with the info
                Group g = find(in.i());
                synchronized (this) {
                    g.name = in.str();
                    g.money = in.i();
                }
                sendInfo(c, g);
                return true;
            }
            case 621: { // 改简介; answered with the info
                Group g = find(in.i());
                synchronized (this) {
                    g.intro = in.str();
                }
                sendInfo(c, g);
                return true;
            }
            case 608: { // 设置公告; answered with the notice (604)
                Group g = find(in.i());
                synchronized (this) {
                    g.bill = in.str();
                }
                c.send(604, new Wire.Out().i(g.id).str(g.bill).toByteArray());
                return true;
            }
        }
        return false;
    }

    /** 群信息 (613): id, name, money, intro. */
    void sendInfo(StandInServer.Conn c, Group g) throws IOException {
        Wire.Out out;
        synchronized (this) {
            out = new Wire.Out().i(g.id).str(g.name).i(g.money).str(g.intro);
        }
        c.send(613, out.toByteArray());
    }
}
