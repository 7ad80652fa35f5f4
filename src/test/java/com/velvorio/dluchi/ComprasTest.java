/*
 * Robolectric tests for the cart, purchase history and notification screens. The cart test fills
 * the Singleton cart by clicking rows of an Inicio built with InicioTest.inicio. It then builds
 * Carrito from the Intent that Inicio starts and reads its total and rows. The history tests
 * change the uid held in the Singleton to check paging, an empty history and where the header
 * button leads. Rows come straight from each list's adapter, so the assertions don't depend on
 * which rows are laid out on screen.
 */
package com.velvorio.dluchi;

import static com.velvorio.dluchi.InicioTest.fila;
import static com.velvorio.dluchi.InicioTest.inicio;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvorio.dluchi.Class.Carrito;
import com.velvorio.dluchi.Class.Inicio;
import com.velvorio.dluchi.Class.Notificaciones;
import com.velvorio.dluchi.Class.Tu_cuenta;
import com.velvorio.dluchi.Class.historialNuevo;
import com.velvorio.dluchi.Utils.Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ComprasTest extends Prueba {

    /**
     * Carrito, historialNuevo and Notificaciones all show their rows in R.id.listView, not in the
     * gridViewCustom that InicioTest.fila reads.
     */
    private static ListView lista(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /**
     * Asks the adapter for the row with no view to reuse, so a row can be read even when the list
     * has not laid it out.
     */
    private static View filaDe(Activity activity, int posicion) {
        return lista(activity).getAdapter().getView(posicion, null, lista(activity));
    }

    @Test
    public void carritoMuestraLasLineasYElTotal() {
        Inicio inicio = inicio();
        // Two clicks on row 15's button3 add the same sizeless item twice, and the cart later
        // shows it as one line of 2 units.
        fila(inicio, 15).findViewById(R.id.button3).performClick();
        fila(inicio, 15).findViewById(R.id.button3).performClick();
        // Row 0 has sizes, so its button opens the size panel instead. esperar is given the
        // condition that 3 size choices are shown before the first one, S in the cart row, is
        // picked. button13 then adds one unit, and relativeLayout3 opens the cart.
        fila(inicio, 0).findViewById(R.id.button3).performClick();
        ViewGroup tallas = (ViewGroup) ((ViewGroup) inicio.findViewById(R.id.listView3)).getChildAt(0);
        esperar(() -> tallas.getChildCount() == 3);
        tallas.getChildAt(0).performClick();
        inicio.findViewById(R.id.button13).performClick();
        inicio.findViewById(R.id.relativeLayout3).performClick();

        // siguiente(inicio) gives the Intent Inicio started, so Carrito is built the way the app
        // opens it.
        Carrito carrito = Robolectric.buildActivity(Carrito.class, siguiente(inicio)).setup().get();
        // The total traced: 2 × 197,910 = 395,820 for the pots plus 1 × 76,415 for the dress gives
        // 472,235.
        assertEquals("Total a pagar: $472,235", texto(carrito, R.id.textView5));
        assertEquals(2, lista(carrito).getAdapter().getCount());
        View ollas = filaDe(carrito, 0);
        assertEquals("Juego de ollas", texto(ollas, R.id.linea1));
        // An item without a size hides linea2. The dress row shows its size followed by a swatch
        // character, whose text colour is checked against a fixed ARGB value.
        assertEquals(View.GONE, ollas.findViewById(R.id.linea2).getVisibility());
        assertEquals("2 x $197,910", texto(ollas, R.id.linea3));
        View vestido = filaDe(carrito, 1);
        assertEquals("Vestido floral", texto(vestido, R.id.linea1));
        assertEquals("Talla S  ■", texto(vestido, R.id.linea2));
        assertEquals(0xFFB71C1C, ((android.widget.TextView) vestido.findViewById(R.id.linea2)).getCurrentTextColor());
        assertEquals("1 x $76,415", texto(vestido, R.id.linea3));
    }

    @Test
    public void historialPorPaginasYSinCompras() {
        // Both sesion and setUid use uid 101. That user's history holds 25 purchases, which arrive
        // 20 first and then the rest.
        sesion("101");
        Singleton.getInstance().setUid("101");
        historialNuevo historial = Robolectric.buildActivity(historialNuevo.class).setup().get();
        esperar(() -> lista(historial).getAdapter() != null && lista(historial).getAdapter().getCount() == 20);
        assertEquals("2026-12-28", texto(filaDe(historial, 0), R.id.linea1));
        assertEquals("$39,900", texto(filaDe(historial, 0), R.id.linea2));
        assertEquals("Entregado", texto(filaDe(historial, 0), R.id.linea3));
        // Selecting row 19, the last of the first page, makes the list fetch the next page, which
        // brings the count to 25.
        lista(historial).setSelection(19);
        esperar(() -> lista(historial).getAdapter().getCount() == 25);
        assertEquals(View.GONE, historial.findViewById(R.id.no_hay).getVisibility());
        // For a signed-in user the header button opens Notificaciones.
        historial.findViewById(R.id.Button2).performClick();
        assertEquals(Notificaciones.class.getName(), siguiente(historial).getComponent().getClassName());

        // A second screen starts again from the first page and pages the same way.
        historialNuevo otraVez = Robolectric.buildActivity(historialNuevo.class).setup().get();
        esperar(() -> lista(otraVez).getAdapter() != null && lista(otraVez).getAdapter().getCount() == 20);
        lista(otraVez).setSelection(19);
        esperar(() -> lista(otraVez).getAdapter().getCount() == 25);

        // Uid 102 has no purchases, so the condition is that the no_hay view becomes visible.
        Singleton.getInstance().setUid("102");
        historialNuevo vacio = Robolectric.buildActivity(historialNuevo.class).setup().get();
        esperar(() -> vacio.findViewById(R.id.no_hay).getVisibility() == View.VISIBLE);

        // With uid 0, the signed-out value, the same button leads to Tu_cuenta instead.
        Singleton.getInstance().setUid("0");
        vacio.findViewById(R.id.Button2).performClick();
        assertEquals(Tu_cuenta.class.getName(), siguiente(vacio).getComponent().getClassName());
    }

    @Test
    public void notificacionesDelUsuario() {
        // Uid 101 has three notifications, and each row shows title, body and date in linea1 to
        // linea3.
        Singleton.getInstance().setUid("101");
        Notificaciones notificaciones = Robolectric.buildActivity(Notificaciones.class).setup().get();
        esperar(() -> lista(notificaciones).getAdapter() != null);
        assertEquals(3, lista(notificaciones).getAdapter().getCount());
        View primera = filaDe(notificaciones, 0);
        assertEquals("Pedido enviado", texto(primera, R.id.linea1));
        assertEquals("Su pedido va en camino.", texto(primera, R.id.linea2));
        assertEquals("2026-12-10", texto(primera, R.id.linea3));
    }
}
