package com.zalsavel.findmyphone.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the app-open ad failures (a JSON list under isAppOpenList) and the day on which the
 * failure limit was reached (keyDate, "dd-MMM-yyyy"). A list from an earlier day is cleared.
 */
public class SessionManager {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public SharedPreferences datePreferences;
    public SharedPreferences.Editor dateEditor;
    /**
     * Holds the stored keyDate, not today; null until a limit day has been saved.
     */
    public String currentDate;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        editor = preferences.edit();
        datePreferences = context.getSharedPreferences("session_date", Context.MODE_PRIVATE);
        dateEditor = datePreferences.edit();
        currentDate = datePreferences.getString("keyDate", null);
        // MMM uses the default locale's month names, so a date saved under another locale never
        // equals today and clears the list.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // With no keyDate the list is kept across days. keyDate itself stays, so every
        // SessionManager made on a later day clears the list again.
        if (currentDate != null && !currentDate.equals(today)) {
            editor.remove("isAppOpenList");
            // apply writes to disk later, but the in-memory preferences change at once, so
            // getAppOpenList sees the removal right away.
            editor.apply();
        }
    }

    public List<String> getAppOpenList() {
        String json = preferences.getString("isAppOpenList", null);
        // Callers get null, not an empty list, when nothing is stored or the list was cleared.
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
    }
}
