package lwf.dwddp;

/** 论坛帖子: one thread of a forum list (id, kind, reads, replies, title, time). */
public class ForumThread {
    public int m_id;
    public byte m_type;
    public int m_read;
    public int m_revert;
    public String m_title;
    public String m_time;
}
