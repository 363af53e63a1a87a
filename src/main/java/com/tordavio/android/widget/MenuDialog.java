/*
 * Shows icons and labels as a grid in a title-less dialog. The constructor picks a column count
 * from the item count, hands the arrays to a MenuAdapter and registers itself for clicks.
 * showWithTitle installs the grid, positions the window and shows it, and clicks go to the
 * listener set through setItemClickListener.
 */
package com.tordavio.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 
 * A dialog for menu items
 *
 */
public class MenuDialog extends Dialog implements AdapterView.OnItemClickListener {

	private GridView grid;
    private Context context;
    private MenuAdapter adapter;
    private MenuItemClickListener itemClickListener;
    private final int backgroundColor = 0xffefefef;
	private final int dividerColor = 0xffd4d4d4;
	
	public MenuDialog(Context context, int[] itemsIcons, String[] itemsText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.context = context;
		grid = new GridView(this.context);
		grid.setVerticalScrollBarEnabled(false);
		grid.setBackgroundColor(backgroundColor);
		// Column counts must match the divider rules in MenuAdapter.getView: up to four items fill
		// one row, five, six or nine items use three columns, and seven, eight, or ten and more
		// use four.
		if (itemsIcons.length < 5) {
			grid.setNumColumns(itemsIcons.length);
		} else if (itemsIcons.length == 5) {
			grid.setNumColumns(3);
		} else if (itemsIcons.length == 6) {
			grid.setNumColumns(3);
		} else if (itemsIcons.length == 7 || itemsIcons.length == 8) {
			grid.setNumColumns(4);
		} else if (itemsIcons.length == 9) {
			grid.setNumColumns(3);
		} else {
			grid.setNumColumns(4);
		}
		grid.setGravity(Gravity.CENTER);
		adapter = new MenuAdapter(this, context);
		adapter.loadItems(itemsText, itemsIcons);
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(this);
	}

	public void positionWindow() {
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		// Shifts the centered window down by a ninth of the display height, for example 200 pixels
		// on a 1800-pixel display.
		windowParams.y = getWindow().getWindowManager().getDefaultDisplay().getHeight() / 9;
		windowParams.gravity = Gravity.CENTER;
		getWindow().setAttributes(windowParams);
	}

	public void updateItem(int which, int imageId, String text) {
        adapter.setItem(which, imageId, text);
		// Setting the adapter again makes the grid rebuild its cells so the changed entry is
		// drawn.
		grid.setAdapter(adapter);
		grid.invalidate();
	}

	public void setItemClickListener(MenuItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
    /**
     * Displays the menu with the given title
     * @param title
     */
    public void showWithTitle(String title) {
		setContentView(grid);
		setTitle(title);
		positionWindow();
		show();
    }

	@Override
	public void onItemClick(AdapterView viewParent, View viewItem, int position, long id) {

		if (itemClickListener != null) {
			// Without a listener a click is ignored and the dialog stays open; with one, the
			// dialog is cancelled before the listener runs.
			this.cancel();
			itemClickListener.onItemClick2(viewParent, viewItem, position, id);
		}
	}
}
