/*
 * Base class for Robolectric tests that clears Singleton's static instance before each test and
 * gives helpers to store a signed-in user, pump the main looper until a condition holds, read view
 * text and take the next started activity.
 */
package com.velvorio.dluchi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvorio.dluchi.Utils.SharedPreferencesManager;
import com.velvorio.dluchi.Utils.Singleton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a fresh Singleton, waiting for the stub server's replies, reading screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {

    @Before
    public void nuevoSingleton() throws Exception {
        // Reflection keeps tests isolated; renaming the field makes setup throw
        // NoSuchFieldException.
        Field instancia = Singleton.class.getDeclaredField("instance");
        instancia.setAccessible(true);
        // Null receiver because the field is static.
        instancia.set(null, null);
    }

    /** Signs the user in as the app stores it. */
    protected static void sesion(String uid) {
        SharedPreferencesManager.setUidUsuario(RuntimeEnvironment.getApplication(), uid);
    }

    /** Runs the main looper until the condition holds: replies arrive on real background threads. */
    public static void esperar(BooleanSupplier condicion) {
        // 400 rounds advance looper time by 20 seconds and sleep about 10 real seconds before
        // failing.
        for (int i = 0; i < 400; i++) {
            // Runs main-thread tasks due within the next 50 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                // Real sleep gives background threads time to post their results.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no llegó la respuesta esperada");
    }

    protected static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    protected static Intent siguiente(Activity activity) {
        // Returns null when no activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
