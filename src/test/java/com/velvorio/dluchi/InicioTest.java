package com.velvorio.dluchi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.velvorio.dluchi.Class.Inicio;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioTest extends Prueba {

    @Test
    public void muestraLaPrimeraPaginaYCargaLaSiguiente() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        ListView lista = inicio.findViewById(R.id.gridViewCustom);
        esperar(() -> lista.getAdapter().getCount() == 20);
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("Vestido floral", texto(fila, R.id.textView4));
        assertEquals("$76,415", texto(fila, R.id.textView3));
        assertEquals("$89,900", texto(fila, R.id.textView28));
        lista.setSelection(19);
        esperar(() -> lista.getAdapter().getCount() == 26);
    }
}
