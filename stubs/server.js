// Stand-in for the shop's server, which can't be had here: plain node, no packages.
// Loads the catalogue and the accounts from datos.json beside it and keeps what users change
// (likes, passwords, new accounts, photos, push tokens) in memory while it runs.
// Listens on 127.0.0.1 at the port of ulr_base in the app's strings.xml. Run: node stubs/server.js
'use strict';
const fs = require('fs');
const http = require('http');
const path = require('path');
const crypto = require('crypto');

const strings = fs.readFileSync(path.join(__dirname, '../src/main/res/values/strings.xml'), 'utf8');
const port = Number(/name="ulr_base">http:\/\/[^:<]+:(\d+)/.exec(strings)[1]);
const datos = JSON.parse(fs.readFileSync(path.join(__dirname, 'datos.json'), 'utf8'));
const imagen = fs.readFileSync(path.join(__dirname, 'imagen.png'));
const fotos = {};   // uid -> the photo the user uploaded
const tokens = {};  // push token -> id_tienda
const PAGINA = 20;

const usuario = (uid) => datos.usuarios.find((u) => u.uid === uid);

function producto(p, uid, base) {
  return {
    id: p.id, nombre: p.nombre, imagen: base + 'imgs_productos/' + p.id + '.png', precio: p.precio,
    valor_promo: p.valor_promo, megusta: p.megusta.includes(uid) ? '1' : '0', likes: String(p.megusta.length),
    colores: p.tallas ? '1' : '0', categoria: p.categoria, cliente: '1', descripcion: p.descripcion, disponible: '1',
    fecha_creacion: '2026-10-01', descripcion_promo: p.valor_promo === '0' ? '' : p.valor_promo + '% de descuento',
    id_promocion: p.valor_promo === '0' ? '0' : p.id, id_producto_promo: p.id, fecha_promo: '2026-12-31',
    estado_promo: p.valor_promo === '0' ? '0' : '1',
  };
}

function cuenta(u, base) {
  const { pwd, notificaciones, compras, ...datosUsuario } = u;
  return { respuesta: '1', usuario: { ...datosUsuario, id: u.uid, foto: u.foto && base + u.foto } };
}

const rutas = {
  'productos': (q, base) => {
    const filtros = {
      categoria: (p) => p.categoria === q.valor,
      buscar: (p) => p.nombre.toLowerCase().includes((q.valor || '').toLowerCase()),
      favoritos: (p) => p.megusta.includes(q.uid),
    };
    const lista = datos.productos.filter(filtros[q.detalle] || (() => true));
    const desde = q.pag === undefined ? 0 : Number(q.pag);
    const hasta = q.pag === undefined ? lista.length : desde + PAGINA;
    return lista.slice(desde, hasta).map((p) => producto(p, q.uid, base));
  },
  'tallas': (q) => datos.tallas[(datos.productos.find((p) => p.id === q.id_producto) || {}).tallas] || [],
  'megusta': (q) => {
    const p = datos.productos.find((x) => x.id === q.id_producto);
    if (!p || !usuario(q.uid)) return { respuesta: '0' };
    const i = p.megusta.indexOf(q.uid);
    if (i >= 0) p.megusta.splice(i, 1); else p.megusta.push(q.uid);
    return { respuesta: '1', megusta: i >= 0 ? '0' : '1', likes: String(p.megusta.length) };
  },
  'notificaciones/cantidad': (q) => ({
    cantidad: String((usuario(q.uid) || { notificaciones: [] }).notificaciones.length), telefono: datos.telefono,
  }),
  'notificaciones': (q) => (usuario(q.uid) || { notificaciones: [] }).notificaciones,
  'push/registro': (q) => {
    tokens[q.token] = q.id_tienda;
    return { respuesta: q.token ? '1' : '0' };
  },
  'categorias': () => datos.categorias.map(({ id, nombre_categ }) => ({ id, nombre_categ })),
  'subcategorias': (q) => (datos.categorias.find((c) => c.id === q.id_cat) || { subcategorias: [] }).subcategorias,
  'usuarios/login': (q, base) => {
    const u = datos.usuarios.find((x) => x.email === q.email && x.pwd === q.pwd);
    return u ? cuenta(u, base) : { respuesta: '0' };
  },
  'usuarios/registro': (q, base) => {
    if (!q.email || !q.pwd || datos.usuarios.some((x) => x.email === q.email)) return { respuesta: '0' };
    const u = { uid: String(101 + datos.usuarios.length), fullname: q.fullname, cedula: q.cedula, email: q.email, pwd: q.pwd,
      telefono: '', notificaciones: [], compras: [] };
    datos.usuarios.push(u);
    return cuenta(u, base);
  },
  'usuarios/recuperar': (q) => {
    const u = datos.usuarios.find((x) => x.email === q.email);
    if (!u) return { respuesta: '0' };
    u.pwd = crypto.randomBytes(4).toString('hex');
    console.log('correo a ' + u.email + ': su nueva contraseña es ' + u.pwd);
    return { respuesta: '1' };
  },
  'usuarios/cambiar_pwd': (q) => {
    const u = usuario(q.uid);
    if (!u || u.email !== q.email || !q.pwd) return { respuesta: '0' };
    u.pwd = q.pwd;
    return { respuesta: '1' };
  },
  'transacciones': (q) => {
    const desde = Number(q.pag || 0);
    return (usuario(q.uid) || { compras: [] }).compras.slice(desde, desde + PAGINA);
  },
};

// The parts of a multipart/form-data body, by name.
function partes(cuerpo, tipo) {
  const limite = Buffer.from('--' + /boundary=("?)([^";]+)\1/.exec(tipo)[2]);
  const resultado = {};
  let inicio = cuerpo.indexOf(limite);
  while (inicio >= 0) {
    const fin = cuerpo.indexOf(limite, inicio + limite.length);
    if (fin < 0) break;
    const parte = cuerpo.subarray(inicio + limite.length + 2, fin - 2);
    const separador = parte.indexOf('\r\n\r\n');
    const nombre = /name="([^"]*)"/.exec(parte.subarray(0, separador).toString());
    if (nombre) resultado[nombre[1]] = parte.subarray(separador + 4);
    inicio = fin;
  }
  return resultado;
}

function responder(res, estado, tipo, cuerpo) {
  res.writeHead(estado, { 'Content-Type': tipo });
  res.end(cuerpo);
}

http.createServer((req, res) => {
  const trozos = [];
  req.on('data', (t) => trozos.push(t));
  req.on('end', () => {
    const cuerpo = Buffer.concat(trozos);
    const base = 'http://' + req.headers.host + '/';
    const ruta = decodeURIComponent(new URL(req.url, base).pathname).replace(/^\/+|\/+$/g, '');
    console.log(req.method + ' /' + ruta);
    let m;
    if (req.method === 'GET' && ruta.startsWith('imgs_productos/')) return responder(res, 200, 'image/png', imagen);
    if (req.method === 'GET' && (m = /^imgs_usuarios\/(\w+)\.jpg$/.exec(ruta)) && usuario(m[1])) {
      return fotos[m[1]] ? responder(res, 200, 'image/jpeg', fotos[m[1]]) : responder(res, 200, 'image/png', imagen);
    }
    if (req.method === 'POST' && ruta === 'subida/imageUsuario') {
      const p = partes(cuerpo, req.headers['content-type'] || '');
      const uid = p.id_usuario && p.id_usuario.toString();
      if (!p.meme || !usuario(uid)) return responder(res, 200, 'application/json', JSON.stringify({ respuesta: 'false' }));
      fotos[uid] = p.meme;
      usuario(uid).foto = 'imgs_usuarios/' + uid + '.jpg';
      return responder(res, 200, 'application/json', JSON.stringify({ respuesta: 'true' }));
    }
    if (req.method !== 'POST' || !rutas[ruta]) return responder(res, 404, 'text/plain', 'no existe');
    const q = Object.fromEntries(new URLSearchParams(cuerpo.toString('utf8')));
    responder(res, 200, 'application/json; charset=utf-8', JSON.stringify(rutas[ruta](q, base)));
  });
}).listen(port, '127.0.0.1', () => console.log('servidor de la tienda en http://localhost:' + port + '/'));
