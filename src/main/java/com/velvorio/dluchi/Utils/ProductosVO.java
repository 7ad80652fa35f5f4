package com.velvorio.dluchi.Utils;

/**
 * One product as the server sends it. Prices are integer strings and valor_promo a percentage
 * ("0" = no promotion); colores "0" means the product has no sizes or colours; megusta is "1" when
 * the asking user likes it.
 */
public class ProductosVO {
    public String id, nombre, imagen, precio, valor_promo, megusta, likes;
    private String colores, categoria, cliente, descripcion, disponible, fecha_creacion, descripcion_promo,
            id_promocion, id_producto_promo, fecha_promo, estado_promo;

    public String getId() { return id; }
    public String getNombre() { return nombre; }
    public String getImagen() { return imagen; }
    public String getPrecio() { return precio; }
    public String getValor_promo() { return valor_promo; }
    public String getMegusta() { return megusta; }
    public void setMegusta(String megusta) { this.megusta = megusta; }
    public String getLikes() { return likes; }
    public void setLikes(String likes) { this.likes = likes; }
    public String getColores() { return colores; }
    public String getCategoria() { return categoria; }
    public String getCliente() { return cliente; }
    public String getDescripcion() { return descripcion; }
    public String getDisponible() { return disponible; }
    public String getFecha_creacion() { return fecha_creacion; }
    public String getDescripcion_promo() { return descripcion_promo; }
    public String getId_promocion() { return id_promocion; }
    public String getId_producto_promo() { return id_producto_promo; }
    public String getFecha_promo() { return fecha_promo; }
    public String getEstado_promo() { return estado_promo; }
}
