/*
 * Reuses the Inicio_Cat product screen with detalle set to "favoritos" and brings back the tab bar
 * that screen hides. A tab tap opens that tab's screen and closes this one. Any other click goes
 * on to the parent's handler for the cart and the size panel.
 */
package com.velvorio.dluchi.Class;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvorio.dluchi.R;

/**
 * The favourites tab: the products the signed-in user likes, listed and added to the cart as in
 * Inicio_Cat, with the tab bar.
 */
public class Favoritos extends Inicio_Cat {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to come before super.onCreate, which reads this extra to choose the query; unless
        // the intent carries nombre, valor goes out empty.
        getIntent().putExtra("detalle", "favoritos");
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which hides it.
        findViewById(R.id.fondo_barra).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textFavoritos)).setTextColor(getResources().getColor(R.color.fuente_menu));
        for (int id : new int[]{R.id.TabInicio, R.id.TabCategoria, R.id.TabMiCuenta, R.id.TabMisCompras}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> tab;
        switch (v.getId()) {
            case R.id.TabInicio:
                tab = Inicio.class;
                break;
            case R.id.TabCategoria:
                tab = Categorias.class;
                break;
            case R.id.TabMiCuenta:
                tab = Cuenta.class;
                break;
            case R.id.TabMisCompras:
                tab = historialNuevo.class;
                break;
            default:
                super.onClick(v);
                return;
        }
        startActivity(new Intent(this, tab));
        finish();
    }
}
