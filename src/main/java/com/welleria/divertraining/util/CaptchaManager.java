/*
 * Draws a four-character image captcha and keeps its text in the one shared instance. The last
 * createBitmap call decides what getCode returns, so input must be checked against the code of the
 * image drawn most recently.
 */
package com.welleria.divertraining.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 生成图片验证码
 */
public class CaptchaManager {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int LENGTH = 4;
    private static final CaptchaManager instance = new CaptchaManager();
    private final Random random = new Random();
    /**
     * Stays empty until createBitmap first runs.
     */
    private String code = "";

    public static CaptchaManager getInstance() {
        return instance;
    }

    /**
     * 生成新的验证码并画成图片
     */
    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < LENGTH; i++) {
            // Each colour channel is kept below 120, so the text stays dark against the light grey
            // background.
            paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            // Characters step 45 px from x=20, so the four start at 20, 65, 110 and 155 within the
            // 200 px width. Each baseline is 40 plus a random 0 to 25.
            canvas.drawText(String.valueOf(code.charAt(i)), 20 + i * 45, HEIGHT * 0.5f + random.nextInt(HEIGHT / 3), paint);
        }
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * @return 最近一次画出的验证码
     */
    public String getCode() {
        return code;
    }
}
