/*
 * Clears the text when a touch is released in the right-hand strip where the clear icon sits, and
 * shows or hides that icon through updateClearIcon. The hit test only runs while a right compound
 * drawable is set. cleared records that a clear happened, and every event is still passed to
 * super.
 */
package com.fennovo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Custom AutocompleteTextView that provides a clear button inside its text input.
 *
 */
public class ClearableAutocompleteTextView extends AutoCompleteTextView {


    public Drawable clearIcon ;
    boolean cleared = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean usedEvent;

        if (getCompoundDrawables()[2] == null) {

            usedEvent = super.onTouchEvent(event);

        }
        else {

            if (event.getAction() == MotionEvent.ACTION_UP) {

                // The hit area is the icon width left of the right padding: with width 400, right
                // padding 16 and a 48 px icon, any x above 336 clears.
                if (event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {

                    this.setText("");
                    updateClearIcon();
                    cleared = true;

                }

                // The release still reaches super, so the normal up handling runs after a clear
                // too.
                usedEvent = super.onTouchEvent(event);

            }
            else {

                usedEvent = super.onTouchEvent(event);

            }

        }

        return usedEvent;

    }


    void updateClearIcon (){

        // With empty text every compound drawable is removed, which also turns off the hit test in
        // onTouchEvent, since index 2 there is the right drawable.
        if ((this.getText().toString().equals("")) || (this.getText().toString().length() == 0)) {

            this.setCompoundDrawables(null, null, null, null);

        }
        else {

            this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);

        }

    }

    public ClearableAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
