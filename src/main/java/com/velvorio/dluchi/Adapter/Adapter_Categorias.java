/*
 * Turns each category into a row of the platform's one-line item layout, showing its name in place
 * of the item's toString.
 */
package com.velvorio.dluchi.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvorio.dluchi.Utils.CategoriasVO;

import java.util.List;

/** One row per category, showing its name. */
public class Adapter_Categorias extends ArrayAdapter<CategoriasVO> {

    public Adapter_Categorias(Context context, List<CategoriasVO> lista) {
        super(context, android.R.layout.simple_list_item_1, lista);
    }

    @Override
    public View getView(int posicion, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a lone TextView; super.getView also reuses
        // convertView when one is given.
        TextView fila = (TextView) super.getView(posicion, convertView, parent);
        fila.setText(getItem(posicion).getNombre_categ());
        return fila;
    }
}
