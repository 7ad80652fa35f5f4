package com.velvorio.dluchi.Utils;

/** One past purchase: its date, total paid and state. */
public class HistorialVO {
    private String fecha, total, estado;

    public String getFecha() { return fecha; }
    public String getTotal() { return total; }
    public String getEstado() { return estado; }
}
