/*
 * Robolectric tests of the settings screen opened from the main drawer. They cover the defaults it
 * shows, the alarm the first start schedules, and how apply, cancel, restore, the notification
 * switch, the ringtone picker and the sound and vibrate boxes change preferences and alarms. Each
 * reopen goes through openSettings, so a new SettingsActivity reads back what the previous one
 * stored. Alarm checks use the shadow AlarmManager. They require exactly one scheduled alarm,
 * whose next trigger lies in the future and no more than one repeat interval away.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.MenuItem;

import com.rey.material.app.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

import static gardazo.mikemaina.com.gardazo.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    private static SettingsActivity openSettings() throws Exception {
        // startMain also runs the app's first start, which already schedules the default alarm
        // these tests expect.
        MainActivity main = TestSupport.startMain();
        MenuItem item = main.navigationView.getMenu().findItem(R.id.appsetting);
        // Calling onNavigationItemSelected directly only records an intent. startNext then checks
        // that it targets SettingsActivity and builds it.
        main.onNavigationItemSelected(item);
        return TestSupport.startNext(main, SettingsActivity.class);
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // Reads the alarms held by the shadow AlarmManager, so a count of 0 means no alarm is
        // scheduled.
        return shadowOf((AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Picks a time in the rey time picker and presses its OK. */
    private static void pickTime(SettingsActivity settings, int hour, int minute) throws Exception {
        settings.setTimeButton.performClick();
        TestSupport.idle();
        // The first fragment of the manager is taken to be the rey dialog fragment that the time
        // button just showed.
        com.rey.material.app.DialogFragment fragment = (com.rey.material.app.DialogFragment) settings.getSupportFragmentManager().getFragments().get(0);
        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
        dialog.hour(hour).minute(minute);
        // The OK button is read by reflection from the dialog's private mPositiveAction field,
        // then clicked so the screen gets the picked time.
        Field ok = com.rey.material.app.Dialog.class.getDeclaredField("mPositiveAction");
        ok.setAccessible(true);
        ((android.view.View) ok.get(dialog)).performClick();
        TestSupport.idle();
    }

    /** The one alarm set: its next trigger and repeat interval. */
    private static void assertAlarm(int dayOfWeek, int hour, int minute, long interval) {
        // Exactly one alarm must exist. A dayOfWeek of 0 skips the weekday check, which daily
        // alarms use.
        List<ShadowAlarmManager.ScheduledAlarm> list = alarms();
        assertEquals(1, list.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(list.get(0).getTriggerAtMs());
        if (dayOfWeek > 0) {
            assertEquals(dayOfWeek, at.get(Calendar.DAY_OF_WEEK));
        }
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // The trigger must come after now and at most one interval ahead. A weekly Monday 8:05
        // alarm must therefore fire within the next 7 days.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(at.getTimeInMillis() <= System.currentTimeMillis() + interval);
        // The repeat interval must equal the expected one, for example INTERVAL_DAY for daily.
        assertEquals(interval, list.get(0).getIntervalMs());
    }

    private static List<Object> items(com.rey.material.widget.Spinner spinner) {
        List<Object> items = new ArrayList<>();
        // Reads every spinner entry through its adapter, including entries not on screen.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void showsDefaultsTheFirstAlarmKeepsAndVisibleCategories() throws Exception {
        // Hiding id 104 before the screen opens must drop that category from the spinner's
        // entries.
        new HiddenSmsStore().addHiddenId("104", TestSupport.context());
        SettingsActivity settings = openSettings();
        assertTrue(settings.noticeSwitch.isChecked());
        // Defaults shown: notifications on at 9 : 30 PM, matching the scheduled alarm, a default
        // ringtone, random category, daily, 31 SP and Maritime.ttf.
        assertEquals("9 : 30 PM", settings.timeText.getText().toString());
        // the alarm the first start set is at the time shown
        assertAlarm(0, 21, 30, AlarmManager.INTERVAL_DAY);
        assertEquals("DEFAULT", settings.ringtoneText.getText().toString());
        assertEquals("RANDOM", settings.categorySpinner.getSelectedItem());
        assertEquals("DAILY", settings.daySpinner.getSelectedItem());
        assertEquals("31 SP", settings.fontSizeText.getText().toString());
        assertEquals("Maritime.ttf", settings.fontSpinner.getSelectedItem());
        // Police (104) is hidden
        assertEquals(Arrays.<Object>asList("RANDOM", "Little Johnny", "Lawyer", "Blonde", "Marriage", "Doctors", "Animal", "School"),
                items(settings.categorySpinner));
    }

    @Test
    public void applyStoresChoicesAndSchedulesWeekly() throws Exception {
        SettingsActivity settings = openSettings();
        pickTime(settings, 8, 5);
        // 8:05 is shown as 8 : 5 AM, with the minute not zero-padded.
        assertEquals("8 : 5 AM", settings.timeText.getText().toString());
        // Index 2 of the category spinner is Lawyer and index 1 of the day spinner is MONDAY.
        // Apply turns the Monday choice into a WEEK type and a weekly alarm.
        settings.categorySpinner.setSelection(2);
        settings.daySpinner.setSelection(1);
        settings.seekBar.setValue(40, false);
        settings.jokesBubbleBox.setChecked(false);
        settings.fontSpinner.setSelection(0);
        settings.applyButton.performClick();
        // Apply finishes the screen with RESULT_OK after storing all choices.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        SharedPreferences p = prefs();
        assertEquals("WEEK", p.getString(AppUtils.smsTypeKey, null));
        assertFalse(p.getBoolean("jokes_bubble", true));
        assertAlarm(Calendar.MONDAY, 8, 5, 7 * AlarmManager.INTERVAL_DAY);

        // A new screen reads back every applied value, including font size 40 and the unchecked
        // bubble box.
        settings = openSettings();
        assertEquals("8 : 5 AM", settings.timeText.getText().toString());
        assertEquals("Lawyer", settings.categorySpinner.getSelectedItem());
        assertEquals("MONDAY", settings.daySpinner.getSelectedItem());
        assertEquals("40 SP", settings.fontSizeText.getText().toString());
        assertEquals("Display Free TFB.ttf", settings.fontSpinner.getSelectedItem());
        assertFalse(settings.jokesBubbleBox.isChecked());
    }

    @Test
    public void ringtonePickerResultOrSilentAndBoxesCommitAtOnce() throws Exception {
        SettingsActivity settings = openSettings();
        // Box changes are written to preferences at once, without apply. Unchecking sound leaves
        // the ringtone button enabled.
        settings.soundBox.setChecked(false);
        assertFalse(prefs().getBoolean(AppUtils.defaultSoundKey, true));
        assertTrue(settings.setRingtoneButton.isEnabled());
        settings.vibrateBox.setChecked(true);
        assertTrue(prefs().getBoolean("vibrate", false));

        settings.setRingtoneButton.performClick();
        // The picker request is answered with the same intent through receiveResult, standing in
        // for the user's pick.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        // the device has this tone; with no media provider Android titles it by its last segment
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestSupport.context(), tone), new ShadowMediaPlayer.MediaInfo());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals("12", settings.ringtoneText.getText().toString());
        // Apply stores the picked URI as a string. The reopened screen shows the same title and
        // hands that URI back to the picker as the existing one.
        settings.applyButton.performClick();
        assertEquals(tone.toString(), prefs().getString(AppUtils.ringtoneKey, null));

        settings = openSettings();
        assertEquals("12", settings.ringtoneText.getText().toString());
        assertTrue(settings.vibrateBox.isChecked());
        assertFalse(settings.soundBox.isChecked());
        settings.setRingtoneButton.performClick();
        pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(tone, pick.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
        // a null picked URI is the silent entry
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The silent choice is shown, stored on apply as the word silent, and shown again after a
        // reopen.
        assertEquals("silent", settings.ringtoneText.getText().toString());
        settings.applyButton.performClick();
        assertEquals("silent", prefs().getString(AppUtils.ringtoneKey, null));
        assertEquals("silent", openSettings().ringtoneText.getText().toString());
    }

    @Test
    public void switchOffCancelsAlarmAndOnSchedulesIt() throws Exception {
        SettingsActivity settings = openSettings();
        // The alarm set by the first start is present before anything changes.
        assertEquals(1, alarms().size());
        pickTime(settings, 7, 0);
        // Tapping the layout toggles the switch off. It writes the notification preference at
        // once, cancels the alarm and disables the time and category controls.
        settings.noticeLayout.performClick();
        assertFalse(prefs().getBoolean(AppUtils.notificationKey, true));
        assertEquals(0, alarms().size());
        assertFalse(settings.setTimeButton.isEnabled());
        assertFalse(settings.categorySpinner.isEnabled());
        // the time picked before switching off sets no alarm on apply
        settings.applyButton.performClick();
        assertEquals(0, alarms().size());

        settings = openSettings();
        assertFalse(settings.noticeSwitch.isChecked());
        assertFalse(settings.daySpinner.isEnabled());
        // Switching on after a reopen schedules a daily 7:00 alarm, the time picked before the
        // switch-off. The applied time was therefore stored even though no alarm was set.
        settings.noticeLayout.performClick();
        assertTrue(prefs().getBoolean(AppUtils.notificationKey, false));
        assertTrue(settings.setTimeButton.isEnabled());
        assertEquals("RANDOM", prefs().getString(AppUtils.categoryKey, null));
        assertAlarm(0, 7, 0, AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void cancelKeepsAndRestoreResetsSettings() throws Exception {
        SettingsActivity settings = openSettings();
        pickTime(settings, 7, 0);
        // Cancel finishes without writing the hours key, so the picked 7:00 is dropped.
        settings.cancelButton.performClick();
        assertTrue(settings.isFinishing());
        assertFalse(prefs().contains(AppUtils.hoursKey));

        settings = openSettings();
        // A 7:00 time, day index 3 and font 20 are applied first, so restore has stored values to
        // reset.
        pickTime(settings, 7, 0);
        settings.daySpinner.setSelection(3);
        settings.seekBar.setValue(20, false);
        settings.applyButton.performClick();

        settings = openSettings();
        // Restore finishes with RESULT_OK, sets the DAY type, reschedules the daily 9:30 PM alarm
        // and brings every default back on the next open.
        settings.restoreButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // a daily notification is titled "... JOKE OF THE DAY"
        assertEquals("DAY", prefs().getString(AppUtils.smsTypeKey, null));
        assertAlarm(0, 21, 30, AlarmManager.INTERVAL_DAY);
        settings = openSettings();
        assertEquals("9 : 30 PM", settings.timeText.getText().toString());
        assertEquals("RANDOM", settings.categorySpinner.getSelectedItem());
        assertEquals("DAILY", settings.daySpinner.getSelectedItem());
        assertEquals("31 SP", settings.fontSizeText.getText().toString());
    }
}
