/*
 * Runs the account screen, where the signed-in user sees their name, ID number and email and can
 * change their password, change their profile photo, log out, or move to another tab of the bottom
 * menu. A single onClick switch handles every tap. The password flow validates the two fields,
 * shows a progress overlay and calls Servicios; respuesta is the public callback that applies the
 * result. The photo flow goes from cambiar_foto to onActivityResult to saveImage, which writes
 * uid.jpg to external storage and starts SubirFotoTask to upload it. The Singleton instance holds
 * state shared with other screens: the uid, the login object, the cart and the band_actualizar
 * flag that cargar_imagen reads.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.CropCircleTransformation;
import com.velvorio.dluchi.Utils.LoginVO;
import com.velvorio.dluchi.Utils.SharedPreferencesManager;
import com.velvorio.dluchi.Utils.Singleton;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for its buttons, photo and menu tabs, so every tap goes
 * through the single onClick switch below.
 */
public class Cuenta extends Activity implements View.OnClickListener{
    private TextView nombre;
    private TextView cedula;
    private TextView text_correo;
    private TextView text_pwd1;
    private TextView text_pwd2;
    private TextView t_cargando;
    private TextView txtInicio;
    private TextView txtCategoria;
    private TextView txtMiCuenta;
    private TextView txtMisCompras;
    private TextView textFavoritos;
    private ImageView foto;
    private EditText correo;
    private EditText pwd1;
    private EditText pwd2;
    private Button guardar;
    private Button cargar_foto;
    private Button cerrar_sesion;
    private RelativeLayout fondo_progress;

    /**
     * saveImage sets nombreimagen and file, and SubirFotoTask.doInBackground reads them, so the
     * task must only be started after saveImage has assigned both.
     */
    private String nombreimagen;
    private File file;
    public static String currentPicturePath;
    /**
     * TAKE_PICTURE and SELECT_IMAGE are request codes that onActivityResult compares to tell a
     * camera result from a gallery result.
     */
    private static int TAKE_PICTURE = 1;

    /**
     * Process-wide shared state; the uid, login and cart read and cleared here are the same
     * objects other screens see.
     */
    private Singleton general = Singleton.getInstance();
    private Servicios servicios;
    private LoginVO login;
    private int SELECT_IMAGE = 237487;
    private Typeface font;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute; AsyncTask runs
     * onPostExecute only after doInBackground returns, so the read sees the final value.
     */
    private String responseBody = "";

    private String file_image;
    private Transformation transformation;
    /**
     * Set in onCreate to the external storage root path and used to build the camera output Uri in
     * cambiar_foto.
     */
    private String foto_;
    //MENU//
    private LinearLayout btnInicio;
    private LinearLayout btnCategorias;
    private LinearLayout btnMiCuenta;
    private LinearLayout btnMisCompras;
    private LinearLayout TabFavoritos;

    private ImageView btnInicio1;
    private ImageView btnCategorias1;
    private ImageView btnMiCuenta1;
    private ImageView btnMisCompras1;
    private ImageView TabFavoritos1;
    /**
     * Time in milliseconds of the last back press; it is static, so it keeps its value across new
     * instances of this activity in the same process.
     */
    private static long back_pressed;
    private FrameLayout fragment;
    //MENU//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuenta);

        nombre = (TextView) findViewById(R.id.textView23);
        cedula = (TextView) findViewById(R.id.textView24);
        text_correo = (TextView) findViewById(R.id.textView25);
        text_pwd1 = (TextView) findViewById(R.id.textView26);
        text_pwd2 = (TextView) findViewById(R.id.textView27);
        t_cargando = (TextView) findViewById(R.id.textView88);

        txtInicio=(TextView) findViewById(R.id.textInicio);
        txtCategoria=(TextView) findViewById(R.id.textCategoria);
        txtMiCuenta=(TextView) findViewById(R.id.textMiCuenta);
        txtMisCompras=(TextView) findViewById(R.id.textMisCompras);
        textFavoritos=(TextView)findViewById(R.id.textFavoritos);

        foto = (ImageView) findViewById(R.id.imageView13);
        correo = (EditText) findViewById(R.id.editText3);
        pwd1 = (EditText) findViewById(R.id.editText4);
        pwd2 = (EditText) findViewById(R.id.editText5);
        guardar = (Button) findViewById(R.id.guardar);
        cargar_foto = (Button) findViewById(R.id.button10);
        cerrar_sesion = (Button) findViewById(R.id.Button2);
        fondo_progress = (RelativeLayout) findViewById(R.id.fondo_progress);
        //MENU//
        btnInicio = (LinearLayout) findViewById(R.id.TabInicio);
        btnCategorias = (LinearLayout) findViewById(R.id.TabCategoria);
        btnMiCuenta = (LinearLayout) findViewById(R.id.TabMiCuenta);
        btnMisCompras = (LinearLayout) findViewById(R.id.TabMisCompras);

        btnInicio1 = (ImageView) findViewById(R.id.TabInicio1);
        btnCategorias1 = (ImageView) findViewById(R.id.TabCategoria1);
        btnMiCuenta1 = (ImageView) findViewById(R.id.TabMiCuenta1);
        btnMisCompras1 = (ImageView) findViewById(R.id.TabMisCompras1);
        TabFavoritos1=(ImageView)findViewById(R.id.TabFavoritos1);
        TabFavoritos=(LinearLayout)findViewById(R.id.TabFavoritos);
        //MENU//
        setcolor();
        // Copies the stored uid into the singleton first, because cargar_imagen and saveImage
        // build file names from general.getUid().
        general.setUid(SharedPreferencesManager.getUidUsuario(this));
        font = Typeface.createFromAsset(getAssets(), "HelveticaNeueThn.ttf");
        nombre.setTypeface(font,Typeface.BOLD);
        cedula.setTypeface(font);
        correo.setTypeface(font);
        text_correo.setTypeface(font);
        pwd1.setTypeface(font);
        text_pwd1.setTypeface(font);
        pwd2.setTypeface(font);
        text_pwd2.setTypeface(font);

        guardar.setTypeface(font, Typeface.BOLD);
        t_cargando.setTypeface(font, Typeface.BOLD);

        txtInicio.setTypeface(font,Typeface.BOLD);
        txtCategoria.setTypeface(font,Typeface.BOLD);
        txtMiCuenta.setTypeface(font,Typeface.BOLD);
        txtMisCompras.setTypeface(font,Typeface.BOLD);
        textFavoritos.setTypeface(font,Typeface.BOLD);

        fondo_progress.setVisibility(View.GONE);

        foto.setOnClickListener(this);
        guardar.setOnClickListener(this);
        cargar_foto.setOnClickListener(this);
        cerrar_sesion.setOnClickListener(this);
        btnInicio.setOnClickListener(this);
        btnCategorias.setOnClickListener(this);
        btnMiCuenta.setOnClickListener(this);
        btnMisCompras.setOnClickListener(this);
        TabFavoritos.setOnClickListener(this);
        //MENU//

        login = SharedPreferencesManager.getInfoUsuario(this);

        int r1 = Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g1 = Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b1 = Integer.parseInt(getResources().getString(R.string.fondo1_b));

        cargar_imagen();

        nombre.setText(login.getFullname());
        // Shows the ID number with a "C.C " prefix, e.g. a stored value 12345 is shown as "C.C
        // 12345".
        cedula.setText("C.C "+login.getCedula());
        correo.setText(login.getEmail());

        // Concatenating with "" turns the File into its path string.
        foto_ = Environment.getExternalStorageDirectory() + "";


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume, not only in onCreate, so the tab highlight and font sizes are applied
        // again every time the screen returns to the foreground.
        configuracion_menu();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passing 0 for both arguments turns off the enter and exit transition animation.
        overridePendingTransition( 0, 0);

        HashMap<String, String> parameters = new HashMap<>();


        // A stored uid of "0" is the logged-out marker that the logout branch in onClick writes,
        // so that case is sent as "no" instead of a number.
        if (SharedPreferencesManager.getUidUsuario(this).equals("0")){
            parameters.put("uid", "no");
        }else{
            parameters.put("uid", general.getUid()+"");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //MENU//
    // Exits the app only when back is pressed twice within two seconds
    @Override
    public void onBackPressed() {
        // Example: with back_pressed at 0, a press at t=10000 gives 2000 > 10000, which is false,
        // so only the toast shows. A second press at 11500 gives 12000 > 11500, so the app exits.
        // Because back_pressed is updated after either branch, a slow second press at 13000 shows
        // the toast again and starts a new two-second window.
        if (back_pressed + 2000L > System.currentTimeMillis()) {
            super.onBackPressed();
            // Ends the whole process after the activity finishes, not just this screen.
            System.exit(0);
        }
        else{
            Toast toast=Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.salir), Toast.LENGTH_LONG);
            centerText(toast.getView());
            toast.show();
        }

        back_pressed = System.currentTimeMillis();
    }

    /**
     * Walks the view tree depth first and centres every TextView it reaches, because a toast's
     * view may be a layout that wraps the message text instead of a TextView.
     */
    void centerText(View view){
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.CENTER);
        } else if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int n = g.getChildCount();
            for (int i = 0; i < n; ++i)
                centerText(g.getChildAt(i));
        }



    }



    //MENU//

    @Override
    public void onClick(View v) {
        // TabMiCuenta has a listener but no case here, so tapping the tab of the current screen
        // does nothing.
        switch(v.getId()){
            case R.id.imageView13:
                cambiar_foto();
                break;
            case R.id.guardar:
                // The user is asked to confirm before any validation runs; the checks happen only
                // after "yes" is chosen.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(""+getResources().getString(R.string.app_name));
                alertDialog.setMessage(""+getResources().getString(R.string.alerta_guardar));
                alertDialog.setPositiveButton(""+getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Checks run in order: empty first field, empty second field, then a
                        // mismatch. Emptiness is tested on trimmed text, but the comparison uses
                        // the raw text, so "abc " and "abc" count as different. Two equal values
                        // such as " abc" are accepted and sent trimmed as "abc".
                        if(pwd1.getText().toString().trim().length()==0){
                            Toast.makeText(Cuenta.this, ""+getResources().getString(R.string.pwd1_vacio), Toast.LENGTH_LONG).show();
                        }else{
                            if(pwd2.getText().toString().trim().length()==0){
                                Toast.makeText(Cuenta.this, ""+getResources().getString(R.string.pwd2_vacio), Toast.LENGTH_LONG).show();
                            }else{
                                if(pwd1.getText().toString().equals(pwd2.getText().toString())){
                                    // The overlay is shown before the request is sent; respuesta
                                    // hides it when the reply arrives.
                                    configuracion_progress_bar();
                                    servicios = new Servicios(Cuenta.this);
                                    servicios.ServicioCambiarContraseña(Cuenta.this,login.getEmail(), pwd1.getText().toString().trim(), login.getUid());
                                }else{
                                    Toast.makeText(Cuenta.this, ""+getResources().getString(R.string.pwd_no_valido), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });

                alertDialog.setNegativeButton(""+getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                alertDialog.show();
                break;
            case R.id.button10:
                cambiar_foto();
                break;
            case R.id.Button2:// SALIR DE LA SESION
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
                alertDialog2.setTitle(""+getResources().getString(R.string.app_name));
                alertDialog2.setMessage(""+getResources().getString(R.string.alerta_sesion));
                alertDialog2.setPositiveButton(""+getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Logging out overwrites every field with the placeholder "nada" and sets
                        // the uid to "0", both in preferences and in the singleton, so later
                        // screens see a logged-out user.
                        LoginVO login = new LoginVO();
                        login.setId("nada");
                        login.setFullname("nada");
                        login.setPwd("nada");
                        login.setEmail("nada");
                        login.setEstado("nada");
                        login.setUsuario("nada");
                        login.setFecha("nada");
                        login.setSexo("nada");
                        login.setTelefono("nada");
                        login.setDireccion("nada");
                        login.setCiudad("nada");
                        login.setPais("nada");
                        login.setAccesos("nada");
                        login.setId_pais("nada");
                        login.setId_ciudad("nada");
                        login.setFoto("nada");
                        login.setUid("nada");
                        login.setPlataforma("nada");
                        login.setCedula("nada");
                        login.setToken("nada");
                        SharedPreferencesManager.setInfoUsuario(Cuenta.this, login);
                        SharedPreferencesManager.setUidUsuario(Cuenta.this, "0");
                        general.setLogin(login);
                        general.setUid("0");
                        // Empties the shared cart by removing from the last index down, so each
                        // removal leaves the indices still to be visited unchanged.
                        for(int i = general.getCarrito_productos().size() - 1; i >= 0; i--){
                            general.getCarrito_productos().remove(i);
                        }

                        // Finishing after starting Inicio removes this screen from the back stack,
                        // so back cannot return to the logged-out account view.
                        Intent i=new Intent(Cuenta.this, Inicio.class);
                        startActivity(i);
                        Cuenta.this.finish();

                    }
                });

                alertDialog2.setNegativeButton(""+getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                alertDialog2.show();
                break;


            //MENU//
            case R.id.TabInicio:{
                // Each tab first checks connectivity; with no connection the user stays on this
                // screen and sees a centred toast instead.
                if(Servicios.haveInternet(getApplicationContext())){
                    Intent i=new Intent(Cuenta.this, Inicio.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast toast=Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
            }
            break;
            case R.id.TabCategoria:
                if(Servicios.haveInternet(getApplicationContext())){
                    Intent i1=new Intent(Cuenta.this, Categorias.class);
                    startActivity(i1);
                    finish();
                }else{
                    Toast toast=Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabFavoritos:
                if(Servicios.haveInternet(getApplicationContext())){
                    Intent i2=new Intent(Cuenta.this, Favoritos.class);
                    startActivity(i2);
                    finish();
                }else{
                    Toast toast=Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;
            case R.id.TabMisCompras:{
                if(Servicios.haveInternet(getApplicationContext())){
                    Intent i2=new Intent(Cuenta.this, historialNuevo.class);
                    startActivity(i2);
                    finish();
                }else{
                    Toast toast=Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    centerText(toast.getView());
                    toast.show();
                }
                break;

            }


            //MENU//
        }
    }






    public void configuracion_menu(){
        // Only medium density (160 dpi) changes the label size, to 12; every other density keeps
        // the size set in the layout.
        int density = getResources().getDisplayMetrics().densityDpi;
        //DENSIDAD DE LA PANTALLA//
        switch (density)
        {
            case DisplayMetrics.DENSITY_MEDIUM:
                txtInicio.setTextSize(12);
                txtCategoria.setTextSize(12);
                txtMiCuenta.setTextSize(12);
                txtMisCompras.setTextSize(12);
                textFavoritos.setTextSize(12);
                break;
        }
        //COLOR DE LA LETRA Y LA IMAGEN DEL BOTON//
        btnInicio1.setBackgroundResource(R.drawable.btn_inicio);
        txtInicio.setTextColor(getResources().getColor(R.color.fuente));

        btnCategorias1.setBackgroundResource(R.drawable.btn_categorias);
        txtCategoria.setTextColor(getResources().getColor(R.color.fuente));

        // This tab alone gets the active drawable btn_cuenta1 and the fuente_menu colour, which
        // marks Mi Cuenta as selected; the other tabs get their plain drawables and the fuente
        // colour.
        btnMiCuenta1.setBackgroundResource(R.drawable.btn_cuenta1);
        txtMiCuenta.setTextColor(getResources().getColor(R.color.fuente_menu));

        btnMisCompras1.setBackgroundResource(R.drawable.btn_compras);
        txtMisCompras.setTextColor(getResources().getColor(R.color.fuente));

        TabFavoritos1.setBackgroundResource(R.drawable.btn_favoritos);
        textFavoritos.setTextColor(getResources().getColor(R.color.fuente));
        //COLOR DE LA LETRA Y LA IMAGEN DEL BOTON//
    }


    /**
     * Colour parts are kept in string resources and parsed as integers, so a value that is not a
     * number makes Integer.parseInt throw a NumberFormatException during onCreate.
     */
    public void setcolor(){

        Drawable cerrar = getResources().getDrawable(R.drawable.perfil_btn_salir);
        int r1 = Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g1 = Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b1 = Integer.parseInt(getResources().getString(R.string.fondo1_b));
        int r2 = Integer.parseInt(getResources().getString(R.string.fondo2_r));
        int g2 = Integer.parseInt(getResources().getString(R.string.fondo2_g));
        int b2 = Integer.parseInt(getResources().getString(R.string.fondo2_b));

        // SRC_ATOP paints grey (128,128,128) only where the drawable is already drawn, so the
        // button keeps its shape and transparency but changes colour.
        cerrar.setColorFilter(Color.rgb(128, 128, 128),PorterDuff.Mode.SRC_ATOP);
        cerrar_sesion.setBackground(cerrar);
        guardar.setBackgroundColor(Color.rgb(r2, g2, b2));
    }

    /**
     * Public callback for the password change: a reply of "0" means failure, and any other value
     * is taken as success.
     */
    public void respuesta(String resp) {
        fondo_progress.setVisibility(View.GONE);
        if(resp.equals("0")){
            Toast.makeText(Cuenta.this, ""+getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }else{
            // The new password is read again from the field when the reply arrives, not kept from
            // the time the request was sent, and is stored in the login object, the preferences
            // and the singleton.
            login.setPwd(pwd1.getText().toString().trim());
            SharedPreferencesManager.setInfoUsuario(Cuenta.this, login);
            SharedPreferencesManager.setPwd(Cuenta.this, pwd1.getText().toString().trim());
            general.setLogin(login);
            Toast.makeText(Cuenta.this, ""+getResources().getString(R.string.pwd_cambio), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The chooser lists the gallery first and the camera second, so item 0 and item 1 below match
     * that order; any exception while building the dialog is swallowed and no dialog appears.
     */
    public void cambiar_foto(){
        try {
            final CharSequence[] items = {""+getResources().getString(R.string.seleccion_galeria), ""+getResources().getString(R.string.seleccion_camara)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(""+getResources().getString(R.string.seleccion_fotos));
            builder.setItems(items, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int item) {

                    if (item == 0) {
                        // ACTION_PICK on the internal media store, with setType restricting the
                        // choice to images; the result comes back under SELECT_IMAGE.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, SELECT_IMAGE);

                    }

                    if (item == 1) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        Uri output = Uri.fromFile(new File(foto_));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                        // A plain capture intent is launched so the thumbnail comes back in the "data" extra
                        startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), TAKE_PICTURE);
                    }
                }
            });

            final AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // A gallery pick is decoded from the returned content Uri. A missing file shows the
            // error toast in the inner catch; failures in saveImage reach the outer catch.
            if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {

                Uri selectedImage = data.getData();
                try {
                    InputStream is = getContentResolver().openInputStream(selectedImage);

                    BufferedInputStream bis = new BufferedInputStream(is);
                    Bitmap bitmap = BitmapFactory.decodeStream(bis);
                    is.close();
                    saveImage(bitmap);
                } catch (FileNotFoundException e) {
                    Toast.makeText(Cuenta.this, ""+getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }

            if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
                // The camera returns its thumbnail bitmap in the "data" extra; if data is null,
                // the outer catch shows the error toast.
                Bitmap bitmap = data.getParcelableExtra("data");
                saveImage(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(Cuenta.this, ""+getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Buckets the screen width in pixels. Example: width 1080 gives 720, width 720 gives 480, and
     * width 320 gives 320.
     */
    public int resize(){

        int width_=0;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        width_=size.x;
        int resize =0;
        if(width_>=1000){
            resize =720;
        }else{
            if(width_>=480 && width_<1000){
                resize = 480;
            }else{
                if(width_<480){
                    resize = 320;
                }
            }
        }

        return resize;
    }



    /**
     * Shows the full-screen overlay and styles it: a box with 8-pixel rounded corners in the
     * fondo1 colour, with the spinner tinted by MULTIPLY and the "loading" text set to the texto
     * colour.
     */
    public void configuracion_progress_bar(){
        fondo_progress.setVisibility(View.VISIBLE);
        RelativeLayout progress = (RelativeLayout)findViewById(R.id.progress);
        ProgressBar progress_bar = (ProgressBar)findViewById(R.id.progressBar);
        GradientDrawable shape = new GradientDrawable();
        // Corner radius is in pixels, not density-independent units.
        shape.setCornerRadius(8);

        int r1 = Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g1 = Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b1 = Integer.parseInt(getResources().getString(R.string.fondo1_b));
        int r2 = Integer.parseInt(getResources().getString(R.string.texto_r));
        int g2 = Integer.parseInt(getResources().getString(R.string.texto_g));
        int b2 = Integer.parseInt(getResources().getString(R.string.texto_b));
        shape.setColor(Color.rgb(r1, g1, b1));

        progress.setBackground(shape);
        progress_bar.getIndeterminateDrawable().setColorFilter(Color.rgb(r2, g2, b2), android.graphics.PorterDuff.Mode.MULTIPLY);
        t_cargando.setTextColor(Color.rgb(r2, g2, b2));

    }


    /**
     * The photo is saved in a folder named after the package in the external storage root; mkdir
     * creates only that one level, which is enough because the root already exists.
     */
    public void saveImage(Bitmap myBitmap) throws Exception{
        File myDir = new File(Environment.getExternalStorageDirectory(), getPackageName());
        if (!myDir.exists()) {
            myDir.mkdir();
        }

        // The file name depends only on the uid, so each new photo replaces the previous one for
        // the same user, and cargar_imagen finds it at that same path.
        nombreimagen = general.getUid() + ".jpg";
        file = new File(myDir, nombreimagen);

        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = new FileOutputStream(file);

        // Scaled to exactly 240x240 whatever the source's aspect ratio, with filtering off. For
        // example, a 640x480 image shrinks by 0.375 across and by 0.5 down. It is then written as
        // JPEG at quality 80.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(myBitmap, 240, 240, false);
        bitmapResized.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();

        if (file != null) {
            // The upload starts on a background thread while Picasso shows the new local file at
            // once; skipMemoryCache keeps an older cached image at the same path from being shown.
            new SubirFotoTask().execute();
            Picasso.with(this).load(file).centerCrop().skipMemoryCache()
                    .transform(new CropCircleTransformation())
                    .fit()
                    .into(foto);
        }
    }



    /**
     * Public callback that stores a refreshed login in both the singleton and the preferences, so
     * later screens and restarts see the same data.
     */
    public void login_resp(LoginVO log) {
        general.setLogin(log);
        SharedPreferencesManager.setInfoUsuario(Cuenta.this, log);
    }



    /**
     * band_actualizar is set to true after a successful upload. Then the local uid.jpg is shown if
     * it exists, or the server copy under imgs_usuarios otherwise. Without the flag, the photo URL
     * stored in the login object is used.
     */
    public void cargar_imagen(){
        if(general.getBand_actualizar() == true){
            file_image = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/"+ general.getUid()  + ".jpg";
            File image = new File(file_image);
            if (image.exists()) {
                Picasso.with(this).load(image).skipMemoryCache()
                        .transform(new CropCircleTransformation())
                        .fit()
                        .into(foto);
            }else{
                file_image = getResources().getString(R.string.ulr_base)+"imgs_usuarios/"+ general.getUid()   + ".jpg";
                Picasso.with(this).load(file_image).skipMemoryCache()
                        .transform(new CropCircleTransformation())
                        .fit()
                        .into(foto);
            }
        }else{
            Picasso.with(this).load(login.getFoto()).skipMemoryCache()
                    .transform(new CropCircleTransformation())
                    .fit()
                    .into(foto);
        }
    }





    /**
     * Uploads the saved photo as a multipart POST to ulr_base plus "subida/imageUsuario/", with
     * the file in part "meme" and the uid in part "id_usuario". The field si records whether a
     * reply was received and parsed.
     */
    class SubirFotoTask extends AsyncTask<String, Boolean, Void> {

        ProgressDialog pDialog;
        int resize = 480;
        int si;

        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                HttpPost httppost = new HttpPost(getResources().getString(R.string.ulr_base)+"subida/imageUsuario/");

                FileBody cbFile = new FileBody(file, nombreimagen);
                MultipartEntity mpEntity = new MultipartEntity();
                mpEntity.addPart("meme", cbFile);
                try {
                    mpEntity.addPart("id_usuario", new StringBody(general.getUid()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                httppost.setEntity(mpEntity);
                // si is set to 1 before the request, and any protocol, IO or JSON failure resets
                // it to 0. If an exception happens before this line, si keeps its default of 0, so
                // onPostExecute reports an error.
                si = 1;

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    responseBody = EntityUtils.toString(response.getEntity());
                    try {
                        JSONObject myObject = new JSONObject(responseBody);
                        // On success, responseBody is replaced by the value of the "respuesta" key
                        // in the JSON reply, and that value is what onPostExecute compares.
                        responseBody = myObject.getString("respuesta");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        si=0;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    si=0;
                } catch (IOException e) {
                    e.printStackTrace();
                    si=0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Cuenta.this);
            pDialog.setMessage("Subiendo la imagen, espere....");
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(true);
            pDialog.show();
            // onPreExecute runs on the UI thread, so the display can be read here before the
            // background work starts.
            resize = resize();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Only a reply value of "true" or "1" counts as success. It reloads the login through
            // Servicios with the stored password and sets band_actualizar, so cargar_imagen
            // prefers the local photo from then on. Any other value, and any failure flagged by
            // si, shows the same error toast.
            if(si==1){
                if(responseBody.equals("true")){
                    String pwd = SharedPreferencesManager.getPwd(Cuenta.this);
                    servicios = new Servicios(Cuenta.this);
                    servicios.ServicioLoginCambios(Cuenta.this, login.getEmail(), pwd);
                    general.setBand_actualizar(true);
                }else{

                    if(responseBody.equals("1")){
                        String pwd = SharedPreferencesManager.getPwd(Cuenta.this);
                        servicios = new Servicios(Cuenta.this);
                        servicios.ServicioLoginCambios(Cuenta.this, login.getEmail(), pwd);
                        general.setBand_actualizar(true);
                    }else{
                        if(responseBody.equals("0")){
                            Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                        }else{
                            if(responseBody.equals("false")){
                                Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }else{
                Toast.makeText(getApplicationContext(),  ""+getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }
    }


}
