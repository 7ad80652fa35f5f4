/*
 * Keeps one instance for the whole process, whose fields any screen reads and replaces through
 * plain getters and setters. Nothing here is saved, so this state lasts only while the process
 * runs. Lists are handed out by reference, so code that keeps a list sees later changes to it,
 * until a setter swaps in another list.
 */
package com.velvorio.dluchi.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens while the app runs: the product list on show, the cart, the signed-in
 * user and the selections of the size and colour panel.
 */
public class Singleton {
    private static Singleton instance;

    /**
     * Starts as an empty list rather than null, so callers can iterate it before anything has
     * loaded.
     */
    private List<ProductosVO> ProductosVO = new ArrayList<>();
    private List<CarritoVO> Carrito_productos = new ArrayList<>();
    private List<TallasVO> Tallas = new ArrayList<>();
    /**
     * The ints start at 0 and the booleans below at false.
     */
    private int Posicion_detalle, Sel_talla, Sel_color, Cantidad_carro, Cambio_pag_home, Cambio_pag_historial;
    /**
     * Uid starts as "0", the same value SharedPreferencesManager reports when nobody is signed in.
     * Token starts as null, not "nada", and Categoria_sel stays null until it is set.
     */
    private String Uid = "0", Cantidad_notificacion = "0", Token, Telefono = "", Categoria_sel, Total_pagar = "0";
    private boolean Band_actualizar, Cambio_me_gusta, Band_sel_talla, Band_detalle;
    /**
     * Null until setLogin is called; this class has no getter for it.
     */
    private LoginVO Login;

    /**
     * Synchronized so that two threads cannot create separate instances; the getters and setters
     * are not synchronized.
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public List<ProductosVO> getProductosVO() { return ProductosVO; }
    /**
     * Replaces the list object, so a caller still holding the old list no longer sees what this
     * field holds.
     */
    public void setProductosVO(List<ProductosVO> productosVO) { ProductosVO = productosVO; }
    /**
     * Returns the live cart list, so adding to it changes the shared cart; CatalogoTest keeps this
     * reference across taps and relies on that.
     */
    public List<CarritoVO> getCarrito_productos() { return Carrito_productos; }
    public void setCarrito_productos(List<CarritoVO> carrito_productos) { Carrito_productos = carrito_productos; }
    public List<TallasVO> getTallas() { return Tallas; }
    public void setTallas(List<TallasVO> tallas) { Tallas = tallas; }
    public int getPosicion_detalle() { return Posicion_detalle; }
    public void setPosicion_detalle(int posicion_detalle) { Posicion_detalle = posicion_detalle; }
    public int getSel_talla() { return Sel_talla; }
    public void setSel_talla(int sel_talla) { Sel_talla = sel_talla; }
    public int getSel_color() { return Sel_color; }
    public void setSel_color(int sel_color) { Sel_color = sel_color; }
    public int getCantidad_carro() { return Cantidad_carro; }
    public void setCantidad_carro(int cantidad_carro) { Cantidad_carro = cantidad_carro; }
    public int getCambio_pag_home() { return Cambio_pag_home; }
    public void setCambio_pag_home(int cambio_pag_home) { Cambio_pag_home = cambio_pag_home; }
    public int getCambio_pag_historial() { return Cambio_pag_historial; }
    public void setCambio_pag_historial(int cambio_pag_historial) { Cambio_pag_historial = cambio_pag_historial; }
    public String getUid() { return Uid; }
    public void setUid(String uid) { Uid = uid; }
    public String getCantidad_notificacion() { return Cantidad_notificacion; }
    public void setCantidad_notificacion(String cantidad_notificacion) { Cantidad_notificacion = cantidad_notificacion; }
    public String getToken() { return Token; }
    public void setToken(String token) { Token = token; }
    public String getTelefono() { return Telefono; }
    public void setTelefono(String telefono) { Telefono = telefono; }
    public String getCategoria_sel() { return Categoria_sel; }
    public void setCategoria_sel(String categoria_sel) { Categoria_sel = categoria_sel; }
    public String getTotal_pagar() { return Total_pagar; }
    public void setTotal_pagar(String total_pagar) { Total_pagar = total_pagar; }
    public boolean getBand_actualizar() { return Band_actualizar; }
    public void setBand_actualizar(boolean band_actualizar) { Band_actualizar = band_actualizar; }
    public boolean getCambio_me_gusta() { return Cambio_me_gusta; }
    public void setCambio_me_gusta(boolean cambio_me_gusta) { Cambio_me_gusta = cambio_me_gusta; }
    public boolean getBand_sel_talla() { return Band_sel_talla; }
    public void setBand_sel_talla(boolean band_sel_talla) { Band_sel_talla = band_sel_talla; }
    public void setBand_detalle(boolean band_detalle) { Band_detalle = band_detalle; }
    public void setLogin(LoginVO login) { Login = login; }
}
