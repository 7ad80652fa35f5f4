package com.velvorio.dluchi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here: Robolectric, its host, builds the launcher Activity that the manifest names,
 * from the launcher's intent, as Android does; the stub server answers its requests. Prints what the
 * home screen shows. The README's start command runs it; it is not part of the test run.
 */
public class Arranque extends Prueba {

    @Test
    @SuppressWarnings("unchecked")
    public void arrancar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(lanzador.getComponent().getClassName());
        Activity inicio = Robolectric.buildActivity(clase, lanzador).setup().get();
        ListView lista = inicio.findViewById(R.id.gridViewCustom);
        esperar(() -> lista.getAdapter().getCount() > 0);

        System.out.println(clase.getSimpleName() + ": " + lista.getAdapter().getCount() + " productos");
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            boolean promocion = fila.findViewById(R.id.textView28).getVisibility() == View.VISIBLE;
            System.out.println("  " + texto(fila, R.id.textView4) + "  " + texto(fila, R.id.textView3)
                    + (promocion ? "  (antes " + texto(fila, R.id.textView28) + ")" : "")
                    + "  me gusta: " + texto(fila, R.id.button2));
        }
        boolean barra = inicio.findViewById(R.id.relativeLayout3).getVisibility() == View.VISIBLE;
        System.out.println("Carrito: " + (barra ? texto(inicio, R.id.cantidad) + " productos, " + texto(inicio, R.id.textView2) : "vacío, sin barra"));
    }
}
