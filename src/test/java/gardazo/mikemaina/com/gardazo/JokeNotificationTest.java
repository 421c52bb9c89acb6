/*
 * Robolectric tests that drive the scheduled joke notification from the alarm through to the
 * user's actions. Each test writes preferences and starts MainActivity. fireAlarm then fires the
 * pending alarm, runs the AlarmService it started and returns the first posted notification.
 * runAction does the same for a notification action and the service that action starts. The shadow
 * application's queues of started services and activities, and the notification manager's list,
 * are shared between steps, so notifications are cancelled before a second fire and each started
 * intent is popped once.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.concurrent.Callable;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.AlarmService;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.Share;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.favor;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

import static gardazo.mikemaina.com.gardazo.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JokeNotificationTest {

    /**
     * Runs before every test so each one begins from whatever TestSupport.freshInstall sets up,
     * not from state left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    private static Context context() {
        return TestSupport.context();
    }

    /**
     * The application's shadow records services and activities started through it;
     * getNextStartedService and getNextStartedActivity pop them in start order, which the helpers
     * below rely on.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the scheduled alarm and runs the service it starts; returns the notification posted. */
    private static Notification fireAlarm() {
        // Needs an alarm already pending, so every test starts MainActivity before its first
        // fireAlarm. Later calls use the alarm that is set again after each fire, as
        // alarmPostsJokeOfChosenCategory checks.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        Intent started = app().getNextStartedService();
        // Fails at once if the alarm's PendingIntent started anything other than AlarmService.
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        // Firing only records the start request. Building the service and calling startCommand
        // with flags 0 and start id 1 is what runs its onStartCommand and posts the notification.
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        // Always reads index 0, so a test that fires twice must cancel all notifications in
        // between or it would read the old one.
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    /** Sends an action's PendingIntent and runs the service it starts. */
    private static <T extends android.app.Service> void runAction(PendingIntent action, Class<T> type) throws Exception {
        action.send();
        Intent started = app().getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
    }

    @Test
    public void alarmPostsJokeOfChosenCategory() throws Exception {
        // Category Lawyer and period WEEK become the title LAWYER JOKE OF THE WEEK: the category
        // upper-cased, then the period.
        prefs().edit().putString(AppUtils.categoryKey, "Lawyer").putString(AppUtils.smsTypeKey, "WEEK").commit();
        TestSupport.startMain();
        Notification n = fireAlarm();
        assertEquals("LAWYER JOKE OF THE WEEK", n.extras.getString(Notification.EXTRA_TITLE));
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // (?s) lets . span newlines, so the text must have some leading text, a line break, and
        // then a line that mentions lawyer.
        assertTrue(text, text.matches("(?s).+\n.*lawyer.*"));
        assertEquals(3, n.actions.length);
        assertEquals("SHARE", n.actions[0].title);
        assertEquals("FAVOURITE", n.actions[1].title);
        assertEquals("OPEN", n.actions[2].title);
        assertEquals(Uri.parse("android.resource://bookofjokes.app/" + R.raw.notify), n.sound);
        // Vibration stays off unless the vibrate preference is set.
        assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);
        // the alarm is set again for the next period
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void vibrateAndRingtoneSettingsReachNotification() throws Exception {
        // Turning the default sound off is what lets the stored ringtone URI reach the
        // notification.
        prefs().edit().putBoolean("vibrate", true).putBoolean(AppUtils.defaultSoundKey, false).putString(AppUtils.ringtoneKey, "content://media/internal/audio/media/12").commit();
        TestSupport.startMain();
        Notification n = fireAlarm();
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults & Notification.DEFAULT_VIBRATE);
        assertEquals(Uri.parse("content://media/internal/audio/media/12"), n.sound);
        // Cleared so that the next fireAlarm reads the new notification at index 0.
        notifications().cancelAll();

        prefs().edit().putString(AppUtils.ringtoneKey, "silent").commit();
        // The value silent gives no sound at all, rather than a URI.
        assertNull(fireAlarm().sound);
    }

    @Test
    public void hiddenCategoriesAreNeverPicked() throws Exception {
        // Seven ids are hidden, 104 being Police as MainActivityTest notes. The alarm then lands
        // on School whether Police itself or RANDOM is the chosen category.
        for (String id : new String[]{"101", "102", "103", "104", "105", "106", "107"}) {
            new HiddenSmsStore().addHiddenId(id, context());
        }
        prefs().edit().putString(AppUtils.categoryKey, "Police").commit();
        TestSupport.startMain();
        assertEquals("SCHOOL JOKE OF THE DAY", fireAlarm().extras.getString(Notification.EXTRA_TITLE));
        notifications().cancelAll();
        // RANDOM must also skip hidden categories, so it gives the same title the hidden choice
        // did.
        prefs().edit().putString(AppUtils.categoryKey, "RANDOM").commit();
        assertEquals("SCHOOL JOKE OF THE DAY", fireAlarm().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void shareOffersChooserWithJoke() throws Exception {
        prefs().edit().putString(AppUtils.categoryKey, "Lawyer").commit();
        TestSupport.startMain();
        Notification n = fireAlarm();
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The first action is SHARE. Its PendingIntent starts the Share service, which in turn
        // starts a chooser activity.
        runAction(n.actions[0].actionIntent, Share.class);
        Intent chooser = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent, which carries the full notification text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing also dismisses the notification.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void favouriteStoresJokeForFavouritesScreen() throws Exception {
        prefs().edit().putString(AppUtils.categoryKey, "Lawyer").commit();
        MainActivity main = TestSupport.startMain();
        Notification n = fireAlarm();
        // FAVOURITE runs the favor service, which stores the joke and dismisses the notification.
        runAction(n.actions[1].actionIntent, favor.class);
        assertEquals(0, shadowOf(notifications()).size());

        // The favourites screen is reached the way a user would reach it, through the toolbar's
        // fav item. startNext then builds the activity that this click started.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        main.onOptionsItemSelected(menu.findItem(R.id.fav));
        Favourite favourites = TestSupport.startNext(main, Favourite.class);
        assertEquals(1, favourites.favouriteAdapter.getItemCount());
        SmsItem stored = favourites.favouriteAdapter.getFavourites().get(0);
        assertEquals("Lawyer", stored.getFileName());
        // Uses endsWith because the notification text has a line before the joke, while the stored
        // item holds only the joke.
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(stored.getContent()));
    }

    @Test
    public void openAndTapShowJokeInPager() throws Exception {
        prefs().edit().putString(AppUtils.categoryKey, "Lawyer").commit();
        TestSupport.startMain();
        Notification n = fireAlarm();
        String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Auto-cancel is why opening clears the notification, which is checked below for each
        // path.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Both the OPEN action and a tap on the notification body must open pager on the same
        // joke.
        for (PendingIntent open : new PendingIntent[]{n.actions[2].actionIntent, n.contentIntent}) {
            open.send();
            Intent started = app().getNextStartedActivity();
            final pager screen = Robolectric.buildActivity(pager.class, started).setup().get();
            // setup returns before the pager has an adapter, so this polls until one is attached
            // before reading the current item.
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return screen.viewPager.getAdapter() != null;
                }
            });
            SmsItem shown = screen.jokes.get(screen.viewPager.getCurrentItem());
            assertTrue(text.endsWith(shown.getContent()));
            assertEquals(0, shadowOf(notifications()).size());
        }
    }

    @Test
    public void bootReschedulesOnlyWhenNotificationsOn() throws Exception {
        // getServiceInfo throws if a service is not declared in the manifest, so this checks that
        // all three can be started by PendingIntents.
        for (Class<?> type : new Class<?>[]{AlarmService.class, Share.class, favor.class}) {
            assertNotNull(context().getPackageManager().getServiceInfo(new ComponentName(context(), type), 0));
        }
        // After freshInstall, notifications are not turned on, so a boot broadcast must schedule
        // nothing.
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        assertNull(alarms().peekNextScheduledAlarm());

        // With notifications on at 6:45, boot schedules an alarm that repeats daily at that hour
        // and minute.
        prefs().edit().putBoolean(AppUtils.notificationKey, true).putInt(AppUtils.hoursKey, 6).putInt(AppUtils.minutesKey, 45).commit();
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        // Calendar reads the trigger time in the default time zone.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }
}
