/*
 * Shows the subcategories of one category in a list and opens Inicio_Cat for the one tapped.
 * onCreate binds the views, fonts and click listener, and reads the category id and title from the
 * launching intent. Each onResume shows the loading overlay and asks Servicios for the listing of
 * id_cat. respuesta swaps in the received list and hides the overlay, while vacio only hides it.
 * setcolor and configuracion_progress_bar colour the overlay from integer colour strings kept in
 * resources.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvorio.dluchi.Adapter.Adapter_SubCategorias;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.CategoriasVO;
import com.velvorio.dluchi.Utils.SharedPreferencesManager;
import com.velvorio.dluchi.Utils.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubCategorias extends Activity {
    private ListView categoria;
    private TextView texto1,t_cargando;
    private Typeface font;
    private Adapter_SubCategorias adapter_categorias;
    private RelativeLayout fondo, fondo_progress;
    /**
     * Backs the adapter at construction and also the click handler, which indexes it by row
     * position, so it must stay aligned with what the adapter shows.
     */
    private List<CategoriasVO> lista_categ = new ArrayList<CategoriasVO>();
    private Singleton general = Singleton.getInstance();
    private static long back_pressed;
    /**
     * Requested when the activity starts without extras; if extras exist but lack id_cat,
     * Bundle.getString yields null and null is requested instead.
     */
    private String id_cat = "1";
    private Bundle data;
    private Servicios servicios;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategoria);
        texto1 = (TextView) findViewById(R.id.textView5);
        t_cargando = (TextView) findViewById(R.id.textView88);

        categoria = (ListView) findViewById(R.id.listView);
        fondo = (RelativeLayout) findViewById(R.id.relativeLayout7);
        fondo_progress = (RelativeLayout) findViewById(R.id.fondo_progress);

        adapter_categorias = new Adapter_SubCategorias(SubCategorias.this, lista_categ);
        font = Typeface.createFromAsset(getAssets(), "HelveticaNeueThn.ttf");
        texto1.setTypeface(font, Typeface.BOLD);
        t_cargando.setTypeface(font, Typeface.BOLD);

        data = super.getIntent().getExtras();
        if (data != null) {
            id_cat = data.getString("id_cat");
            texto1.setText(data.getString("nombre"));
        }
        setcolor();
        servicios = new Servicios(this);
        categoria.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {

                // Stores the chosen subcategory id in the shared Singleton, since only its name
                // travels in the intent; a stored user id of "0" is treated as no signed-in user.
                general.setCategoria_sel(lista_categ.get(itemPosition).getId());
                HashMap<String, String> parameters = new HashMap<String, String>();
                if (SharedPreferencesManager.getUidUsuario(SubCategorias.this).equals("0")) {
                    parameters.put("uid", "no");
                } else {
                    parameters.put("uid", "" + general.getUid());
                }
                parameters.put("nombre_categoria", "" + texto1.getText().toString());
                parameters.put("nombre_subcategoria", "" + lista_categ.get(itemPosition).getNombre_categ());


                Intent in = new Intent(SubCategorias.this, Inicio_Cat.class);
                in.putExtra("nombre", lista_categ.get(itemPosition).getNombre_categ());
                in.putExtra("detalle", "categoria");
                startActivity(in);
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passing 0 for both animations makes the switch into this screen happen without a
        // transition.
        overridePendingTransition(0, 0);
        HashMap<String, String> parameters = new HashMap<String, String>();
        if (SharedPreferencesManager.getUidUsuario(this).equals("0")) {
            parameters.put("uid", "no");
        } else {
            parameters.put("uid", "" + general.getUid());
        }
        parameters.put("nombre_categoria", "" + texto1.getText().toString());

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from Inicio_Cat refetches the list and shows the
        // loading overlay until respuesta or vacio hides it.
        servicios.ServicioListadoSubCategorias(this,getResources().getString(R.string.id_cliente), id_cat);
        configuracion_progress_bar();
        setcolor();
    }

    @Override
    public void onBackPressed()

    {
        // Closes this screen directly rather than going through super.
        finish();
    }

    /**
     * Walks the view tree depth first. A TextView, including its subclass Button, is centred and
     * ends that branch; a ViewGroup recurses into each child; any other view is left as is. For a
     * layout holding a label and a nested group with two buttons, all three end up centred.
     */
    void centerText(View parent) {
        if (parent instanceof TextView) {
            ((TextView) parent).setGravity(Gravity.CENTER);
            return;
        } else if (parent instanceof ViewGroup) {
            ViewGroup pGroup = (ViewGroup) parent;
            int nChildCount = pGroup.getChildCount();
            for (int i = 0; i < nChildCount; ++i) {
                centerText(pGroup.getChildAt(i));
            }
        }
    }

    public void vacio() {

        fondo_progress.setVisibility(View.GONE);
    }


    /**
     * Replaces the list wholesale. The old list is cleared, the field then points at the received
     * list, and the adapter is refilled from it and reattached, so click positions match the rows.
     * The overlay is hidden afterwards.
     */
    public void respuesta(List<CategoriasVO> lista)
    {
        lista_categ.clear();
        lista_categ = lista;
        adapter_categorias.clear();
        adapter_categorias.addAll(lista);
        categoria.setAdapter(adapter_categorias);
        fondo_progress.setVisibility(View.GONE);

    }

    /**
     * Each channel comes from an integer string resource, so a non-numeric value makes
     * Integer.parseInt throw NumberFormatException; three values of 255 give Color.rgb(255, 255,
     * 255), which is white.
     */
    public void setcolor() {
        int r_1 = Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g_1 = Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b_1 = Integer.parseInt(getResources().getString(R.string.fondo1_b));
        int text_r = Integer.parseInt(getResources().getString(R.string.texto_r));
        int text_g = Integer.parseInt(getResources().getString(R.string.texto_g));
        int text_b = Integer.parseInt(getResources().getString(R.string.texto_b));
        t_cargando.setTextColor(Color.rgb(text_r, text_g, text_b));


    }

    /**
     * Shows the overlay and styles its box as a rectangle with 8 px rounded corners, filled with
     * the fondo1 colour. The spinner's indeterminate drawable is multiplied by the text colour, so
     * each of its channels is scaled by that colour's matching channel.
     */
    public void configuracion_progress_bar()
    {
        fondo_progress.setVisibility(View.VISIBLE);
        RelativeLayout progress;
        ProgressBar barra;
        progress = (RelativeLayout) findViewById(R.id.progress);
        barra = (ProgressBar) findViewById(R.id.progressBar);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(8);
        int r_1 = Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g_1 = Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b_1 = Integer.parseInt(getResources().getString(R.string.fondo1_b));
        int text_r = Integer.parseInt(getResources().getString(R.string.texto_r));
        int text_g = Integer.parseInt(getResources().getString(R.string.texto_g));
        int text_b = Integer.parseInt(getResources().getString(R.string.texto_b));
        gd.setColor(Color.rgb(r_1, g_1, b_1));
        progress.setBackground(gd);
        barra.getIndeterminateDrawable().setColorFilter(Color.rgb(text_r, text_g, text_b), PorterDuff.Mode.MULTIPLY);
    }
}
