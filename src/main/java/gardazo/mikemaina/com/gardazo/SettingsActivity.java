/*
 * Settings screen for the notification schedule and the reading font. onCreate reads the stored
 * values into fields, wires every view and then calls populateSpinners, which needs those fields
 * and the spinners to already be set. Time, font, font size, day, category and jokes_bubble edits
 * stay in fields until Apply writes them all in one commit. The notification switch, the vibrate
 * box and the default-sound box write their preferences as soon as they change, and the switch
 * also schedules or cancels the alarm through AlarmScheduler. Restore writes fixed defaults and
 * reschedules the alarm.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bookofjokes.app.R;

import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;
import com.rey.material.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.adapter.FontSpinnerAdapter;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.ads.BubbleAnimator;
import gardazo.mikemaina.com.gardazo.data.JokeDatabase;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.AlarmScheduler;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,Slider.OnPositionChangeListener {
    /**
     * Tracks the switch state; Apply reads it to decide whether a time change reschedules the
     * alarm.
     */
    boolean notificationEnabled;

    AssetManager assets;
    boolean defaultSound;
    ArrayList<String> fontFiles;
    CheckBox vibrateBox;
    TextView ringtoneText;
    Slider seekBar;
    TextView previewText;
    Spinner fontSpinner;
    TextView timeText;
    TextView fontSizeText;

    /**
     * Stored in 24-hour form (0–23), as the time picker returns it; the default is 21.
     */
    int hour;
    int fontSize;
    /**
     * null means the default tone, the literal "silent" means no tone, and any other value is a
     * URI string from the ringtone picker.
     */
    String ringtoneUri;
    RelativeLayout noticeLayout;
    Switch noticeSwitch;
    String category;
    Spinner categorySpinner;
    Spinner daySpinner;
    String frequency;
    Button setTimeButton;
    Button cancelButton;
    Button applyButton;
    Button restoreButton;
    String fontName;
    FontSpinnerAdapter fontAdapter;
    CheckBox soundBox;
    CheckBox jokesBubbleBox;


    int minute;
    Button setRingtoneButton;
    /**
     * Set only when the time picker is confirmed; Apply reschedules the alarm only when this is
     * true and notifications are on.
     */
    Boolean timeChanged=false;



    String getRingtoneTitle(Uri uri){
        Ringtone ringtone=RingtoneManager.getRingtone(this, uri);
        return ringtone.getTitle(this);
    }


    /**
     * The slider position is used directly as the size in sp. For example, position 20 sets the
     * preview to 20 sp and the label to "20 SP". The value is saved only by Apply.
     */
    @Override
    public void onPositionChanged(Slider view, boolean fromUser, float oldValue, float value, int oldPos, int newPos) {
        fontSize = newPos;
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        fontSizeText.setText(fontSize+" SP");

    }
    /**
     * Fills the font, category and day spinners and sets the time label from the fields onCreate
     * loaded.
     */
    void populateSpinners(){
        new BannerAdListener(null, SettingsActivity.this);

assets= getAssets();
        try
        {
            // Created before the assets are listed, so an IOException leaves an empty list rather
            // than null for the adapter and for onCreate's indexOf.
            fontFiles = new ArrayList<>();
            for(String file:assets.list("fonts")) //here "fonts" is the assets folder where the font files are located
            {
                fontFiles.add(file);

            }

        }
        catch(IOException ex){
            ex.printStackTrace();
        }


        new BubbleAnimator(null, this);


        fontAdapter=new FontSpinnerAdapter(this, R.layout.spinner,fontFiles);
        fontSpinner.setAdapter(fontAdapter);
        JokeDatabase database=new JokeDatabase(getApplicationContext(),null,0);

        ArrayList<SmsBackupEntry> categoryObjects=database.getCategories(AppUtils.titleFontFile, AppUtils.fallbackDigits);
        ArrayList<String>categories=new ArrayList<String>();
        ArrayList<String> hidden = new HiddenSmsStore().getHiddenIds(this);
        // "RANDOM" is always the first category option, ahead of the database entries.
        categories.add("RANDOM");

        for(SmsBackupEntry category:categoryObjects){
            // Each category's sms id must be numeric; a non-numeric id throws
            // NumberFormatException here.
            int  number=Integer.parseInt(category.getSmsId());
            /// dont show hidden items as a category option
            boolean isRegularCategory = number < 129;
            // Only entries with ids below 129 that are not in the hidden list become options. For
            // example, id 12 is dropped if "12" is hidden, and id 130 is dropped whether or not it
            // is hidden.
            if(isRegularCategory && !hidden.contains(""+number)) {
                categories.add(category.getContent());

            }
        }
        categorySpinner.setAdapter(new ArrayAdapter<String>(SettingsActivity.this,android.R.layout.simple_list_item_1,categories));
        // Selects the stored category by its text, so the stored string must match a listed name
        // exactly.
        categorySpinner.setSelection(categories.indexOf(category));
        daySpinner.setAdapter(new ArrayAdapter<>(SettingsActivity.this, android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.spinner)));

        // Selects the first day entry that matches the stored frequency, ignoring case; with no
        // match the spinner keeps its initial selection.
        String[] days=getResources().getStringArray(R.array.spinner);
        int position=0;
        for(String day:days){
            if(day.equalsIgnoreCase(frequency)){
                daySpinner.setSelection(position);
                break;
            }
            position++;

        }
        // The stored hour is 24-hour. For example, hour 21 and minute 5 show "9 : 5 PM", and hour
        // 12 shows "12 : 0 PM"; minutes are not zero-padded.
        if(hour>=12){
            int newHour=hour==12?12:hour-12;
            timeText.setText(newHour+" : "+minute+" PM");
        }else{
            timeText.setText((hour==0?12:hour)+" : "+minute+" AM");

        }
        // Picking a font updates fontName and redraws the preview in bold from assets/fonts; the
        // choice is saved only on Apply.
        fontSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner p, View v, int position, long id) {
                if (previewText != null) {
                    fontName= fontFiles.get(position);
                    previewText.setTypeface(Typeface.createFromAsset(assets,"fonts/"+fontName),Typeface.BOLD);
                }



            }
        });



    }
    /**
     * Opens the time picker at the current hour and minute, vibrating for 20 ms on each change
     * when a vibrator is available. OK copies the picked time into the fields, sets timeChanged
     * and rewrites the label in the same 12-hour form populateSpinners uses. Cancel leaves the
     * fields unchanged.
     */
    void showTimePicker(){
        final Vibrator vibrator=(Vibrator) getSystemService (Context.VIBRATOR_SERVICE);
        com.rey.material.app.Dialog.Builder builder = new com.rey.material.app.TimePickerDialog.Builder(R.style.Time,hour,minute){
            @Override
            public void onTimeChanged(int hour, int minute, int beginHour, int beginMinute) {
                super.onTimeChanged(hour, minute, beginHour, beginMinute);
                try {
                    if (vibrator != null) {
                        vibrator.vibrate(20);
                    }
                }catch(Exception e){}


            }

            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment dialogFragment) {
                com.rey.material.app.TimePickerDialog timePicker=(com.rey.material.app.TimePickerDialog)(dialogFragment.getDialog());

                timeChanged=true;
                hour=timePicker.getHour();
                minute=timePicker.getMinute();
                if(hour>=12){
                    int newHour=hour==12?12:hour-12;
                    timeText.setText(newHour+" : "+minute+" PM");
                }else{
                    timeText.setText((hour==0?12:hour)+" : "+minute+" AM");

                }

                super.onPositiveActionClicked(dialogFragment);

            }
        };

        builder.positiveAction("OK").negativeAction("CANCEL");

        com.rey.material.app.DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);

    }

    /**
     * Preselects the current choice in the system ringtone picker. If ringtoneUri is null, the
     * picker starts on the default ringtone URI. If it is "silent", the picker starts on a null
     * URI, which the picker shows as silent. Otherwise the stored URI string is parsed. Request
     * code 456 is matched in onActivityResult.
     */
    void showRingtonePicker(){
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);


        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,true);

        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "CHOOSE NOTIFICATION TONE");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        if (ringtoneUri==null){
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));

        }else{
            if(ringtoneUri.equalsIgnoreCase("silent")){
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,(Uri)null);

            }else {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ringtoneUri));

            }

        }
        startActivityForResult(intent, 456);




    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the ringtone request with an OK result. A null picked URI means the user
        // chose silent and is stored as the literal "silent".
        if((requestCode==456)&&(resultCode==Activity.RESULT_OK)){
            if(data==null){
                return;
            }
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            if(uri!=null){
                ringtoneUri=uri.toString();
                ringtoneText.setText(getRingtoneTitle(uri));
            }else {
                ringtoneUri="silent";
                ringtoneText.setText("silent");


            }
        }


    }

    /**
     * Each call acts on its own, with no Apply needed. Turning the switch off writes the
     * notification flag false, disables the schedule controls and cancels the alarm. Turning it on
     * re-enables them and writes every current notification setting: time, day, tone, category and
     * default-sound flag. It then schedules the alarm from those values. The listener is attached
     * in onCreate before setChecked(false), so that call can also reach this method.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AlarmScheduler scheduler=new AlarmScheduler(this);
        notificationEnabled=isChecked;
        if(!isChecked){
            getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE).edit().putBoolean(AppUtils.notificationKey,false).commit();
            soundBox.setEnabled(false);
            vibrateBox.setEnabled(false);
            categorySpinner.setEnabled(false);
            setTimeButton.setEnabled(false);
            daySpinner.setEnabled(false);
            setRingtoneButton.setEnabled(false);
            scheduler.cancelAlarm();
        }else{
            final SharedPreferences.Editor editor=getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE).edit();
            editor.putBoolean(AppUtils.notificationKey,true);
            vibrateBox.setEnabled(true);
            soundBox.setEnabled(true);
            categorySpinner.setEnabled(true);
            setTimeButton.setEnabled(true);
            daySpinner.setEnabled(true);
            // The default-sound flag is written true and then overwritten with false when the
            // sound box is unchecked.
            editor.putBoolean(AppUtils.defaultSoundKey,true);
            if(!soundBox.isChecked()){
                soundBox.setEnabled(false);
                setRingtoneButton.setEnabled(true);
                editor.putBoolean(AppUtils.defaultSoundKey,false);
            }
            editor.putInt(AppUtils.hoursKey,hour);
            // "daily" in any case stores type "DAY"; every other day choice stores "WEEK". Apply
            // uses the same mapping.
            frequency=daySpinner.getSelectedItem().toString();
            if(frequency.equalsIgnoreCase("daily")){
                editor.putString(AppUtils.smsTypeKey,"DAY");
            }else{
                editor.putString(AppUtils.smsTypeKey,"WEEK");
            }
            editor.putString(AppUtils.dayValue,frequency);
            editor.putInt(AppUtils.minutesKey,minute);
            if(ringtoneUri!=null){
                editor.putString(AppUtils.ringtoneKey,ringtoneUri);
            }
            category=categorySpinner.getSelectedItem().toString();
            editor.putString(AppUtils.categoryKey,category);
            editor.commit();
            scheduler.scheduleAlarm();
        }
    }

    /**
     * Order matters here. The preferences are read before populateSpinners, which uses category,
     * frequency, hour and minute. The font selection comes after it, because fontFiles is built
     * there. Stored defaults are 21:30, Maritime.ttf at 31 sp and notifications on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        AppUtils.initActivity(this);
        TextView title=(TextView)findViewById(R.id.title);
        title.setText(title.getText().toString().toLowerCase());

        noticeLayout=(RelativeLayout)findViewById(R.id.notice);
        noticeLayout.setOnClickListener(this);
        soundBox=(CheckBox)findViewById(R.id.checkbox);
        jokesBubbleBox=(CheckBox)findViewById(R.id.jokes_bubble);
        vibrateBox=(CheckBox)findViewById(R.id.vibrate);
        fontSizeText=(TextView)findViewById(R.id.fntSize);


        final SharedPreferences prefs=getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE);
        hour=prefs.getInt(AppUtils.hoursKey,21);
        notificationEnabled=prefs.getBoolean(AppUtils.notificationKey,true);
        minute=prefs.getInt(AppUtils.minutesKey,30);
        ringtoneUri=prefs.getString(AppUtils.ringtoneKey, null);
        frequency=prefs.getString(AppUtils.dayValue,AppUtils.dailyValue);
        category=prefs.getString(AppUtils.categoryKey, "RANDOM");
        fontName=prefs.getString(AppUtils.fontNameKey,"Maritime.ttf");
        jokesBubbleBox.setChecked(prefs.getBoolean("jokes_bubble",true));
        fontSize=prefs.getInt(AppUtils.fontSizeKey,31);
        fontSizeText.setText(fontSize+" SP");
        defaultSound=prefs.getBoolean(AppUtils.defaultSoundKey, true);
        noticeSwitch=(Switch)findViewById(R.id.Switch);
        noticeSwitch.setOnCheckedChangeListener(this);
        seekBar=(Slider)findViewById(R.id.seekbar);
        seekBar.setOnPositionChangeListener(this);
        categorySpinner=(Spinner)findViewById(R.id.Spinner);
        daySpinner=(Spinner)findViewById(R.id.day);
        previewText=(TextView)findViewById(R.id.preview);
        // previewText and fontSizeText are already found at this point, which the position
        // listener needs if this call reports a change.
        seekBar.setValue(fontSize,false);
        fontSpinner=(Spinner)findViewById(R.id.fonts);
        setTimeButton=(Button)findViewById(R.id.settime);
        setTimeButton.setOnClickListener(this);
        setRingtoneButton=(Button)findViewById(R.id.setringtone);
        setRingtoneButton.setOnClickListener(this);
        cancelButton=(Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        applyButton=(Button)findViewById(R.id.apply);
        applyButton.setOnClickListener(this);
        restoreButton=(Button)findViewById(R.id.RESTORE);
        restoreButton.setOnClickListener(this);



        timeText=(TextView)findViewById(R.id.time);
        ringtoneText=(TextView)findViewById(R.id.ringtone);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // Maps the stored tone to its label: "DEFAULT" when none is stored, "silent" for the
        // literal, otherwise the ringtone's title.
        if(ringtoneUri==null) {
            ringtoneText.setText("DEFAULT");
        }else if(ringtoneUri.equalsIgnoreCase("silent")){
            ringtoneText.setText("silent");
        }else {
            ringtoneText.setText(getRingtoneTitle(Uri.parse(ringtoneUri)));
        }
        if (!notificationEnabled) {
            soundBox.setEnabled(false);
            vibrateBox.setEnabled(false);
            noticeSwitch.setChecked(false);
            categorySpinner.setEnabled(false);
            setTimeButton.setEnabled(false);
            daySpinner.setEnabled(false);
            setRingtoneButton.setEnabled(false);


        }
        // The vibrate setting is stored under the literal key "vibrate", defaults to off, and is
        // saved as soon as it changes.
        vibrateBox.setChecked(prefs.getBoolean("vibrate", false));
        vibrateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prefs.edit().putBoolean("vibrate", true).commit();
                } else {
                    prefs.edit().putBoolean("vibrate", false).commit();
                }
            }
        });

        // Checking the box saves the default-sound flag, disables the ringtone button and plays
        // R.raw.sword as a preview. The player is released when playback completes. Unchecking
        // re-enables the ringtone button and saves false.
        soundBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    prefs.edit().putBoolean(AppUtils.defaultSoundKey, true).commit();
                    setRingtoneButton.setEnabled(false);
                    MediaPlayer player=MediaPlayer.create(SettingsActivity.this, R.raw.sword);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    player.start();
                } else {
                    setRingtoneButton.setEnabled(true);
                    prefs.edit().putBoolean(AppUtils.defaultSoundKey, false).commit();
                }

            }
        });
        // Runs after the listener above is attached, so unchecking here also writes false and
        // enables the ringtone button.
        if (defaultSound) {
            setRingtoneButton.setEnabled(false);
        }else{
            soundBox.setChecked(false);
        }
        populateSpinners();
        // If the stored font is not among the asset files, indexOf gives -1.
        fontSpinner.setSelection(fontFiles.indexOf(fontName));

    }


    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.setringtone){
            showRingtonePicker();
        }else if (id==R.id.notice){
            if(noticeSwitch.isChecked()){
                noticeSwitch.setChecked(false);
            }else {
                noticeSwitch.setChecked(true);
            }

        }else if(id==R.id.settime){
            showTimePicker();

        }else if (id==R.id.cancel){
            finish();

        }else if (id==R.id.apply){
            // Writes every value held in the fields in one commit. A changed day or category is
            // saved but does not by itself reschedule the alarm here; only a confirmed time change
            // does, and only with notifications on. The caller gets RESULT_OK.
            final SharedPreferences.Editor editor=getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE).edit();
            ///save hours and minutes
            editor.putInt(AppUtils.hoursKey,hour);
            /// frequency selection
            frequency=daySpinner.getSelectedItem().toString();

            if(frequency.equalsIgnoreCase("daily")){
                editor.putString(AppUtils.smsTypeKey, "DAY");
            }
            else {
                editor.putString(AppUtils.smsTypeKey, "WEEK");

            }

            editor.putString(AppUtils.dayValue, frequency);


            editor.putInt(AppUtils.minutesKey, minute);
            //////ringtone
            if (ringtoneUri != null) {
                editor.putString(AppUtils.ringtoneKey, ringtoneUri);
            }
            /// category
            category = categorySpinner.getSelectedItem().toString();
            editor.putString(AppUtils.categoryKey, category);
            /// typeface
            editor.putString(AppUtils.fontNameKey, fontName);


            editor.putBoolean("jokes_bubble", jokesBubbleBox.isChecked());
            /// font size
            editor.putInt(AppUtils.fontSizeKey, fontSize);
            editor.commit();

            /// check if enabled and time changed
            if(notificationEnabled&&timeChanged){
                AlarmScheduler alarmScheduler=new AlarmScheduler(this);
                alarmScheduler.cancelAlarm();
                alarmScheduler.scheduleAlarm();

            }
            setResult(Activity.RESULT_OK);
            finish();

        }else if(id==R.id.RESTORE){
            // Resets the time to 21:30, the day to "DAILY" with type "DAY" and the category to
            // "RANDOM". The tone, font and size keys are removed so readers fall back to their
            // defaults. The notification, vibrate, default-sound and jokes_bubble values are left
            // as they are. The alarm is rescheduled without checking whether notifications are on.
            final SharedPreferences.Editor editor=getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE).edit();
            editor.putInt(AppUtils.hoursKey, 21);
            editor.putInt(AppUtils.minutesKey, 30);
            editor.remove(AppUtils.ringtoneKey);
            editor.putString(AppUtils.dayValue,"DAILY");
            editor.putString(AppUtils.categoryKey, "RANDOM");
            editor.remove(AppUtils.fontNameKey);
            editor.putString(AppUtils.smsTypeKey, "DAY");
            editor.remove(AppUtils.fontSizeKey);
            editor.commit();



            AlarmScheduler scheduler=new AlarmScheduler(this);
            scheduler.cancelAlarm();
            scheduler.scheduleAlarm();
            setResult(Activity.RESULT_OK);

            finish();

        }

    }
}
