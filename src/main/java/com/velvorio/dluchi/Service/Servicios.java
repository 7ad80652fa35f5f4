/*
 * Sends its requests through enviar. Each Servicio method supplies the endpoint path, its form
 * fields as name-value pairs, a handler for the reply body and, for some calls, a failure handler.
 * enviar posts the form on an AsyncTask and then runs one of the two handlers on the main thread.
 * There, lista, campo and usuario parse the JSON with Gson before the result goes back to the
 * screen or adapter that asked. Calls given no failure handler do nothing when the request fails,
 * and the uid that several calls send is read from Singleton at the moment of the call.
 */
package com.velvorio.dluchi.Service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velvorio.dluchi.Adapter.Adapter_ProdCat;
import com.velvorio.dluchi.Adapter.Adapter_Productos;
import com.velvorio.dluchi.Class.Categorias;
import com.velvorio.dluchi.Class.Cuenta;
import com.velvorio.dluchi.Class.Inicio;
import com.velvorio.dluchi.Class.Inicio_Cat;
import com.velvorio.dluchi.Class.Inicio_Sesion;
import com.velvorio.dluchi.Class.Notificaciones;
import com.velvorio.dluchi.Class.RecuperarPwd;
import com.velvorio.dluchi.Class.SubCategorias;
import com.velvorio.dluchi.Class.historialNuevo;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Utils.CategoriasVO;
import com.velvorio.dluchi.Utils.HistorialVO;
import com.velvorio.dluchi.Utils.LoginVO;
import com.velvorio.dluchi.Utils.ProductosVO;
import com.velvorio.dluchi.Utils.Singleton;
import com.velvorio.dluchi.Utils.TallasVO;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The shop's server at ulr_base. Each call posts its form to one endpoint off the main thread and
 * hands the JSON reply, parsed, to the caller's callback on the main thread: a list to respuesta,
 * an empty list to vacio.
 */
public class Servicios {
    /**
     * Supplies the uid at call time; ServicioCantidadNotificaciones also writes the store phone
     * into it.
     */
    private Singleton general = Singleton.getInstance();
    private Gson gson = new Gson();

    public Servicios() {
    }

    /**
     * Keeps nothing from the context; each call takes its own context for resources.
     */
    public Servicios(Context context) {
    }

    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and this returns false.
     */
    public static boolean haveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo red = cm.getActiveNetworkInfo();
        return red != null && red.isConnected();
    }

    public void ServicioListadoProductos(final Inicio inicio, String id_cliente, String pag) {
        enviar(inicio, "productos", json -> {
            List<ProductosVO> lista = lista(json, ProductosVO.class);
            // An empty list and a failed request both end in vacio.
            if (lista.isEmpty()) inicio.vacio(); else inicio.respuesta(lista);
        }, inicio::vacio, "id_cliente", id_cliente, "uid", general.getUid(), "pag", pag);
    }

    /** detalle "categoria" (valor: the subcategory's id), "buscar" (valor: the text) or "favoritos". */
    public void ServicioListadoProductosCat(final Inicio_Cat inicio, String id_cliente, String detalle, String valor) {
        // Same endpoint and handling as the home listing, with detalle and valor in place of pag.
        enviar(inicio, "productos", json -> {
            List<ProductosVO> lista = lista(json, ProductosVO.class);
            if (lista.isEmpty()) inicio.vacio(); else inicio.respuesta(lista);
        }, inicio::vacio, "id_cliente", id_cliente, "uid", general.getUid(), "detalle", detalle, "valor", valor);
    }

    /** Also keeps the store's phone number, which the call button dials. */
    public void ServicioCantidadNotificaciones(final Inicio inicio, String id_cliente, String uid) {
        enviar(inicio, "notificaciones/cantidad", json -> {
            // The reply must be an object with telefono and cantidad; without a failure handler, a
            // failed request leaves both as they were.
            JsonObject respuesta = JsonParser.parseString(json).getAsJsonObject();
            general.setTelefono(respuesta.get("telefono").getAsString());
            inicio.cant_notificaciones(respuesta.get("cantidad").getAsString());
        }, null, "id_cliente", id_cliente, "uid", uid);
    }

    public void ServicioNotificaciones(final Notificaciones notificaciones, String uid) {
        // The anonymous TypeToken keeps the generic type, so Gson builds a list of string maps
        // whose keys Notificaciones binds.
        enviar(notificaciones, "notificaciones", json -> notificaciones.respuesta(
                gson.fromJson(json, new TypeToken<List<Map<String, String>>>() { }.getType())), null, "uid", uid);
    }

    public void ServicioRegistroPush(final Inicio inicio, final String token, String id_tienda) {
        enviar(inicio, "push/registro", json -> {
            // The token is kept only once the server answers "1".
            if (campo(json, "respuesta").equals("1")) inicio.guardartoken(token);
        }, null, "token", token, "id_tienda", id_tienda);
    }

    /** The product's sizes, each with its colours. */
    public void ServicioColores(final Inicio inicio, String id_producto) {
        // Failure goes to vacio; any reply, even an empty list, goes to listado_tallas.
        enviar(inicio, "tallas", json -> inicio.listado_tallas(lista(json, TallasVO.class)), inicio::vacio, "id_producto", id_producto);
    }

    /**
     * Same as the Inicio overload; only the callback's type differs.
     */
    public void ServicioColores(final Inicio_Cat inicio, String id_producto) {
        enviar(inicio, "tallas", json -> inicio.listado_tallas(lista(json, TallasVO.class)), inicio::vacio, "id_producto", id_producto);
    }

    /** Toggles the signed-in user's like of the product. */
    public void ServicioMegusta(final Adapter_Productos adapter, final String id_producto) {
        // The adapter's context serves for the URL; only an answer of "1" updates the adapter.
        enviar(adapter.getContext(), "megusta", json -> {
            if (campo(json, "respuesta").equals("1")) adapter.respuesta(id_producto);
        }, null, "uid", general.getUid(), "id_producto", id_producto);
    }

    public void ServicioMegustaCat(final Adapter_ProdCat adapter, final String id_producto) {
        enviar(adapter.getContext(), "megusta", json -> {
            if (campo(json, "respuesta").equals("1")) adapter.respuesta(id_producto);
        }, null, "uid", general.getUid(), "id_producto", id_producto);
    }

    public void ServicioListadoCategorias(final Categorias categorias, String id_cliente) {
        enviar(categorias, "categorias", json -> {
            List<CategoriasVO> lista = lista(json, CategoriasVO.class);
            if (lista.isEmpty()) categorias.vacio(); else categorias.respuesta(lista);
        }, categorias::vacio, "id_cliente", id_cliente);
    }

    public void ServicioListadoSubCategorias(final SubCategorias subCategorias, String id_cliente, String id_cat) {
        enviar(subCategorias, "subcategorias", json -> {
            List<CategoriasVO> lista = lista(json, CategoriasVO.class);
            if (lista.isEmpty()) subCategorias.vacio(); else subCategorias.respuesta(lista);
        }, subCategorias::vacio, "id_cliente", id_cliente, "id_cat", id_cat);
    }

    /** Answers "1" when the password was changed, "0" when not. */
    public void ServicioCambiarContraseña(final Cuenta cuenta, String email, String pwd, String uid) {
        // A failed request reports "0", the same as a refused change.
        enviar(cuenta, "usuarios/cambiar_pwd", json -> cuenta.respuesta(campo(json, "respuesta")),
                () -> cuenta.respuesta("0"), "email", email, "pwd", pwd, "uid", uid);
    }

    /** Signs in again, to read the account as it now is. */
    public void ServicioLoginCambios(final Cuenta cuenta, String email, String pwd) {
        // A failure or a reply without usuario is ignored, and nothing is called back.
        enviar(cuenta, "usuarios/login", json -> {
            LoginVO login = usuario(json);
            if (login != null) cuenta.login_resp(login);
        }, null, "email", email, "pwd", pwd);
    }

    /** The account, or null when the email and password don't match. */
    public void ServicioLogin(final Inicio_Sesion sesion, String email, String pwd) {
        // A failed request and a reply without usuario both reach login_resp as null, which shows
        // the error toast.
        enviar(sesion, "usuarios/login", json -> sesion.login_resp(usuario(json)), () -> sesion.login_resp(null), "email", email, "pwd", pwd);
    }

    /** The new account, or null when the email is taken. */
    public void ServicioCrearCuenta(final Inicio_Sesion sesion, String fullname, String cedula, String email, String pwd) {
        // Uses the sign-in callback, so a new account is stored and the app moves on as it does
        // after signing in.
        enviar(sesion, "usuarios/registro", json -> sesion.login_resp(usuario(json)), () -> sesion.login_resp(null),
                "fullname", fullname, "cedula", cedula, "email", email, "pwd", pwd);
    }

    /** Answers "1" when a new password was sent to the email, "0" for an unknown email. */
    public void ServicioRecuperarPwd(final RecuperarPwd recuperar, String email) {
        enviar(recuperar, "usuarios/recuperar", json -> recuperar.respuesta(campo(json, "respuesta")), () -> recuperar.respuesta("0"), "email", email);
    }

    /** One page of the user's purchases, 20 from the offset pag. */
    public void Serviciolista_transacciones(final historialNuevo historial, String uid, String id_tienda, String pag) {
        // An empty page goes to vacio and a failed request to finalizar.
        enviar(historial, "transacciones", json -> {
            List<HistorialVO> lista = lista(json, HistorialVO.class);
            if (lista.isEmpty()) historial.vacio(); else historial.respuesta(lista);
        }, historial::finalizar, "uid", uid, "id_tienda", id_tienda, "pag", pag);
    }

    private <T> List<T> lista(String json, Class<T> clase) {
        // getParameterized builds ArrayList of clase at run time, which a Class alone cannot
        // express, so items parse as clase instead of as maps.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clase).getType());
    }

    private String campo(String json, String nombre) {
        // The reply must be a JSON object holding nombre; getAsString also turns a number 1 into
        // "1".
        return JsonParser.parseString(json).getAsJsonObject().get(nombre).getAsString();
    }

    private LoginVO usuario(String json) {
        JsonObject respuesta = JsonParser.parseString(json).getAsJsonObject();
        // A reply without usuario means no account and gives null.
        return respuesta.has("usuario") ? gson.fromJson(respuesta.get("usuario"), LoginVO.class) : null;
    }

    private interface Respuesta {
        void recibir(String json);
    }

    /** Posts the name-value pairs to ulr_base + ruta; fallo, when given, runs if no reply can be read. */
    private void enviar(Context context, final String ruta, final Respuesta respuesta, final Runnable fallo, final String... parametros) {
        // Read from the caller's context before the task starts; ruta is appended as is.
        final String url = context.getString(R.string.ulr_base) + ruta;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... nada) {
                try {
                    List<NameValuePair> formulario = new ArrayList<>();
                    // parametros alternate name and value, so their count must be even. A null
                    // value goes out as an empty string, as with a missing nombre extra in
                    // Inicio_Cat.
                    for (int i = 0; i < parametros.length; i += 2) {
                        formulario.add(new BasicNameValuePair(parametros[i], parametros[i + 1] == null ? "" : parametros[i + 1]));
                    }
                    HttpPost post = new HttpPost(url);
                    // UTF-8 keeps accented text such as names intact in the body.
                    post.setEntity(new UrlEncodedFormEntity(formulario, "UTF-8"));
                    HttpResponse response = new DefaultHttpClient().execute(post);
                    String cuerpo = EntityUtils.toString(response.getEntity(), "UTF-8");
                    // Anything but 200 becomes null, like a thrown exception, so both take the
                    // failure path.
                    return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? cuerpo : null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String json) {
                // Runs on the main thread, so handlers may update views; null stands for a network
                // error, a non-200 status or an unreadable body.
                if (json != null) {
                    respuesta.recibir(json);
                } else if (fallo != null) {
                    fallo.run();
                }
            }
        }.execute();
    }
}
