/*
 * Fills the detail screen with the product at the stored index in Singleton's product list; that
 * index must be inside the list. Picasso loads the picture in the background and shows a
 * placeholder until it arrives. The prices follow the same promotion rule as the list.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Utils.ProductosVO;
import com.velvorio.dluchi.Utils.Singleton;

import java.text.DecimalFormat;

/** The product at Singleton's Posicion_detalle in the list on show: picture, price, description, likes. */
public class Detalle_Producto extends Activity {
    private Singleton general = Singleton.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_producto);
        ProductosVO producto = general.getProductosVO().get(general.getPosicion_detalle());
        DecimalFormat formateador = new DecimalFormat("###,###.##");
        TextView precio = (TextView) findViewById(R.id.precio);
        TextView precio_sin = (TextView) findViewById(R.id.precio_sin);

        ((TextView) findViewById(R.id.nombre)).setText(producto.getNombre());
        ((TextView) findViewById(R.id.descripcion)).setText(producto.getDescripcion());
        ((TextView) findViewById(R.id.likes)).setText(producto.getLikes() + " me gusta");
        Picasso.with(this).load(producto.getImagen()).placeholder(R.drawable.inicio_no_img).into((ImageView) findViewById(R.id.imagen));

        // As in the list: a promotion shows the discounted price with the list price struck through.
        int valor = Integer.parseInt(producto.getPrecio());
        int promo = Integer.parseInt(producto.getValor_promo());
        // Integer maths: valor 10000 at promo 15 shows $8,500, and 999 at 15 gives 999 - 149 =
        // 850.
        precio.setText("$" + formateador.format(valor - (promo * valor) / 100));
        precio_sin.setText("$" + formateador.format(valor));
        precio_sin.setPaintFlags(precio_sin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // With no promotion the two prices would match, so the struck-through one is hidden; the
        // strike flag is set either way.
        precio_sin.setVisibility(promo == 0 ? View.GONE : View.VISIBLE);
    }
}
