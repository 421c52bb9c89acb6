package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SmsSyncManager;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a fresh install's state, starting screens, waiting for tasks. */
public class TestSupport {

    /** Clears what the app keeps in statics, so each test starts as a new install. */
    public static void freshInstall() throws Exception {
        setStatic(ControllerDbHelper.class, "database", null);
        setStatic(AppUtils.class, "userId", null);
        pager.jokeCache.clear();
        MainActivity.instance = null;
        // ad and rate-prompt counters
        for (String name : new String[]{"eventCount", "sessionCount"}) {
            setStatic(InterstitialManager.class, name, 0);
        }
        for (String name : new String[]{"rateShown", "showAd"}) {
            setStatic(InterstitialManager.class, name, false);
        }
        setStatic(InterstitialManager.class, "adReady", true);
        InterstitialManager.rated = false;
        InterstitialManager.interstitial = null;
        // no server unless a test starts one
        SmsSyncManager.serverUrl = "http://127.0.0.1:1/";
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's preferences file. */
    public static SharedPreferences prefs() {
        return context().getSharedPreferences(AppUtils.prefsName, 0);
    }

    /** Runs the main looper until the condition holds (background tasks included). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity started from its launcher intent, with InitTask done. */
    public static MainActivity startMain() throws Exception {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.recyclerView.getAdapter() != null;
            }
        });
        return activity;
    }

    /** Starts the activity that the given activity asked for last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller.get();
    }
}
