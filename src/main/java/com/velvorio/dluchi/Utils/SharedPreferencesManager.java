/*
 * Reads and writes a few values in one private preferences file, each under its own key. The
 * account is kept as the Gson JSON of a LoginVO, and each getter has a default for the case where
 * nothing has been saved yet.
 */
package com.velvorio.dluchi.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/** What the app keeps between runs: the signed-in user, the password and the push token. */
public class SharedPreferencesManager {

    private static SharedPreferences preferencias(Context context) {
        // Every method opens the same "dluchi" file, so all keys share it.
        return context.getSharedPreferences("dluchi", Context.MODE_PRIVATE);
    }

    /** "0" while nobody is signed in. */
    public static String getUidUsuario(Context context) {
        return preferencias(context).getString("uid", "0");
    }

    public static void setUidUsuario(Context context, String uid) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it sees the new value.
        preferencias(context).edit().putString("uid", uid).apply();
    }

    public static LoginVO getInfoUsuario(Context context) {
        // With nothing saved, the default "{}" gives a LoginVO whose fields are all null, not a
        // null object.
        return new Gson().fromJson(preferencias(context).getString("info", "{}"), LoginVO.class);
    }

    public static void setInfoUsuario(Context context, LoginVO login) {
        preferencias(context).edit().putString("info", new Gson().toJson(login)).apply();
    }

    public static String getPwd(Context context) {
        return preferencias(context).getString("pwd", "");
    }

    public static void setPwd(Context context, String pwd) {
        preferencias(context).edit().putString("pwd", pwd).apply();
    }

    /** "nada" until a push token has been registered. */
    public static String getToken(Context context) {
        return preferencias(context).getString("token", "nada");
    }

    public static void setToken(Context context, String token) {
        preferencias(context).edit().putString("token", token).apply();
    }
}
