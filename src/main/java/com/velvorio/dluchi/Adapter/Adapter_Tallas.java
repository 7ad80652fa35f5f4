/*
 * Shows each size of the product as a padded label built anew on every call. The selected size is
 * filled with the colour made from the fondo2 r, g and b string resources and has white text; the
 * others are light grey with black text.
 */
package com.velvorio.dluchi.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Utils.Singleton;
import com.velvorio.dluchi.Utils.TallasVO;

import java.util.List;

/** The sizes of the detail panel; the one at Singleton's Sel_talla shows in the theme colour. */
public class Adapter_Tallas extends ArrayAdapter<TallasVO> {
    private Singleton general = Singleton.getInstance();

    public Adapter_Tallas(Context context, List<TallasVO> lista) {
        super(context, 0, lista);
    }

    @Override
    public View getView(int posicion, View convertView, ViewGroup parent) {
        TextView talla = new TextView(getContext());
        talla.setText(getItem(posicion).getTalla());
        talla.setPadding(30, 15, 30, 15);
        // Sel_talla is set by the size click handler before it refreshes this adapter.
        if (posicion == general.getSel_talla()) {
            // Each resource must hold a plain integer, or parseInt throws; Color.rgb takes the
            // value as a 0 to 255 channel.
            int r = Integer.parseInt(getContext().getString(R.string.fondo2_r));
            int g = Integer.parseInt(getContext().getString(R.string.fondo2_g));
            int b = Integer.parseInt(getContext().getString(R.string.fondo2_b));
            talla.setBackgroundColor(Color.rgb(r, g, b));
            talla.setTextColor(Color.WHITE);
        } else {
            talla.setBackgroundColor(Color.LTGRAY);
            talla.setTextColor(Color.BLACK);
        }
        return talla;
    }
}
