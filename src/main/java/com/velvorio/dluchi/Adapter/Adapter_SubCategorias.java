package com.velvorio.dluchi.Adapter;

import android.content.Context;

import com.velvorio.dluchi.Utils.CategoriasVO;

import java.util.List;

/** One row per subcategory, showing its name as the category rows do. */
public class Adapter_SubCategorias extends Adapter_Categorias {

    public Adapter_SubCategorias(Context context, List<CategoriasVO> lista) {
        super(context, lista);
    }
}
