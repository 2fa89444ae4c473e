/*
 * Lets an AutoCompleteTextView show suggestions before any text is typed. enoughToFilter allows
 * filtering for any length, gaining focus refilters the current text, and a press on an empty
 * field filters and opens the drop-down at once.
 */
package com.sh.wcc.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class InstantAutoCompleteTextView extends AutoCompleteTextView{

	public InstantAutoCompleteTextView(Context context) {
		super(context);
	}
	public InstantAutoCompleteTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  

	public InstantAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle);  
    } 
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Without an adapter there is nothing to filter, so gaining focus gets only the default
		// handling.
		if (focused && getAdapter() != null) {
			performFiltering(getText(), 0);
		}

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if ( (this.getText() == null || this.getText().length() == 0) && (getAdapter() != null) ) { // Show ALL values when the user presses down on the field.
				performFiltering(getText(), 0);
				showDropDown();
				// Returning true consumes the press, so the superclass never receives this touch.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	//Return "true" so that the drop down is ALWAYS displayed.
	@Override
	public boolean enoughToFilter() {
		return true;
	}
	

}
