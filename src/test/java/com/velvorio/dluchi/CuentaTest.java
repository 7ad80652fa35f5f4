/*
 * Robolectric tests for the account screens. They cover choosing sign-up or sign-in in Tu_cuenta,
 * signing in, creating an account, recovering and changing the password, uploading a profile photo
 * and signing out. The helpers build a screen with an 'actividad' extra, fill its EditTexts and
 * press its send button. Each test then checks the latest Toast, whether the screen is finishing,
 * the Intent it started and what SharedPreferencesManager and the Singleton hold. nuevaCuenta
 * gives every call a new email, so tests that create accounts don't collide with each other.
 */
package com.velvorio.dluchi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.velvorio.dluchi.Class.Crear_cuenta;
import com.velvorio.dluchi.Class.Cuenta;
import com.velvorio.dluchi.Class.Inicio;
import com.velvorio.dluchi.Class.Inicio_Sesion;
import com.velvorio.dluchi.Class.Notificaciones;
import com.velvorio.dluchi.Class.RecuperarPwd;
import com.velvorio.dluchi.Class.Tu_cuenta;
import com.velvorio.dluchi.Utils.CarritoVO;
import com.velvorio.dluchi.Utils.SharedPreferencesManager;
import com.velvorio.dluchi.Utils.Singleton;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CuentaTest extends Prueba {
    /**
     * The Robolectric application context, used to read back what SharedPreferencesManager stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    /**
     * The 'actividad' extra tells an account screen where to go next. As inicioDeSesion shows,
     * 'not' leads to Notificaciones after sign-in and an empty string leads to Inicio.
     */
    private static <T extends Activity> T pantalla(Class<T> clase, String actividad) {
        return Robolectric.buildActivity(clase, new Intent().putExtra("actividad", actividad)).setup().get();
    }

    /** Signs in through Inicio_Sesion and waits for its answer. */
    private static Inicio_Sesion entrar(String correo, String pwd, String actividad) {
        Inicio_Sesion sesion = pantalla(Inicio_Sesion.class, actividad);
        escribir(sesion, R.id.correo, correo);
        escribir(sesion, R.id.pwd, pwd);
        // Resetting first means any toast seen afterwards comes from this attempt, not an earlier
        // one.
        ShadowToast.reset();
        sesion.findViewById(R.id.enviar).performClick();
        // A successful sign-in finishes the screen and a failed one shows a toast, so the
        // condition covers both outcomes.
        esperar(() -> sesion.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return sesion;
    }

    /** A new account made through Crear_cuenta, which leaves its user signed in; gives its email. */
    private static String nuevaCuenta(String pwd) {
        Crear_cuenta crear = pantalla(Crear_cuenta.class, "");
        // System.nanoTime makes each address new, so creating the account never hits the
        // duplicate-email error that crearCuentaYCorreoRepetido expects.
        String correo = "marta" + System.nanoTime() + "@correo.co";
        escribir(crear, R.id.nombre, "Marta Ruiz");
        escribir(crear, R.id.cedula, "1010");
        escribir(crear, R.id.correo, correo);
        escribir(crear, R.id.pwd, pwd);
        crear.findViewById(R.id.enviar).performClick();
        // On success the screen finishes and starts Inicio, leaving the new user signed in.
        esperar(crear::isFinishing);
        assertEquals(Inicio.class.getName(), siguiente(crear).getComponent().getClassName());
        return correo;
    }

    /**
     * Presses the positive button of the latest AlertDialog. It then idles the main looper, so
     * work posted by that click runs before the test reads results.
     */
    private static void aceptar() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tuCuentaAbreSusTresPantallas() {
        // Two of the three buttons close Tu_cuenta and pass the 'actividad' extra on. Password
        // recovery is checked separately because it leaves Tu_cuenta open.
        int[] botones = {R.id.button15, R.id.button16};
        Class<?>[] pantallas = {Crear_cuenta.class, Inicio_Sesion.class};
        for (int i = 0; i < botones.length; i++) {
            Tu_cuenta cuenta = pantalla(Tu_cuenta.class, "not");
            cuenta.findViewById(botones[i]).performClick();
            Intent abierta = siguiente(cuenta);
            assertEquals(pantallas[i].getName(), abierta.getComponent().getClassName());
            assertEquals("not", abierta.getStringExtra("actividad"));
            assertTrue(cuenta.isFinishing());
        }
        Tu_cuenta cuenta = pantalla(Tu_cuenta.class, "not");
        cuenta.findViewById(R.id.btnRecuperarPwd).performClick();
        assertEquals(RecuperarPwd.class.getName(), siguiente(cuenta).getComponent().getClassName());
        assertFalse(cuenta.isFinishing());
    }

    @Test
    public void inicioDeSesion() {
        // A wrong password shows the error toast, keeps the screen open and leaves the stored uid
        // at "0".
        Inicio_Sesion mal = entrar("ana@correo.co", "otra", "not");
        assertEquals(mal.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(mal.isFinishing());
        assertEquals("0", SharedPreferencesManager.getUidUsuario(app));

        // Correct credentials store the uid, password and user info and also set the Singleton
        // uid. With 'not', the next screen is Notificaciones.
        Inicio_Sesion sesion = entrar("ana@correo.co", "ana123", "not");
        assertEquals(Notificaciones.class.getName(), siguiente(sesion).getComponent().getClassName());
        assertEquals("101", SharedPreferencesManager.getUidUsuario(app));
        assertEquals("ana123", SharedPreferencesManager.getPwd(app));
        assertEquals("Ana Gómez", SharedPreferencesManager.getInfoUsuario(app).getFullname());
        assertEquals("101", Singleton.getInstance().getUid());

        // With an empty 'actividad', the same sign-in leads to Inicio.
        assertEquals(Inicio.class.getName(), siguiente(entrar("ana@correo.co", "ana123", "")).getComponent().getClassName());
    }

    @Test
    public void crearCuentaYCorreoRepetido() {
        String correo = nuevaCuenta("clave1");
        // The account just created is the one signed in, since its stored info and the stored uid
        // agree.
        assertEquals("Marta Ruiz", SharedPreferencesManager.getInfoUsuario(app).getFullname());
        assertEquals(SharedPreferencesManager.getInfoUsuario(app).getUid(), SharedPreferencesManager.getUidUsuario(app));

        // Reusing the same email with another password is refused with the error toast, and the
        // screen stays open.
        Crear_cuenta otra = pantalla(Crear_cuenta.class, "");
        escribir(otra, R.id.correo, correo);
        escribir(otra, R.id.pwd, "clave2");
        ShadowToast.reset();
        otra.findViewById(R.id.enviar).performClick();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(otra.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(otra.isFinishing());
    }

    @Test
    public void recuperarContrasena() {
        String correo = nuevaCuenta("clave1");
        RecuperarPwd recuperar = Robolectric.buildActivity(RecuperarPwd.class).setup().get();
        // An unknown email gets the error toast. A known one finishes the screen with the
        // pwd_enviada toast.
        escribir(recuperar, R.id.correo, "nadie@correo.co");
        recuperar.findViewById(R.id.enviar).performClick();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(recuperar.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        escribir(recuperar, R.id.correo, correo);
        recuperar.findViewById(R.id.enviar).performClick();
        esperar(recuperar::isFinishing);
        assertEquals(recuperar.getString(R.string.pwd_enviada), ShadowToast.getTextOfLatestToast());
        // After recovery the old password no longer signs in, so the sign-in screen stays open.
        assertFalse(entrar(correo, "clave1", "").isFinishing());
    }

    @Test
    public void cuentaMuestraAlUsuarioYCambiaLaContrasena() {
        String correo = nuevaCuenta("clave1");
        Cuenta cuenta = Robolectric.buildActivity(Cuenta.class).setup().get();
        assertEquals("Marta Ruiz", texto(cuenta, R.id.textView23));
        assertEquals("C.C 1010", texto(cuenta, R.id.textView24));
        assertEquals(correo, texto(cuenta, R.id.editText3));

        // Each index is one attempt: both fields empty, only the second empty, two different
        // passwords, then two matching ones. avisos holds the toast each attempt must give, e.g.
        // index 2 pairs clave2 with clave3 and expects pwd_no_valido. Every save goes through a
        // confirm dialog, so aceptar runs before the toast is read.
        String[] pwd1 = {"", "clave2", "clave2", "clave2"};
        String[] pwd2 = {"", "", "clave3", "clave2"};
        int[] avisos = {R.string.pwd1_vacio, R.string.pwd2_vacio, R.string.pwd_no_valido, R.string.pwd_cambio};
        for (int i = 0; i < avisos.length; i++) {
            escribir(cuenta, R.id.editText4, pwd1[i]);
            escribir(cuenta, R.id.editText5, pwd2[i]);
            ShadowToast.reset();
            cuenta.findViewById(R.id.guardar).performClick();
            aceptar();
            esperar(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(cuenta.getString(avisos[i]), ShadowToast.getTextOfLatestToast());
        }
        // Only the last, matching pair changes the password, so clave2 now signs in and clave1
        // fails.
        assertEquals("clave2", SharedPreferencesManager.getPwd(app));
        assertTrue(entrar(correo, "clave2", "").isFinishing());
        assertFalse(entrar(correo, "clave1", "").isFinishing());
    }

    @Test
    public void fotoDeLaGaleriaSeSubeYElServidorLaSirve() throws Exception {
        nuevaCuenta("clave1");
        String uid = SharedPreferencesManager.getUidUsuario(app);
        Cuenta cuenta = Robolectric.buildActivity(Cuenta.class).setup().get();
        // The gallery answer is simulated. The content URI is registered with the shadow
        // ContentResolver to return the bytes of a PNG file, and onActivityResult then receives it
        // with code 237487 and RESULT_OK.
        Uri foto = Uri.parse("content://media/internal/images/media/7");
        InputStream imagen = new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/imagen.png")));
        shadowOf(app.getContentResolver()).registerInputStream(foto, imagen);

        cuenta.onActivityResult(237487, Activity.RESULT_OK, new Intent().setData(foto));
        // The Singleton's update flag is the condition passed to esperar before the files are
        // compared.
        esperar(() -> Singleton.getInstance().getBand_actualizar());
        // The file saved under external storage as <package>/<uid>.jpg must match, byte for byte,
        // what the server returns at imgs_usuarios/<uid>.jpg under ulr_base. After that, the
        // user's stored photo URL must become that address.
        File guardada = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/" + uid + ".jpg");
        String url = app.getString(R.string.ulr_base) + "imgs_usuarios/" + uid + ".jpg";
        try (InputStream servida = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(guardada.toPath()), servida.readAllBytes());
        }
        esperar(() -> url.equals(SharedPreferencesManager.getInfoUsuario(app).getFoto()));
    }

    @Test
    public void cerrarSesionVuelveAlInicioComoInvitado() {
        nuevaCuenta("clave1");
        // A cart line is added first so the test can check that signing out empties the cart.
        Singleton.getInstance().getCarrito_productos().add(new CarritoVO());
        Cuenta cuenta = Robolectric.buildActivity(Cuenta.class).setup().get();
        cuenta.findViewById(R.id.Button2).performClick();
        aceptar();
        // Once confirmed, the stored uid returns to "0", the stored info takes the default name,
        // the Singleton uid resets and the screen finishes into Inicio.
        assertEquals("0", SharedPreferencesManager.getUidUsuario(app));
        assertEquals("nada", SharedPreferencesManager.getInfoUsuario(app).getFullname());
        assertEquals("0", Singleton.getInstance().getUid());
        assertTrue(Singleton.getInstance().getCarrito_productos().isEmpty());
        assertEquals(Inicio.class.getName(), siguiente(cuenta).getComponent().getClassName());
        assertTrue(cuenta.isFinishing());
    }
}
