/*
 * Shows a paged product list with a detail panel for picking one product's size, color and
 * quantity, and keeps a cart shared through the Singleton in general. onCreate finds the views,
 * themes them from RGB string resources and asks Servicios, which is given this activity, for the
 * first page; public methods such as respuesta and listado_tallas accept the returned lists.
 * mostrar_detalle opens the panel, then the + and − buttons route through agregar_al_carrito to
 * edit lista_carrito, and valor_compra recomputes the totals. The scroll listener installed by
 * respuesta slides the bottom tab bar and requests the next page as the end of the list comes into
 * view.
 */
package com.velvorio.dluchi.Class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorio.dluchi.Adapter.Adapter_Colores;
import com.velvorio.dluchi.Adapter.Adapter_Productos;
import com.velvorio.dluchi.Adapter.Adapter_Tallas;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.AndroidUtils;
import com.velvorio.dluchi.Utils.CarritoVO;
import com.velvorio.dluchi.Utils.ColoresVO;
import com.velvorio.dluchi.Utils.HorizontalListView;
import com.velvorio.dluchi.Utils.ProductosVO;
import com.velvorio.dluchi.Utils.SharedPreferencesManager;
import com.velvorio.dluchi.Utils.Singleton;
import com.velvorio.dluchi.Utils.TallasVO;
import com.velvorio.dluchi.animacion.ObjectAnimatorProxy;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every button, strip and tab registered in onCreate;
 * onClick dispatches on the view id.
 */
public class Inicio extends Activity implements View.OnClickListener {
    private HorizontalListView tallas,colores;
    private ListView productos;
    private Adapter_Colores adapter_colores;
    private Adapter_Productos adapter_productos;
    private Adapter_Tallas adapter_tallas;
    private Button carrito,llamar,mensajes,mas,menos,cerrar;
    private ImageView btnInicio1,btnCategorias1,btnMiCuenta1,btnMisCompras1,TabFavoritos1,buscar2;
    private LinearLayout btnInicio,btnCategorias,btnMiCuenta,btnMisCompras,TabFavoritos,fondo_barra;
    private RelativeLayout fondo1,fondo_busqueda,fondo_progress,fondo_cerrar,detalle_producto;
    private EditText buscar;
    private TextView texto1,cantidad,t_cargando,valor_compra,txtInicio,txtCategoria,txtMiCuenta,txtMisCompras,
            textFavoritos,titulo_detalle,tcolor_detalle,ttalla_detalle,tcant_detalle,cant_detalle;
    private Typeface font;
    /**
     * Handed to Adapter_Productos at construction; respuesta later points this field at general's
     * product list, and the panel and cart code read products from it by index.
     */
    private List<ProductosVO> lista_productos = new ArrayList<>();
    private List<ColoresVO> lista_colores = new ArrayList<>();
    private List<TallasVO> lista_tallas = new ArrayList<>();
    /**
     * Cart lines, taken from general in onCreate and written back to general after each edit in
     * agregar_al_carrito; valor_compra reads the copy held by general.
     */
    private List<CarritoVO> lista_carrito = new ArrayList<>();
    private Servicios servicios;
    private int mState = 0;
    private int mMinRawY = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_RETURNING = 2;
    private TranslateAnimation anim = new TranslateAnimation(0,0,0,0);
    /**
     * Time of the last back press made outside the detail panel. It is static, so it survives
     * across instances of this activity in the same process.
     */
    private static long back_pressed;
    /**
     * prevPosition and prevTop hold the first visible item and its top offset from the previous
     * onScroll call; scrollUpdated stays false until the first call so the bar is not moved on the
     * initial callback.
     */
    private int prevPosition;
    private int prevTop;
    private boolean scrollUpdated;
    private int mScrollY;
    private int mQuickReturnHeight;
    /**
     * True while the bottom bar is slid off screen; hideBarrabotones compares against it so an
     * animation only starts when the direction changes.
     */
    private boolean Barrabotones;
    private Singleton general = Singleton.getInstance();
    /**
     * Quantity shown in the detail panel for the chosen product, size and color; seeded from a
     * matching cart line and changed by mas and menos.
     */
    private int contador = 0;
    /**
     * False while the detail panel is visible and true otherwise; many handlers set it and each
     * scroll callback recomputes it.
     */
    private Boolean bandera_scroll = true;
    /**
     * Formats the cart total with digit grouping and at most two decimals; the separators come
     * from the default locale.
     */
    private DecimalFormat formateador = new DecimalFormat("###,###.##");
    /**
     * Price of the product in the panel; after agregar_al_carrito, promocion holds its discounted
     * unit price.
     */
    private int promocion = 0,precio = 0;
    SwipeRefreshLayout swipeLayout;
    /**
     * Indexes of the product in lista_productos and of the chosen size and color in lista_tallas
     * and lista_colores; together they pick out the cart line being edited.
     */
    private int posicion_producto = 0,posicion_color = 0,posicion_talla = 0;
    /**
     * Item count at which the next page is requested; starts at 20 and grows by 20 with each
     * request.
     */
    private int cambio_pagina = 20;
    /**
     * band_cargar_mas allows a page request; band_actualizar makes the next respuesta call only
     * redraw the adapter instead of appending the received list.
     */
    private Boolean band_cargar_mas = true,band_actualizar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        texto1 = (TextView)findViewById(R.id.textView);
        cantidad = (TextView)findViewById(R.id.cantidad);
        valor_compra = (TextView)findViewById(R.id.textView2);
        titulo_detalle = (TextView)findViewById(R.id.textView43);
        tcolor_detalle = (TextView)findViewById(R.id.textView44);
        ttalla_detalle = (TextView)findViewById(R.id.textView45);
        tcant_detalle = (TextView)findViewById(R.id.textView46);
        cant_detalle = (TextView)findViewById(R.id.textView47);
        t_cargando = (TextView)findViewById(R.id.textView88);
        txtInicio = (TextView)findViewById(R.id.textInicio);
        txtCategoria = (TextView)findViewById(R.id.textCategoria);
        txtMiCuenta = (TextView)findViewById(R.id.textMiCuenta);
        txtMisCompras = (TextView)findViewById(R.id.textMisCompras);
        textFavoritos = (TextView)findViewById(R.id.textFavoritos);
        mensajes = (Button)findViewById(R.id.Button2);
        carrito = (Button)findViewById(R.id.button);
        cerrar = (Button)findViewById(R.id.cerrar);
        mas = (Button)findViewById(R.id.button13);
        menos = (Button)findViewById(R.id.button14);
        llamar = (Button)findViewById(R.id.llamar);
        buscar = (EditText)findViewById(R.id.editText);
        productos = (ListView)findViewById(R.id.gridViewCustom);
        tallas = (HorizontalListView)findViewById(R.id.listView3);
        colores = (HorizontalListView)findViewById(R.id.listView2);
        buscar2 = (ImageView)findViewById(R.id.imageView5);
        fondo1 = (RelativeLayout)findViewById(R.id.relativeLayout3);
        fondo_progress = (RelativeLayout)findViewById(R.id.fondo_progress);
        fondo_busqueda = (RelativeLayout)findViewById(R.id.relativeLayout2);
        fondo_cerrar = (RelativeLayout)findViewById(R.id.fondo_cerrar);
        detalle_producto = (RelativeLayout)findViewById(R.id.detalle_producto);
        btnInicio = (LinearLayout)findViewById(R.id.TabInicio);
        btnCategorias = (LinearLayout)findViewById(R.id.TabCategoria);
        btnMiCuenta = (LinearLayout)findViewById(R.id.TabMiCuenta);
        btnMisCompras = (LinearLayout)findViewById(R.id.TabMisCompras);
        btnInicio1 = (ImageView)findViewById(R.id.TabInicio1);
        btnCategorias1 = (ImageView)findViewById(R.id.TabCategoria1);
        btnMiCuenta1 = (ImageView)findViewById(R.id.TabMiCuenta1);
        btnMisCompras1 = (ImageView)findViewById(R.id.TabMisCompras1);
        TabFavoritos1 = (ImageView)findViewById(R.id.TabFavoritos1);
        TabFavoritos = (LinearLayout)findViewById(R.id.TabFavoritos);
        fondo_barra = (LinearLayout)findViewById(R.id.fondo_barra);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // Each adapter wraps the matching field list; Adapter_Productos also receives this
        // activity as its third argument.
        adapter_productos = new Adapter_Productos(Inicio.this,lista_productos,this);
        adapter_colores = new Adapter_Colores(Inicio.this,lista_colores);
        adapter_tallas = new Adapter_Tallas(Inicio.this,lista_tallas);

        // The detail panel starts hidden; mostrar_detalle shows it, and the close controls or Back
        // hide it again.
        detalle_producto.setVisibility(View.GONE);
        mensajes.setOnClickListener(this);
        mas.setOnClickListener(this);
        menos.setOnClickListener(this);
        cerrar.setOnClickListener(this);
        fondo_cerrar.setOnClickListener(this);
        carrito.setOnClickListener(this);
        fondo1.setOnClickListener(this);
        btnInicio.setOnClickListener(this);
        btnCategorias.setOnClickListener(this);
        btnMiCuenta.setOnClickListener(this);
        btnMisCompras.setOnClickListener(this);
        TabFavoritos.setOnClickListener(this);
        buscar2.setOnClickListener(this);
        llamar.setOnClickListener(this);

        // One typeface from the app assets styles the headers, panel labels and tab captions.
        font = Typeface.createFromAsset(getAssets(),"HelveticaNeueThn.ttf");
        texto1.setTypeface(font,Typeface.BOLD);
        valor_compra.setTypeface(font,Typeface.BOLD);
        buscar.setTypeface(font);
        titulo_detalle.setTypeface(font,Typeface.BOLD);
        tcolor_detalle.setTypeface(font);
        ttalla_detalle.setTypeface(font);
        tcant_detalle.setTypeface(font);
        cant_detalle.setTypeface(font,Typeface.BOLD);
        cerrar.setTypeface(font,Typeface.BOLD);
        carrito.setTypeface(font,Typeface.BOLD);
        t_cargando.setTypeface(font,Typeface.BOLD);
        txtInicio.setTypeface(font,Typeface.BOLD);
        txtCategoria.setTypeface(font,Typeface.BOLD);
        txtMiCuenta.setTypeface(font,Typeface.BOLD);
        txtMisCompras.setTypeface(font,Typeface.BOLD);
        textFavoritos.setTypeface(font,Typeface.BOLD);

        // Shows and themes the loading overlay before any request; respuesta, vacio or
        // listado_tallas hide it, and the offline branch below hides it at once.
        configuracion_progress_bar();

        // The stored user id goes into the Singleton first, because the notification request here
        // and the tab layout in configuracion_menu both read general.getUid().
        general.setUid(SharedPreferencesManager.getUidUsuario(this));
        lista_carrito = general.getCarrito_productos();
        servicios = new Servicios();

        // With no connection a toast is shown, the loading overlay is hidden, and no products or
        // notifications are requested.
        if (Servicios.haveInternet(getApplicationContext())){
            servicios.ServicioCantidadNotificaciones(Inicio.this,getResources().getString(R.string.id_cliente),general.getUid());
            // FirebaseInstanceId.getToken() can return null while no token has been issued yet.
            general.setToken(FirebaseInstanceId.getInstance().getToken());
            // Registration is requested only while the stored token still equals "nada" and
            // Firebase returned a token; in every other case general takes the stored value,
            // replacing the Firebase one.
            if (SharedPreferencesManager.getToken(this).equals("nada") && general.getToken() != null)
            {
                servicios.ServicioRegistroPush(Inicio.this,general.getToken(),getResources().getString(R.string.id_tienda));
            }
            else
            {
                general.setToken(SharedPreferencesManager.getToken(this));
            }
            // The search bar appears and the first page is requested with offset "0"; later pages
            // send the offset computed in deteccionscroll.
            fondo_busqueda.setVisibility(View.VISIBLE);
            servicios.ServicioListadoProductos(this,getResources().getString(R.string.id_cliente),"0");
        }else{
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.nointernet),Toast.LENGTH_LONG);
            centerText(toast.getView());
            toast.show();
            fondo_progress.setVisibility(View.GONE);
        }

        // The cart strip appears only when general's cart already holds lines, for example lines
        // added before this activity was created.
        if (lista_carrito.size() == 0){
            fondo1.setVisibility(View.GONE);
        }else{
            fondo1.setVisibility(View.VISIBLE);
        }

        productos.setAdapter(adapter_productos);

        setcolor();

        // The keyboard's search action hides the keyboard and runs the same search as the
        // magnifier icon; other editor actions return false so the default handling applies.
        buscar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(buscar.getWindowToken(), 0);
                    buscar_producto();
                    return true;
                }
                return false;
            }
        });

        // Tapping a size marks a size as chosen, which the + button requires, swaps the color
        // strip to that size's colors and resets the color choice to the first color.
        tallas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id){
                general.setBand_sel_talla(true);
                general.setSel_talla(position);
                color_talla(general.getTallas());
                adapter_tallas.notifyDataSetChanged();
                general.setSel_color(0);
                // Switching to another size clears the shown quantity; tapping the same size again
                // keeps it.
                if (position != posicion_talla)
                {
                    cant_detalle.setText("0");
                    contador = 0;
                }
                posicion_talla = position;
                posicion_color = 0;
                // Looks up the cart line for this product, size and first color; on a match
                // contador takes its quantity and setting i to the list size ends the loop. With
                // no match contador keeps the value set above.
                for (int i = 0;i < lista_carrito.size();i++)
                {
                    if (lista_productos.get(posicion_producto).getId().equals(lista_carrito.get(i).getId_producto()) && lista_carrito.get(i).getId_talla().equals(lista_tallas.get(posicion_talla).getId_talla()) && lista_carrito.get(i).getId_color().equals(lista_colores.get(posicion_color).getId_color()))
                    {
                        contador = Integer.parseInt(lista_carrito.get(i).getCantidad());
                        i = lista_carrito.size();
                    }
                }
            }
        });

        // Tapping a color keeps the chosen size, clears the shown quantity if the color changed,
        // and repeats the same cart lookup for the new size and color pair.
        colores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id){
                general.setSel_color(position);
                adapter_colores.notifyDataSetChanged();

                if (position != posicion_color)
                {
                    cant_detalle.setText("0");
                    contador = 0;
                }
                posicion_color = position;
                for (int i = 0;i < lista_carrito.size();i++)
                {
                    if (lista_productos.get(posicion_producto).getId().equals(lista_carrito.get(i).getId_producto()) && lista_carrito.get(i).getId_talla().equals(lista_tallas.get(posicion_talla).getId_talla()) && lista_carrito.get(i).getId_color().equals(lista_colores.get(posicion_color).getId_color()))
                    {
                        contador = Integer.parseInt(lista_carrito.get(i).getCantidad());
                        i = lista_carrito.size();
                    }
                }
            }
        });

        // Pull to refresh waits 4000 ms, resets the saved scroll position to 0 and requests page
        // "0" again; band_actualizar is set so the next respuesta call only redraws, and
        // setRefreshing(false) stops the spinner.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        general.setPosicion_detalle(0);
                        servicios.ServicioListadoProductos(Inicio.this,getResources().getString(R.string.id_cliente),"0");
                        band_actualizar = true;
                        swipeLayout.setRefreshing(false);
                    }
                }, 4000);
            }
        });
        swipeLayout.setColorSchemeResources(R.color.MediumSpringGreen,
                R.color.DarkTurquoise,
                R.color.DeepSkyBlue,
                R.color.DarkCyan);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for no transition animation when this screen starts.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Recomputes the cart total and badge from general's cart, so cart changes made while
        // another activity was in front show up here.
        valor_compra();
        servicios.ServicioCantidadNotificaciones(Inicio.this,getResources().getString(R.string.id_cliente),general.getUid());
        // The badge shows the count last stored in general right away; cant_notificaciones writes
        // a newer count when it is given one.
        mensajes.setText("" + general.getCantidad_notificacion());
        // When general flags a change of likes, the list is redrawn from general.getProductosVO();
        // band_actualizar makes respuesta skip the append so items are not added twice.
        if (general.getCambio_me_gusta()){
            general.setCambio_me_gusta(false);
            band_actualizar = true;
            respuesta(general.getProductosVO());
        }
        general.setBand_detalle(false);
        configuracion_menu();
        // Publishes this screen's product list to general, which respuesta reads back on the next
        // response.
        general.setProductosVO(lista_productos);
    }

    @Override
    public void onBackPressed(){
        // Back first closes an open detail panel. Otherwise a second press within 2000 ms of the
        // previous one ends the activity and System.exit(0) stops the process; presses at t and
        // t+1500 ms exit, while t and t+2500 ms only show the toast again.
        if (detalle_producto.getVisibility() == View.VISIBLE){
            detalle_producto.setVisibility(View.GONE);
        }else{
            if (back_pressed + 2000 > System.currentTimeMillis()){
                super.onBackPressed();
                System.exit(0);
            }else{
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.salir),Toast.LENGTH_LONG);
                centerText(toast.getView());
                toast.show();
            }
            // Recorded on both branches, so every press outside the panel restarts the 2 s window.
            back_pressed = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId())
        {
            // The cart strip and the cart button behave alike: with zero items an OK dialog is
            // shown, otherwise the panel closes and Carrito opens on top of this activity.
            case R.id.relativeLayout3:
                if (general.getCantidad_carro() == 0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Inicio.this);
                    alertDialog.setTitle(""+getResources().getString(R.string.app_name));
                    alertDialog.setMessage(""+getResources().getString(R.string.carro_vacio));
                    alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else{
                    detalle_producto.setVisibility(View.GONE);
                    i = new Intent(Inicio.this,Carrito.class);
                    startActivity(i);
                }
                break;
            case R.id.button:
                if (general.getCantidad_carro() == 0){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Inicio.this);
                    alertDialog.setTitle(""+getResources().getString(R.string.app_name));
                    alertDialog.setMessage(""+getResources().getString(R.string.carro_vacio));
                    alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }else{
                    detalle_producto.setVisibility(View.GONE);
                    i = new Intent(Inicio.this,Carrito.class);
                    startActivity(i);
                }
                break;
            // With uid "0" the notifications button opens Tu_cuenta with the extra actividad set
            // to "not"; any other uid opens Notificaciones.
            case R.id.Button2:
                if (general.getUid().equals("0")){
                    i = new Intent(Inicio.this,Tu_cuenta.class);
                    i.putExtra("actividad", "not");
                    startActivity(i);
                }else{
                    i = new Intent(Inicio.this,Notificaciones.class);
                    startActivity(i);
                }
                break;
            // Each tab switch needs a connection; the new screen is started and this activity
            // finishes, so it leaves the back stack. Offline, only a centered toast is shown.
            case R.id.TabCategoria:
                if (Servicios.haveInternet(getApplicationContext())) {
                    i = new Intent(Inicio.this,Categorias.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.nointernet),Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabFavoritos:
                if (Servicios.haveInternet(getApplicationContext())) {
                    i = new Intent(Inicio.this,Favoritos.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.nointernet),Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabMiCuenta:
                if (Servicios.haveInternet(getApplicationContext())) {
                    i = new Intent(Inicio.this,Cuenta.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.nointernet),Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabMisCompras:
                if (Servicios.haveInternet(getApplicationContext())) {
                    i = new Intent(Inicio.this,historialNuevo.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.nointernet),Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            // The + button needs a size tapped since the panel opened (band_sel_talla, set by a
            // size tap and cleared by mostrar_detalle and the close controls); the − button has no
            // such check.
            case R.id.button13:
                if (general.getBand_sel_talla()){
                    mas();
                }else{
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Inicio.this);
                    alertDialog.setTitle("" + getResources().getString(R.string.app_name));
                    alertDialog.setMessage("" + getResources().getString(R.string.sel_talla));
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
            // Both close controls clear the size choice, re-enable taps on the product list, hide
            // the panel and set bandera_scroll back to true.
            case R.id.fondo_cerrar:
                general.setBand_sel_talla(false);
                productos.setEnabled(true);
                productos.setClickable(true);
                detalle_producto.setVisibility(View.GONE);
                bandera_scroll = true;
                break;
            case R.id.cerrar:
                general.setBand_sel_talla(false);
                productos.setEnabled(true);
                productos.setClickable(true);
                detalle_producto.setVisibility(View.GONE);
                bandera_scroll = true;
                break;
            // ACTION_DIAL only fills the dialer with the number; the user places the call.
            case R.id.llamar:
                String tel = ""+general.getTelefono();
                Intent calling = new Intent(Intent.ACTION_DIAL);
                calling.setData(Uri.parse("tel:" + tel));
                startActivity(calling);
                break;
            // The magnifier icon hides the keyboard and runs the same search as the keyboard's
            // search action.
            case R.id.imageView5:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(buscar.getWindowToken(), 0);
                buscar_producto();
                break;
            default:
                break;
        }
    }

    /**
     * Marks Inicio as the active tab and resets the other four tabs to their default icon and
     * caption color; on medium-density screens the captions drop to 12 sp. Called from each
     * onResume, so the look is restored whenever the screen returns.
     */
    public void configuracion_menu(){
        int density = getResources().getDisplayMetrics().densityDpi;
        switch (density){
            case DisplayMetrics.DENSITY_MEDIUM:
                txtInicio.setTextSize(12);
                txtCategoria.setTextSize(12);
                txtMiCuenta.setTextSize(12);
                txtMisCompras.setTextSize(12);
                textFavoritos.setTextSize(12);
                break;
            default:
                break;
        }
        btnInicio1.setBackgroundResource(R.drawable.btn_inicio1);
        txtInicio.setTextColor(getResources().getColor(R.color.fuente_menu));
        btnCategorias1.setBackgroundResource(R.drawable.btn_categorias);
        txtCategoria.setTextColor(getResources().getColor(R.color.fuente));
        btnMiCuenta1.setBackgroundResource(R.drawable.btn_cuenta);
        txtMiCuenta.setTextColor(getResources().getColor(R.color.fuente));
        btnMisCompras1.setBackgroundResource(R.drawable.btn_compras);
        txtMisCompras.setTextColor(getResources().getColor(R.color.fuente));
        TabFavoritos1.setBackgroundResource(R.drawable.btn_favoritos);
        textFavoritos.setTextColor(getResources().getColor(R.color.fuente));
        // With uid "0" the account, purchases and favorites tabs and their captions are hidden;
        // any other uid shows them.
        if (general.getUid().equals("0")){
            btnMiCuenta.setVisibility(View.GONE);
            txtMiCuenta.setVisibility(View.GONE);
            btnMisCompras.setVisibility(View.GONE);
            txtMisCompras.setVisibility(View.GONE);
            TabFavoritos.setVisibility(View.GONE);
            textFavoritos.setVisibility(View.GONE);
        }else{
            btnMiCuenta.setVisibility(View.VISIBLE);
            txtMiCuenta.setVisibility(View.VISIBLE);
            btnMisCompras.setVisibility(View.VISIBLE);
            txtMisCompras.setVisibility(View.VISIBLE);
            TabFavoritos.setVisibility(View.VISIBLE);
            textFavoritos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the toast's view tree depth first and centers every TextView it finds, so toast text
     * is centered whatever layout holds it.
     */
    void centerText(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            int n = group.getChildCount();
            for (int i = 0;i < n;i++) {
                centerText(group.getChildAt(i));
            }
        }
    }

    /**
     * Only hides the loading overlay; the list and the adapters are left unchanged.
     */
    public void vacio(){
        fondo_progress.setVisibility(View.GONE);
    }

    /**
     * Takes a page of products. With band_actualizar set, the flag is cleared and the adapter only
     * redraws; otherwise lista is appended to it. The adapter is then set again and the list moves
     * to general.getPosicion_detalle(), which is the last item loaded before a page request, or 0
     * after a refresh.
     */
    public void respuesta(List<ProductosVO> lista)
    {
        bandera_scroll = true;
        lista_productos = general.getProductosVO();

        if (band_actualizar){
            band_actualizar = false;
            adapter_productos.notifyDataSetChanged();
        }else{
            adapter_productos.notifyDataSetChanged();
            adapter_productos.addAll(lista);
        }

        productos.setAdapter(adapter_productos);
        productos.setSelection(general.getPosicion_detalle());
        productos.smoothScrollToPosition(general.getPosicion_detalle());
        // Each response installs a new scroll listener in place of the old one; its state lives in
        // fields, so nothing is lost by the swap.
        deteccionscroll();
        fondo_progress.setVisibility(View.GONE);
    }

    public void deteccionscroll(){
        productos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction detection runs only while the bottom bar is not GONE.
                if (fondo_barra.getVisibility() != View.GONE) {

                    View topChild = view.getChildAt(0);
                    int firstViewTop = 0;
                    if (topChild != null) {
                        firstViewTop = topChild.getTop();
                    }
                    boolean goingDown;
                    boolean changed = true;
                    // Within the same first item, direction comes from its top edge, and moves of
                    // 1 px or less count as no change. Example: prevTop -10 and now -40 give a
                    // delta of 30, so goingDown is true. Across items the index comparison
                    // decides.
                    if (prevPosition == firstVisibleItem) {
                        final int topDelta = prevTop - firstViewTop;
                        goingDown = firstViewTop < prevTop;
                        changed = Math.abs(topDelta) > 1;
                    } else {
                        goingDown = firstVisibleItem > prevPosition;
                    }
                    // Scrolling down hides the bar and scrolling up brings it back; the first
                    // callback is skipped because prevPosition and prevTop still hold their
                    // defaults.
                    if (changed && scrollUpdated) {
                        hideBarrabotones(goingDown);
                    }
                    prevPosition = firstVisibleItem;
                    prevTop = firstViewTop;
                    scrollUpdated = true;
                }

                // The panel's visibility sets bandera_scroll on every callback, overriding the
                // values set elsewhere.
                if (detalle_producto.getVisibility() == View.VISIBLE){
                    bandera_scroll = false;
                }else{
                    bandera_scroll = true;
                }

                // Paging is allowed only when general's product count equals the current trigger.
                // Example: with 15 products and a trigger of 20 the counts differ, so no further
                // page is requested.
                if (cambio_pagina == general.getProductosVO().size()){
                    band_cargar_mas = true;
                }else{
                    band_cargar_mas = false;
                }

                // Load the next page when the end of the current one comes into view
                int lastItem = firstVisibleItem + visibleItemCount;
                // Example: with 20 products loaded, showing items 14 to 19 makes lastItem 20. That
                // requests offset 20 and moves the next trigger to 40.
                if (lastItem == cambio_pagina && band_cargar_mas) {
                    cambio_pagina = cambio_pagina + 20;
                    // The offset sent is the previous trigger, 20 for the second page.
                    // band_cargar_mas is dropped at once so later callbacks do not send a second
                    // request, and posicion_detalle points at the last loaded item so respuesta
                    // scrolls back there.
                    general.setCambio_pag_home(cambio_pagina - 20);
                    String pag = ""+general.getCambio_pag_home();
                    servicios = new Servicios(Inicio.this);
                    band_cargar_mas = false;
                    band_actualizar = false;
                    general.setPosicion_detalle(general.getProductosVO().size() - 1);
                    servicios.ServicioListadoProductos(Inicio.this,getResources().getString(R.string.id_cliente),pag);
                }
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Empty text gets an OK dialog; any other text opens Inicio_Cat with the query in the extra
     * nombre and detalle set to "buscar". bandera_scroll is set to true in both cases.
     */
    public void buscar_producto(){
        bandera_scroll = true;
        if (TextUtils.isEmpty(buscar.getText().toString())){
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("" + getResources().getString(R.string.app_name));
            alertDialog.setCancelable(true);
            alertDialog.setMessage("" + getResources().getString(R.string.busqueda_vacio));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }else{
            Map<String, String> parameters = new HashMap<String, String>();
            if (SharedPreferencesManager.getUidUsuario(this).equals("0")){
                parameters.put("uid","no");
            }else{
                parameters.put("uid",""+general.getUid());
            }
            parameters.put("nombre_producto",""+buscar.getText().toString());
            Intent i;
            i = new Intent(this,Inicio_Cat.class);
            i.putExtra("nombre",buscar.getText().toString());
            i.putExtra("detalle","buscar");
            startActivity(i);
        }
    }

    /**
     * Tints controls with three RGB triples read from string resources: fondo2 for the +, −,
     * badge, notification and call icons, fondo1 for the cart strip and search bar, and texto for
     * the cart icon and texts. Each value must parse as an int, or Integer.parseInt throws during
     * onCreate.
     */
    public void setcolor(){
        Drawable mas_ = getResources().getDrawable(R.drawable.detalle_btn_mas);
        Drawable menos_ = getResources().getDrawable(R.drawable.detalle_btn_menos);
        Drawable fondo_cantidad = getResources().getDrawable(R.drawable.inicio_noti_carro);
        Drawable noti = getResources().getDrawable(R.drawable.header_btn_notificaciones);
        Drawable carro = getResources().getDrawable(R.drawable.inicio_btn_carro);
        Drawable llamar_ = getResources().getDrawable(R.drawable.header_btn_llamar);

        int r=Integer.parseInt(getResources().getString(R.string.fondo2_r));
        int g=Integer.parseInt(getResources().getString(R.string.fondo2_g));
        int b=Integer.parseInt(getResources().getString(R.string.fondo2_b));
        int r3=Integer.parseInt(getResources().getString(R.string.texto_r));
        int g3=Integer.parseInt(getResources().getString(R.string.texto_g));
        int b3=Integer.parseInt(getResources().getString(R.string.texto_b));

        // SRC_ATOP keeps each drawable's alpha and paints the tint over its visible pixels.
        mas_.setColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_ATOP);
        menos_.setColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_ATOP);
        fondo_cantidad.setColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_ATOP);
        carro.setColorFilter(Color.rgb(r3, g3, b3), PorterDuff.Mode.SRC_ATOP);

        mas.setBackground(mas_);
        menos.setBackground(menos_);
        cantidad.setBackground(fondo_cantidad);

        int r1=Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g1=Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b1=Integer.parseInt(getResources().getString(R.string.fondo1_b));

        noti.setColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_ATOP);
        llamar_.setColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_ATOP);
        mensajes.setBackground(noti);
        llamar.setBackground(llamar_);
        fondo1.setBackgroundColor(Color.rgb(r1, g1, b1));
        fondo_busqueda.setBackgroundColor(Color.rgb(r1, g1, b1));

        texto1.setTextColor(Color.rgb(r3,g3,b3));
        valor_compra.setTextColor(Color.rgb(r3,g3,b3));
        carrito.setTextColor(Color.rgb(r3,g3,b3));
        carrito.setBackground(carro);
    }

    /**
     * Opens the detail panel for product posicion: the bottom bar is shown at rest, the shown
     * quantity and contador reset to 0, the size choice is cleared so + stays blocked until a size
     * is tapped, and the loading overlay appears. The colors request uses the product at
     * general.getPosicion_detalle(), while the price and discount use posicion.
     */
    public void mostrar_detalle(int posicion,int precio,int promocion){
        fondo_barra.setVisibility(View.VISIBLE);
        fondo_barra.setTranslationY(0);
        cant_detalle.setText("0");
        detalle_producto.setVisibility(View.VISIBLE);
        servicios = new Servicios();
        servicios.ServicioColores(Inicio.this,lista_productos.get(general.getPosicion_detalle()).getId());
        bandera_scroll = false;
        posicion_producto = posicion;
        // valor_promo must parse as an int; agregar_al_carrito uses it as a percentage off the
        // price.
        this.promocion = Integer.parseInt(lista_productos.get(posicion).getValor_promo());
        this.precio = precio;
        contador = 0;
        general.setBand_sel_talla(false);
        configuracion_progress_bar();
    }

    /**
     * Size list callback. Selects the first size and shows its colors, so an empty list throws
     * IndexOutOfBoundsException at get(0). A size with null colores leaves the color list
     * unchanged. The counter starts from the cart line of the first size and color, if any.
     */
    public void listado_tallas(List<TallasVO> lista){
        lista_tallas.clear();
        // The passed list becomes lista_tallas and also goes to general, where the size tap
        // handler reads it back for color_talla.
        lista_tallas = lista;
        general.setTallas(lista);
        general.setSel_talla(0);
        posicion_talla = 0;
        posicion_color = 0;
        lista_colores = lista_tallas.get(general.getSel_talla()).getColores();
        adapter_tallas.clear();
        adapter_tallas.addAll(lista_tallas);
        tallas.setAdapter(adapter_tallas);
        if (lista_colores != null) {
            colores.setAdapter(new Adapter_Colores(Inicio.this, lista_colores));
            for (int i = 0;i < lista_carrito.size();i++)
            {
                if (lista_productos.get(posicion_producto).getId().equals(lista_carrito.get(i).getId_producto()) && lista_carrito.get(i).getId_talla().equals(lista_tallas.get(posicion_talla).getId_talla()) && lista_carrito.get(i).getId_color().equals(lista_colores.get(posicion_color).getId_color()))
                {
                    contador = Integer.parseInt(lista_carrito.get(i).getCantidad());
                    i = lista_carrito.size();
                }
            }
            // The quantity is shown only when the first size has colors; the loading overlay is
            // hidden in either case.
            cant_detalle.setText("" + contador);
        }
        fondo_progress.setVisibility(View.GONE);
    }

    /**
     * Adds one unit of the chosen size and color to the cart, but only once sizes and colors have
     * been loaded. The badge text set here is overwritten by valor_compra, which recounts every
     * cart line; cant_detalle shows contador.
     */
    public void mas(){
        if (lista_colores != null && lista_tallas != null) {
            cantidad.setVisibility(View.VISIBLE);
            contador++;
            general.setCantidad_carro(general.getCantidad_carro() + 1);
            cantidad.setText("" + general.getCantidad_carro());
            cantidad.setText("" + contador);
            agregar_al_carrito(posicion_producto, precio, promocion, 1);
            valor_compra();
            cant_detalle.setText("" + contador);
        }
    }

    /**
     * Removes one unit; contador never drops below 0. At 0, agregar_al_carrito gets 0, which
     * deletes the matching line; otherwise it gets -1, which is added to the line. Example: a line
     * of 2 becomes 1 on the first press and is removed on the second.
     */
    public void menos(){
        if (lista_colores != null && lista_tallas != null) {
            if (contador == 0) {
                cantidad.setText("-");
            } else {
                contador = contador - 1;
                cantidad.setText("" + contador);
            }

            // The global count is lowered only while above 0; valor_compra later recomputes it
            // from the cart lines regardless.
            if (general.getCantidad_carro() == 0) {
                cantidad.setText("" + general.getCantidad_carro());
                cantidad.setVisibility(View.INVISIBLE);
            } else {
                general.setCantidad_carro(general.getCantidad_carro() - 1);
                cantidad.setText("" + general.getCantidad_carro());
            }
            if (contador == 0) {
                agregar_al_carrito(posicion_producto, precio, promocion, 0);
            } else {
                agregar_al_carrito(posicion_producto, precio, promocion, -1);
            }
            valor_compra();
            cant_detalle.setText("" + contador);
        }
    }

    /**
     * Refills adapter_colores with the colors of the size at general.getSel_talla(); when that
     * size's colores is null, the strip and lista_colores keep their previous contents.
     */
    public void color_talla(List<TallasVO> lista){
        if (lista.get(general.getSel_talla()).getColores() != null) {
            lista_colores = lista.get(general.getSel_talla()).getColores();
            adapter_colores.clear();
            adapter_colores.addAll(lista.get(general.getSel_talla()).getColores());
            colores.setAdapter(adapter_colores);
        }
    }

    /**
     * Applies a quantity change to product posicion for the current size and color: 0 removes the
     * matching line, any other value is added to its quantity, and with no matching line a new
     * line is created for a nonzero change. The discount percentage is read from the product, not
     * from the promocion argument.
     */
    public void agregar_al_carrito(int posicion,int precio,int promocion,int cantidad){
        Boolean band = false;
        this.precio = precio;
        this.promocion = Integer.parseInt(lista_productos.get(posicion).getValor_promo());
        bandera_scroll = false;
        fondo_barra.setVisibility(View.VISIBLE);
        fondo_barra.setTranslationY(0);
        // The branch tests the promocion argument, while the percentage comes from valor_promo.
        // Example: precio 10000 and valor_promo 20 give 10000 - 200000 / 100 = 8000; integer
        // division drops any fraction of the discount.
        if (promocion == 0){
            this.promocion = this.precio;
        }else{
            this.promocion = this.precio - (this.promocion * this.precio) / 100;
        }
        // Only lines of the same product are examined. Setting i to the list size ends the loop
        // right after a remove or update, so indexes shifted by remove() are never read.
        for (int i = 0;i < lista_carrito.size();i++){
            if (lista_productos.get(posicion).getId().equals(lista_carrito.get(i).getId_producto())){
                if (cantidad == 0){
                    // Lines whose colores is "0" match on the product alone; other lines must also
                    // match the size id and the color id.
                    if (lista_carrito.get(i).getColores().equals("0")){
                        lista_carrito.remove(i);
                        i = lista_carrito.size();
                        band = true;
                    }else if (lista_carrito.get(i).getId_talla().equals(lista_tallas.get(posicion_talla).getId_talla()) && lista_carrito.get(i).getId_color().equals(lista_colores.get(posicion_color).getId_color())){
                        lista_carrito.remove(i);
                        i = lista_carrito.size();
                        band = true;
                    }
                }else{
                    if (lista_carrito.get(i).getColores().equals("0")){
                        lista_carrito.get(i).setId_color("0");
                        lista_carrito.get(i).setId_talla("0");
                        lista_carrito.get(i).setColorr("-");
                        lista_carrito.get(i).setColorg("-");
                        lista_carrito.get(i).setColorb("-");
                        lista_carrito.get(i).setTalla("-");
                        // The change is added to the stored quantity. Example: a stored 3 with
                        // cantidad -1 becomes 2.
                        cantidad = cantidad + Integer.parseInt(lista_carrito.get(i).getCantidad());
                        lista_carrito.get(i).setCantidad("" + cantidad);
                        i = lista_carrito.size();
                        band = true;
                    }else if (lista_carrito.get(i).getId_talla().equals(lista_tallas.get(posicion_talla).getId_talla())){
                        if (lista_carrito.get(i).getId_color().equals(lista_colores.get(posicion_color).getId_color())){
                            lista_carrito.get(i).setId_color(lista_colores.get(posicion_color).getId_color());
                            lista_carrito.get(i).setId_talla(lista_tallas.get(posicion_talla).getId_talla());
                            lista_carrito.get(i).setColorr(lista_colores.get(posicion_color).getRojo() + "");
                            lista_carrito.get(i).setColorg(lista_colores.get(posicion_color).getVerde() + "");
                            lista_carrito.get(i).setColorb(lista_colores.get(posicion_color).getAzul() + "");
                            lista_carrito.get(i).setTalla(lista_tallas.get(posicion_talla).getTalla());
                            cantidad = cantidad + Integer.parseInt(lista_carrito.get(i).getCantidad());
                            lista_carrito.get(i).setCantidad("" + cantidad);
                            i = lista_carrito.size();
                            band = true;
                        }else{
                            // A line of the same product with another size or color leaves band
                            // false, and the search goes on to the next line.
                            band = false;
                        }
                    }else{
                        band = false;
                    }
                }
            }
        }
        if (band == false)
        {
            // A new line is created only for a nonzero change; it stores the discounted unit price
            // in precio and the product's list price in precio_sin.
            if (cantidad != 0) {
                CarritoVO carro = new CarritoVO();
                carro.setId_cliente(getResources().getString(R.string.id_cliente));
                carro.setId_tipo_entrega(getResources().getString(R.string.id_tipo_entrega));
                carro.setId_direccion("");
                carro.setTelefono("");
                carro.setId_producto(lista_productos.get(posicion).getId());
                carro.setCantidad("" + cantidad);
                carro.setNombre(lista_productos.get(posicion).getNombre());
                // Products whose colores is "0" get the ids "0" and the text "-" in place of color
                // and size.
                if (lista_productos.get(posicion).getColores().equals("0"))
                {
                    carro.setId_color("0");
                    carro.setId_talla("0");
                    carro.setColorr("-");
                    carro.setColorg("-");
                    carro.setColorb("-");
                    carro.setTalla("-");
                }else{
                    carro.setId_color(lista_colores.get(posicion_color).getId_color());
                    carro.setId_talla(lista_tallas.get(posicion_talla).getId_talla());
                    carro.setColorr(lista_colores.get(posicion_color).getRojo() + "");
                    carro.setColorg(lista_colores.get(posicion_color).getVerde() + "");
                    carro.setColorb(lista_colores.get(posicion_color).getAzul() + "");
                    carro.setTalla(lista_tallas.get(posicion_talla).getTalla());
                }
                carro.setImagen(lista_productos.get(posicion).getImagen());
                carro.setPrecio("" + this.promocion);
                carro.setCategoria(lista_productos.get(posicion).getCategoria());
                carro.setCliente(lista_productos.get(posicion).getCliente());
                carro.setColores(lista_productos.get(posicion).getColores());
                carro.setDescripcion(lista_productos.get(posicion).getDescripcion());
                carro.setDisponible(lista_productos.get(posicion).getDisponible());
                carro.setFecha_creacion(lista_productos.get(posicion).getFecha_creacion());
                carro.setDescripcion_promo(lista_productos.get(posicion).getDescripcion_promo());
                carro.setId_promocion(lista_productos.get(posicion).getId_promocion());
                carro.setValor_promo(lista_productos.get(posicion).getValor_promo());
                carro.setId_producto_promo(lista_productos.get(posicion).getId_producto_promo());
                carro.setFecha_promo(lista_productos.get(posicion).getFecha_promo());
                carro.setEstado_promo(lista_productos.get(posicion).getEstado_promo());
                carro.setLikes(lista_productos.get(posicion).getLikes());
                carro.setPrecio_sin(lista_productos.get(posicion).getPrecio());
                lista_carrito.add(carro);
            }
        }
        // The edited list is written back to general before valor_compra recomputes the totals
        // from it.
        general.setCarrito_productos(lista_carrito);
        valor_compra();
    }

    /**
     * Sums quantity and quantity × unit price over general's cart lines, stores the total in
     * general as text and shows it formatted. Example: lines of 2 × 8000 and 1 × 5000 give 3 items
     * and 21000, shown as $21,000 in an English locale. An empty cart gives 0 and hides the cart
     * strip.
     */
    public void valor_compra(){
        int cant, valor_precio = 0, cant_total = 0;
        for (int i = 0; i < general.getCarrito_productos().size(); i++) {
            cant = Integer.parseInt(general.getCarrito_productos().get(i).getCantidad());
            cant_total = cant_total + cant;
            valor_precio = valor_precio + cant * Integer.parseInt(general.getCarrito_productos().get(i).getPrecio());
        }
        general.setTotal_pagar("" + valor_precio);
        valor_compra.setText("$" + formateador.format(valor_precio));
        general.setCantidad_carro(cant_total);
        cantidad.setText("" + cant_total);
        if (general.getCarrito_productos().size() == 0){
            fondo1.setVisibility(View.GONE);
        }else{
            fondo1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the given token to shared preferences; onCreate compares that stored value with "nada"
     * to decide whether to request registration.
     */
    public void guardartoken(String token){
        SharedPreferencesManager.setToken(this,token);
    }

    /**
     * Stores the count in general and shows it on the notifications button; onResume shows the
     * stored value first.
     */
    public void cant_notificaciones(String cant){
        general.setCantidad_notificacion(cant);
        mensajes.setText("" + cant);
    }

    /**
     * Shows the loading overlay and themes it: a card with 8-pixel rounded corners in the fondo1
     * color, with the spinner and label in the texto color. MULTIPLY blends the tint with the
     * spinner's own colors instead of replacing them.
     */
    public void configuracion_progress_bar(){
        fondo_progress.setVisibility(View.VISIBLE);
        RelativeLayout progress = (RelativeLayout)findViewById(R.id.progress);
        ProgressBar progress_bar = (ProgressBar)findViewById(R.id.progressBar);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(8);
        int r=Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g=Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b=Integer.parseInt(getResources().getString(R.string.fondo1_b));
        int r3=Integer.parseInt(getResources().getString(R.string.texto_r));
        int g3=Integer.parseInt(getResources().getString(R.string.texto_g));
        int b3=Integer.parseInt(getResources().getString(R.string.texto_b));

        gd.setColor(Color.rgb(r, g, b));
        progress.setBackground(gd);

        progress_bar.getIndeterminateDrawable().setColorFilter(Color.rgb(r3, g3, b3), android.graphics.PorterDuff.Mode.MULTIPLY);
        t_cargando.setTextColor(Color.rgb(r3, g3, b3));
    }

    /**
     * Slides the bottom tab bar down by AndroidUtils.dp(500) when hide is true, or back to 0, over
     * 300 ms. The early return stops repeated scroll callbacks in one direction from restarting
     * the animation.
     */
    private void hideBarrabotones(boolean hide) {
        if (Barrabotones == hide) {
            return;
        }
        Barrabotones = hide;
        ObjectAnimatorProxy animator = ObjectAnimatorProxy.ofFloatProxy(fondo_barra, "translationY", Barrabotones ? AndroidUtils.dp(500) : 0).setDuration(300);
        animator.start();
    }
}
