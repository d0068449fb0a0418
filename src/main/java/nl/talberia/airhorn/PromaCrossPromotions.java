/*
 * Ties one image button to a store link: the constructor attaches a click listener that builds a
 * view intent from the crosspromotion_url string resource, and initialize() only makes the button
 * visible, so calling it repeatedly does nothing further.
 */
package nl.talberia.airhorn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

/**
 * The cross-promotion button: a tap opens the store page of the maker's other apps. The layout
 * keeps the button hidden until initialize() shows it.
 */
public class PromaCrossPromotions {

    private final Activity activity;
    private final ImageButton button;

    public PromaCrossPromotions(final Activity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read again on every tap, so the string resource alone decides where
                // the intent points.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.crosspromotion_url))));
            }
        });
    }

    /**
     * Shows the button. It is called on every change of window focus, so it only sets visibility.
     */
    public void initialize() {
        button.setVisibility(View.VISIBLE);
    }
}
