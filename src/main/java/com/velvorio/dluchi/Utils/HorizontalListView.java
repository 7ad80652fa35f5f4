/*
 * Lays every adapter view side by side in one LinearLayout inside a horizontal scroll view. The
 * whole row is rebuilt on setAdapter and on each data change its observer hears, and a tap on an
 * item reaches the item click listener with that item's position.
 */
package com.velvorio.dluchi.Utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** A row of an adapter's views that scrolls sideways; a tap on one reports its position. */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout fila;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;
    private final DataSetObserver observador = new DataSetObserver() {
        @Override
        public void onChanged() {
            llenar();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row is the scroll view's only child, so getChildAt(0) on this view returns it.
        fila = new LinearLayout(context);
        addView(fila);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters the previous adapter so its changes stop rebuilding this row; the new
        // adapter must be non-null.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observador);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observador);
        llenar();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void llenar() {
        fila.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int posicion = i;
            // No convertView is passed, so every rebuild creates all item views again.
            View item = adapter.getView(i, null, fila);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is read at tap time, so it can be set after setAdapter; the
                        // AdapterView argument is always null.
                        listener.onItemClick(null, v, posicion, adapter.getItemId(posicion));
                    }
                }
            });
            fila.addView(item);
        }
    }
}
