/*
 * Shows a short text in a popup window that takes neither focus nor touches. The first show call
 * while hidden sets the content view, registers an optional layout listener that is removed on
 * dismiss, and places the window. Later calls only change the text and position. With autoDismiss,
 * a PopupTipHandler closes the window 300 milliseconds after the latest show.
 */
package com.tordavio.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 
 * A basic tip to show a useful piece of text without any user intervention
 *
 */
public class PopupTip {

	PopupWindow popup;
	Handler dismissHandler;
	boolean autoDismiss;
	
	public PopupTip( Context context, Drawable background, boolean autoDismiss ) {
		this.autoDismiss = autoDismiss;
		
		popup = new PopupWindow(context);
		popup.setFocusable(false);
		popup.setTouchable(false);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(background);

		// The handler is created only with autoDismiss, and show uses it only in that case.
		if( this.autoDismiss )
			dismissHandler = new PopupTipHandler( this );
	}
	
	public void dismiss() {
		popup.dismiss();
	}
	
	public void show( String text, View parent, View contents, int xOffset, int yOffset, ViewTreeObserver.OnGlobalLayoutListener layoutChanged ) {

		if( !popup.isShowing() ) {
			
			// contents must be a TextView, since every show call casts the content view to set its
			// text.
			popup.setContentView(contents);
			
			// Measuring with unspecified size specs lets the contents compute their natural size
			// before the window is placed.
			contents.measure( 0, 0 );
			
			if( layoutChanged != null ) {
				final View layoutParent = parent;
				final ViewTreeObserver.OnGlobalLayoutListener layoutListener = layoutChanged;
				parent.getViewTreeObserver().addOnGlobalLayoutListener( layoutChanged );
				// The layout listener stays registered only while the tip is showing.
				popup.setOnDismissListener( new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						layoutParent.getViewTreeObserver().removeGlobalOnLayoutListener( layoutListener );
						popup.setOnDismissListener( null );
					}
				} );
			}
			
			popup.showAtLocation( parent, Gravity.NO_GRAVITY, xOffset, yOffset );
		}
		
		((TextView)popup.getContentView()).setText( text );
		// -1 keeps the current width and height
		popup.update( xOffset, yOffset, -1, -1, true );

		// Removing the pending message first restarts the 300 millisecond timer, so repeated calls
		// keep the tip visible until they stop.
		if (autoDismiss) {
			dismissHandler.removeMessages(1);
			dismissHandler.sendEmptyMessageDelayed(1, 300);
		}
	}

	public boolean isShowing() {
		return popup != null && popup.isShowing();
	}
}
