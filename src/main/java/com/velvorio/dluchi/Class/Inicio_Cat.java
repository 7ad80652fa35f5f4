/*
 * Lists products for a subcategory, a search or the user's favourites, fetched once in onCreate,
 * and lets the user add them to the cart shared through Singleton. A product's size and colour
 * panel opens through mostrar_detalle, which asks the server for the sizes. listado_tallas and the
 * two click listeners then keep posicion_talla, posicion_color and Singleton's Sel_talla and
 * Sel_color in step. The + and − buttons change contador, the count shown in the panel, and pass
 * each step to agregar_al_carrito. That method edits the cart and has valor_compra refresh the
 * cart bar and Singleton's totals.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvorio.dluchi.Adapter.Adapter_Colores;
import com.velvorio.dluchi.Adapter.Adapter_ProdCat;
import com.velvorio.dluchi.Adapter.Adapter_Tallas;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.CarritoVO;
import com.velvorio.dluchi.Utils.ColoresVO;
import com.velvorio.dluchi.Utils.HorizontalListView;
import com.velvorio.dluchi.Utils.ProductosVO;
import com.velvorio.dluchi.Utils.Singleton;
import com.velvorio.dluchi.Utils.TallasVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The products of a subcategory (detalle "categoria", its id in Singleton's Categoria_sel) or of a
 * search (detalle "buscar", the text in nombre), on the home screen's layout. Adding to the cart
 * and the size and colour panel work as on the home screen, on the same cart.
 */
public class Inicio_Cat extends Activity implements View.OnClickListener {
    private HorizontalListView tallas, colores;
    private ListView productos;
    private Adapter_ProdCat adapter_productos;
    private Adapter_Colores adapter_colores;
    private Adapter_Tallas adapter_tallas;
    private TextView cantidad, valor_compra, cant_detalle;
    private RelativeLayout fondo1, fondo_progress, detalle_producto;
    /**
     * lista_tallas and lista_colores are later replaced by the server's lists. The adapters keep
     * these first lists and receive the items through clear and addAll, so adapter positions match
     * list indexes.
     */
    private List<ProductosVO> lista_productos = new ArrayList<>();
    private List<ColoresVO> lista_colores = new ArrayList<>();
    private List<TallasVO> lista_tallas = new ArrayList<>();
    private List<CarritoVO> lista_carrito;
    private Singleton general = Singleton.getInstance();
    private DecimalFormat formateador = new DecimalFormat("###,###.##");
    /**
     * promocion and precio belong to the product open in the panel; contador is the panel's count
     * for its chosen size and colour.
     */
    private int promocion = 0, precio = 0, contador = 0;
    /**
     * Indexes into lista_productos, lista_colores and lista_tallas of what the panel is showing.
     */
    private int posicion_producto = 0, posicion_color = 0, posicion_talla = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        cantidad = (TextView) findViewById(R.id.cantidad);
        valor_compra = (TextView) findViewById(R.id.textView2);
        cant_detalle = (TextView) findViewById(R.id.textView47);
        productos = (ListView) findViewById(R.id.gridViewCustom);
        tallas = (HorizontalListView) findViewById(R.id.listView3);
        colores = (HorizontalListView) findViewById(R.id.listView2);
        fondo1 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        fondo_progress = (RelativeLayout) findViewById(R.id.fondo_progress);
        detalle_producto = (RelativeLayout) findViewById(R.id.detalle_producto);
        // The search header, the pull-to-refresh and the tabs belong to the home screen.
        findViewById(R.id.relativeLayout2).setVisibility(View.GONE);
        findViewById(R.id.swipe_container).setEnabled(false);
        findViewById(R.id.fondo_barra).setVisibility(View.GONE);
        detalle_producto.setVisibility(View.GONE);
        // All six ids share onClick below; the cart bar and its button both open Carrito.
        for (int id : new int[]{R.id.button13, R.id.button14, R.id.cerrar, R.id.fondo_cerrar, R.id.relativeLayout3, R.id.button}) {
            findViewById(id).setOnClickListener(this);
        }

        adapter_productos = new Adapter_ProdCat(this, lista_productos, this);
        adapter_colores = new Adapter_Colores(this, lista_colores);
        adapter_tallas = new Adapter_Tallas(this, lista_tallas);
        productos.setAdapter(adapter_productos);
        // The cart is Singleton's list, so Carrito and valor_compra read what this screen adds.
        lista_carrito = general.getCarrito_productos();
        // Draws the cart bar for lines already in the cart, before any product arrives.
        valor_compra();

        String detalle = getIntent().getStringExtra("detalle");
        // For "buscar" and "favoritos", valor is the nombre extra; when that extra is absent it is
        // null, which enviar sends as an empty string.
        String valor = "categoria".equals(detalle) ? general.getCategoria_sel() : getIntent().getStringExtra("nombre");
        new Servicios(this).ServicioListadoProductosCat(this, getResources().getString(R.string.id_cliente), detalle, valor);

        tallas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                general.setBand_sel_talla(true);
                general.setSel_talla(position);
                // color_talla reads Sel_talla, so Sel_talla has to be set first; a new size then
                // starts on its first colour.
                color_talla(general.getTallas());
                adapter_tallas.notifyDataSetChanged();
                general.setSel_color(0);
                // The count carries over only when the same size is tapped again; otherwise it
                // restarts at 0 unless cantidad_en_carrito finds a matching line.
                if (position != posicion_talla) {
                    contador = 0;
                }
                posicion_talla = position;
                posicion_color = 0;
                cantidad_en_carrito();
            }
        });
        colores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                general.setSel_color(position);
                adapter_colores.notifyDataSetChanged();
                // Same rule for colours: choosing another colour zeroes the count before the cart
                // is checked.
                if (position != posicion_color) {
                    contador = 0;
                }
                posicion_color = position;
                cantidad_en_carrito();
            }
        });
    }

    /** The quantity of the cart line with this product, size and colour, if there is one. */
    private void cantidad_en_carrito() {
        // Needs entries at posicion_talla and posicion_color. When no line matches, contador keeps
        // its value, which is why callers zero it on a change. A line holding 3 of this product,
        // size and colour sets the panel to 3.
        for (CarritoVO linea : lista_carrito) {
            if (lista_productos.get(posicion_producto).getId().equals(linea.getId_producto())
                    && linea.getId_talla().equals(lista_tallas.get(posicion_talla).getId_talla())
                    && linea.getId_color().equals(lista_colores.get(posicion_color).getId_color())) {
                contador = Integer.parseInt(linea.getCantidad());
                break;
            }
        }
        cant_detalle.setText("" + contador);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout3:
            case R.id.button:
                detalle_producto.setVisibility(View.GONE);
                startActivity(new Intent(this, Carrito.class));
                break;
            case R.id.button13:
                // band_sel_talla is cleared when the panel opens or closes and set by a size tap,
                // so + needs a size picked in the current panel; − does not ask for one.
                if (general.getBand_sel_talla()) {
                    mas();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle(getResources().getString(R.string.app_name));
                    alertDialog.setMessage(getResources().getString(R.string.sel_talla));
                    alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                break;
            case R.id.button14:
                menos();
                break;
            case R.id.fondo_cerrar:
            case R.id.cerrar:
                // Closing clears the flag so the next panel starts locked.
                general.setBand_sel_talla(false);
                detalle_producto.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Servicios calls this for an empty or failed reply; the product list is left as it was.
     */
    public void vacio() {
        fondo_progress.setVisibility(View.GONE);
    }

    public void respuesta(List<ProductosVO> lista) {
        // Adds to what the adapter already holds rather than replacing it.
        adapter_productos.addAll(lista);
        fondo_progress.setVisibility(View.GONE);
    }

    /** Opens the size and colour panel for the product and asks the server for its sizes. */
    public void mostrar_detalle(int posicion, int precio, int promocion) {
        cant_detalle.setText("0");
        detalle_producto.setVisibility(View.VISIBLE);
        fondo_progress.setVisibility(View.VISIBLE);
        // The request goes out before the fields below change, but its reply runs on a later turn
        // of the main thread, so listado_tallas already sees the new posicion_producto.
        new Servicios(this).ServicioColores(this, lista_productos.get(posicion).getId());
        posicion_producto = posicion;
        // The stored promocion comes from the product's valor_promo, not from the argument of that
        // name.
        this.promocion = Integer.parseInt(lista_productos.get(posicion).getValor_promo());
        this.precio = precio;
        contador = 0;
        // A fresh panel needs a size tap before + works.
        general.setBand_sel_talla(false);
    }

    public void listado_tallas(List<TallasVO> lista) {
        // Expects at least one size, since the first one is read below.
        lista_tallas = lista;
        general.setTallas(lista);
        // Each load returns to the first size and colour but leaves band_sel_talla false, so a
        // size still has to be tapped.
        general.setSel_talla(0);
        posicion_talla = 0;
        posicion_color = 0;
        lista_colores = lista_tallas.get(0).getColores();
        adapter_tallas.clear();
        adapter_tallas.addAll(lista_tallas);
        tallas.setAdapter(adapter_tallas);
        color_talla(lista);
        // If the first size's colours are null there is nothing to look up, so the count stays at
        // the 0 set when the panel opened.
        if (lista_colores != null) {
            cantidad_en_carrito();
        }
        fondo_progress.setVisibility(View.GONE);
    }

    public void color_talla(List<TallasVO> lista) {
        // When the selected size has no colour list, the previous colours stay in the strip.
        if (lista.get(general.getSel_talla()).getColores() != null) {
            lista_colores = lista.get(general.getSel_talla()).getColores();
            adapter_colores.clear();
            adapter_colores.addAll(lista_colores);
            colores.setAdapter(adapter_colores);
        }
    }

    public void mas() {
        // The count goes up before the cart changes, and agregar_al_carrito gets a step of 1
        // whatever the count.
        contador++;
        agregar_al_carrito(posicion_producto, precio, promocion, 1);
        cant_detalle.setText("" + contador);
    }

    /** Going down to 0 removes the line, as on the home screen. */
    public void menos() {
        // contador 2 drops to 1 and a step of -1 leaves the line at 1. contador 1 drops to 0 and a
        // step of 0 removes the line. At 0 it stays 0 and 0 is sent again, which removes a
        // matching line if one is left.
        if (contador > 0) {
            contador--;
        }
        agregar_al_carrito(posicion_producto, precio, promocion, contador == 0 ? 0 : -1);
        cant_detalle.setText("" + contador);
    }

    /**
     * Prices one step for the product (promocion, a percentage of the list price, is taken off with
     * integer maths) and merges it into the shared cart: a product without sizes by its id alone,
     * others by id, size and colour; cantidad 0 removes the line.
     */
    public void agregar_al_carrito(int posicion, int precio, int promocion, int cantidad) {
        ProductosVO producto = lista_productos.get(posicion);
        int promo = Integer.parseInt(producto.getValor_promo());
        // The promocion argument only chooses whether to discount; the rate is the product's
        // valor_promo. A price of 10000 at 15 gives 10000 - 150000 / 100 = 8500.
        int unitario = promocion == 0 ? precio : precio - (promo * precio) / 100;
        // colores "0" marks a product without sizes or colours: its line gets "0" ids and "-" size
        // and colour parts, which Carrito hides. Other products need posicion_talla and
        // posicion_color to be valid in the current lists.
        boolean sin_tallas = producto.getColores().equals("0");
        String id_talla = sin_tallas ? "0" : lista_tallas.get(posicion_talla).getId_talla();
        String id_color = sin_tallas ? "0" : lista_colores.get(posicion_color).getId_color();
        CarritoVO linea = null;
        for (CarritoVO l : lista_carrito) {
            // A line whose colores is "0" matches on product id alone, so every step for a
            // sizeless product lands on one line; other lines must also share the size and colour
            // ids.
            if (l.getId_producto().equals(producto.getId()) && (l.getColores().equals("0")
                    || (l.getId_talla().equals(id_talla) && l.getId_color().equals(id_color)))) {
                linea = l;
                break;
            }
        }
        // A step of 0 removes the matching line, and a non-zero step adds to its quantity. With no
        // match, only a non-zero step makes a new line with that quantity; 0 with no match changes
        // nothing.
        if (linea != null && cantidad == 0) {
            lista_carrito.remove(linea);
        } else if (linea != null) {
            linea.setCantidad("" + (cantidad + Integer.parseInt(linea.getCantidad())));
        } else if (cantidad != 0) {
            linea = new CarritoVO();
            linea.setId_cliente(getResources().getString(R.string.id_cliente));
            linea.setId_tipo_entrega(getResources().getString(R.string.id_tipo_entrega));
            linea.setId_direccion("");
            linea.setTelefono("");
            linea.setId_producto(producto.getId());
            linea.setCantidad("" + cantidad);
            linea.setNombre(producto.getNombre());
            linea.setId_talla(id_talla);
            linea.setId_color(id_color);
            if (sin_tallas) {
                linea.setColorr("-");
                linea.setColorg("-");
                linea.setColorb("-");
                linea.setTalla("-");
            } else {
                linea.setColorr(lista_colores.get(posicion_color).getRojo() + "");
                linea.setColorg(lista_colores.get(posicion_color).getVerde() + "");
                linea.setColorb(lista_colores.get(posicion_color).getAzul() + "");
                linea.setTalla(lista_tallas.get(posicion_talla).getTalla());
            }
            linea.setImagen(producto.getImagen());
            // precio is the discounted unit price and precio_sin the list price; the totals use
            // precio.
            linea.setPrecio("" + unitario);
            linea.setCategoria(producto.getCategoria());
            linea.setCliente(producto.getCliente());
            linea.setColores(producto.getColores());
            linea.setDescripcion(producto.getDescripcion());
            linea.setDisponible(producto.getDisponible());
            linea.setFecha_creacion(producto.getFecha_creacion());
            linea.setDescripcion_promo(producto.getDescripcion_promo());
            linea.setId_promocion(producto.getId_promocion());
            linea.setValor_promo(producto.getValor_promo());
            linea.setId_producto_promo(producto.getId_producto_promo());
            linea.setFecha_promo(producto.getFecha_promo());
            linea.setEstado_promo(producto.getEstado_promo());
            linea.setLikes(producto.getLikes());
            linea.setPrecio_sin(producto.getPrecio());
            lista_carrito.add(linea);
        }
        // Every call, removals included, hands the list back to Singleton and redraws the cart
        // bar.
        general.setCarrito_productos(lista_carrito);
        valor_compra();
    }

    /** The cart bar: count of units and total to pay, shown while the cart has lines. */
    public void valor_compra() {
        int unidades = 0, total = 0;
        for (CarritoVO linea : lista_carrito) {
            unidades += Integer.parseInt(linea.getCantidad());
            // Lines of 2 at 8500 and 1 at 3000 give 3 units and a total of 20000, shown as $20,000
            // and stored as "20000" for Carrito.
            total += Integer.parseInt(linea.getCantidad()) * Integer.parseInt(linea.getPrecio());
        }
        general.setTotal_pagar("" + total);
        general.setCantidad_carro(unidades);
        cantidad.setText("" + unidades);
        valor_compra.setText("$" + formateador.format(total));
        fondo1.setVisibility(lista_carrito.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
