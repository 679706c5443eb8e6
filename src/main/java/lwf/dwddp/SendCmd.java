package lwf.dwddp;

/**
 * 请求：builds each request in m_sendbyte and sends it. A string goes as its byte length (short)
 * then its UTF-16LE chars.
 */
public class SendCmd {
    public byte[] m_sendbyte = new byte[8192];
    MainCanvas m_parent;

    public SendCmd(MainCanvas parent) {
        m_parent = parent;
    }

    /** Writes str with its length at pos; returns the position after it. */
    int putString(int pos, String str) {
        MainCanvas.appendShort(m_sendbyte, pos, str.length() * 2);
        MainCanvas.appendString(m_sendbyte, pos + 2, str);
        return pos + 2 + str.length() * 2;
    }

    /** 检测账号 (363) or 昵称 (365) */
    public void reqCheck(int id, String str) {
        m_parent.m_netclient.send(id, m_sendbyte, putString(0, str));
    }

    /** 注册 (18): name, password, nick, sex, head. */
    public void reqRegister(String name, String pass, String nick, boolean sex, int head) {
        int pos = putString(putString(putString(0, name), pass), nick);
        m_sendbyte[pos++] = (byte) (sex ? 1 : 0);
        MainCanvas.appendShort(m_sendbyte, pos, head);
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_REGISTER_SPEC, m_sendbyte, pos + 2);
    }

    /** 登录 (3): name, password. */
    public void reqLogin(String name, String pass) {
        m_parent.m_netclient.send(Constvar.MSG_CLIENT_LOGIN_NEW, m_sendbyte, putString(putString(0, name), pass));
    }
}
