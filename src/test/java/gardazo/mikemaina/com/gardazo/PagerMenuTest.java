/*
 * Robolectric tests for the pager's toolbar menu: auto-scroll, hiding the action and status bars,
 * page animation, the display settings screen, shake to turn a page, and the smiley rating. Pagers
 * are opened through PagerTest helpers. reopen starts the same intent again to show that a setting
 * survives in a new instance. Changes go through the real dialog and settings views, and
 * TestSupport.idle is called before assertions. pageOf matches ViewPager children by their text,
 * because the order of the children need not follow adapter positions.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.rey.material.widget.Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;

import static gardazo.mikemaina.com.gardazo.PagerTest.click;
import static gardazo.mikemaina.com.gardazo.PagerTest.openJoke;
import static gardazo.mikemaina.com.gardazo.PagerTest.select;
import static gardazo.mikemaina.com.gardazo.PagerTest.startPager;
import static gardazo.mikemaina.com.gardazo.PagerTest.subtitle;
import static gardazo.mikemaina.com.gardazo.PagerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pager's menu, display settings, shake and rating. */
@RunWith(RobolectricTestRunner.class)
public class PagerMenuTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    /**
     * Starts the pager's own intent again and builds the new pager from that start, so assertions
     * see what a fresh instance reads from the stored settings.
     */
    static pager reopen(pager p) throws Exception {
        p.startActivity(p.getIntent());
        return startPager(p).get();
    }

    static View page(pager p) {
        return pageOf(p, p.viewPager.getCurrentItem());
    }

    static TextView pageText(pager p) {
        return (TextView) page(p).findViewById(R.id.textview);
    }

    /**
     * Only pages the ViewPager has built are its children, and in no fixed order. The page is
     * found by comparing each child's text with the adapter's content for the position; if that
     * page is not built, this throws.
     */
    static View pageOf(pager p, int position) {
        String content = p.adapter.getContent(position);
        for (int i = 0; i < p.viewPager.getChildCount(); i++) {
            TextView text = (TextView) p.viewPager.getChildAt(i).findViewById(R.id.textview);
            if (text.getText().toString().equals(content)) return p.viewPager.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    static String menuTitle(pager p, int id) {
        return ((Toolbar) p.findViewById(R.id.toolbar)).getMenu().findItem(id).getTitle().toString();
    }

    /**
     * Clicks the positive action of the com.rey.material dialog, found by its id, then idles so
     * the dialog's work has run before the caller checks anything.
     */
    static void positive(Dialog dialog) {
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void playAutoScrollsAtTheDelaySetInTheDialogAndStops() throws Exception {
        final pager p = openJoke(0).get();
        assertTrue(select(p, R.id.playsetting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Slider) dialog.findViewById(R.id.seekbar)).setValue(2, false);
        // Slider value 2 is read as seconds in the label, and play later uses a delay of 2000 ms.
        assertEquals("SCROLL AFTER 2 SECONDS", ((TextView) dialog.findViewById(R.id.tv)).getText().toString());
        positive(dialog);

        click(p, R.id.play);
        assertEquals("AUTO PAGE SCROLL STARTED", toast());
        assertEquals(2000, p.delay);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // From page 1/6, two scrolls reach 3/6.
                return subtitle(p).equals("3/6");
            }
        });
        click(p, R.id.play);
        // The toast text is asserted exactly as the app shows it.
        assertEquals("AUTO PAGE SCROLL STOPED", toast());
        // Waiting longer than the 2 s delay and finding the page unchanged shows that stopping
        // cancelled the pending scroll.
        Thread.sleep(2500);
        TestSupport.idle();
        assertEquals("3/6", subtitle(p));
    }

    @Test
    public void actionAndStatusBarItemsHideAndShowThemRemembered() throws Exception {
        pager p = openJoke(0).get();
        // Hiding the action bar shows the open button as the way back and retitles the menu item.
        select(p, R.id.action);
        assertFalse(p.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, p.findViewById(R.id.open).getVisibility());
        assertEquals("Show Action Bar", menuTitle(p, R.id.action));

        // The hidden state is stored, so a reopened pager starts without the action bar.
        pager again = reopen(p);
        assertFalse(again.getSupportActionBar().isShowing());
        click(again, R.id.open);
        assertTrue(again.getSupportActionBar().isShowing());
        assertEquals(View.GONE, again.findViewById(R.id.open).getVisibility());

        // The status item toggles FLAG_FULLSCREEN and, like the action bar, the setting survives
        // reopening. Selecting it again clears the flag.
        select(again, R.id.status);
        pager later = reopen(again);
        assertTrue(later.getSupportActionBar().isShowing());
        assertTrue((later.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Show Status Bar", menuTitle(later, R.id.status));
        select(later, R.id.status);
        assertEquals(0, reopen(later).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void pageAnimationDialogStoresAndAppliesTheTransition() throws Exception {
        pager p = openJoke(0).get();
        select(p, R.id.animation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radiogroup);
        // Seven animations are offered; the sixth is disabled and cannot be picked.
        assertEquals(7, group.getChildCount());
        assertFalse(group.getChildAt(5).isEnabled());
        group.getChildAt(1).performClick();
        positive(dialog);
        // The expected toast keeps the app's text as it is, double space included.
        assertEquals("Page Animation Set To  = Zoom Out", ShadowToast.getTextOfLatestToast());

        // Zoom Out shrinks the page beside the shown one, here and when the pager opens again.
        assertEquals(0.85f, pageOf(p, 1).getScaleX(), 0.01f);
        assertEquals(0.85f, pageOf(reopen(p), 1).getScaleX(), 0.01f);
    }

    /** Opens display settings from the pager, lets change run there, presses the button and hands the result back. */
    static pager displaySetting(pager p, int button, Change change) throws Exception {
        // The settings item starts DisplaySetting for a result with request code 101.
        select(p, R.id.settings);
        ShadowActivity.IntentForResult request = shadowOf(p).peekNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        DisplaySetting settings = TestSupport.startNext(p, DisplaySetting.class);
        change.on(settings);
        settings.findViewById(button).performClick();
        // Each of apply, cancel and restore must finish the settings screen.
        assertTrue(settings.isFinishing());
        // The settings screen's result code and intent are passed to the pager here so the pager
        // can react to them.
        shadowOf(p).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        TestSupport.idle();
        // If the pager finished in response to the result, a replacement is built from the start
        // it made. Otherwise the same instance is returned, as the cancel case expects.
        return p.isFinishing() ? startPager(p).get() : p;
    }

    /**
     * Callback that runs on the settings screen between opening it and pressing the button.
     */
    interface Change {
        void on(DisplaySetting settings);
    }

    @Test
    public void displaySettingApplyRestoreAndCancelChangeTheReadingStyle() throws Exception {
        pager p = openJoke(0).get();
        // An array so that the anonymous class can hand the colour it picked back to the test.
        final int[] picked = new int[1];
        p = displaySetting(p, R.id.apply, new Change() {
            public void on(DisplaySetting settings) {
                ((Slider) settings.findViewById(R.id.seekbar)).setValue(30, false);
                settings.findViewById(R.id.bold).performClick();
                // The font label opens a list dialog, and the wanted entry is found by its label
                // rather than by its position.
                settings.findViewById(R.id.fonttextview).performClick();
                TestSupport.idle();
                Dialog fonts = ShadowDialog.getLatestDialog();
                RadioGroup names = (RadioGroup) fonts.findViewById(R.id.radiogroup);
                for (int i = 0; i < names.getChildCount(); i++) {
                    if (((TextView) names.getChildAt(i)).getText().toString().equals("Windsong.ttf")) names.getChildAt(i).performClick();
                }
                positive(fonts);
                settings.findViewById(R.id.fg).performClick();
                AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
                picked[0] = pick(colours);
                colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                TestSupport.idle();
            }
        });
        assertEquals("CHANGES APPLIED", toast());
        TextView text = pageText(p);
        // Slider value 30 reaches the page as text size 30.
        assertEquals(30f, text.getTextSize(), 0.01f);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        assertEquals(picked[0], text.getCurrentTextColor());
        // The chosen font is stored under pager_font in the app's preferences.
        assertEquals("Windsong.ttf", p.getSharedPreferences(AppUtils.prefsName, 0).getString("pager_font", ""));

        pager unchanged = displaySetting(p, R.id.cancel, new Change() {
            public void on(DisplaySetting settings) {
                ((Slider) settings.findViewById(R.id.seekbar)).setValue(50, false);
            }
        });
        // Cancel must neither recreate the pager nor keep the slider change to 50.
        assertTrue(unchanged == p);
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals(30, p.getSharedPreferences(AppUtils.prefsName, 0).getInt("pager_fontSize", 0));

        p = displaySetting(p, R.id.RESTORE, new Change() {
            public void on(DisplaySetting settings) {
            }
        });
        text = pageText(p);
        // Restore puts back the default text size and the pagerforeground colour.
        assertEquals(AppUtils.defaultFontSize, text.getTextSize(), 0.01f);
        assertEquals(ContextCompat.getColor(p, R.color.pagerforeground), text.getCurrentTextColor());
    }

    /** Taps the first swatch of the colour picker and returns its colour. */
    static int pick(AlertDialog colours) {
        // The picker sits somewhere inside the dialog's decor view, so the tree is searched for
        // it.
        ViewGroup picker = (ViewGroup) findPicker(colours.getWindow().getDecorView());
        // Assumes the picker's first child is a group whose first child is a clickable swatch.
        View swatch = ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
        swatch.performClick();
        return ((com.flask.colorpicker.ColorPickerView) picker).getSelectedColor();
    }

    /**
     * Depth-first search that returns the first ColorPickerView found, or null if the tree has
     * none.
     */
    static View findPicker(View view) {
        if (view instanceof com.flask.colorpicker.ColorPickerView) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Nanosecond clock for sensor timestamps. It starts at 1 s and moves 1 s ahead per shake, so
     * every shake's readings come after the previous shake's.
     */
    static long sensorTime = 1000000000L;

    /** Six accelerometer readings of the given strength over 0.3 s. */
    static void shake(SensorManager sensors, float strength) throws Exception {
        // Both real time and Robolectric's system clock move 600 ms, so the pause since the last
        // shake counts whichever clock the listener reads.
        Thread.sleep(600);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorTime += 1000000000L;
        // Six readings 60 ms apart span 0 to 300 ms, and only the y axis carries the strength.
        for (int i = 0; i < 6; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, strength, 0f}).setTimestamp(sensorTime + i * 60000000L).build());
        }
        TestSupport.idle();
    }

    @Test
    public void shakeOfTheRequiredStrengthAndCountAdvancesAPage() throws Exception {
        SensorManager sensors = (SensorManager) TestSupport.context().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must be added here, or getDefaultSensor finds none.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        pager p = displaySetting(openJoke(0).get(), R.id.apply, new Change() {
            public void on(DisplaySetting settings) {
                // Shake is turned on, and NSHAKE is set to 2, before the settings are applied.
                settings.findViewById(R.id.shakecheckbox).performClick();
                ((Slider) settings.findViewById(R.id.NSHAKE)).setValue(2, false);
            }
        });
        // A weak shake of 5 and gravity alone must not turn the page.
        shake(sensors, 5f);
        // a phone lying still feels gravity alone
        shake(sensors, SensorManager.GRAVITY_EARTH);
        // Strength 20 passes, and each strong shake moves exactly one page.
        shake(sensors, 20f);
        assertEquals("1/6", subtitle(p));
        shake(sensors, 20f);
        assertEquals("2/6", subtitle(p));
    }

    static int selectedSmile(pager p) {
        SmileRating smiles = (SmileRating) page(p).findViewById(R.id.smile_rating);
        for (int i = 0; i < smiles.getChildCount(); i++) {
            // The picked smiley is the first child with a non-transparent colour background; -1
            // means none has been picked.
            if (((ColorDrawable) smiles.getChildAt(i).getBackground()).getColor() != Color.TRANSPARENT) return i;
        }
        return -1;
    }

    @Test
    public void smileyRatingIsKeptWithTheJokeAndShownAgain() throws Exception {
        ActivityController<pager> controller = openJoke(0);
        pager p = controller.get();
        assertEquals(-1, selectedSmile(p));
        ((ViewGroup) page(p).findViewById(R.id.smile_rating)).getChildAt(3).performClick();
        // the page is rebuilt after moving away and back
        click(p, R.id.right);
        click(p, R.id.right);
        click(p, R.id.left);
        click(p, R.id.left);
        // The fourth smiley, index 3, is still shown after the page is rebuilt.
        assertEquals(3, selectedSmile(p));

        // Pausing is what saves the rating to the database.
        controller.pause();
        // Index 3 is stored as rating 4, one more than the smiley's index.
        assertEquals(4f, ControllerDbHelper.getRating(p, "10201"), 0f);
        controller.resume();
        // A fresh pager reads the rating back and shows index 3 again.
        assertEquals(3, selectedSmile(reopen(p)));
    }
}
