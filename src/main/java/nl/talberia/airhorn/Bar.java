/*
 * An image view that stands for one meter bar: its color name comes from the barcolor XML
 * attribute, and on and off swap its picture between two drawables named after that color, looked
 * up by name at run time.
 */
package nl.talberia.airhorn;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class Bar extends AppCompatImageView {

    public String barcolor;

    public Bar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public Bar(Context context) {
        super(context);
    }

    public Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * Reads barcolor from the view's XML attributes; recycle frees the TypedArray, so it must not
     * be read after that line.
     */
    private void init(Context c, AttributeSet attrs) {
        TypedArray styledAttributes = c.obtainStyledAttributes(attrs,
                R.styleable.Bar);
        barcolor = styledAttributes.getString(R.styleable.Bar_barcolor);

        styledAttributes.recycle();
    }

    public void on() {
        Resources res = this.getContext().getResources();

        // With barcolor "green" this resolves the drawable named bar_green_on; getIdentifier
        // returns 0 when no drawable has that name.
        int resourceId = res.getIdentifier("bar_" + barcolor + "_on", "drawable", this.getContext().getPackageName());

        this.setImageResource(resourceId);
    }

    public void off() {
        Resources res = this.getContext().getResources();

        int resourceId = res.getIdentifier("bar_" + barcolor + "_off", "drawable", this.getContext().getPackageName());

        this.setImageResource(resourceId);
    }


}
