package lwf.dwddp;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/** 相册: downloads the photo of a photo forum's thread over MSG_ALBUM (182) and hands it to the forum. */
public class Album {
    MainCanvas m_parent;
    byte[] m_data;
    int m_size, m_got;

    public Album(MainCanvas parent) {
        m_parent = parent;
    }

    /** 下载相片: [byte DOWNLOAD_START_NAME][int uid][str photo id]; the forum waits (mode 1). */
    public void reqPhotoBack(String photoid) {
        byte[] b = m_parent.m_sendcmd.m_sendbyte;
        b[0] = Constvar.ALBUM_CLIENT_DOWNLOAD_START_NAME;
        MainCanvas.appendInt(b, 1, m_parent.m_uiMe.m_id);
        MainCanvas.appendShort(b, 5, photoid.length() * 2);
        MainCanvas.appendString(b, 7, photoid);
        m_parent.m_progress = 0;
        m_parent.m_forum.setMode(1);
        m_parent.m_netclient.send(Constvar.MSG_ALBUM, b, 7 + photoid.length() * 2);
    }

    /** 182: START [result 0 found][int size], RUN [int offset][short n][n bytes], OVER: the photo, mode 3; else mode 2. */
    void recvAlbum(byte[] buf) {
        switch (buf[0]) {
            case Constvar.ALBUM_SERVER_DOWNLOAD_START_NAME:
                if (buf[1] != 0) {
                    m_parent.m_forum.setMode(2);
                } else {
                    m_size = MainCanvas.readInt(buf, 2);
                    m_data = new byte[m_size];
                    m_got = 0;
                }
                break;
            case Constvar.ALBUM_SERVER_DOWNLOAD_RUN:
                int n = MainCanvas.readShort(buf, 5);
                System.arraycopy(buf, 7, m_data, MainCanvas.readInt(buf, 1), n);
                m_got += n;
                m_parent.m_progress = m_got * 100 / m_size;
                break;
            case Constvar.ALBUM_SERVER_DOWNLOAD_OVER:
                m_parent.m_forum.imgPhoto = new Image(BitmapFactory.decodeByteArray(m_data, 0, m_got));
                m_data = null;
                m_parent.m_forum.setMode(3);
                break;
        }
    }

    /** The download's progress bar at y. */
    public void drawDownloadPro(Canvas g, int y) {
        int x = MainCanvas.SCREEN_WIDTH / 2 - 80;
        Share.setColor(g, 0x808080);
        Share.drawRect(g, x, y, 160, 10);
        Share.setColor(g, 0x0376b6);
        Share.fillRect(g, x + 1, y + 1, 158 * m_parent.m_progress / 100, 8);
    }

    /** Lets the shown photo go. */
    public void releaseMyPhoto() {
        m_parent.m_forum.imgPhoto = null;
        m_data = null;
    }
}
