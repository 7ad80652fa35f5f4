/*
 * Shows a list of product categories with a bottom tab menu that leads to the app's other screens.
 * onCreate finds the views, applies the font and colors, wires click listeners and shows a loading
 * overlay. onResume restyles the menu and asks Servicios for the category list. respuesta takes a
 * category list, fills the adapter, hides the overlay and installs scroll tracking. The scroll
 * listener in deteccionscroll runs a three-state machine that shifts the menu view by the list's
 * computed scroll offset. The Singleton carries the user id (where "0" marks a user with no
 * account), the notification count and the selected category between screens.
 */
package com.velvorio.dluchi.Class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorio.dluchi.Adapter.Adapter_Categorias;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.CategoriasVO;
import com.velvorio.dluchi.Utils.QuickReturnListView1;
import com.velvorio.dluchi.Utils.Singleton;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Categorias extends Activity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last back press. It is static, so it outlives this instance, and
     * onBackPressed compares it against a 2000 ms window.
     */
    private static long back_pressed;
    private TextView texto_titulo, textFavoritos;
    private Typeface font;
    private Adapter_Categorias adapter_categorias;
    private QuickReturnListView1 categoria;
    private Button mensajes;
    /**
     * Item clicks index into this list by position, so it must hold the same entries, in the same
     * order, as the adapter's rows.
     */
    private List<CategoriasVO> lista_categ = new ArrayList<CategoriasVO>();
    private ImageView btnInicio1, btnCategorias1, btnMiCuenta1, btnMisCompras1, TabFavoritos1;
    private LinearLayout btnInicio, btnCategorias, btnMiCuenta, btnMisCompras, menu, TabFavoritos;
    private TextView txtInicio, txtCategoria, txtMiCuenta, txtMisCompras, t_cargando;
    private Singleton general = Singleton.getInstance();
    private RelativeLayout fondo_progress;
    private Servicios servicios;
    /**
     * States of the scroll machine: menu following the list, menu pushed past its own height, or
     * menu coming back after the user scrolls up.
     */
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 2;
    /**
     * Scroll offset the machine measures against. While off screen it tracks the deepest scroll
     * reached, and while returning it is shifted so the menu never moves past zero.
     */
    private int mMinRawY = 0;
    private int mState = STATE_ONSCREEN;
    /**
     * Height of the menu view, measured in the layout listener. It stays 0 until the first layout
     * pass after deteccionscroll.
     */
    private int mQuickReturnHeight;
    private int mScrollY;
    /**
     * Used only on API levels up to Honeycomb, where the menu is moved with a zero-length
     * animation instead of setTranslationY.
     */
    private TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
    /**
     * Kept in a field so deteccionscroll can remove the previous listener before adding a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener escucha_layout;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categorias);
        texto_titulo = (TextView) findViewById(R.id.textView5);
        t_cargando = (TextView) findViewById(R.id.textView88);
        txtInicio = (TextView) findViewById(R.id.textInicio);
        txtCategoria = (TextView) findViewById(R.id.textCategoria);
        txtMiCuenta = (TextView) findViewById(R.id.textMiCuenta);
        txtMisCompras = (TextView) findViewById(R.id.textMisCompras);
        textFavoritos = (TextView) findViewById(R.id.textFavoritos);
        categoria = (QuickReturnListView1) findViewById(R.id.listView);
        mensajes = (Button) findViewById(R.id.Button2);
        fondo_progress = (RelativeLayout) findViewById(R.id.fondo_progress);
        btnInicio = (LinearLayout) findViewById(R.id.TabInicio);
        btnCategorias = (LinearLayout) findViewById(R.id.TabCategoria);
        btnMiCuenta = (LinearLayout) findViewById(R.id.TabMiCuenta);
        btnMisCompras = (LinearLayout) findViewById(R.id.TabMisCompras);
        btnInicio1 = (ImageView) findViewById(R.id.TabInicio1);
        btnCategorias1 = (ImageView) findViewById(R.id.TabCategoria1);
        btnMiCuenta1 = (ImageView) findViewById(R.id.TabMiCuenta1);
        btnMisCompras1 = (ImageView) findViewById(R.id.TabMisCompras1);
        TabFavoritos1 = (ImageView) findViewById(R.id.TabFavoritos1);
        TabFavoritos = (LinearLayout) findViewById(R.id.TabFavoritos);
        menu = (LinearLayout) findViewById(R.id.menu);
        // The adapter starts over the empty list and is only attached to the ListView in
        // respuesta.
        adapter_categorias = new Adapter_Categorias(this, lista_categ);
        mensajes.setOnClickListener(this);
        btnInicio.setOnClickListener(this);
        btnCategorias.setOnClickListener(this);
        btnMiCuenta.setOnClickListener(this);
        btnMisCompras.setOnClickListener(this);
        TabFavoritos.setOnClickListener(this);
        font = Typeface.createFromAsset(getAssets(), "HelveticaNeueThn.ttf");
        t_cargando.setTypeface(font, Typeface.BOLD);
        texto_titulo.setTypeface(font, Typeface.BOLD);
        txtInicio.setTypeface(font, Typeface.BOLD);
        txtCategoria.setTypeface(font, Typeface.BOLD);
        txtMiCuenta.setTypeface(font, Typeface.BOLD);
        txtMisCompras.setTypeface(font, Typeface.BOLD);
        textFavoritos.setTypeface(font, Typeface.BOLD);
        // This must come after mensajes is found, because setcolor sets that button's background.
        setcolor();
        mensajes.setText(general.getCantidad_notificacion());
        servicios = new Servicios(this);
        // The overlay stays visible until respuesta hides it.
        configuracion_progress_bar();

        categoria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Navigation needs a connection. Without one the click only shows a centered
                // toast.
                if (Servicios.haveInternet(getApplicationContext())) {
                    // The chosen category id is saved in the singleton and also passed as an
                    // extra, together with the category name.
                    general.setCategoria_sel(lista_categ.get(position).getId());
                    Intent i = new Intent(Categorias.this, SubCategorias.class);
                    i.putExtra("id_cat", lista_categ.get(position).getId());
                    i.putExtra("nombre", lista_categ.get(position).getNombre_categ());
                    startActivity(i);
                    general.setPosicion_detalle(0);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passing 0, 0 turns off the enter animation when the tab screens switch to this one.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        configuracion_menu();
        setcolor();
        // The list is requested on every resume, so coming back to this screen reloads the
        // categories and runs respuesta again.
        servicios.ServicioListadoCategorias(this, getResources().getString(R.string.id_cliente));
        // Joining with "" makes the count a String before it reaches setText.
        mensajes.setText("" + general.getCantidad_notificacion());
    }

    @Override
    public void onBackPressed() {
        // The app exits only on a second press within 2000 ms. For example, a press at 10000
        // stores that time, and a press at 11500 passes because 12000 > 11500. A press at 12500
        // fails and shows the toast again. On the first press back_pressed is 0, so the test
        // fails.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            System.exit(0);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.salir), Toast.LENGTH_LONG);
            centerText(toast.getView());
            toast.show();
        }
        // The time is updated after both branches, so each press opens a new 2000 ms window.
        back_pressed = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Button2:
                // A uid of "0" is sent to the account screen instead of notifications.
                if (general.getUid().equals("0")) {
                    Intent i = new Intent(this, Tu_cuenta.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, Notificaciones.class);
                    startActivity(i);
                }
                break;
            // Each tab case finishes this activity after starting the next screen, so the tabs
            // replace one another instead of stacking. The categories tab has no case, so tapping
            // it does nothing.
            case R.id.TabFavoritos:
                if (Servicios.haveInternet(getApplicationContext())) {
                    Intent i2 = new Intent(this, Favoritos.class);
                    startActivity(i2);
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabInicio:
                if (Servicios.haveInternet(getApplicationContext())) {
                    Intent i = new Intent(this, Inicio.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabMiCuenta:
                if (Servicios.haveInternet(getApplicationContext())) {
                    Intent i1 = new Intent(this, Cuenta.class);
                    startActivity(i1);
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabMisCompras:
                if (Servicios.haveInternet(getApplicationContext())) {
                    Intent i2 = new Intent(this, historialNuevo.class);
                    startActivity(i2);
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
        }

    }

    public void configuracion_menu() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densidad = metrics.densityDpi;
        // Only medium-density screens get the smaller 12 sp labels. Other densities keep the size
        // from the layout.
        switch (densidad) {
            case DisplayMetrics.DENSITY_MEDIUM:
                txtInicio.setTextSize(12);
                txtCategoria.setTextSize(12);
                txtMiCuenta.setTextSize(12);
                txtMisCompras.setTextSize(12);
                textFavoritos.setTextSize(12);
                break;
        }
        btnInicio1.setBackgroundResource(R.drawable.btn_inicio);
        txtInicio.setTextColor(getResources().getColor(R.color.fuente));

        // This screen's own tab gets the alternate icon and the fuente_menu color. The other four
        // tabs get their default icons and the fuente color.
        btnCategorias1.setBackgroundResource(R.drawable.btn_categorias1);
        txtCategoria.setTextColor(getResources().getColor(R.color.fuente_menu));

        btnMiCuenta1.setBackgroundResource(R.drawable.btn_cuenta);
        txtMiCuenta.setTextColor(getResources().getColor(R.color.fuente));

        btnMisCompras1.setBackgroundResource(R.drawable.btn_compras);
        txtMisCompras.setTextColor(getResources().getColor(R.color.fuente));

        TabFavoritos1.setBackgroundResource(R.drawable.btn_favoritos);
        textFavoritos.setTextColor(getResources().getColor(R.color.fuente));

        // For uid "0", the account, purchases and favorites tabs are hidden along with their
        // labels, which leaves home and categories.
        if (general.getUid().equals("0")) {
            btnMiCuenta.setVisibility(View.GONE);
            txtMiCuenta.setVisibility(View.GONE);

            btnMisCompras.setVisibility(View.GONE);
            txtMisCompras.setVisibility(View.GONE);

            TabFavoritos.setVisibility(View.GONE);
            textFavoritos.setVisibility(View.GONE);
        } else {
            btnMiCuenta.setVisibility(View.VISIBLE);
            txtMiCuenta.setVisibility(View.VISIBLE);

            btnMisCompras.setVisibility(View.VISIBLE);
            txtMisCompras.setVisibility(View.VISIBLE);

            TabFavoritos.setVisibility(View.VISIBLE);
            textFavoritos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the toast's view tree recursively and centers every TextView it finds, whatever the
     * nesting depth.
     */
    void centerText(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int n = vg.getChildCount();
            for (int i = 0; i < n; i++) {
                centerText(vg.getChildAt(i));
            }
        }
    }

    public void deteccionscroll() {
        // Each reply calls this again, so the previous layout listener goes before a new one comes.
        categoria.getViewTreeObserver().removeOnGlobalLayoutListener(escucha_layout);
        categoria.getViewTreeObserver().addOnGlobalLayoutListener(escucha_layout = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The menu height is read after layout, because before that pass getHeight returns
                // 0.
                mQuickReturnHeight = menu.getHeight();
                // Recomputes the list's scroll offsets once the new rows have been laid out, so
                // getComputedScrollY has data in onScroll.
                categoria.computeScrollY();
            }
        });
        // Each call replaces the scroll listener, so only one state machine drives the menu.
        categoria.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The offset is reset on every event. Until the list has computed its offsets, the
                // scroll is treated as 0, which keeps the menu at rest.
                mScrollY = 0;
                int translationY = 0;

                if (categoria.scrollYIsComputed()) {
                    mScrollY = categoria.getComputedScrollY();
                }

                int rawY = mScrollY;

                // With a menu height of 100: on screen, the menu moves with the scroll
                // (translation = rawY) until rawY passes 100. It then goes off screen with the
                // anchor at that offset. While off screen, any smaller rawY starts the return.
                switch (mState) {
                    case STATE_OFFSCREEN:
                        if (rawY >= mMinRawY) {
                            mMinRawY = rawY;
                        } else {
                            mState = STATE_RETURNING;
                        }
                        translationY = rawY;
                        break;

                    case STATE_ONSCREEN:
                        if (rawY > mQuickReturnHeight) {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }
                        translationY = rawY;
                        break;

                    case STATE_RETURNING:
                        // Returning, with anchor 500: scrolling up to 460 gives 460-500+100 = 60.
                        // At 380 the result is -20, so it is clamped to 0 and the anchor moves to
                        // 480. A later scroll down to 400 then gives 400-480+100 = 20.
                        translationY = (rawY - mMinRawY) + mQuickReturnHeight;
                        System.out.println(translationY);
                        if (translationY < 0) {
                            translationY = 0;
                            mMinRawY = rawY + mQuickReturnHeight;

                        }

                        // Reaching the very top puts the machine back in the on-screen state with
                        // no shift.
                        if (rawY == 0) {
                            mState = STATE_ONSCREEN;
                            translationY = 0;
                        }

                        // Once the return shift passes the menu height, the menu is fully out
                        // again and the anchor restarts at the current offset.
                        if (translationY > mQuickReturnHeight) {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }
                        break;
                }


                // Old API levels move the view with a zero-duration TranslateAnimation.
                // setFillAfter keeps the view at the end position. Newer levels set the
                // translation directly.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    anim = new TranslateAnimation(0, 0, translationY, translationY);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    menu.startAnimation(anim);
                } else {
                    menu.setTranslationY(translationY);
                }

            }
        });
    }

    public void vacio() {

    }

    /**
     * Once the old list is cleared, lista_categ points to the incoming list. The adapter is then
     * emptied and refilled with the same entries, so click positions line up with the rows.
     */
    public void respuesta(List<CategoriasVO> lista) {
        this.lista_categ.clear();
        this.lista_categ = lista;
        this.adapter_categorias.clear();
        this.adapter_categorias.addAll(lista);
        // The adapter is set again on each reply, which rebinds the ListView to the refreshed
        // data.
        categoria.setAdapter(adapter_categorias);
        fondo_progress.setVisibility(View.GONE);
        // Scroll tracking is installed only here, after data arrives, because the list's offsets
        // depend on its rows.
        deteccionscroll();
    }

    @SuppressWarnings("deprecation")
    public void setcolor() {
        // The tint comes from three string resources parsed as integers. Color.rgb expects each
        // value to be in 0..255, and text that is not a number makes parseInt throw.
        int r = Integer.parseInt(this.getResources().getString(R.string.fondo1_r));
        int g = Integer.parseInt(this.getResources().getString(R.string.fondo1_g));
        int b = Integer.parseInt(this.getResources().getString(R.string.fondo1_b));

        Drawable noti = this.getResources().getDrawable(R.drawable.header_btn_notificaciones);
        // SRC_ATOP paints the color only over the drawable's non-transparent pixels, which keeps
        // the icon's shape.
        noti.setColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_ATOP);
        mensajes.setBackground(noti);
    }

    @SuppressWarnings("deprecation")
    public void configuracion_progress_bar() {
        fondo_progress.setVisibility(View.VISIBLE);
        RelativeLayout progress = (RelativeLayout) findViewById(R.id.progress);
        ProgressBar progress_bar = (ProgressBar) findViewById(R.id.progressBar);
        GradientDrawable draw = new GradientDrawable();
        // The loading box gets 8 px rounded corners and the same background color that setcolor
        // uses for the notification button.
        draw.setCornerRadius(8);

        int r = Integer.parseInt(this.getResources().getString(R.string.fondo1_r));
        int g = Integer.parseInt(this.getResources().getString(R.string.fondo1_g));
        int b = Integer.parseInt(this.getResources().getString(R.string.fondo1_b));

        int r3 = Integer.parseInt(this.getResources().getString(R.string.texto_r));
        int g3 = Integer.parseInt(this.getResources().getString(R.string.texto_g));
        int b3 = Integer.parseInt(this.getResources().getString(R.string.texto_b));

        draw.setColor(Color.rgb(r, g, b));
        progress.setBackground(draw);
        // MULTIPLY tints the spinner's indeterminate drawable with the text color, and the loading
        // label uses that same color.
        progress_bar.getIndeterminateDrawable().setColorFilter(Color.rgb(r3, g3, b3), android.graphics.PorterDuff.Mode.MULTIPLY);
        t_cargando.setTextColor(Color.rgb(r3, g3, b3));
    }
}
