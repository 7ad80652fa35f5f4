package com.velvorio.dluchi.Utils;

/** A category or subcategory of the store. */
public class CategoriasVO {
    private String id, nombre_categ;

    public String getId() { return id; }
    public String getNombre_categ() { return nombre_categ; }
}
