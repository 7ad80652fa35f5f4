/*
 * Asks the server for the signed-in user's notifications by uid when created. Once the reply
 * arrives, each map is bound to a three-line row by its titulo, mensaje and fecha keys. A failed
 * request calls nothing back, so the list stays empty.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.Singleton;

import java.util.List;
import java.util.Map;

/** The signed-in user's notifications from the server: title, text and date of each. */
public class Notificaciones extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista);
        ((TextView) findViewById(R.id.textView5)).setText("Notificaciones");
        new Servicios(this).ServicioNotificaciones(this, Singleton.getInstance().getUid());
    }

    /**
     * Called on the main thread by Servicios.
     */
    public void respuesta(List<Map<String, String>> lista) {
        ((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(this, lista, R.layout.fila,
                new String[]{"titulo", "mensaje", "fecha"}, new int[]{R.id.linea1, R.id.linea2, R.id.linea3}));
    }
}
