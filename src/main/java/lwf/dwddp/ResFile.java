/*
 * Maps numeric text ids to the Chinese labels that screens look up through getText.
 */
package lwf.dwddp;

import java.util.HashMap;

/** 文字资源: the texts the screens name by number (menu items, titles). */
public class ResFile {
    static final HashMap<Integer, String> TEXTS = new HashMap<Integer, String>();

    static {
        // Alternating id and text entries; the loop parses each id.
        String[] t = {"42", "看资料", "77", "发短信", "78", "查看", "79", "发帖", "80", "刷新", "81", "精华",
                "82", "版主列表", "83", "删除", "84", "置顶", "85", "加精华", "194", "无内容", "250", "我的帖子",
                "277", "取消精华", "278", "取消置顶", "417", "最新帖子", "418", "按名字搜索"};
        for (int i = 0; i < t.length; i += 2) {
            TEXTS.put(Integer.valueOf(t[i]), t[i + 1]);
        }
    }

    public String getText(int id) {
        String s = TEXTS.get(id);
        // Unknown ids yield an empty string rather than null.
        return s == null ? "" : s;
    }
}
