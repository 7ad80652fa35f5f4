/*
 * Shows the user's transaction history as a paged list, with a bottom tab menu that slides away
 * while the list scrolls down and comes back on the way up. onCreate wires the views, colours and
 * fonts, shows a loading overlay and asks Servicios for the first page. respuesta appends each
 * page it receives to the adapter, hides the overlay and reinstalls the scroll handling through
 * deteccionscroll. That scroll handler moves the menu through three states, and it requests the
 * next 20 rows once the last visible row reaches the page boundary and every page so far came back
 * full. vacio and finalizar let a caller show the empty-state panel or close the screen, and two
 * back presses within two seconds end the process.
 */
package com.velvorio.dluchi.Class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorio.dluchi.Adapter.Adapter_HistorialNuevo;
import com.velvorio.dluchi.R;
import com.velvorio.dluchi.Service.Servicios;
import com.velvorio.dluchi.Utils.HistorialVO;
import com.velvorio.dluchi.Utils.QuickReturnListView1;
import com.velvorio.dluchi.Utils.Singleton;

import java.util.ArrayList;
import java.util.List;

public class historialNuevo extends Activity implements View.OnClickListener{

	private TextView texto1,texto_no_hay,txtInicio,txtCategoria,txtMiCuenta,txtMisCompras,t_cargando,textFavoritos;
	private LinearLayout btnInicio,btnCategorias,btnMiCuenta,btnMisCompras,menu,TabFavoritos;
	private Servicios servicios;
    private Button mensajes;
	private List<HistorialVO> lista_pedidos = new ArrayList<HistorialVO>();
	private Adapter_HistorialNuevo adapter_pedidos;
	private Singleton general = Singleton.getInstance();
	private ImageView image_no_hay,btnInicio1,btnCategorias1,btnMiCuenta1,btnMisCompras1,TabFavoritos1;
	private RelativeLayout no_hay,fondo_titulo,fondo_progress;
	private Typeface font;
	private QuickReturnListView1 pedidos;

	/**
	 * Row count at which the next page is requested; it starts at one page of 20 and grows by 20
	 * with each request.
	 */
	private int cambio_pagina = 20;
	/**
	 * Recomputed on every scroll event, so it is true only while total_lista equals cambio_pagina,
	 * meaning every page so far returned exactly 20 rows.
	 */
	private Boolean band_cargar_mas = true;
	/**
	 * Row that respuesta selects after a page arrives: 0 for the first page, then the last row
	 * loaded before the request.
	 */
	private int posicion = 0;
	/**
	 * Running total of rows received across all pages, compared against cambio_pagina to decide
	 * whether more pages can exist.
	 */
	private int total_lista = 0 ;

	/**
	 * Static, so the time of the last back press is shared by every instance of this screen in the
	 * process.
	 */
	private static long back_pressed;
	
	
	
	   // Defines the three states (offscreen, returning, onscreen) for the "Quick Return"
    // pattern.
    private static final int STATE_ONSCREEN = 0;
    private static final int STATE_OFFSCREEN = 1;
    private static final int STATE_RETURNING = 2;
    private int mState = STATE_ONSCREEN;

    /**
     * Scroll distance from the top of the list, in pixels, as computed by QuickReturnListView1.
     */
    private int mScrollY;
    /**
     * Stays 0 until the first scroll event or response, when onScroll and respuesta run on the
     * main thread.
     */
    private int mMinRawY = 0;// Used for tracking delta while in a return state
    private TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
    /**
     * Height of the menu, read on each global layout; it is the scroll distance past which the
     * menu counts as off screen.
     */
    private int mQuickReturnHeight;
    /**
     * Kept so deteccionscroll can unregister the previous layout listener before adding a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener escucha_layout;
    
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  

        super.onCreate(savedInstanceState);
        setContentView(R.layout.historial_pedidos);
        
        texto1 = (TextView)findViewById(R.id.textView5);
        t_cargando = (TextView)findViewById(R.id.textView88);
        texto_no_hay = (TextView)findViewById(R.id.textView85);
        txtInicio = (TextView)findViewById(R.id.textInicio);
        txtCategoria = (TextView)findViewById(R.id.textCategoria);
        txtMiCuenta = (TextView)findViewById(R.id.textMiCuenta);
        txtMisCompras = (TextView)findViewById(R.id.textMisCompras);
        textFavoritos = (TextView)findViewById(R.id.textFavoritos);
        
        pedidos = (QuickReturnListView1) findViewById(R.id.listView);
        mensajes = (Button)findViewById(R.id.Button2);
        
        image_no_hay = (ImageView)findViewById(R.id.imageView28);

        no_hay = (RelativeLayout)findViewById(R.id.no_hay);
        fondo_titulo = (RelativeLayout)findViewById(R.id.relativeLayout7);
        fondo_progress = (RelativeLayout)findViewById(R.id.fondo_progress);

        btnInicio = (LinearLayout)findViewById(R.id.TabInicio);
        btnCategorias = (LinearLayout)findViewById(R.id.TabCategoria);
        btnMiCuenta = (LinearLayout)findViewById(R.id.TabMiCuenta);
        btnMisCompras = (LinearLayout)findViewById(R.id.TabMisCompras);
        
        btnInicio1 = (ImageView)findViewById(R.id.TabInicio1);
        btnCategorias1 = (ImageView)findViewById(R.id.TabCategoria1);
        btnMiCuenta1 = (ImageView)findViewById(R.id.TabMiCuenta1);
        btnMisCompras1 = (ImageView)findViewById(R.id.TabMisCompras1);
        TabFavoritos1 = (ImageView)findViewById(R.id.TabFavoritos1);

        TabFavoritos = (LinearLayout)findViewById(R.id.TabFavoritos);
        menu = (LinearLayout)findViewById(R.id.menu);
        
        // The adapter is created once here and keeps receiving rows through addAll in respuesta,
        // so the list grows page by page instead of being replaced.
        adapter_pedidos = new Adapter_HistorialNuevo(historialNuevo.this, lista_pedidos,historialNuevo.this);

        mensajes.setOnClickListener(historialNuevo.this);
        btnInicio.setOnClickListener(this);
        btnCategorias.setOnClickListener(this);
        btnMiCuenta.setOnClickListener(this);
        btnMisCompras.setOnClickListener(this);
        TabFavoritos.setOnClickListener(this);

        font = Typeface.createFromAsset(getAssets(), "HelveticaNeueThn.ttf");
        texto1.setTypeface(font,Typeface.BOLD);
        t_cargando.setTypeface(font,Typeface.BOLD);
        txtInicio.setTypeface(font,Typeface.BOLD);
        txtCategoria.setTypeface(font,Typeface.BOLD);
        txtMiCuenta.setTypeface(font,Typeface.BOLD);
        txtMisCompras.setTypeface(font,Typeface.BOLD);
        texto_no_hay.setTypeface(font,Typeface.BOLD);
        textFavoritos.setTypeface(font,Typeface.BOLD);

        no_hay.setVisibility(View.GONE);
        
        // Must run after mensajes and image_no_hay are bound, since it sets their drawables.
        setcolor();

        servicios = new Servicios();
        // Makes the overlay visible before the request starts, so it covers the list until
        // respuesta or vacio hides it.
        configuracion_progress_bar();
        // The first page is requested with offset "0". Offline, a toast is shown and the overlay
        // is hidden again.
        if (Servicios.haveInternet(getApplicationContext())) {
            servicios.Serviciolista_transacciones(historialNuevo.this, general.getUid(),getResources().getString(R.string.id_tienda), "0");
        }else{
            Toast toast = Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
            this.centerText(toast.getView());
            toast.show();
            fondo_progress.setVisibility(View.GONE);
        }
    }

    
    @Override
    public void onStart() {
		super.onStart();
		// Passing 0 for both animations makes this screen appear without a transition.
		overridePendingTransition(0, 0);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();

    	// Runs on every resume, so the tab icons and colours are reset each time the screen
    	// returns to the front.
    	configuracion_menu();

        // Refreshes the badge count from the Singleton, which may have changed while another
        // screen was in front.
        mensajes.setText(""+general.getCantidad_notificacion());
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
    		case R.id.Button2:
    			// A uid of "0" sends the user to Tu_cuenta instead of Notificaciones; this screen
    			// stays open underneath in both cases.
    			if(general.getUid().equals("0")){
    				Intent i = new Intent(historialNuevo.this, Tu_cuenta.class);
    				startActivity(i);
    			}else{
    				Intent i = new Intent(historialNuevo.this, Notificaciones.class);
    				startActivity(i);
    			}
    			break;
    		// Each tab opens its screen and then finishes this one, but only when a connection is
    		// available; offline it shows a centred toast and stays. TabMisCompras has a listener
    		// but no case here, so tapping it changes nothing.
    		case R.id.TabInicio:
                if (Servicios.haveInternet(getApplicationContext())) {
                    Intent i = new Intent(historialNuevo.this, Inicio.class);
                    startActivity(i);
                    finish();
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    this.centerText(toast.getView());
                    toast.show();
                }
    			break;
    		case R.id.TabCategoria:
                if (Servicios.haveInternet(getApplicationContext())) {
                    Intent i1 = new Intent(historialNuevo.this, Categorias.class);
                    startActivity(i1);
                    finish();
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                    this.centerText(toast.getView());
                    toast.show();
                }
    			break;
                case R.id.TabFavoritos:
                    if (Servicios.haveInternet(getApplicationContext())) {
                            Intent i2 = new Intent(historialNuevo.this, Favoritos.class);
                            startActivity(i2);
                            finish();
                        }else{
                            Toast toast = Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                        this.centerText(toast.getView());
                        toast.show();
                    }
                    break;
    		case R.id.TabMiCuenta:
                     if (Servicios.haveInternet(getApplicationContext())) {
                    	 Intent i1 = new Intent(historialNuevo.this, Cuenta.class);
                     		startActivity(i1);
                     		finish();
                     }else{
                    	 Toast toast = Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.nointernet), Toast.LENGTH_LONG);
                         this.centerText(toast.getView());
                         toast.show();
                     }
    			break;
    	}
	}


	public void configuracion_menu(){
		// Only medium density (160 dpi) gets a fixed 12sp label size; every other density keeps
		// the size from the layout.
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		switch(densityDpi)
		{
			case DisplayMetrics.DENSITY_MEDIUM:
				txtInicio.setTextSize(12);
		        txtCategoria.setTextSize(12);
		        txtMiCuenta.setTextSize(12);
		        txtMisCompras.setTextSize(12);
                textFavoritos.setTextSize(12);
		        break;
		}

        // Every tab is reset to its default icon and the fuente colour, except TabMisCompras,
        // which alone gets btn_compras1 and the fuente_menu colour.
        btnInicio1.setBackgroundResource(R.drawable.btn_inicio);
            txtInicio.setTextColor(getResources().getColor(R.color.fuente));

            btnCategorias1.setBackgroundResource(R.drawable.btn_categorias);
            txtCategoria.setTextColor(getResources().getColor(R.color.fuente));

            btnMiCuenta1.setBackgroundResource(R.drawable.btn_cuenta);
            txtMiCuenta.setTextColor(getResources().getColor(R.color.fuente));

            btnMisCompras1.setBackgroundResource(R.drawable.btn_compras1);
            txtMisCompras.setTextColor(getResources().getColor(R.color.fuente_menu));

        TabFavoritos1.setBackgroundResource(R.drawable.btn_favoritos);
        textFavoritos.setTextColor(getResources().getColor(R.color.fuente));
	}

	@Override
    public void onBackPressed() {
      // Exits only when the previous press was less than 2000 ms ago. Example: presses at t=10000
      // and t=11500 give 12000 > 11500, so the second press calls super.onBackPressed() and then
      // System.exit(0), which ends the whole process. A press at t=12500 instead shows the toast
      // again.
      if (back_pressed + 2000 > System.currentTimeMillis()) {
          super.onBackPressed();
          System.exit(0);
      }
      	else{
      		Toast toast = Toast.makeText(getApplicationContext(), ""+getResources().getString(R.string.salir), Toast.LENGTH_LONG);
             this.centerText(toast.getView());
             toast.show();
      		
      	} 
          // Updated after either branch, so every press starts a new two-second window.
          back_pressed = System.currentTimeMillis();
    }

	
	/**
	 * Walks the toast's view tree depth first and centres the text of every TextView it finds. A
	 * null view matches neither instanceof test, so nothing happens.
	 */
	void centerText(View view) {   
	    if (view instanceof TextView) {
	        ((TextView) view).setGravity(Gravity.CENTER);
	    } else if (view instanceof ViewGroup) {
	        ViewGroup viewGroup = (ViewGroup) view;
	        int childCount = viewGroup.getChildCount();
	        for (int i=0; i<childCount; i++) {
	            View child = viewGroup.getChildAt(i);
	            centerText(child);
	        }           
	    }
	}
    
	public void setcolor(){
		// Each colour component is read from a string resource with Integer.parseInt, so a value
		// that is not a plain integer throws NumberFormatException when the screen is created.
		Drawable noti = getResources().getDrawable(R.drawable.header_btn_notificaciones);
		int fondo2_r =Integer.parseInt(getResources().getString(R.string.fondo2_r));
        int fondo2_g = Integer.parseInt(getResources().getString(R.string.fondo2_g));
        int fondo2_b = Integer.parseInt(getResources().getString(R.string.fondo2_b));
		
      	int fondo1_r =Integer.parseInt(getResources().getString(R.string.fondo1_r));
          int fondo1_g = Integer.parseInt(getResources().getString(R.string.fondo1_g));
          int fondo1_b = Integer.parseInt(getResources().getString(R.string.fondo1_b));

        // SRC_ATOP paints the fondo1 colour over the opaque pixels only, so the icon keeps its
        // shape in the new colour.
        noti.setColorFilter(Color.rgb(fondo1_r, fondo1_g,fondo1_b), PorterDuff.Mode.SRC_ATOP);
        mensajes.setBackground(noti);
        
        

        Drawable image = getResources().getDrawable(R.drawable.solicitar_ico_pedido); 
        image.setColorFilter(Color.rgb(fondo1_r, fondo1_g,fondo1_b), PorterDuff.Mode.SRC_ATOP);
        image_no_hay.setImageDrawable(image);
        texto_no_hay.setTextColor(Color.rgb(fondo2_r, fondo2_g,fondo2_b));
 	}

    /**
     * Receives one page of rows. total_lista grows by the page size, so the next scroll event can
     * tell whether a full page of 20 came back.
     */
    public void respuesta(List<HistorialVO> lista){
        int tamaño_actual = lista.size();
        total_lista += tamaño_actual;

        // clear() empties the object lista_pedidos refers to before that field is pointed at the
        // new page.
        lista_pedidos.clear();
        lista_pedidos = lista;
        // addAll appends to the rows the adapter already holds, and setAdapter then rebinds the
        // list, which is why the position is restored right after.
        adapter_pedidos.addAll(lista_pedidos);
        pedidos.setAdapter(adapter_pedidos);
        fondo_progress.setVisibility(View.GONE);
        // After a later page loads, posicion is the last row of the earlier pages. Example: 20
        // rows loaded sets posicion to 19, so the list returns to row 19 instead of jumping to the
        // top.
        pedidos.setSelection(posicion);
        pedidos.smoothScrollToPosition(posicion);

        // Reinstalls both listeners now that the list holds its new rows.
        deteccionscroll();
    }
    
    public void configuracion_progress_bar(){
        fondo_progress.setVisibility(View.VISIBLE);
        RelativeLayout progress = (RelativeLayout) findViewById(R.id.progress);
        ProgressBar progress_bar = (ProgressBar)findViewById(R.id.progressBar);

        GradientDrawable circle = new GradientDrawable();
        // The 8px corner radius gives the overlay a rounded rectangle filled with the fondo1
        // colour.
        circle.setCornerRadius(8f);

        int fondo1_r =Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int fondo1_g = Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int fondo1_b = Integer.parseInt(getResources().getString(R.string.fondo1_b));

        int texto_r =Integer.parseInt(getResources().getString(R.string.texto_r));
        int texto_g = Integer.parseInt(getResources().getString(R.string.texto_g));
        int texto_b = Integer.parseInt(getResources().getString(R.string.texto_b));

        circle.setColor(Color.rgb(fondo1_r, fondo1_g, fondo1_b));

        progress.setBackground(circle);

        // MULTIPLY blends the spinner's own colours with the texto colour rather than replacing
        // them outright.
        progress_bar.getIndeterminateDrawable().setColorFilter(Color.rgb(texto_r, texto_g,texto_b), PorterDuff.Mode.MULTIPLY);
        t_cargando.setTextColor(Color.rgb(texto_r, texto_g,texto_b));

    }

    public void deteccionscroll(){
        // Each page calls this again, so the previous layout listener goes before a new one comes.
        pedidos.getViewTreeObserver().removeOnGlobalLayoutListener(escucha_layout);
        pedidos.getViewTreeObserver().addOnGlobalLayoutListener(escucha_layout = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The menu height and the list's scroll offsets are read again on every layout
                // pass, since both can change after rows are added.
                mQuickReturnHeight = menu.getHeight();
                pedidos.computeScrollY();
            }

        });
        // Setting a new scroll listener replaces the one installed for the previous page.
        pedidos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int translationY = 0;

                mScrollY =0;
                int rawY = 0;

                // Calculate how far the ListView has been scrolled down
                if (pedidos.scrollYIsComputed()) {
                    // Until the list has computed its offsets, the scroll distance is taken as 0.
                    mScrollY = pedidos.getComputedScrollY();
                }
                rawY = mScrollY;


                switch (mState) {
                    // Off screen: the menu moves with the scroll while mMinRawY tracks the deepest
                    // point reached. Any upward scroll switches to returning.
                    case STATE_OFFSCREEN:
                        if (rawY >= mMinRawY) {
                            mMinRawY = rawY;
                        } else {
                            mState = STATE_RETURNING;
                        }
                        translationY = rawY;
                        break;

                    case STATE_ONSCREEN:
                        // On screen: the menu follows the scroll until the list has moved more
                        // than the menu height, then it is treated as off screen from that depth.
                        if (rawY > mQuickReturnHeight) {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }
                        translationY = rawY;
                        break;

                    case STATE_RETURNING:
                        // The menu rises by as much as the list has moved back up. Example: height
                        // 100 and mMinRawY 500; rawY 450 gives 50, half hidden.
                        translationY = (rawY - mMinRawY) + mQuickReturnHeight;

                        System.out.println(translationY);

                        // Clamps at fully shown and moves mMinRawY to rawY plus the height, so
                        // scrolling down again starts hiding the menu at once. Example: rawY 380
                        // gives -20, which becomes 0 with mMinRawY 480; rawY 400 then gives 20.
                        if (translationY < 0) {
                            translationY = 0;
                            mMinRawY = rawY + mQuickReturnHeight;
                        }

                        // At the very top of the list the menu is fully shown and the on-screen
                        // state starts over.
                        if (rawY == 0) {
                            mState = STATE_ONSCREEN;
                            translationY = 0;
                        }

                        // Once the menu is pushed past its own height, it is fully hidden again
                        // and tracking restarts from the current depth.
                        if (translationY > mQuickReturnHeight) {
                            mState = STATE_OFFSCREEN;
                            mMinRawY = rawY;
                        }

                        break;
                }

                // Up to HONEYCOMB a zero-length TranslateAnimation with fillAfter holds the menu
                // at the offset; newer versions move the view directly with setTranslationY.
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    anim = new TranslateAnimation(0, 0, translationY,
                            translationY);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    menu.startAnimation(anim);
                } else {
                    menu.setTranslationY(translationY);
                }

                // Example: a first page of 20 rows gives 20 == 20, so more may load. A page of 15
                // gives 15 != 20, and no further request is made.
                if ((cambio_pagina == total_lista)) {
                    band_cargar_mas = true;
                } else {
                    band_cargar_mas = false;
                }

                int lastItem = firstVisibleItem + visibleItemCount;
                // The request fires only when the last visible row lands exactly on the boundary.
                // Example: rows 12 to 19 visible gives 12 + 8 = 20. cambio_pagina then becomes 40
                // and offset "20" is sent. Until that page arrives, total_lista 20 != 40 keeps the
                // flag false, so later scroll events send no duplicate request.
                if (lastItem == cambio_pagina && band_cargar_mas) {
                    cambio_pagina += 20;
                    // The offset sent is the number of rows already loaded, so a second visit to
                    // this screen starts again from its own first page.
                    general.setCambio_pag_historial(cambio_pagina - 20);
                    String pag = "" + general.getCambio_pag_historial();
                    servicios = new Servicios(historialNuevo.this);
                    band_cargar_mas = false;
                    // Stores the last row loaded so far; respuesta scrolls back to it once the new
                    // rows are added.
                    posicion = total_lista - 1;
                    servicios.Serviciolista_transacciones(historialNuevo.this, general.getUid(), getResources().getString(R.string.id_tienda), pag);
                }

            }

        });
    }

    /**
     * Closes the screen when another object calls it.
     */
    public void finalizar(){
        finish();
    }
    
    /**
     * Replaces the loading overlay with the empty-state icon and message.
     */
    public void vacio() {
        fondo_progress.setVisibility(View.GONE);
        no_hay.setVisibility(View.VISIBLE);
	}
    
}
