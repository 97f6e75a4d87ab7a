// Replacement for HTextView's RainbowTextView, which the registries here do not serve: a
// TextView that paints its text with a rainbow gradient, and nothing more.
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class RainbowTextView extends TextView {

    private static final int[] RAINBOW = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA};

    public RainbowTextView(Context context) {
        super(context);
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A static gradient across the view's width; HTextView's RainbowTextView also animates it.
        getPaint().setShader(new LinearGradient(0, 0, width, 0, RAINBOW, null, Shader.TileMode.CLAMP));
    }
}
