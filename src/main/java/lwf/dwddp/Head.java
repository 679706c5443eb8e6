package lwf.dwddp;

/** 头像. */
public class Head {
    /** The drawable of head number n: head_00 .. head_40 are consecutive ids. */
    public static int getHeadImg(int n) {
        return R.drawable.head_00 + n;
    }
}
