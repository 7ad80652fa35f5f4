/*
 * Binds each product of a category list to an item_producto row: name, image, like count and
 * state, and a price that is cut by a percentage promotion when one is set. The list given to the
 * constructor is also stored in the Singleton, and every click handler saves the tapped row's
 * position there with setPosicion_detalle before handing off. The add button and the add area send
 * the row to Inicio_Cat, which either adds it to the cart or shows a detail step. The image and
 * product area open Detalle_Producto, and the like button calls Servicios, which gets this adapter
 * so respuesta can flip the like locally.
 */
package com.velvorio.dluchi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvorio.dluchi.Class.Detalle_Producto;
import com.velvorio.dluchi.Class.Inicio_Cat;
import com.velvorio.dluchi.Class.Tu_cuenta;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.ProductosVO;
import com.velvorio.dluchi.Utils.Singleton;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class Adapter_ProdCat extends ArrayAdapter<ProductosVO> {

    private List<ProductosVO> lista;
    private LayoutInflater inflater;
    private Context contexto;
    private Singleton general = Singleton.getInstance();
    private Inicio_Cat activity;
    private TextView nombre_produc, texto_agregar, precio_produc, precio_sinprom;
    private ImageView imagen_produc;
    private RelativeLayout fondo, fondo_producto;
    private int position = 0;
    private Button agregar_produc, like;
    /**
     * promocion holds the price shown for the row being bound. It is overwritten on each getView
     * call, so it only means something during that call.
     */
    private int promocion = 0, r, g, b;
    private Drawable men;

    public Adapter_ProdCat(Context context, List<ProductosVO> lista, Inicio_Cat activity) {
        super(context, R.layout.item_producto, lista);
        this.lista = lista;
        this.inflater = LayoutInflater.from(context);
        contexto = context;
        this.activity = activity;
        // The singleton keeps this same list, so positions saved with setPosicion_detalle index
        // into it by row position. Both must keep the same order.
        general.setProductosVO(lista);
    }

    /**
     * Re-reads every view on each call, so the view fields always point at the row bound most
     * recently. The click listeners rely only on the final posicion and parent, never on those
     * fields.
     */
    @Override
    public View getView(final int posicion, View convertView, final ViewGroup parent) {

        // Reuses the recycled row when there is one, so every setting below must be applied again.
        // Visibility and background are reset on both branches for that reason.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_producto, parent, false);
        }

        nombre_produc = (TextView) convertView.findViewById(R.id.textView4);
        texto_agregar = (TextView) convertView.findViewById(R.id.textView15);
        precio_produc = (TextView) convertView.findViewById(R.id.textView3);
        precio_sinprom = (TextView) convertView.findViewById(R.id.textView28);
        imagen_produc = (ImageView) convertView.findViewById(R.id.imageView16);
        fondo = (RelativeLayout) convertView.findViewById(R.id.fondo_agregar);
        fondo_producto = (RelativeLayout) convertView.findViewById(R.id.fondo_producto);
        like = (Button) convertView.findViewById(R.id.button2);
        agregar_produc = (Button) convertView.findViewById(R.id.button3);

        // Loads the asset typeface again for each row it binds.
        Typeface font = Typeface.createFromAsset(parent.getContext().getAssets(), "HelveticaNeueThn.ttf");
        nombre_produc.setTypeface(font, Typeface.BOLD);
        texto_agregar.setTypeface(font, Typeface.BOLD);
        precio_sinprom.setTypeface(font);
        precio_produc.setTypeface(font, Typeface.BOLD);

        position = posicion;

        // The list price is drawn struck through and is only made visible when a promotion
        // applies.
        precio_sinprom.setPaintFlags(precio_sinprom.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The theme colour comes from three string resources parsed as integers. Each must be a
        // whole number from 0 to 255 for Color.rgb.
        r = Integer.parseInt(parent.getResources().getString(R.string.fondo2_r));
        g = Integer.parseInt(parent.getResources().getString(R.string.fondo2_g));
        b = Integer.parseInt(parent.getResources().getString(R.string.fondo2_b));

        fondo.setBackgroundColor(Color.rgb(r, g, b));
        nombre_produc.setTextColor(Color.rgb(r, g, b));

        nombre_produc.setText(getItem(posicion).nombre);
        // Picasso shows inicio_no_img until the image loads, and fit() scales it to the
        // ImageView's size.
        Picasso.with(contexto).load(getItem(posicion).imagen).fit().placeholder(R.drawable.inicio_no_img).into(imagen_produc);
        // Groups thousands and keeps at most two decimals, using the separators of the default
        // locale.
        DecimalFormat formateador = new DecimalFormat("###,###.##");

        like.setText(getItem(posicion).likes);
        // A megusta value of "0" shows the plain like drawable. Any other value shows the filled
        // drawable, tinted with the theme colour through SRC_ATOP.
        if (getItem(posicion).megusta.equals("0")) {
            like.setBackgroundResource(R.drawable.inicio_btn_megusta);
        }else {
            men = parent.getResources().getDrawable(R.drawable.inicio_btn_megusta1);
            men.setColorFilter(Color.rgb(r, g, b), PorterDuff.Mode.SRC_ATOP);
            like.setBackground(men);
        }
        // precio must be an integer string here, since Integer.parseInt throws on decimals. With
        // valor_promo "0" the full price is shown and the struck-through price is hidden.
        if (getItem(posicion).valor_promo.equals("0")) {
            promocion = Integer.parseInt(getItem(posicion).precio);
            precio_produc.setText("$" + formateador.format(Double.parseDouble(getItem(posicion).precio)));
            precio_sinprom.setVisibility(View.GONE);
            nombre_produc.setVisibility(View.VISIBLE);
        } else {
            // valor_promo is taken as a percentage, and the discount uses integer division. For
            // precio 1999 and valor_promo 15: 15*1999 = 29985, /100 = 299, 1999-299 = 1700, shown
            // as "$1,700", with "$1,999" struck through.
            promocion = Integer.parseInt(getItem(posicion).valor_promo);
            int valor_precio = Integer.parseInt(getItem(posicion).precio);
            promocion = (promocion * valor_precio) / 100;
            promocion = (valor_precio) - promocion;
            precio_produc.setText("$" + formateador.format(promocion));
            precio_sinprom.setVisibility(View.VISIBLE);
            precio_sinprom.setText("$" + formateador.format(Double.parseDouble(getItem(posicion).precio)));
            nombre_produc.setVisibility(View.VISIBLE);
        }

        // A colores value of "0" calls agregar_al_carrito directly with 1 as the last argument.
        // Otherwise it calls mostrar_detalle. Both branches store the position first.
        agregar_produc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(posicion).getColores().equals("0")) {
                    general.setPosicion_detalle(posicion);
                    activity.agregar_al_carrito(posicion, Integer.parseInt(getItem(posicion).precio), Integer.parseInt(getItem(posicion).valor_promo), 1);
                } else {
                    general.setPosicion_detalle(posicion);
                    activity.mostrar_detalle(posicion, Integer.parseInt(getItem(posicion).precio), Integer.parseInt(getItem(posicion).valor_promo));
                }
            }
        });

        // Handles taps on the coloured add area exactly like taps on the add button.
        fondo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getItem(posicion).getColores().equals("0")) {
                    general.setPosicion_detalle(posicion);
                    activity.agregar_al_carrito(posicion, Integer.parseInt(getItem(posicion).precio), Integer.parseInt(getItem(posicion).valor_promo), 1);
                } else {
                    general.setPosicion_detalle(posicion);
                    activity.mostrar_detalle(posicion, Integer.parseInt(getItem(posicion).precio), Integer.parseInt(getItem(posicion).valor_promo));
                }

            }
        });

        // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an Activity.
        // startActivity only queues the launch, so the position saved just after it is in place
        // before the new screen is created.
        imagen_produc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(parent.getContext(), Detalle_Producto.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contexto.startActivity(i);
                general.setPosicion_detalle(posicion);
            }
        });

        fondo_producto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(parent.getContext(), Detalle_Producto.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contexto.startActivity(i);
                general.setPosicion_detalle(posicion);
            }
        });

        // A singleton uid of "0" opens Tu_cuenta instead of sending the like.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (general.getUid().equals("0")) {
                    Intent i = new Intent(parent.getContext(), Tu_cuenta.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    contexto.startActivity(i);
                }else {
                    Servicios servicios = new Servicios();
                    servicios.ServicioMegustaCat(Adapter_ProdCat.this, getItem(posicion).id);
                }
            }
        });

        return convertView;
    }

    /**
     * Finds every item whose id matches and inverts its like flag and count. For example, megusta
     * "1" with likes "12" becomes "0" with "11". notifyDataSetChanged then redraws the rows so the
     * button reflects the change.
     */
    public void respuesta (String id_producto) {
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getId().equals(id_producto)) {
                // likes must parse as an integer, or this throws before anything is redrawn.
                if (lista.get(i).getMegusta().equals("1")) {
                    getItem(i).setMegusta("0");
                    int cont = Integer.parseInt(lista.get(i).likes);
                    cont--;
                    getItem(i).setLikes(cont+"");
                }else {
                    getItem(i).setMegusta("1");
                    int cont = Integer.parseInt(lista.get(i).likes);
                    cont++;
                    getItem(i).setLikes(cont+"");
                }
            }
        }
        notifyDataSetChanged();
    }


}
