package com.velvorio.dluchi.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that knows how far it has scrolled in pixels: computeScrollY measures every row once,
 * and getComputedScrollY adds up the heights of the rows above the first visible one.
 */
public class QuickReturnListView1 extends ListView {
    private int[] offsets = new int[0];
    private boolean computado = false;

    public QuickReturnListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void computeScrollY() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        offsets = new int[adapter.getCount()];
        int alto = 0;
        for (int i = 0; i < offsets.length; i++) {
            View fila = adapter.getView(i, null, this);
            fila.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            offsets[i] = alto;
            alto += fila.getMeasuredHeight();
        }
        computado = true;
    }

    public boolean scrollYIsComputed() {
        return computado;
    }

    public int getComputedScrollY() {
        int primera = getFirstVisiblePosition();
        View fila = getChildAt(0);
        if (fila == null || primera >= offsets.length) {
            return 0;
        }
        return offsets[primera] - fila.getTop();
    }
}
