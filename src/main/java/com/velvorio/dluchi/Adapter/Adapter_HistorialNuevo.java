/*
 * Shows the purchase history as three-line rows of the shared fila layout, with each total parsed
 * as a decimal and formatted as money.
 */
package com.velvorio.dluchi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvorio.dluchi.Class.historialNuevo;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Utils.HistorialVO;

import java.text.DecimalFormat;
import java.util.List;

/** One row per past purchase: its date, the total paid and its state. */
public class Adapter_HistorialNuevo extends ArrayAdapter<HistorialVO> {
    /**
     * Groups thousands and keeps up to two decimals, using the device locale's separators, so a
     * total of "125000.5" shows as $125,000.5.
     */
    private DecimalFormat formateador = new DecimalFormat("###,###.##");

    public Adapter_HistorialNuevo(Context context, List<HistorialVO> lista, historialNuevo activity) {
        super(context, R.layout.fila, lista);
    }

    @Override
    public View getView(int posicion, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled one gets all three lines set again, so no text
        // from its old item stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fila, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.linea1)).setText(getItem(posicion).getFecha());
        ((TextView) convertView.findViewById(R.id.linea2)).setText("$" + formateador.format(Double.parseDouble(getItem(posicion).getTotal())));
        ((TextView) convertView.findViewById(R.id.linea3)).setText(getItem(posicion).getEstado());
        return convertView;
    }
}
