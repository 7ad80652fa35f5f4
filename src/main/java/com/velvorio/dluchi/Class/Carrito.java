/*
 * Lists Singleton's cart as three-line rows under the total that the product screens last stored
 * there as a string. Each row shows the product name and the quantity times the unit price. Lines
 * with a size also show the size text, drawn in the line's colour.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Utils.CarritoVO;
import com.velvorio.dluchi.Utils.Singleton;

import java.text.DecimalFormat;

/** The cart's lines and the total to pay, as the product screens left them in Singleton. */
public class Carrito extends Activity {
    private Singleton general = Singleton.getInstance();
    private DecimalFormat formateador = new DecimalFormat("###,###.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // total_pagar is a whole-number string, as valor_compra in Inicio_Cat writes it, so
        // "20000" reads Total a pagar: $20,000.
        setContentView(R.layout.lista);
        ((TextView) findViewById(R.id.textView5)).setText("Total a pagar: $" + formateador.format(Integer.parseInt(general.getTotal_pagar())));
        ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<CarritoVO>(this, R.layout.fila, general.getCarrito_productos()) {
            @Override
            public View getView(int posicion, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.fila, parent, false);
                }
                CarritoVO linea = getItem(posicion);
                TextView talla = (TextView) convertView.findViewById(R.id.linea2);
                ((TextView) convertView.findViewById(R.id.linea1)).setText(linea.getNombre());
                ((TextView) convertView.findViewById(R.id.linea3)).setText(linea.getCantidad() + " x $" + formateador.format(Integer.parseInt(linea.getPrecio())));
                // A line without sizes has "-" for its size and colour parts.
                if (linea.getTalla().equals("-")) {
                    // Both branches set visibility because a recycled row may have shown a line of
                    // the other kind.
                    talla.setVisibility(View.GONE);
                } else {
                    talla.setVisibility(View.VISIBLE);
                    talla.setText("Talla " + linea.getTalla() + "  ■");
                    // The whole label, square included, takes the colour; outside the "-" case the
                    // three parts hold the numbers agregar_al_carrito copied from the chosen
                    // colour.
                    talla.setTextColor(Color.rgb(Integer.parseInt(linea.getColorr()), Integer.parseInt(linea.getColorg()), Integer.parseInt(linea.getColorb())));
                }
                return convertView;
            }
        });
    }
}
