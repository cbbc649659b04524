/*
 * Decodes a drawable resource into a bitmap and uploads it as level 0 of a new GL 2D texture with
 * the chosen wrap and filter. It then recycles the bitmap, and name keeps the texture name GL
 * handed out.
 */
package com.calreza.Slambots.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable loaded into GL as a 2D texture. name is its GL texture name.
 */
public class Texture2D
{
    public int name;

    public Texture2D(int resourceId, GL10 gl, Context context, boolean repeat, boolean linear)
    {
        // Unscaled, so the texture keeps the drawable's own size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

        int[] names = new int[1];
        gl.glGenTextures(1, names, 0);
        name = names[0];
        // Binding first makes the parameter and upload calls below apply to this texture.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, name);

        int wrap = repeat ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
        int filter = linear ? GL10.GL_LINEAR : GL10.GL_NEAREST;
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels now live in GL, so the bitmap's memory is freed.
        bitmap.recycle();
    }
}
