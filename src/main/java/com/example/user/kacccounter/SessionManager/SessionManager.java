/*
 * Keeps session values (an active flag, a finish date and a code) in the private SharedPreferences
 * file "SessionPref" behind static getters and setters; init must run first, since every other
 * method uses the sessionPref it assigns.
 */
package com.example.user.kacccounter.SessionManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The enum has no constants, so it only holds static members and cannot be instantiated.
 */
public enum SessionManager {
    ;
    private static SharedPreferences sessionPref;
    private static final String ACTIVE = "isActive";
    private static final String FINISH_DATE = "finishDate";
    private static final String CODE = "CODE";

    public static void init(Context context){
        sessionPref = context.getSharedPreferences("SessionPref", Context.MODE_PRIVATE);
    }

    public static void setSession(boolean session){
        SharedPreferences.Editor editor = sessionPref.edit();
        editor.putBoolean(ACTIVE, session);
        editor.apply();
    }

    public static boolean getSession(){
        // Reports false until setSession stores a value, and again after clearSession.
        return sessionPref.getBoolean(ACTIVE, false);
    }

    public static void setFinishDate(String date){
        SharedPreferences.Editor editor = sessionPref.edit();
        editor.putString(FINISH_DATE, date);
        editor.apply();
    }

    public static void setCode(String code){
        SharedPreferences.Editor editor = sessionPref.edit();
        editor.putString(CODE, code);
        editor.apply();
    }

    public static String getFinishDate(){
        return sessionPref.getString(FINISH_DATE, "");
    }

    public static String getCode(){
        return sessionPref.getString(CODE, "");
    }

    public static void clearSession(){
        SharedPreferences.Editor editor = sessionPref.edit();
        // clear() removes every key in the file, not only the three named here, and apply() writes
        // asynchronously.
        editor.clear();
        editor.apply();
    }

}
