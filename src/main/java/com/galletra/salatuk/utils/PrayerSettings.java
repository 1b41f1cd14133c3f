/*
 * Stores the app's prayer settings through typed getters and setters over one private
 * SharedPreferences file. The constructor opens the file and one editor. Each setter puts a single
 * key and commits it at once through that shared editor, and each getter supplies its own default
 * when the key is absent. Getters and setters pair up by using the same key string.
 */
package com.galletra.salatuk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galletra.salatuk.config.Constants;

public class PrayerSettings {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Context.MODE_PRIVATE;

    public PrayerSettings(Context context) {
        this.context = context;
        // Every instance opens the same file name, so values written through one instance are read
        // by the others.
        prefs = context.getSharedPreferences("com.example.salatuk", mode);
        // The editor is reused by every setter; because each put is followed by its own commit,
        // edits are not batched across calls.
        editor = prefs.edit();
    }

    public String getAthanSound() {
        return prefs.getString("select_athan_sound", Constants.adhanName);
    }

    public void setAutomaticLatitude(float latitude) {
        editor.putFloat("automatic_latitude", latitude);
        // commit writes synchronously on the calling thread and returns whether it succeeded;
        // every setter drops that result.
        editor.commit();
    }

    public void setCalculationType(int typeCalcul) {
        editor.putInt("type_calcul", typeCalcul);
        editor.commit();
    }

    public void setAthanSound(String athanSound) {
        editor.putString("select_athan_sound", athanSound);
        editor.commit();
    }

    public void setAthanBefore10Minutes(boolean athanBefore10Minutes) {
        editor.putBoolean("use_athan_befor_10_minutes", athanBefore10Minutes);
        editor.commit();
    }

    public int getCalculationType() {
        // The default of 3 applies until setCalculationType stores a value.
        return prefs.getInt("type_calcul", 3);
    }

    public void setAutomaticLongitude(float longitude) {
        editor.putFloat("automatic_longitude", longitude);
        editor.commit();
    }

    public void setFajrNotification(int notif) {
        editor.putInt("notification_fajr", notif);
        editor.commit();
    }

    public void setAutomaticCityName(String city_name) {
        editor.putString("automatic_city_name", city_name);
        editor.commit();
    }

    public void setUseAthan(boolean user_athan) {
        editor.putBoolean("use_athan", user_athan);
        editor.commit();
    }

    public int getFajrNotification() {
        // Fajr, Dohr, Asr, Maghrib and Isha default to 1, while Chorouq defaults to 0.
        return prefs.getInt("notification_fajr", 1);
    }

    public void setChorouqNotification(int notif) {
        editor.putInt("notification_chorouq", notif);
        editor.commit();
    }

    public void setUseAthanSoundForce(boolean user_athan) {
        editor.putBoolean("use_athan_sound_force", user_athan);
        editor.commit();
    }

    public int getChorouqNotification() {
        return prefs.getInt("notification_chorouq", 0);
    }

    public void setDohrNotification(int notif) {
        editor.putInt("notification_dohr", notif);
        editor.commit();
    }

    public int getDohrNotification() {
        return prefs.getInt("notification_dohr", 1);
    }

    public void setAsrNotification(int notif) {
        editor.putInt("notification_asr", notif);
        editor.commit();
    }

    public int getAsrNotification() {
        return prefs.getInt("notification_asr", 1);
    }

    public void setMaghribNotification(int notif) {
        editor.putInt("notification_maghrib", notif);
        editor.commit();
    }

    public int getMaghribNotification() {
        return prefs.getInt("notification_maghrib", 1);
    }

    public void setIshaNotification(int notif) {
        editor.putInt("notification_isha", notif);
        editor.commit();
    }

    public int getIshaNotification() {
        return prefs.getInt("notification_isha", 1);
    }

    public String getAutomaticCityName() {
        return prefs.getString("automatic_city_name", "");
    }

    public float getAutomaticLatitude() {
        // Unset latitude and longitude both read as 0, so a stored position of (0, 0) cannot be
        // told apart from no position.
        return prefs.getFloat("automatic_latitude", 0);
    }

    public float getAutomaticLongitude() {
        return prefs.getFloat("automatic_longitude", 0);
    }

    public boolean isAthanBefore10Minutes() {
        // The key keeps the spelling "befor" and must match the setter's literal exactly, or reads
        // would see only the false default.
        return prefs.getBoolean("use_athan_befor_10_minutes", false);
    }

    public boolean isUseAthan() {
        // Unlike the other flags, use_athan defaults to true.
        return prefs.getBoolean("use_athan", true);
    }

    public boolean isUseAthanSoundForce() {
        return prefs.getBoolean("use_athan_sound_force", false);
    }

}
