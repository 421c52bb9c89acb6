/*
 * Edits the display settings for one screen of the app: text font, style, size and colours, title
 * colours, and shake-gesture count and sensitivity. onCreate reads the saved values from
 * SharedPreferences, falling back to Intent extras and then to AppUtils or colour-resource
 * defaults, and pushes them into the preview card and the controls. Sliders, style radios and
 * colour-picker dialogs then update the fields and the preview live. Apply writes the fields back
 * under keys prefixed with the "screen" extra (title and shake keys are shared by all screens),
 * Restore deletes those keys, and both finish with RESULT_OK, while Cancel finishes with
 * RESULT_CANCELED.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bookofjokes.app.R;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Slider;

import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.dialogs.FontDialog;

/**
 * Acts as the single listener for its own clicks, checkbox and radio changes and slider moves, and
 * tells the sources apart by view id.
 */
public class DisplaySetting extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Slider.OnPositionChangeListener
{
    TextView fontSizeLabel,shakeCountLabel,sensitivityLabel;
    Slider shakeCountSlider,sensitivitySlider;
    RelativeLayout backgroundColorLayout,foregroundColorLayout,titleLayout;
    Button fontButton,applyButton,cancelButton,restoreButton;
    LinearLayout fontColor,backgroundColor;
    CheckBox shakeCheckBox;
    TextView previewText, fontsText,titlePreview;
    RadioButton normRadio, italRadio,boldRadio,boldItalicRadio;
    Slider seekBar;
    SharedPreferences prefs;
    /**
     * fontStyle holds this class's own code, not a Typeface constant: 0 normal, 1 italic, 2 bold,
     * 3 bold italic, so 1 and 2 are the reverse of Typeface.BOLD (1) and Typeface.ITALIC (2).
     * senseValue is the raw sensitivity slider value and shakeCount the raw shake slider value,
     * and both are saved as ints.
     */
    int fontSize,fontStyle=Typeface.NORMAL,backgroundColour,foregroundColour,titleColour,senseValue=1,shakeCount=1;
    /**
     * screen is the prefix for the per-screen preference keys, taken from the "screen" extra;
     * fontName is the font read at start-up, while the current choice lives in the text of
     * fontsText.
     */
    String fontName, screen;
    LinearLayout titleFontColor;
    CardView preview,shake;
    /**
     * fontLearnt mirrors the screen+"_learnt" preference; while it is false, a font name
     * containing "system" forces the style back to normal on load and on Apply.
     */
    boolean fontLearnt=false,shakeEnabled=false,showTitle=false;
    private LinearLayout titleFontColorB;
    private int titleBackground;
    private RelativeLayout titlelayoutB;

    @Override
    public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue)
    {
        // Branches on the slider id; any slider other than the shake-count and sensitivity sliders
        // is taken to be the font-size slider.
        int id= slider.getId();
        if(id==R.id.NSHAKE)
        {
            shakeCount=newValue;
            String value="NUMBER OF SHAKES =" + shakeCount;
            shakeCountLabel.setText(value);

        }
        else if(id==R.id.SENSE)
        {
            senseValue=newValue;

            // The raw value is shown as a G force of value × 20 / 100; the int product is divided
            // by a double, so 45 gives 900 / 100.0 = 9.0 G and 7 gives 1.4 G.
            double factor=senseValue*20/(double) 100;
            String value="SENSIBILITY ="+factor+" G";
            sensitivityLabel.setText(value);
        }
        else
        {
            fontSize=newValue;
            String value=fontSize +" DP";
            fontSizeLabel.setText(value);
            // Size is applied in dip to match the "DP" label, so the preview follows the slider
            // live before anything is saved.
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
        }


    }

    /**
     * Applies fontStyle to the preview text and checks the matching radio. A fontsText label
     * containing "system" in any case uses the default typeface, and any other label is loaded as
     * the asset fonts/<label>, read again on every call. A fontStyle outside 0 to 3 matches no
     * branch and leaves the preview and radios unchanged.
     */
    void applyFontStyle()
    {
        // fStyle is a snapshot because checking a radio below can call back into onCheckedChanged,
        // which rewrites fontStyle and re-enters this method; the second pass finds its radio
        // already checked, so no further callback fires and the recursion stops.
        int fStyle=fontStyle;

        if(fontsText.getText().toString().toLowerCase().contains("system"))
        {
            if(fStyle==0)
            {
                previewText.setTypeface(null,Typeface.NORMAL);
                normRadio.setChecked(true);
                fontStyle=0;


            }
            else if(fStyle ==1)
            {
                previewText.setTypeface(null,Typeface.ITALIC);
                fontStyle =1;
                italRadio.setChecked(true);

            }
            else if(fStyle ==2)
            {
                previewText.setTypeface(null,Typeface.BOLD);
                fontStyle =2;
                boldRadio.setChecked(true);

            }
            else if(fStyle ==3)
            {
                previewText.setTypeface(null,Typeface.BOLD_ITALIC);
                fontStyle =3;
                boldItalicRadio.setChecked(true);

            }
        }
        else
        {


            if(fStyle==0)
            {
                // Typeface.createFromAsset throws if fonts/<label> is not an asset, so unless it
                // contains "system" the label must be a file name under assets/fonts.
                previewText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+ fontsText.getText()),Typeface.NORMAL);
                normRadio.setChecked(true);
                fontStyle=0;


            }
            else if(fStyle ==1)
            {
                previewText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+ fontsText.getText()),Typeface.ITALIC);
                fontStyle =1;
                italRadio.setChecked(true);

            }
            else if(fStyle ==2)
            {
                previewText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+ fontsText.getText()),Typeface.BOLD);
                fontStyle =2;
                boldRadio.setChecked(true);

            }
            else if(fStyle ==3)
            {
                previewText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+ fontsText.getText()),Typeface.BOLD_ITALIC);
                fontStyle =3;
                boldItalicRadio.setChecked(true);

            }
        }
    }
    /**
     * Receives both the style radios and the shake checkbox. Radios being unchecked arrive with isChecked
     * false and are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        int btnId=compoundButton.getId();
        if(isChecked)
        {
            // Choosing any style while the label contains "system font" (case-sensitive here,
            // unlike applyFontStyle) stores screen+"_learnt" at once, so later loads and Apply
            // keep the chosen style instead of forcing normal.
            if(fontsText.getText().toString().contains("system font"))
            {
                prefs.edit().putBoolean(screen+"_learnt",true).commit();
                fontLearnt=true;

            }

            if(btnId==R.id.normal)
            {
                fontStyle =Typeface.NORMAL;
                applyFontStyle();
            }
            else if(btnId==R.id.italic)
            {
                // 1 means italic here, matching the fStyle branches in applyFontStyle rather than
                // Typeface.BOLD.
                fontStyle =1;
                applyFontStyle();
            }
            else if(btnId==R.id.bold)
            {
                fontStyle =2;
                applyFontStyle();

            }
            else if(btnId==R.id.bolditalic)
            {
                fontStyle =3;
                applyFontStyle();

            }
            else if(btnId==R.id.shakecheckbox)
            {
                // The shake flag is committed immediately, not on Apply, so Cancel does not undo
                // it; the two shake sliders are enabled only while the box is checked.
                prefs.edit().putBoolean("shake",true).commit();
                shakeCountSlider.setEnabled(true);
                sensitivitySlider.setEnabled(true);
            }

        }
        else
        {
            if(btnId==R.id.shakecheckbox)
            {
                prefs.edit().putBoolean("shake",false).commit();
                shakeCountSlider.setEnabled(false);
                sensitivitySlider.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // InterstitialManager.tick runs on every click before the id is examined, including Apply,
        // Cancel and Restore.
        InterstitialManager.tick(this);

        int id=view.getId();
        if(id==R.id.fonttextview)
        {
            // FontDialog receives the font label and the preview text view along with the current
            // name and style, so the chosen font can be shown in both.
            new FontDialog(this,fontsText,previewText,fontsText.getText().toString(),fontStyle,fontsText);
        }
        else if(id==R.id.Title||id==R.id.titlefontcolor)
        {
            // Title text colour picker, opened from either the title row or its swatch; it starts
            // on titleColour and shows no alpha slider.
            com.flask.colorpicker.builder.ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("Choose title text color")
                    .initialColor(titleColour)
                    .showAlphaSlider(false)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            // Handle on color change
                            Vibrator v = (Vibrator) DisplaySetting.this.getSystemService(Context.VIBRATOR_SERVICE);
                            // The picker calls this while the user moves over the wheel; it only
                            // gives a 15 ms buzz, and the null check covers a missing vibrator
                            // service.
                            if (v != null) {
                                v.vibrate(15);
                            }

                        }
                    })
                    .setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // Only ok commits: the preview, the swatch and titleColour change
                            // together, and dismissing the dialog leaves all three as they were.
                            titlePreview.setTextColor(selectedColor);
                            titleFontColor.setBackgroundColor(selectedColor);
                            titleColour=selectedColor;
                        }
                    })
                    .build()
                    .show();


        }
        else if(id==R.id.Titleb)
        {
            // Title background picker, opened from its row, with the same commit-on-ok flow as the
            // title text picker.
            com.flask.colorpicker.builder.ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("Choose title background color")
                    .initialColor(titleBackground)
                    .showAlphaSlider(false)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            // Handle on color change
                            Vibrator v = (Vibrator) DisplaySetting.this.getSystemService(Context.VIBRATOR_SERVICE);
                            if (v != null) {
                                v.vibrate(15);
                            }

                        }
                    })
                    .setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            titlePreview.setBackgroundColor(selectedColor);
                            titleFontColorB.setBackgroundColor(selectedColor);
                            titleBackground=selectedColor;
                        }
                    })
                    .build()
                    .show();


        }

        else if(id==R.id.fontcolor||id==R.id.fg)
        {
            // Body text colour picker; ok updates the swatch, the preview text and
            // foregroundColour together.
            com.flask.colorpicker.builder.ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("Choose text color")
                    .initialColor(foregroundColour)
                    .showAlphaSlider(false)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            // Handle on color change
                            Vibrator v = (Vibrator) DisplaySetting.this.getSystemService(Context.VIBRATOR_SERVICE);
                            if (v != null) {
                                v.vibrate(15);
                            }

                        }
                    })
                    .setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            fontColor.setBackgroundColor(selectedColor);
                            previewText.setTextColor(selectedColor);
                            foregroundColour=selectedColor;
                        }
                    })
                    .build()
                    .show();


        }
        else if(id==R.id.fontcolorbackg||id==R.id.bg)
        {
            // This is the only picker with an alpha slider, so the saved background colour may be
            // translucent.
            com.flask.colorpicker.builder.ColorPickerDialogBuilder
                    .with(this)
                    .setTitle("Choose Background color")
                    .initialColor(backgroundColour)
                    .showAlphaSlider(true)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                            // Handle on color change
                            Vibrator v = (Vibrator) DisplaySetting.this.getSystemService(Context.VIBRATOR_SERVICE);
                            if (v != null) {
                                v.vibrate(15);
                            }

                        }
                    })
                    .setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            backgroundColor.setBackgroundColor(selectedColor);
                            preview.setCardBackgroundColor(selectedColor);
                            backgroundColour=selectedColor;
                        }
                    })
                    .build()
                    .show();

        }
        else if(id==R.id.apply)
        {


            // A fresh editor on the same preferences file that prefs reads; the key strings here,
            // including "_colorbackround" and "_colorforeround", must stay identical to those read
            // in onCreate and removed by Restore.
            SharedPreferences.Editor editor = getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE).edit();
            editor.putString(screen+"_font",fontsText.getText().toString());
            // Repeats the load-time rule: without the learnt flag, a system font is saved as
            // normal style whatever radio is checked.
            if(!fontLearnt)
            {
                if(fontsText.getText().toString().contains("system"))
                {
                    fontStyle=Typeface.NORMAL;
                }

            }
            editor.putInt(screen+"_style", fontStyle);
            editor.putInt(screen+"_fontSize", fontSize);
            editor.putInt(screen+"_colorbackround", backgroundColour);
            editor.putInt(screen+"_colorforeround", foregroundColour);
            // Title colours and shake values use unprefixed keys, so saving from one screen
            // changes them for every screen.
            editor.putInt("titlefont",titleColour);
            editor.putInt("titlefontb",titleBackground);
            editor.putInt("Nsense",senseValue);
            editor.putInt("Nshakes",shakeCount);

            // commit writes synchronously, so a caller that reads preferences after RESULT_OK sees
            // the new values.
            editor.commit();
            // RESULT_OK tells the caller to reload; Favourite restarts itself when this arrives
            // for its request 101.
            setResult(RESULT_OK,new Intent());
            finish();


        }
        else if(id==R.id.RESTORE)
        {


            // Removing the keys makes the next load fall back to extras and defaults; the "shake"
            // and screen+"_learnt" flags are not removed.
            SharedPreferences.Editor editor = getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE).edit();
           editor.remove(screen + "_font");
            editor.remove(screen + "_style");
           editor.remove(screen + "_fontSize");
           editor.remove(screen + "_colorbackround");
           editor.remove(screen + "_colorforeround");
            editor.remove("titlefont");
            editor.remove("titlefontb");
            editor.remove("Nsense");
            editor.remove("Nshakes");

            editor.commit();
            setResult(RESULT_OK,new Intent());
            finish();

        }
        else if(id==R.id.cancel)
        {


            // Cancel writes nothing, though the shake and learnt flags may already have been
            // committed by onCheckedChanged.
            setResult(RESULT_CANCELED,new Intent());
            finish();


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        AppUtils.initActivity(this);
        titlePreview=(TextView)findViewById(R.id.titlepreview)  ;
        titleLayout=(RelativeLayout)findViewById(R.id.Title);
        titlelayoutB=(RelativeLayout)findViewById(R.id.Titleb);
        titleLayout.setOnClickListener(this);
        titlelayoutB.setOnClickListener(this);
        titleFontColor=(LinearLayout) findViewById(R.id.titlefontcolor);
        titleFontColorB=(LinearLayout) findViewById(R.id.titlefontcolorb);
        titleFontColor.setOnClickListener(this);

        shakeCheckBox=(CheckBox)findViewById(R.id.shakecheckbox);
        // Registered before the saved shake state is applied below, so setChecked(true) there goes
        // through onCheckedChanged and enables the shake sliders.
        shakeCheckBox.setOnCheckedChangeListener(this);
       shakeCountSlider=(Slider)findViewById(R.id.NSHAKE);
        sensitivitySlider=(Slider)findViewById(R.id.SENSE);
        shakeCountLabel=(TextView)findViewById(R.id.SHAKETV);
        sensitivityLabel=(TextView)findViewById(R.id.SENSETV);
        shakeCountSlider.setOnPositionChangeListener(this);
        sensitivitySlider.setOnPositionChangeListener(this);
        shake=(CardView)findViewById(R.id.shake);

        foregroundColorLayout =(RelativeLayout)findViewById(R.id.fg);
        backgroundColorLayout=(RelativeLayout)findViewById(R.id.bg);
        foregroundColorLayout.setOnClickListener(this);
        backgroundColorLayout.setOnClickListener(this);


        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("DISPLAY SETTING");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RadioGroup buttonGroup= (RadioGroup)findViewById(R.id.buttongroup);
         normRadio=(RadioButton)findViewById(R.id.normal);
        italRadio=(RadioButton)findViewById(R.id.italic);
        boldRadio=(RadioButton)findViewById(R.id.bold);
        boldItalicRadio=(RadioButton)findViewById(R.id.bolditalic);
        normRadio.setOnCheckedChangeListener(this);
        italRadio.setOnCheckedChangeListener(this);
        boldRadio.setOnCheckedChangeListener(this);
        boldItalicRadio.setOnCheckedChangeListener(this);
        fontButton=(Button)findViewById(R.id.fonttextview);
        fontButton.setOnClickListener(this);
        applyButton=(Button)findViewById(R.id.apply);
        applyButton.setOnClickListener(this);
        cancelButton=(Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        restoreButton=(Button)findViewById(R.id.RESTORE);
        restoreButton.setOnClickListener(this);
       previewText=(TextView)findViewById(R.id.preview);
        fontsText=(TextView)findViewById(R.id.fonts);
        fontSizeLabel=(TextView)findViewById(R.id.fontsized);
        backgroundColor=(LinearLayout)findViewById(R.id.fontcolorbackg);
        backgroundColor.setOnClickListener(this);
        fontColor=(LinearLayout)findViewById(R.id.fontcolor);
        fontColor.setOnClickListener(this);
        preview=(CardView)findViewById(R.id.card);
        seekBar=(Slider)findViewById(R.id.seekbar);
        seekBar.setOnPositionChangeListener(this);

        // getExtras must not be null: the caller has to start this activity with a Bundle, as
        // Favourite does.
        Bundle extras=getIntent().getExtras();
        screen=extras.getString("screen","");
        showTitle=extras.getBoolean("title",true);
        prefs=getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE);

        shakeEnabled=prefs.getBoolean("shake",false);

        // Title colours are global and default to colour resources when they were never saved.
        titleColour=prefs.getInt("titlefont", (ContextCompat.getColor(this, R.color.title)));
        titleBackground=prefs.getInt("titlefontb", (ContextCompat.getColor(this, R.color.titlebackground)));
        titlePreview.setTextColor(titleColour);
        titlePreview.setBackgroundColor(titleBackground);
        titleFontColor.setBackgroundColor(titleColour);
        titleFontColorB.setBackgroundColor(titleBackground);
        // The title preview and its row are only made visible when asked; a false "title" extra
        // leaves them as the layout declares them.
        if(showTitle)
        {
            titlePreview.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            titlePreview.setTypeface(null,Typeface.BOLD);
            titlePreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        }

        shakeCount=prefs.getInt("Nshakes",1);
        // Sensitivity defaults to 45 when never saved, which the label shows as 9.0 G; the field
        // initialiser of 1 is overwritten here.
        senseValue=prefs.getInt("Nsense",45);
       double factor=senseValue*20/(double) 100;
       String value="NUMBER OF SHAKES =" + shakeCount;
       shakeCountLabel.setText(value);
        value="SENSIBILITY="+factor+" G";
        sensitivityLabel.setText(value);
       sensitivitySlider.setValue(senseValue, false);
        shakeCountSlider.setValue(shakeCount, false);
        // When shake is off the sliders are disabled directly; when it is on, the checkbox
        // listener enables them and rewrites the same "shake" value.
        if(shakeEnabled)
        {
            shakeCheckBox.setChecked(true);

        }
        else
        {

            shakeCountSlider.setEnabled(false);
            sensitivitySlider.setEnabled(false);

        }

        // The shake card is hidden unless the caller passes "ispager" as true; Favourite passes no
        // such extra, so the card is hidden when opened from there.
        boolean isPager=extras.getBoolean("ispager", false);
        if(!isPager)
        {
            shake.setVisibility(View.GONE);
        }


        fontName=prefs.getString(screen +"_font", AppUtils.defaultFontFile);
        // A saved style wins, then the "style" extra, then 1, which is italic in this class's
        // code.
        fontStyle=prefs.getInt(screen+"_style",extras.getInt("style", 1));
        fontSize=prefs.getInt(screen+"_fontSize",AppUtils.defaultFontSize);
        fontLearnt=prefs.getBoolean(screen+"_learnt",false);

        // Without the learnt flag, a font name containing "system" (case-sensitive) loads as
        // normal style.
        if(!fontLearnt)

        {
            if(fontName.contains("system"))
            {
                fontStyle=Typeface.NORMAL;
            }

        }
        // Each colour resolves to the saved value, then the caller's extra, then a colour
        // resource; the foreground below is resolved the same way.
        backgroundColour=prefs.getInt(screen+"_colorbackround",extras.getInt("background", (ContextCompat.getColor(this, R.color.pinky))));
        preview.setCardBackgroundColor(backgroundColour);

        foregroundColour=prefs.getInt(screen+"_colorforeround",extras.getInt("foreground", (ContextCompat.getColor(this, R.color.subtitle))));
        // The font label itself is drawn in bold in the chosen font, using the same asset path
        // rule as applyFontStyle.
        if (fontName.toLowerCase().contains("system"))
            fontsText.setTypeface(null,Typeface.BOLD);
        else

            fontsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName),Typeface.BOLD);
        fontsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        // The label text must be set before applyFontStyle, which picks the system or asset
        // typeface from this text.
        fontsText.setText(fontName);
        seekBar.setValue(fontSize, false);
        String label=fontSize +" DP";
        fontSizeLabel.setText(label);
        backgroundColor.setBackgroundColor(backgroundColour);
        fontColor.setBackgroundColor(foregroundColour);
        previewText.setTextColor(foregroundColour);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
        // Runs last, so the matching style radio is checked only once all views and fields are
        // set.
        applyFontStyle();



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Tick and a short vibration run for every menu item; home finishes without setResult, so
        // the caller receives RESULT_CANCELED.
        InterstitialManager.tick(this);
        AppUtils.vibrate(this,0.001);

        int menuId=item.getItemId();
        if(menuId==android.R.id.home)
        {

            finish();
        }
            // Returns true for every item, so no item reaches the superclass handler.
            return(true);
    }
}
