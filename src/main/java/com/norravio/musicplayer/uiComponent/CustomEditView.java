/*
 * An EditText that swaps in a font loaded from the app's assets whenever it is built from XML
 * attributes. It skips the font load inside the layout editor preview, where isInEditMode returns
 * true.
 */
package com.norravio.musicplayer.uiComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditView extends EditText {

    /**
     * Only the Context is given here, so no asset font is set and the default typeface stays.
     */
    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setTypFace(context, attrs);
        }
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypFace(context, attrs);
        }
    }

    /**
     * This constructor is only available on API 21 and above.
     */
    @TargetApi(21)
    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setTypFace(context, attrs);
        }
    }

    /**
     * The attrs argument is not read. Each call loads a new Typeface from the asset file.
     */
    public void setTypFace(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular_1.ttf");
            setTypeface(tf);
        }
    }
}
