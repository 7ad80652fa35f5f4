package com.velvorio.dluchi.Class;

import android.os.Bundle;
import android.view.View;

import com.velvorio.dluchi.Service.Servicios;

/** A new account from name, cedula, email and password; once made, the user is signed in with it. */
public class Crear_cuenta extends Inicio_Sesion {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nombre.setVisibility(View.VISIBLE);
        cedula.setVisibility(View.VISIBLE);
        enviar.setText("Crear cuenta");
    }

    @Override
    public void onClick(View v) {
        new Servicios(this).ServicioCrearCuenta(this, nombre.getText().toString().trim(), cedula.getText().toString().trim(),
                correo.getText().toString().trim(), pwd.getText().toString());
    }
}
