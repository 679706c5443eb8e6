package lwf.dwddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static lwf.dwddp.Flow.runUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Paints the shared canvas into a screen-sized ARGB bitmap so a test can read its pixels.
     */
    static Bitmap draw(MainC main) {
        Bitmap bm = Bitmap.createBitmap(MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        MidletCanvas.myCanva.paint(new Canvas(bm));
        return bm;
    }

    @Test
    public void connectsAndShowsLogin() throws Exception {
        StandInServer server = new StandInServer(StandInServer.PORT).start();
        try {
            MainC main = Robolectric.buildActivity(MainC.class).setup().get();
            runUntil(() -> MidletCanvas.myCanva.m_netstate != 0);
            assertEquals(1, MidletCanvas.myCanva.m_netstate);
            // connected: the login form follows the splash
            assertEquals(Constvar.GAME_LOGININPUT, MainCanvas.m_status);
            assertTrue(main.findViewById(R.id.button_Login_OK).isShown());
            main.finish();
        } finally {
            // Stopped in finally so a failing assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void unreachableServerIsShown() throws Exception {
        MainC main = Robolectric.buildActivity(MainC.class).setup().get();
        runUntil(() -> MidletCanvas.myCanva.m_netstate != 0);
        assertEquals(-1, MidletCanvas.myCanva.m_netstate);
        assertEquals(Constvar.GAME_SPLASH, MainCanvas.m_status);
        Bitmap bm = draw(main);
        boolean red = false;
        // Scans one row, half a font height below two thirds of the screen height, and stops at
        // the first pixel of exactly that colour.
        for (int x = 0; x < bm.getWidth() && !red; x++) {
            red = bm.getPixel(x, MainCanvas.SCREEN_HEIGHT * 2 / 3 + Share.FONTH / 2) == 0xFFFF6060;
        }
        assertTrue("the failure is drawn", red);
    }
}
