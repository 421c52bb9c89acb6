package gardazo.mikemaina.com.gardazo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import server.JokeServer;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the sync server stand-in at the
 * address the app is set to, launches MainActivity from its launcher intent, prints what the home
 * screen shows and saves a picture of it as target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        int port = new URL(TestSupport.context().getString(R.string.server_url)).getPort();
        HttpServer server = JokeServer.start(port);
        try {
            MainActivity activity = TestSupport.startMain();
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
            System.out.println("Categories: " + activity.categoryManager.getCategoryNames());
            System.out.println("Badge: " + ControllerDbHelper.getUnreadCount(activity) + "+ New");

            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
