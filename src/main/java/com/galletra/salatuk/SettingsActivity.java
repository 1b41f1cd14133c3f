/*
 * Lets the user choose an athan sound, a calculation type and three on/off options, and writes
 * each choice straight into PrayerSettings. onCreate builds one radio button per athan from
 * loadAthans, sets every control to match the stored preferences, and only then attaches
 * listeners. Each listener that changes alarm timing cancels the pending alarm through
 * AlarmReceiver and schedules the next prayer again while the athan is enabled. One MediaPlayer is
 * reused to preview the chosen sound and is released in onDestroy. selectedTypeCalcul takes a
 * clicked View, which is the signature Android requires for a layout onClick handler.
 */
package com.galletra.salatuk;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galletra.salatuk.model.Phrase;
import com.galletra.salatuk.scheduler.AlarmReceiver;
import com.galletra.salatuk.utils.PrayerSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity {

    /**
     * typeGroup holds calculation-type buttons declared in the layout, while athanGroup starts
     * empty and is filled with buttons in onCreate.
     */
    private RadioGroup typeGroup, athanGroup;
    private PrayerSettings prefs;
    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;
    private AlarmReceiver alarmReceiver;
    /**
     * Created on the first athan selection and reused for every later preview until onDestroy
     * releases it.
     */
    private MediaPlayer player;

    static {
        // Lets vector drawables referenced by resource id, such as the compound drawable set on
        // each athan button, inflate on pre-Lollipop devices.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Pairs the two string arrays by index: athan_pist gives each Phrase its raw sound name as
     * secondary, and athan_title gives the display name as primary. titles must have at least as
     * many entries as pists, or titles[k] throws.
     */
    private ArrayList<Phrase> loadAthans(Context context) {
        ArrayList<Phrase> athanList = new ArrayList<>();
        String[] pists;
        String[] titles = getResources().getStringArray(R.array.athan_title);
        pists = getResources().getStringArray(R.array.athan_pist);

        for (int k = 0; k < pists.length; k++) {
            Phrase phrase = new Phrase();
            phrase.setSecondary(pists[k]);
            // A blank title falls back to the generic name plus a 1-based number, so an empty
            // title at index 2 shows that name followed by " 3".
            if (titles[k] == null || titles[k].equals("")) {
                phrase.setPrimary(context.getString(R.string.name_athan_if_null) + " " + (k + 1));
            } else {
                phrase.setPrimary(titles[k]);
            }
            athanList.add(phrase);
        }
        return athanList;
    }

    @Override
    public void onBackPressed() {

        // Back starts MainActivity explicitly and finishes this screen, instead of relying on
        // whatever is below it in the back stack.
        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        alarmReceiver = new AlarmReceiver();
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        analytics.logEvent("settings_activity", analyticsBundle);
        prefs = new PrayerSettings(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        typeGroup = (RadioGroup) findViewById(R.id.rg_typecalcul);
        athanGroup = (RadioGroup) findViewById(R.id.rg_athan);

        final ArrayList<Phrase> athans = loadAthans(this);
        // One button per athan, kept in step with the athans list by index.
        final RadioButton[] rb = new RadioButton[athans.size()];
        athanGroup.setOrientation(RadioGroup.VERTICAL);
        RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        rprms.setMargins(0, 0, 0, 0);
        for (int i = 0; i < athans.size(); i++) {
            rb[i] = new RadioButton(this);
            // An empty StateListDrawable hides the default radio circle; the radio_button drawable
            // is drawn on the right side instead.
            rb[i].setButtonDrawable(new StateListDrawable());
            // The id equals the list index, so onCheckedChanged can use selectedId directly as an
            // index into athans.
            rb[i].setId(i);
            rb[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_button, 0);
            rb[i].setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.half_dimen));
            rb[i].setText(athans.get(i).getPrimary());
            rb[i].setGravity(Gravity.RIGHT);
            rb[i].setBackgroundColor(Color.TRANSPARENT);
            // This gravity replaces the one set just above, so the text ends up right-aligned and
            // vertically centred.
            rb[i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // Preselects the button whose sound name matches the stored one, ignoring case; if
            // nothing matches, no button starts checked.
            if (athans.get(i).getSecondary().equalsIgnoreCase(prefs.getAthanSound())) {
                rb[i].setChecked(true);
            }
            athanGroup.addView(rb[i], rprms);
        }

        athanGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int selectedId) {

                // selectedId is a list index because of setId(i) above.
                Toast.makeText(SettingsActivity.this, athans.get(selectedId).getPrimary(), Toast.LENGTH_SHORT).show();
                prefs.setAthanSound(athans.get(selectedId).getSecondary());
                try {
                    // MediaPlayer accepts setDataSource only in its idle state, so a player
                    // already in use is stopped and reset before the new sound is loaded.
                    if (player == null) {
                        player = new MediaPlayer();
                    } else {
                        player.stop();
                        player.reset();
                    }
                    // The stored sound name is resolved by name to a raw resource id, so it must
                    // equal a file name in res/raw.
                    AssetFileDescriptor descriptor = getResources().openRawResourceFd(
                            getResources().getIdentifier("raw/" + prefs.getAthanSound(), null, getPackageName()));

                    player.setDataSource(descriptor.getFileDescriptor(),
                            descriptor.getStartOffset(), descriptor.getLength());
                    // MediaPlayer keeps its own reference to the file once setDataSource returns,
                    // so the descriptor can be closed here.
                    descriptor.close();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setLooping(false); // Set looping
                    // prepare is synchronous and runs on the UI thread before playback starts.
                    player.prepare();
                    player.start();
                } catch (IOException ignored) {

                }
            }
        });

        setSupportActionBar(toolbar);

        // The action bar exists only after setSupportActionBar, so these calls must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar arrow takes the same route to MainActivity as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Stored types 1 to 7 map to child positions 0 to 6; a stored 3 checks the third child.
        // Any other value leaves the group as the layout defined it.
        switch (prefs.getCalculationType()) {
            case 1:
                typeGroup.check(typeGroup.getChildAt(0).getId());
                break;
            case 2:
                typeGroup.check(typeGroup.getChildAt(1).getId());
                break;
            case 3:
                typeGroup.check(typeGroup.getChildAt(2).getId());
                break;
            case 4:
                typeGroup.check(typeGroup.getChildAt(3).getId());
                break;
            case 5:
                typeGroup.check(typeGroup.getChildAt(4).getId());
                break;
            case 6:
                typeGroup.check(typeGroup.getChildAt(5).getId());
                break;
            case 7:
                typeGroup.check(typeGroup.getChildAt(6).getId());
                break;
        }

        final SwitchCompat switch_use_athan_sound = (SwitchCompat) findViewById(R.id.switch_use_athan);
        // The stored state is applied before the listener is attached, so opening the screen does
        // not trigger a reschedule or a toast.
        if (prefs.isUseAthan()) {
            switch_use_athan_sound.setChecked(true);

        } else {
            switch_use_athan_sound.setChecked(false);

        }

        switch_use_athan_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setUseAthan(isChecked);
                // Cancelling first means turning the athan off removes the pending alarm, and
                // turning it on does not leave an older alarm beside the new one.
                alarmReceiver.cancelAlarm(SettingsActivity.this);
                if (isChecked) {
                    alarmReceiver.scheduleNextPrayer(SettingsActivity.this);
                    Toast.makeText(SettingsActivity.this, getString(R.string.athan_true),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SettingsActivity.this, getString(R.string.athan_false),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        final SwitchCompat switch_use_athan_force = (SwitchCompat) findViewById(R.id.switch_use_athan_sound);
        // This option only stores the preference and shows a message; it does not touch the
        // scheduled alarm.
        if (prefs.isUseAthanSoundForce()) {
            switch_use_athan_force.setChecked(true);

        } else {
            switch_use_athan_force.setChecked(false);

        }

        switch_use_athan_force.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setUseAthanSoundForce(isChecked);
                if (isChecked) {
                    Toast.makeText(SettingsActivity.this, getString(R.string.athan_sound_force_true),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SettingsActivity.this, getString(R.string.athan_sound_force_false),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        SwitchCompat switch_use_athan_before_10_minutes = (SwitchCompat) findViewById(R.id.switch_use_befor_10_minute);
        // Set before the listener below is attached, for the same reason as the other switches.
        if (prefs.isAthanBefore10Minutes()) {
            switch_use_athan_before_10_minutes.setChecked(true);

        } else {
            switch_use_athan_before_10_minutes.setChecked(false);

        }

        switch_use_athan_before_10_minutes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setAthanBefore10Minutes(isChecked);
                // Cancelling and then scheduling again makes the next alarm use the new 10-minute
                // setting, but only while the athan is enabled.
                alarmReceiver.cancelAlarm(SettingsActivity.this);
                if (isChecked) {
                    Toast.makeText(SettingsActivity.this, getString(R.string.athan_before_10_minutes_true),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SettingsActivity.this, getString(R.string.athan_before_10_minutes_false),
                            Toast.LENGTH_SHORT).show();
                }
                if (prefs.isUseAthan()) {
                    alarmReceiver.scheduleNextPrayer(SettingsActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The player is stopped only if it is playing, then released and cleared so no media
        // resources outlive the activity.
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the checked button's tag as an integer, so every calculation button's tag must be a
     * numeric string from 1 to 7, matching the mapping in onCreate. The pending alarm is then
     * cancelled and rescheduled only while the athan is enabled, so the new type applies to the
     * next alarm.
     */
    public void selectedTypeCalcul(View view) {

        RadioButton rb = (RadioButton) findViewById(typeGroup.getCheckedRadioButtonId());
        prefs.setCalculationType(Integer.parseInt(String.valueOf(rb.getTag())));
        alarmReceiver.cancelAlarm(SettingsActivity.this);
        if (prefs.isUseAthan()) {
            alarmReceiver.scheduleNextPrayer(SettingsActivity.this);
        }
        Toast.makeText(this, rb.getText(), Toast.LENGTH_SHORT).show();

    }
}
