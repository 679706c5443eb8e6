package lwf.dwddp;

import android.app.Dialog;

/** 新消息提示 dialog; it holds the conversation it shows. */
public class Dialog_TipMsg extends Dialog {
    MailBox myMailBox;

    public Dialog_TipMsg(MainC main) {
        super(main);
    }
}
