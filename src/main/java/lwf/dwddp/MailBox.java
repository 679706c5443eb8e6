/*
 * One user's conversation: id, head, nick, read flag, message texts.
 */
package lwf.dwddp;

import java.util.Vector;

/** 与一个用户的短信对话. */
public class MailBox {
    int m_id;
    int m_head;
    boolean m_read = true;
    String m_nick = "";
    Vector<String> m_msg = new Vector<String>();
}
