/*
 * Holds one cart line as plain strings, filled through its setters and read back through its
 * getters when the cart is shown or counted; Singleton keeps the list of these lines. A line is
 * identified by its product, size and colour ids. Adding the same combination again raises
 * cantidad, while another size of the same product becomes a new line, as CatalogoTest checks.
 */
package com.velvorio.dluchi.Utils;

/**
 * One line of the cart: a product in one size and colour ("0" ids and "-" for a product without
 * them), its quantity and its unit price after the promotion.
 */
public class CarritoVO {
    /**
     * Every field is a String, so cantidad and precio must be parsed before any arithmetic, and an
     * unset value is null rather than zero.
     */
    private String id_cliente, id_tipo_entrega, id_direccion, telefono, id_producto, cantidad, nombre, id_color,
            id_talla, colorr, colorg, colorb, talla, imagen, precio, categoria, cliente, colores, descripcion,
            disponible, fecha_creacion, descripcion_promo, id_promocion, valor_promo, id_producto_promo,
            fecha_promo, estado_promo, likes, precio_sin;

    public String getId_producto() { return id_producto; }
    public String getId_talla() { return id_talla; }
    public String getId_color() { return id_color; }
    /**
     * Quantity as text; the cart total is each line's cantidad times precio, so two units at
     * "197910" show as "$395,820".
     */
    public String getCantidad() { return cantidad; }
    public String getColores() { return colores; }
    public String getPrecio() { return precio; }
    public String getNombre() { return nombre; }
    public String getTalla() { return talla; }
    /**
     * Red, green and blue parts of the chosen colour, each kept as its own string, unlike the int
     * parts of ColoresVO.
     */
    public String getColorr() { return colorr; }
    public String getColorg() { return colorg; }
    public String getColorb() { return colorb; }

    public void setId_cliente(String id_cliente) { this.id_cliente = id_cliente; }
    public void setId_tipo_entrega(String id_tipo_entrega) { this.id_tipo_entrega = id_tipo_entrega; }
    public void setId_direccion(String id_direccion) { this.id_direccion = id_direccion; }
    public void setTelefono(String telefono) { this.telefono = telefono; }
    public void setId_producto(String id_producto) { this.id_producto = id_producto; }
    public void setCantidad(String cantidad) { this.cantidad = cantidad; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public void setId_color(String id_color) { this.id_color = id_color; }
    public void setId_talla(String id_talla) { this.id_talla = id_talla; }
    public void setColorr(String colorr) { this.colorr = colorr; }
    public void setColorg(String colorg) { this.colorg = colorg; }
    public void setColorb(String colorb) { this.colorb = colorb; }
    public void setTalla(String talla) { this.talla = talla; }
    public void setImagen(String imagen) { this.imagen = imagen; }
    /**
     * Unit price after the promotion, as an integer string: the floral dress listed at 89900 is
     * stored here as "76415".
     */
    public void setPrecio(String precio) { this.precio = precio; }
    public void setCategoria(String categoria) { this.categoria = categoria; }
    public void setCliente(String cliente) { this.cliente = cliente; }
    public void setColores(String colores) { this.colores = colores; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public void setDisponible(String disponible) { this.disponible = disponible; }
    public void setFecha_creacion(String fecha_creacion) { this.fecha_creacion = fecha_creacion; }
    public void setDescripcion_promo(String descripcion_promo) { this.descripcion_promo = descripcion_promo; }
    public void setId_promocion(String id_promocion) { this.id_promocion = id_promocion; }
    public void setValor_promo(String valor_promo) { this.valor_promo = valor_promo; }
    public void setId_producto_promo(String id_producto_promo) { this.id_producto_promo = id_producto_promo; }
    public void setFecha_promo(String fecha_promo) { this.fecha_promo = fecha_promo; }
    public void setEstado_promo(String estado_promo) { this.estado_promo = estado_promo; }
    public void setLikes(String likes) { this.likes = likes; }
    /**
     * Price before the promotion, kept beside the discounted precio.
     */
    public void setPrecio_sin(String precio_sin) { this.precio_sin = precio_sin; }
}
