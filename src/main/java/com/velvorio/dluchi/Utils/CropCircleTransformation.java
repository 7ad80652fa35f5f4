/*
 * Turns each picture Picasso loads into a square bitmap with only a centred circle painted and the
 * corners left transparent.
 */
package com.velvorio.dluchi.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Crops a picture to the largest centred circle, for the user's photo. */
public class CropCircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int lado = Math.min(source.getWidth(), source.getHeight());
        Bitmap circulo = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix centro = new Matrix();
        // Shifts the shader back by half the extra length, so a 400×300 picture moves 50 pixels
        // left and its middle square fills the circle.
        centro.setTranslate(-(source.getWidth() - lado) / 2f, -(source.getHeight() - lado) / 2f);
        shader.setLocalMatrix(centro);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radio = lado / 2f;
        new Canvas(circulo).drawCircle(radio, radio, radio, paint);
        // Picasso requires the source to be recycled when a new bitmap is returned, so it must not
        // be used after this.
        source.recycle();
        return circulo;
    }

    @Override
    public String key() {
        // The key is a constant, so every instance shares the same cache entries.
        return "circulo";
    }
}
