/*
 * Account entry screen offering three routes: create an account, sign in, or recover a password.
 * onCreate binds the buttons, applies the bold font, reads the optional actividad extra and
 * colours the buttons. onClick then forwards actividad to the account-creation or sign-in screen.
 */
package com.velvorio.dluchi.Class;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvorio.dluchi.R;

public class Tu_cuenta extends Activity implements View.OnClickListener {
    private Button crear_cuenta, ya_cuenta;
    private TextView text;
    private TextView btnRecuperarPwd;
    private RelativeLayout fondo1;
    private Typeface font;
    private Bundle data;
    /**
     * Stays empty unless the launching intent carries extras; if extras are present without an
     * actividad key, it becomes null and is forwarded as null.
     */
    private String  actividad = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tu_cuenta);
        crear_cuenta = (Button) findViewById(R.id.button15);
        ya_cuenta = (Button) findViewById(R.id.button16);
        text = (TextView) findViewById(R.id.textView5);
        btnRecuperarPwd = (TextView) findViewById(R.id.btnRecuperarPwd);
        fondo1 = (RelativeLayout) findViewById(R.id.relativeLayout7);

        font = Typeface.createFromAsset(getAssets(), "HelveticaNeueThn.ttf");
        crear_cuenta.setTypeface(font, Typeface.BOLD);
        ya_cuenta.setTypeface(font, Typeface.BOLD);

        text.setTypeface(font, Typeface.BOLD);

        crear_cuenta.setOnClickListener(this);
        ya_cuenta.setOnClickListener(this);
        btnRecuperarPwd.setOnClickListener(this);

        data = getIntent().getExtras();
        if (data != null) {
            actividad = data.getString("actividad");
        }

        setcolor();
    }

    @Override
    public void onClick(View v) {
        // Account creation and sign-in pass actividad along and finish this screen, so going back
        // from them does not return here. Password recovery leaves this screen open, so back comes
        // back to it.
        switch (v.getId()) {
            case R.id.button15:
                Intent in = new Intent(this, Crear_cuenta.class);
                in.putExtra("actividad", actividad);
                startActivity(in);
                finish();

                break;
            case R.id.button16:
                Intent in1 = new Intent(this, Inicio_Sesion.class);
                in1.putExtra("actividad",actividad);
                startActivity(in1);
                finish();
                break;
            case R.id.btnRecuperarPwd:

                Intent intPwd = new Intent(this, RecuperarPwd.class);
                startActivity(intPwd);

                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Both buttons take the fondo1 background and the texto text colour, each built from integer
     * string resources; a non-numeric resource value makes parsing throw NumberFormatException.
     */
    public void setcolor() {
        int r_1 = Integer.parseInt(getResources().getString(R.string.fondo1_r));
        int g_1 = Integer.parseInt(getResources().getString(R.string.fondo1_g));
        int b_1 = Integer.parseInt(getResources().getString(R.string.fondo1_b));

        int r_2 = Integer.parseInt(getResources().getString(R.string.fondo2_r));
        int g_2 = Integer.parseInt(getResources().getString(R.string.fondo2_g));
        int b_2 = Integer.parseInt(getResources().getString(R.string.fondo2_b));

        int text_r = Integer.parseInt(getResources().getString(R.string.texto_r));
        int text_g = Integer.parseInt(getResources().getString(R.string.texto_g));
        int text_b = Integer.parseInt(getResources().getString(R.string.texto_b));

        crear_cuenta.setBackgroundColor(Color.rgb(r_1, g_1, b_1));
        ya_cuenta.setBackgroundColor(Color.rgb(r_1, g_1, b_1));

        crear_cuenta.setTextColor(Color.rgb(text_r, text_g, text_b));
        ya_cuenta.setTextColor(Color.rgb(text_r, text_g, text_b));

    }
}
