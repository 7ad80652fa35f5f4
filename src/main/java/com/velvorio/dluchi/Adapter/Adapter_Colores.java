/*
 * Draws each colour of a size as a square swatch filled from its red, green and blue values. It
 * marks the selected swatch by comparing the row position with the index kept in Singleton, so the
 * border moves when that index changes and the adapter is told to redraw.
 */
package com.velvorio.dluchi.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velvorio.dluchi.Utils.ColoresVO;
import com.velvorio.dluchi.Utils.Singleton;

import java.util.List;

/** The colours of the chosen size as swatches; the one at Singleton's Sel_color has a thick border. */
public class Adapter_Colores extends ArrayAdapter<ColoresVO> {
    private Singleton general = Singleton.getInstance();

    public Adapter_Colores(Context context, List<ColoresVO> lista) {
        super(context, 0, lista);
    }

    @Override
    public View getView(int posicion, View convertView, ViewGroup parent) {
        // A fresh view is made on each call and convertView is never used; each swatch is 80 by 80
        // pixels.
        View color = new View(getContext());
        color.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
        GradientDrawable muestra = new GradientDrawable();
        muestra.setColor(Color.rgb(getItem(posicion).getRojo(), getItem(posicion).getVerde(), getItem(posicion).getAzul()));
        if (posicion == general.getSel_color()) {
            muestra.setStroke(10, Color.BLACK);
        } else {
            muestra.setStroke(2, Color.LTGRAY);
        }
        color.setBackground(muestra);
        return color;
    }
}
