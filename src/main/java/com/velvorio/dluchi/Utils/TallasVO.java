package com.velvorio.dluchi.Utils;

import java.util.List;

/** One size of a product, with the colours it comes in. */
public class TallasVO {
    private String id_talla, talla;
    private List<ColoresVO> colores;

    public String getId_talla() { return id_talla; }
    public String getTalla() { return talla; }
    public List<ColoresVO> getColores() { return colores; }
}
