package lwf.dwddp;

/** 快捷短语: the ten phrases kept per user. */
public class TarFileReader {
    public static String[] str = {
        "大家好，很高兴见到各位！", "快点吧，我等得花儿都谢了！", "你的牌打得太好了！", "不要走，决战到天亮！",
        "再见了，我会想念大家的！", "和你合作真是太愉快了！", "不好意思，刚才掉线了。", "你是MM还是GG？",
        "交个朋友吧！", "今天运气真不错！"
    };
}
