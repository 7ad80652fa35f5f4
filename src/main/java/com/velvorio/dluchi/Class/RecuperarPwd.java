/*
 * Reuses the sign-in layout with the password hidden and the button relabelled, sends the trimmed
 * email, and reacts to the server's answer.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;

/** Asks the server to send a new password to the account's email. */
public class RecuperarPwd extends Activity implements View.OnClickListener {
    private EditText correo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sesion);
        correo = (EditText) findViewById(R.id.correo);
        findViewById(R.id.pwd).setVisibility(View.GONE);
        Button enviar = (Button) findViewById(R.id.enviar);
        enviar.setText("Recuperar contraseña");
        enviar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new Servicios(this).ServicioRecuperarPwd(this, correo.getText().toString().trim());
    }

    /** "1": a new password went to the email; "0": no account has it. */
    public void respuesta(String resp) {
        // A failed request arrives here as "0" too, so any answer other than "1" shows the error
        // and keeps the screen open for another try; success closes it after the toast.
        if (resp.equals("1")) {
            Toast.makeText(this, getResources().getString(R.string.pwd_enviada), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }
}
