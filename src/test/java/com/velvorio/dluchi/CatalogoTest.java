/*
 * Drives the catalogue screens under Robolectric: categories to subcategories to product lists,
 * searches, adding to the cart from a list, likes, product details and favourites. Each screen is
 * built from the intent the previous one started, taken through siguiente. Each check first waits
 * with esperar until the screen's asynchronous reply has been shown. Shared results such as the
 * cart lines and a product's like flag are read from Singleton.
 */
package com.velvorio.dluchi;

import static com.velvorio.dluchi.InicioTest.fila;
import static com.velvorio.dluchi.InicioTest.inicio;
import static com.velvorio.dluchi.InicioTest.lista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvorio.dluchi.Class.Categorias;
import com.velvorio.dluchi.Class.Detalle_Producto;
import com.velvorio.dluchi.Class.Favoritos;
import com.velvorio.dluchi.Class.Inicio;
import com.velvorio.dluchi.Class.Inicio_Cat;
import com.velvorio.dluchi.Class.SubCategorias;
import com.velvorio.dluchi.Class.Tu_cuenta;
import com.velvorio.dluchi.Utils.CarritoVO;
import com.velvorio.dluchi.Utils.ProductosVO;
import com.velvorio.dluchi.Utils.Singleton;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CatalogoTest extends Prueba {

    /**
     * Categorias and SubCategorias show their rows in R.id.listView; product screens are read
     * through InicioTest.lista instead.
     */
    private static ListView listaDe(android.app.Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** Inicio_Cat as SubCategorias or Inicio's search opens it, once its reply has arrived. */
    private static Inicio_Cat productos(String detalle, String nombre) {
        Intent intent = new Intent().putExtra("detalle", detalle).putExtra("nombre", nombre);
        Inicio_Cat cat = Robolectric.buildActivity(Inicio_Cat.class, intent).setup().get();
        // The overlay hides once the reply has been applied; a check made earlier would find an
        // empty list.
        esperar(() -> cat.findViewById(R.id.fondo_progress).getVisibility() == View.GONE);
        return cat;
    }

    private static Favoritos favoritos() {
        Favoritos favoritos = Robolectric.buildActivity(Favoritos.class).setup().get();
        esperar(() -> favoritos.findViewById(R.id.fondo_progress).getVisibility() == View.GONE);
        return favoritos;
    }

    private static boolean tiene(Favoritos favoritos, String id) {
        for (int i = 0; i < lista(favoritos).getAdapter().getCount(); i++) {
            // Matches by product id and casts each adapter item, so the favourites adapter must
            // hold ProductosVO objects.
            if (((ProductosVO) lista(favoritos).getAdapter().getItem(i)).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void categoriasAbreSusSubcategorias() {
        Categorias categorias = Robolectric.buildActivity(Categorias.class).setup().get();
        // Waits for the adapter to exist as well as for its four rows, because it stays null until
        // the categories arrive.
        esperar(() -> listaDe(categorias).getAdapter() != null && listaDe(categorias).getAdapter().getCount() == 4);
        assertEquals("Hombre", ((android.widget.TextView) listaDe(categorias).getAdapter().getView(1, null, listaDe(categorias))).getText().toString());
        listaDe(categorias).performItemClick(null, 1, 0);
        Intent sub = siguiente(categorias);
        assertEquals(SubCategorias.class.getName(), sub.getComponent().getClassName());
        assertEquals("2", sub.getStringExtra("id_cat"));
        assertEquals("Hombre", sub.getStringExtra("nombre"));

        // With no active network the tap only shows the nointernet toast and starts nothing; the
        // network is cut after the first tap, so that tap still navigates.
        shadowOf((ConnectivityManager) categorias.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        listaDe(categorias).performItemClick(null, 0, 0);
        assertEquals(categorias.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        assertNull(siguiente(categorias));
    }

    @Test
    public void subcategoriasAbreSusProductosOQuedaVacia() {
        Intent mujer = new Intent().putExtra("id_cat", "1").putExtra("nombre", "Mujer");
        SubCategorias sub = Robolectric.buildActivity(SubCategorias.class, mujer).setup().get();
        // The title comes straight from the nombre extra, so it is checked before waiting for the
        // reply.
        assertEquals("Mujer", texto(sub, R.id.textView5));
        esperar(() -> listaDe(sub).getAdapter() != null && listaDe(sub).getAdapter().getCount() == 2);
        assertEquals(View.GONE, sub.findViewById(R.id.fondo_progress).getVisibility());
        listaDe(sub).performItemClick(null, 0, 0);
        // The chosen subcategory id goes into Singleton, not into the intent.
        assertEquals("11", Singleton.getInstance().getCategoria_sel());
        Intent productos = siguiente(sub);
        assertEquals(Inicio_Cat.class.getName(), productos.getComponent().getClassName());
        assertEquals("Vestidos", productos.getStringExtra("nombre"));
        assertEquals("categoria", productos.getStringExtra("detalle"));

        Intent vacia = new Intent().putExtra("id_cat", "4").putExtra("nombre", "Próximamente");
        SubCategorias nada = Robolectric.buildActivity(SubCategorias.class, vacia).setup().get();
        esperar(() -> nada.findViewById(R.id.fondo_progress).getVisibility() == View.GONE);
        // A category with no subcategories leaves the adapter null rather than empty once the
        // overlay is hidden.
        assertNull(listaDe(nada).getAdapter());
    }

    @Test
    public void productosDeUnaSubcategoriaDeUnaBusquedaYNada() {
        // Set before Inicio_Cat is built, because in "categoria" mode it lists the products of
        // Singleton's selected subcategory.
        Singleton.getInstance().setCategoria_sel("11");
        Inicio_Cat vestidos = productos("categoria", "Vestidos");
        assertEquals(3, lista(vestidos).getAdapter().getCount());
        assertEquals("Vestido de lino", texto(fila(vestidos, 2), R.id.textView4));
        // Prices show with a dollar sign and comma-grouped thousands, so 79920 shows as "$79,920".
        assertEquals("$79,920", texto(fila(vestidos, 2), R.id.textView3));

        Inicio_Cat camisas = productos("buscar", "camisa");
        assertEquals(3, lista(camisas).getAdapter().getCount());
        assertEquals("Camisa oxford", texto(fila(camisas, 0), R.id.textView4));

        // A search with no match still sets an adapter, with 0 rows, unlike the empty subcategory
        // above.
        assertEquals(0, lista(productos("buscar", "zzz")).getAdapter().getCount());
    }

    @Test
    public void carritoDesdeUnaBusquedaComoEnElInicio() {
        Inicio_Cat ollas = productos("buscar", "ollas");
        // Two taps on a product without sizes make one line with cantidad "2", and the bar total
        // is 2 × 197910 = "$395,820".
        fila(ollas, 0).findViewById(R.id.button3).performClick();
        fila(ollas, 0).findViewById(R.id.button3).performClick();
        List<CarritoVO> carrito = Singleton.getInstance().getCarrito_productos();
        assertEquals(1, carrito.size());
        assertEquals("2", carrito.get(0).getCantidad());
        assertEquals("197910", carrito.get(0).getPrecio());
        assertEquals("$395,820", texto(ollas, R.id.textView2));

        Inicio_Cat floral = productos("buscar", "floral");
        fila(floral, 0).findViewById(R.id.button3).performClick();
        // A product with sizes opens the size panel instead; listView3's first child is the row
        // with one view per size, three here.
        ViewGroup tallas = (ViewGroup) ((ViewGroup) floral.findViewById(R.id.listView3)).getChildAt(0);
        esperar(() -> tallas.getChildCount() == 3);
        floral.findViewById(R.id.button13).performClick();
        assertEquals(1, carrito.size());
        tallas.getChildAt(2).performClick();
        // Confirming before any size is picked adds nothing; once the third size, L, is picked,
        // confirming adds a second line at the promotional unit price 76415.
        floral.findViewById(R.id.button13).performClick();
        assertEquals(2, carrito.size());
        assertEquals("L", carrito.get(1).getTalla());
        assertEquals("76415", carrito.get(1).getPrecio());
        // The badge counts units across lines, 2 + 1 = 3, not the number of lines.
        assertEquals("3", texto(floral, R.id.cantidad));
        floral.findViewById(R.id.button14).performClick();
        // Decreasing a line whose quantity is 1 removes that line.
        assertEquals(1, carrito.size());
        // Opened again, the panel counts from the cart line of the first size and colour.
        tallas.getChildAt(0).performClick();
        floral.findViewById(R.id.button13).performClick();
        floral.findViewById(R.id.button13).performClick();
        fila(floral, 0).findViewById(R.id.button3).performClick();
        // Reopening the panel reloads it, so the decrease waits for the overlay to hide.
        esperar(() -> floral.findViewById(R.id.fondo_progress).getVisibility() == View.GONE);
        floral.findViewById(R.id.button14).performClick();
        // Two additions made cantidad 2, and the decrease after reopening leaves 1.
        assertEquals("1", carrito.get(1).getCantidad());
        floral.findViewById(R.id.relativeLayout3).performClick();
        assertEquals(com.velvorio.dluchi.Class.Carrito.class.getName(), siguiente(floral).getComponent().getClassName());
    }

    @Test
    public void meGustaDesdeUnaBusqueda() {
        Inicio_Cat invitado = productos("buscar", "cuchillo");
        // With nobody signed in, tapping like opens Tu_cuenta instead.
        fila(invitado, 0).findViewById(R.id.button2).performClick();
        assertEquals(Tu_cuenta.class.getName(), siguiente(invitado).getComponent().getClassName());

        // Sets the user both through sesion and in Singleton's uid before the screen is built.
        sesion("102");
        Singleton.getInstance().setUid("102");
        Inicio_Cat cat = productos("buscar", "cuchillo");
        ProductosVO producto = Singleton.getInstance().getProductosVO().get(0);
        String antes = producto.getMegusta();
        fila(cat, 0).findViewById(R.id.button2).performClick();
        // The reply toggles megusta on the shared ProductosVO object asynchronously, so the test
        // waits for any change from the starting value.
        esperar(() -> !producto.getMegusta().equals(antes));
    }

    @Test
    public void detalleDelProductoDesdeAmbasListas() {
        Inicio inicio = inicio();
        // Tapping the picture in Inicio's first row opens Detalle_Producto for the floral dress,
        // which shows both its promotional price and its original price.
        fila(inicio, 0).findViewById(R.id.imageView16).performClick();
        Intent detalle = siguiente(inicio);
        assertEquals(Detalle_Producto.class.getName(), detalle.getComponent().getClassName());
        Detalle_Producto vestido = Robolectric.buildActivity(Detalle_Producto.class, detalle).setup().get();
        assertEquals("Vestido floral", texto(vestido, R.id.nombre));
        assertEquals("$76,415", texto(vestido, R.id.precio));
        assertEquals("$89,900", texto(vestido, R.id.precio_sin));
        assertEquals("Vestido corto de algodón con estampado de flores.", texto(vestido, R.id.descripcion));
        assertEquals(Singleton.getInstance().getProductosVO().get(0).getLikes() + " me gusta", texto(vestido, R.id.likes));

        Inicio_Cat lamparas = productos("buscar", "lámpara");
        // In a search list the whole row, fondo_producto, opens the detail, and a product with no
        // promotion hides precio_sin.
        fila(lamparas, 0).findViewById(R.id.fondo_producto).performClick();
        Detalle_Producto lampara = Robolectric.buildActivity(Detalle_Producto.class, siguiente(lamparas)).setup().get();
        assertEquals("Lámpara de mesa", texto(lampara, R.id.nombre));
        assertEquals("$119,900", texto(lampara, R.id.precio));
        assertEquals(View.GONE, lampara.findViewById(R.id.precio_sin).getVisibility());
    }

    @Test
    public void favoritosSiguenLosMeGustaDelUsuario() {
        sesion("102");
        Inicio inicio = inicio();
        int posicion = 0;
        // Finds the first product not yet liked; at least one must exist, or get runs past the end
        // of the list.
        while (!Singleton.getInstance().getProductosVO().get(posicion).getMegusta().equals("0")) {
            posicion++;
        }
        ProductosVO producto = Singleton.getInstance().getProductosVO().get(posicion);
        fila(inicio, posicion).findViewById(R.id.button2).performClick();
        esperar(() -> producto.getMegusta().equals("1"));
        // A new Favoritos built after the like has arrived lists the product and shows the tab
        // bar.
        Favoritos favoritos = favoritos();
        assertTrue(tiene(favoritos, producto.getId()));
        assertEquals(View.VISIBLE, favoritos.findViewById(R.id.fondo_barra).getVisibility());
        favoritos.findViewById(R.id.TabInicio).performClick();
        assertEquals(Inicio.class.getName(), siguiente(favoritos).getComponent().getClassName());

        Inicio otra = inicio();
        // Read again from Singleton, because the second Inicio has loaded the list again and it
        // may hold new objects.
        ProductosVO mismo = Singleton.getInstance().getProductosVO().get(posicion);
        fila(otra, posicion).findViewById(R.id.button2).performClick();
        esperar(() -> mismo.getMegusta().equals("0"));
        // A second like toggles megusta back to "0", and a new Favoritos no longer lists the
        // product.
        assertFalse(tiene(favoritos(), producto.getId()));
    }
}
