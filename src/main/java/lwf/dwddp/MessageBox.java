/*
 * Plain data for one message: its id, read flag, type and text.
 */
package lwf.dwddp;

/** 一条系统消息. */
public class MessageBox {
    int m_id;
    boolean m_read;
    byte m_type;
    String m_msg = "";
}
