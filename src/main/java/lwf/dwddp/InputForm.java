package lwf.dwddp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 输入框: the text form over the screen that opened it (in-game chat 103, the forum's forms); 发送 hands the line to that screen, 返回 closes it. */
public class InputForm extends Dialog implements View.OnClickListener {
    MainCanvas m_parent;
    int m_status;

    public InputForm(MainCanvas parent, int status) {
        super(parent.m_main);
        m_parent = parent;
        m_status = status;
        setContentView(R.layout.liaotian);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.buttonOK_Liaotian).setOnClickListener(this);
        findViewById(R.id.button_Liaotian).setOnClickListener(this);
        // the back key closes it like 返回
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                close();
            }
        });
    }

    /** 返回: the forum's forms go back to the forum, the others to the screen that opened them. */
    void close() {
        if (m_status == Constvar.GAME_GAMECHAT) {
            m_parent.closeInput();
        } else {
            m_parent.closeForumInput();
        }
    }

    public void onClick(View view) {
        if (view.getId() != R.id.buttonOK_Liaotian) {
            close();
            return;
        }
        String text = ((TextView) findViewById(R.id.editText_Liaotian)).getText().toString();
        switch (m_status) {
            case Constvar.GAME_GAMECHAT:
                m_parent.chatInput(text);
                break;
            case Constvar.GAME_SEARCH_THREAD_BY_NAME:
                m_parent.m_forum.next(text);
                m_parent.closeForumInput();
                break;
            case Constvar.GAME_PAGE_INPUT:
                m_parent.forumPageInput(text);
                break;
            case MainCanvas.GAME_FORUM: // the forum's forms, by its state: a post, a reply, a short message
                Forum f = m_parent.m_forum;
                if (f.forumState == 83 || f.forumState == 130) {
                    f.faTie("", text);
                } else if (f.forumState == 87) {
                    f.huiTie(text);
                } else if (f.forumState == 88) {
                    f.next(text);
                }
                m_parent.closeForumInput();
                break;
        }
    }
}
