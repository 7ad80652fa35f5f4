/*
 * Robolectric tests for Inicio, the product list with its cart bar, size and colour panel, likes,
 * search, header buttons and tabs. ComprasTest also uses the static helpers. inicio builds the
 * screen and gives esperar the condition that the first page of 20 products has arrived, and fila
 * asks the adapter directly for a row view. Assertions read views, the Intent the screen starts
 * and state the app keeps in the Singleton: product list, cart, detail position and token. Within
 * one test, each click depends on the state the clicks before it left there.
 */
package com.velvorio.dluchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velvorio.dluchi.Class.Carrito;
import com.velvorio.dluchi.Class.Categorias;
import com.velvorio.dluchi.Class.Cuenta;
import com.velvorio.dluchi.Class.Favoritos;
import com.velvorio.dluchi.Class.Inicio;
import com.velvorio.dluchi.Class.Inicio_Cat;
import com.velvorio.dluchi.Class.Notificaciones;
import com.velvorio.dluchi.Class.Tu_cuenta;
import com.velvorio.dluchi.Class.historialNuevo;
import com.velvorio.dluchi.Utils.CarritoVO;
import com.velvorio.dluchi.Utils.ProductosVO;
import com.velvorio.dluchi.Utils.SharedPreferencesManager;
import com.velvorio.dluchi.Utils.Singleton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InicioTest extends Prueba {

    /** Inicio as the app starts it, once its first page has arrived. */
    static Inicio inicio() {
        // setup takes the activity through creation and resume, after which the first page is
        // awaited.
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        esperar(() -> lista(inicio).getAdapter().getCount() == 20);
        return inicio;
    }

    /**
     * Inicio lists products in gridViewCustom, which here is read as a ListView.
     */
    static ListView lista(android.app.Activity activity) {
        return activity.findViewById(R.id.gridViewCustom);
    }

    static View fila(android.app.Activity activity, int posicion) {
        return lista(activity).getAdapter().getView(posicion, null, lista(activity));
    }

    /**
     * The message of the latest AlertDialog, used to check warnings such as an empty cart or a
     * missing size.
     */
    static String mensajeDialogo() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listaPaginasDe20ConPrecioPromocionYMeGusta() throws Exception {
        Inicio inicio = inicio();
        View fila = fila(inicio, 0);
        assertEquals("Vestido floral", texto(fila, R.id.textView4));
        // Row 0 is on promotion: textView3 shows the price to pay and textView28 the former price.
        // Row 1 has no promotion, so its textView28 is hidden.
        assertEquals("$76,415", texto(fila, R.id.textView3));
        assertEquals("$89,900", texto(fila, R.id.textView28));
        assertEquals(View.VISIBLE, fila.findViewById(R.id.textView28).getVisibility());
        assertEquals(View.GONE, fila(inicio, 1).findViewById(R.id.textView28).getVisibility());
        assertEquals("$129,900", texto(fila(inicio, 1), R.id.textView3));

        // Selecting row 19 fetches the next page, which brings 6 products, so the count goes from
        // 20 to 26.
        lista(inicio).setSelection(19);
        esperar(() -> lista(inicio).getAdapter().getCount() == 26);
        assertEquals("Lámpara de mesa", texto(fila(inicio, 20), R.id.textView4));

        // Pull-to-refresh asks again after 4 s; the reply redraws without appending a page.
        int[] avisos = {0};
        // Counts adapter change notices, so the test can tell when the refresh reply has been
        // applied.
        lista(inicio).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                avisos[0]++;
            }
        });
        // The refresh listener is read from SwipeRefreshLayout's private field by reflection and
        // called directly, as a swipe would.
        Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
        oyente.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) oyente.get(inicio.findViewById(R.id.swipe_container))).onRefresh();
        // Advances the main looper clock by 4000 ms so the delayed request is sent.
        shadowOf(inicio.getMainLooper()).idleFor(Duration.ofMillis(4000));
        esperar(() -> avisos[0] > 0);
        // The count staying at 26 and the detail position at 0 show the reply redraws the list
        // without appending.
        assertEquals(26, lista(inicio).getAdapter().getCount());
        assertEquals(0, Singleton.getInstance().getPosicion_detalle());
    }

    @Test
    public void unaSegundaVisitaPideOtraVezDesdeLaPagina20() {
        // Selecting row 19 fetches page 2, leaving 26 products in the Singleton.
        lista(inicio()).setSelection(19);
        esperar(() -> Singleton.getInstance().getProductosVO().size() == 26);
        // The new screen goes back to the row kept in Posicion_detalle, 19, so it asks for page 2.
        Inicio otra = Robolectric.buildActivity(Inicio.class).setup().get();
        esperar(() -> lista(otra).getAdapter().getCount() == 26);
        assertEquals("Lámpara de mesa", texto(fila(otra, 20), R.id.textView4));
    }

    @Test
    public void productoSinTallasVaAlCarritoYSeSuma() {
        Inicio inicio = inicio();
        // With an empty cart, the cart button only warns and starts nothing.
        inicio.findViewById(R.id.button).performClick();
        assertEquals(inicio.getString(R.string.carro_vacio), mensajeDialogo());
        assertNull(siguiente(inicio));

        // Row 15 has no sizes, so button3 adds it straight to the cart and shows the cart bar with
        // 1 unit at 197,910. fondo_agregar then adds another unit to the same line: 2 × 197,910 =
        // 395,820.
        fila(inicio, 15).findViewById(R.id.button3).performClick();
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.relativeLayout3).getVisibility());
        assertEquals("1", texto(inicio, R.id.cantidad));
        assertEquals("$197,910", texto(inicio, R.id.textView2));
        fila(inicio, 15).findViewById(R.id.fondo_agregar).performClick();
        List<CarritoVO> carrito = Singleton.getInstance().getCarrito_productos();
        assertEquals(1, carrito.size());
        assertEquals("2", carrito.get(0).getCantidad());
        assertEquals("$395,820", texto(inicio, R.id.textView2));

        // Once the cart has lines, both the cart bar and the header cart button open Carrito.
        inicio.findViewById(R.id.relativeLayout3).performClick();
        assertEquals(Carrito.class.getName(), siguiente(inicio).getComponent().getClassName());
        inicio.findViewById(R.id.button).performClick();
        assertEquals(Carrito.class.getName(), siguiente(inicio).getComponent().getClassName());
    }

    @Test
    public void productoConTallasPasaPorElPanel() {
        Inicio inicio = inicio();
        // Row 0 has sizes, so button3 opens the detail panel. esperar is given the condition that
        // 3 size choices are shown.
        fila(inicio, 0).findViewById(R.id.button3).performClick();
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.detalle_producto).getVisibility());
        ViewGroup tallas = (ViewGroup) ((ViewGroup) inicio.findViewById(R.id.listView3)).getChildAt(0);
        ViewGroup colores = (ViewGroup) ((ViewGroup) inicio.findViewById(R.id.listView2)).getChildAt(0);
        esperar(() -> tallas.getChildCount() == 3);

        // Pressing button13 before a size is picked warns with sel_talla and adds nothing.
        inicio.findViewById(R.id.button13).performClick();
        assertEquals(inicio.getString(R.string.sel_talla), mensajeDialogo());
        assertTrue(Singleton.getInstance().getCarrito_productos().isEmpty());

        // With the second size (M) and second colour picked, two pluses and one minus leave 1
        // unit. The cart line keeps colour id 3 and the plain price 76415, and textView47 shows
        // the unit count.
        tallas.getChildAt(1).performClick();
        colores.getChildAt(1).performClick();
        inicio.findViewById(R.id.button13).performClick();
        inicio.findViewById(R.id.button13).performClick();
        inicio.findViewById(R.id.button14).performClick();
        List<CarritoVO> carrito = Singleton.getInstance().getCarrito_productos();
        assertEquals(1, carrito.size());
        assertEquals("1", carrito.get(0).getCantidad());
        assertEquals("M", carrito.get(0).getTalla());
        assertEquals("3", carrito.get(0).getId_color());
        assertEquals("76415", carrito.get(0).getPrecio());
        assertEquals("1", texto(inicio, R.id.textView47));

        inicio.findViewById(R.id.cerrar).performClick();
        assertEquals(View.GONE, inicio.findViewById(R.id.detalle_producto).getVisibility());

        // Opened again, the panel counts from the cart line of the first size and colour, so
        // minus takes off one unit instead of the line.
        fila(inicio, 0).findViewById(R.id.button3).performClick();
        // The condition is that fondo_progress is hidden again before the panel is used.
        esperar(() -> inicio.findViewById(R.id.fondo_progress).getVisibility() == View.GONE);
        // Picking the first size and pressing plus twice makes a second line of 2. Reopening the
        // panel and pressing minus takes that line to 1, so the cart keeps both lines.
        tallas.getChildAt(0).performClick();
        inicio.findViewById(R.id.button13).performClick();
        inicio.findViewById(R.id.button13).performClick();
        inicio.findViewById(R.id.cerrar).performClick();
        fila(inicio, 0).findViewById(R.id.button3).performClick();
        esperar(() -> inicio.findViewById(R.id.fondo_progress).getVisibility() == View.GONE);
        inicio.findViewById(R.id.button14).performClick();
        assertEquals(2, carrito.size());
        assertEquals("1", carrito.get(1).getCantidad());
    }

    @Test
    public void meGustaDeInvitadoYDeUsuario() {
        Inicio invitado = inicio();
        // A guest's like sends the user to Tu_cuenta instead of counting.
        fila(invitado, 2).findViewById(R.id.button2).performClick();
        assertEquals(Tu_cuenta.class.getName(), siguiente(invitado).getComponent().getClassName());

        sesion("102");
        Inicio inicio = inicio();
        // The like flag and count are read before the click. The flag then flips and the shown
        // count moves by one in the matching direction, e.g. flag "1" with 5 likes shows 4.
        ProductosVO producto = Singleton.getInstance().getProductosVO().get(2);
        String antes = producto.getMegusta();
        int likes = Integer.parseInt(producto.getLikes());
        // A search opened since puts its own list in the Singleton; the count still lands here.
        Intent busqueda = new Intent().putExtra("detalle", "buscar").putExtra("nombre", "camisa");
        Robolectric.buildActivity(Inicio_Cat.class, busqueda).setup();
        fila(inicio, 2).findViewById(R.id.button2).performClick();
        esperar(() -> !producto.getMegusta().equals(antes));
        int cambio = antes.equals("1") ? -1 : 1;
        assertEquals(String.valueOf(likes + cambio), texto(fila(inicio, 2), R.id.button2));
    }

    @Test
    public void notificacionesYLlamadaDesdeLaCabecera() {
        sesion("101");
        Inicio inicio = inicio();
        // For uid 101 the header button shows the notification count, 3, and opens Notificaciones.
        esperar(() -> texto(inicio, R.id.Button2).equals("3"));
        inicio.findViewById(R.id.Button2).performClick();
        assertEquals(Notificaciones.class.getName(), siguiente(inicio).getComponent().getClassName());

        // The call button starts an ACTION_DIAL Intent for a fixed tel: number.
        inicio.findViewById(R.id.llamar).performClick();
        Intent llamada = siguiente(inicio);
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:6015550100", llamada.getDataString());
    }

    @Test
    public void invitadoVaATuCuentaDesdeNotificacionesYRegistraElTokenUnaVez() {
        Inicio inicio = inicio();
        // A guest's notifications button opens Tu_cuenta with 'not' as actividad, so a later
        // sign-in returns to Notificaciones.
        inicio.findViewById(R.id.Button2).performClick();
        Intent cuenta = siguiente(inicio);
        assertEquals(Tu_cuenta.class.getName(), cuenta.getComponent().getClassName());
        assertEquals("not", cuenta.getStringExtra("actividad"));

        // The FirebaseInstanceId token ends up stored. Once a token is stored, a new Inicio puts
        // the stored value into the Singleton.
        String token = FirebaseInstanceId.getInstance().getToken();
        Context app = RuntimeEnvironment.getApplication();
        esperar(() -> SharedPreferencesManager.getToken(app).equals(token));
        SharedPreferencesManager.setToken(app, "guardado");
        inicio();
        assertEquals("guardado", Singleton.getInstance().getToken());
    }

    @Test
    public void busqueda() {
        Inicio inicio = inicio();
        // With an empty search box, imageView5 warns with busqueda_vacio. With text, it opens
        // Inicio_Cat with detalle 'buscar' and the typed name.
        inicio.findViewById(R.id.imageView5).performClick();
        assertEquals(inicio.getString(R.string.busqueda_vacio), mensajeDialogo());
        assertNull(siguiente(inicio));

        ((android.widget.EditText) inicio.findViewById(R.id.editText)).setText("vestido");
        inicio.findViewById(R.id.imageView5).performClick();
        Intent busqueda = siguiente(inicio);
        assertEquals(Inicio_Cat.class.getName(), busqueda.getComponent().getClassName());
        assertEquals("buscar", busqueda.getStringExtra("detalle"));
        assertEquals("vestido", busqueda.getStringExtra("nombre"));
    }

    @Test
    public void pestanasSegunLaSesionYSinConexion() {
        Inicio invitado = inicio();
        // Guests don't see the account, purchases and favourites tabs.
        for (int id : new int[]{R.id.TabMiCuenta, R.id.TabMisCompras, R.id.TabFavoritos}) {
            assertEquals(View.GONE, invitado.findViewById(id).getVisibility());
        }

        sesion("101");
        int[] pestanas = {R.id.TabCategoria, R.id.TabMiCuenta, R.id.TabMisCompras, R.id.TabFavoritos};
        Class<?>[] pantallas = {Categorias.class, Cuenta.class, historialNuevo.class, Favoritos.class};
        // Each tab needs a fresh Inicio, because clicking a tab finishes the screen.
        for (int i = 0; i < pestanas.length; i++) {
            Inicio inicio = inicio();
            assertEquals(View.VISIBLE, inicio.findViewById(pestanas[i]).getVisibility());
            inicio.findViewById(pestanas[i]).performClick();
            assertEquals(pantallas[i].getName(), siguiente(inicio).getComponent().getClassName());
            assertTrue(inicio.isFinishing());
        }

        Inicio inicio = inicio();
        // With no active network, the categories tab shows nointernet, starts nothing and leaves
        // the screen open.
        ConnectivityManager red = (ConnectivityManager) inicio.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(red).setActiveNetworkInfo(null);
        inicio.findViewById(R.id.TabCategoria).performClick();
        assertEquals(inicio.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        assertNull(siguiente(inicio));
        assertFalse(inicio.isFinishing());
    }

    @Test
    public void laPrimeraVezAtrasAvisaQueSale() {
        Inicio inicio = inicio();
        // The first back press only shows the salir toast, and the screen stays open.
        inicio.onBackPressed();
        assertEquals(inicio.getString(R.string.salir), ShadowToast.getTextOfLatestToast());
        assertFalse(inicio.isFinishing());
    }
}
