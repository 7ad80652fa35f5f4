/*
 * Signs a user in: the button sends the typed email and password, and login_resp, called back on
 * the main thread, keeps the account in shared preferences and Singleton before moving on. The
 * protected inputs and button let Crear_cuenta show the name and cedula fields and send its own
 * request to the same callback.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.LoginVO;
import com.velvorio.dluchi.Utils.SharedPreferencesManager;
import com.velvorio.dluchi.Utils.Singleton;

/**
 * Sign-in with email and password. The account is kept where the app reads it, then the app goes
 * on to the notifications when "actividad" is "not", else to the home screen.
 */
public class Inicio_Sesion extends Activity implements View.OnClickListener {
    protected EditText nombre, cedula, correo, pwd;
    protected Button enviar;
    private String actividad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sesion);
        nombre = (EditText) findViewById(R.id.nombre);
        cedula = (EditText) findViewById(R.id.cedula);
        correo = (EditText) findViewById(R.id.correo);
        pwd = (EditText) findViewById(R.id.pwd);
        enviar = (Button) findViewById(R.id.enviar);
        enviar.setOnClickListener(this);
        // Only decides which screen follows a successful sign-in.
        actividad = getIntent().getStringExtra("actividad");
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed; the password is sent as typed.
        new Servicios(this).ServicioLogin(this, correo.getText().toString().trim(), pwd.getText().toString());
    }

    /** null: the server refused the account. */
    public void login_resp(LoginVO login) {
        if (login == null) {
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferencesManager.setInfoUsuario(this, login);
        SharedPreferencesManager.setUidUsuario(this, login.getUid());
        // Read again from the field, which still holds the password the server accepted.
        SharedPreferencesManager.setPwd(this, pwd.getText().toString());
        Singleton.getInstance().setLogin(login);
        Singleton.getInstance().setUid(login.getUid());
        Intent i = new Intent(this, "not".equals(actividad) ? Notificaciones.class : Inicio.class);
        // CLEAR_TOP closes any screens above an existing copy of the target, and finish drops this
        // form so Back does not return to it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
