package com.velvorio.dluchi.Utils;

/** One colour of a size, as red, green and blue parts 0-255. */
public class ColoresVO {
    private String id_color;
    private int rojo, verde, azul;

    public String getId_color() { return id_color; }
    public int getRojo() { return rojo; }
    public int getVerde() { return verde; }
    public int getAzul() { return azul; }
}
