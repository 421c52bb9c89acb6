package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.Application;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The tests' application. After each test it pauses the activities still resumed, so that their
 * bubble timers stop and post nothing into the start of the next test.
 */
public class TestApp extends Application implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
    }
}
