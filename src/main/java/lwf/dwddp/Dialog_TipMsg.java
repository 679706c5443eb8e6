package lwf.dwddp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 新消息提示 dialog: the tip of a new short message (查看 opens the conversation), a conversation
 * with its reply box, or a system message. It holds the conversation it shows (an empty one for a
 * system message), which RmsOperate reads to give no second tip for that sender.
 */
public class Dialog_TipMsg extends AlertDialog {
    MailBox myMailBox;
    MainCanvas m_canvas;
    /** true: the whole conversation and the reply box; false: the tip of its newest message */
    boolean m_bOpen;
    TextView m_text;
    EditText m_reply;

    public Dialog_TipMsg(MainC main, final MainCanvas canvas, MailBox box, boolean bOpen) {
        super(main);
        myMailBox = box;
        m_canvas = canvas;
        m_bOpen = bOpen;
        setIcon(Head.getHeadImg(box.m_head));
        setTitle(bOpen ? box.m_nick : "新短信");
        LinearLayout layout = new LinearLayout(main);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 8, 24, 8);
        ScrollView scroll = new ScrollView(main);
        m_text = new TextView(main);
        scroll.addView(m_text);
        layout.addView(scroll);
        if (bOpen) {
            m_reply = new EditText(main);
            m_reply.setId(R.id.editText_Dialog_Msg);
            m_reply.setHint("回复" + box.m_nick);
            layout.addView(m_reply);
        }
        setView(layout);
        refresh();
        setButton(BUTTON_POSITIVE, bOpen ? "回复" : "查看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                if (m_bOpen) {
                    canvas.replyMail(myMailBox, m_reply.getText().toString());
                } else {
                    canvas.openMail(canvas.m_rms.getMailIndex(myMailBox.m_id));
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "关闭", (DialogInterface.OnClickListener) null);
    }

    /** A system message. */
    public Dialog_TipMsg(MainC main, String msg) {
        super(main);
        myMailBox = new MailBox();
        setTitle("系统消息");
        setMessage(msg);
        setButton(BUTTON_NEGATIVE, "关闭", (DialogInterface.OnClickListener) null);
    }

    /** What the conversation holds now: its newest message in a tip, all of them when open. */
    void refresh() {
        RmsOperate rms = m_canvas.m_rms;
        int i = rms.getMailIndex(myMailBox.m_id);
        int n = rms.getMailNum(i);
        StringBuilder sb = new StringBuilder();
        for (int j = m_bOpen ? 0 : n - 1; j < n; j++) {
            sb.append(j > 0 && m_bOpen ? "\n" : "").append(rms.getMail(i, j));
        }
        m_text.setText(m_bOpen ? sb : myMailBox.m_nick + " 发来短信：\n" + sb);
    }
}
