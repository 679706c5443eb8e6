package lwf.dwddp;

/** 本地记录：each account's mail and messages live in its own file, <name>.tmp. */
public class RecordStore {
    public boolean deleteRecord(String name) {
        return MidletCanvas.myMidlet.deleteFile(name + ".tmp");
    }
}
