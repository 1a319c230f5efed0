package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved switches, kept in its SharedPreferences and saved at once.
 */
public class SettingsStore {

    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        // The same "settings" file is read by AudioClassificationService and by the tests.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously, so a new SettingsStore, as in onClap, reads the value at
        // once.
        preferences.edit().putBoolean(key, value).commit();
    }
}
