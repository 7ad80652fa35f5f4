/*
 * Carries the signed-in user's account; SharedPreferencesManager stores it as Gson JSON and
 * Singleton holds it in memory.
 */
package com.velvorio.dluchi.Utils;

/** The signed-in user's account as the server sends it ("nada" in every field after a logout). */
public class LoginVO {
    /**
     * Gson reads and writes these private fields by name, so renaming one changes its JSON key,
     * and an account saved earlier then loads with that field null.
     */
    private String id, fullname, pwd, email, estado, usuario, fecha, sexo, telefono, direccion, ciudad, pais,
            accesos, id_pais, id_ciudad, foto, uid, plataforma, cedula, token;

    /**
     * Only these five fields can be read back through this class; the others have setters only and
     * appear in the JSON form.
     */
    public String getFullname() { return fullname; }
    public String getCedula() { return cedula; }
    public String getEmail() { return email; }
    public String getUid() { return uid; }
    public String getFoto() { return foto; }

    /**
     * Setters only assign and do no checks, so an empty or null value is kept as given.
     */
    public void setId(String id) { this.id = id; }
    public void setFullname(String fullname) { this.fullname = fullname; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public void setEmail(String email) { this.email = email; }
    public void setEstado(String estado) { this.estado = estado; }
    public void setUsuario(String usuario) { this.usuario = usuario; }
    public void setFecha(String fecha) { this.fecha = fecha; }
    public void setSexo(String sexo) { this.sexo = sexo; }
    public void setTelefono(String telefono) { this.telefono = telefono; }
    public void setDireccion(String direccion) { this.direccion = direccion; }
    public void setCiudad(String ciudad) { this.ciudad = ciudad; }
    public void setPais(String pais) { this.pais = pais; }
    public void setAccesos(String accesos) { this.accesos = accesos; }
    public void setId_pais(String id_pais) { this.id_pais = id_pais; }
    public void setId_ciudad(String id_ciudad) { this.id_ciudad = id_ciudad; }
    public void setFoto(String foto) { this.foto = foto; }
    public void setUid(String uid) { this.uid = uid; }
    public void setPlataforma(String plataforma) { this.plataforma = plataforma; }
    public void setCedula(String cedula) { this.cedula = cedula; }
    public void setToken(String token) { this.token = token; }
}
