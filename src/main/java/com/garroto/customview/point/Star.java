/*
 * Holds the state of one twinkling point: a bitmap decoded from a drawable resource, a random
 * position, a random starting alpha and rotation, and random rates for changing them. The fields
 * are public and mutable; createStar only gives them their starting values.
 */
package com.garroto.customview.point;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.util.Random;

/**
 * StarView 中的一个闪烁点：位置随机，透明度和旋转各以随机速度变化
 */
public class Star {
    private static final Random random = new Random();

    public int alpha;
    public int alphaSpeed;
    public float rotation;
    public float rotationSpeed;
    public float x;
    public float y;
    public float width;
    public float height;
    public Paint paint;
    public Bitmap bitmap;

    public static Star createStar(int viewWidth, int drawableRes, Context context) {
        Star star = new Star();
        star.bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        star.width = star.bitmap.getWidth();
        star.height = star.bitmap.getHeight();
        // Math.max(1, ...) keeps nextInt's bound positive when the bitmap is as wide as the view
        // or wider, which places the star at 0.
        star.x = random.nextInt(Math.max(1, viewWidth - (int) star.width));
        star.y = random.nextInt(Math.max(1, viewWidth - (int) star.height));
        // Starting alpha is 0..255 and rotation 0..359; alphaSpeed falls in 2..7 and rotationSpeed
        // in 30..119.
        star.alpha = random.nextInt(256);
        star.alphaSpeed = 2 + random.nextInt(6);
        star.rotation = random.nextInt(360);
        star.rotationSpeed = 30 + random.nextInt(90);
        star.paint = new Paint();
        star.paint.setAntiAlias(true);
        return star;
    }
}
