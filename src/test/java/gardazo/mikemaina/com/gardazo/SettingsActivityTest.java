package gardazo.mikemaina.com.gardazo;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookofjokes.app.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    private SettingsActivity openSettings() throws Exception {
        MainActivity main = TestSupport.startMain();
        MenuItem item = main.navigationView.getMenu().findItem(R.id.appsetting);
        main.onNavigationItemSelected(item);
        return TestSupport.startNext(main, SettingsActivity.class);
    }

    @Test
    public void showsDefaults() throws Exception {
        SettingsActivity settings = openSettings();
        assertEquals("9 : 30 PM", settings.timeText.getText().toString());
        assertEquals("DEFAULT", settings.ringtoneText.getText().toString());
        assertEquals("RANDOM", settings.categorySpinner.getSelectedItem());
        assertEquals("DAILY", settings.daySpinner.getSelectedItem());
        assertEquals("31 SP", settings.fontSizeText.getText().toString());
        assertEquals(9, settings.categorySpinner.getAdapter().getCount());
    }
}
