/*
 * Backs the menu dialog's grid. loadItems builds one map per entry holding an icon resource id and
 * a label. getView inflates or reuses a cell, fills its image and text, and colors its two divider
 * views so that lines fall only between cells. The divider rules assume the column counts the
 * dialog picks for each item count, so the two must change together. setItem replaces one entry in
 * place and works only after loadItems has created the list.
 */
package com.tordavio.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Adapts data for the main menu
 *
 */
class MenuAdapter extends BaseAdapter {
	public ArrayList items;
	final MenuDialog dialog;
	
    private LayoutInflater inflater;
    private Context context;
    
	public MenuAdapter(MenuDialog menuContactDao, Context c) {
		this.dialog = menuContactDao;
		context = c;
        inflater = LayoutInflater.from(context);
	}

	public ArrayList getItems() { return items; }

	public void setItem(int pos, int image, String text) {
        HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", image);
		map.put("itemText", text);
        items.set(pos, map);
	}
	
	/**
	 * Replaces the whole list; itemsIcons must be at least as long as itemsText, and any extra
	 * icons are ignored.
	 */
	public void loadItems(String[] itemsText, int[] itemsIcons) {
        items = new ArrayList();
        for (int i = 0; i < itemsText.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", itemsIcons[i]);
            map.put("itemText", itemsText[i]);
            items.add(map);
        }
	}
	
	@Override
	public int getCount() {
		// Before loadItems runs the list is null, so the grid sees zero cells.
		if (items == null)
			return 0;
		else
			return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert = convertView;
		
		if (items == null)
			convert = null;
		else {

			if (convert == null)
				convert = (LinearLayout) inflater.inflate(R.layout.item_menu, null);
			
            ImageView image = (ImageView) convert.findViewById(R.id.item_image);
            // The icon id is stored boxed in the map, so it is read back through its string form.
            image.setImageResource(Integer.parseInt(((HashMap) items.get(position)).get("itemImage").toString()));
            TextView text = (TextView) convert.findViewById(R.id.item_text);
            text.setText(((HashMap) items.get(position)).get("itemText").toString());
            TextView vline = (TextView) convert.findViewById(R.id.item_v_line);
            TextView hline = (TextView) convert.findViewById(R.id.item_h_line);
            // Both dividers are cleared first because a recycled cell may still carry the colors
            // set for another position.
            vline.setBackgroundColor(0x00000000);
            hline.setBackgroundColor(0x00000000);
            // Four or fewer items sit in one row and fall to the final branch, where each cell
            // except the last gets a vertical line, for example positions 0 to 2 of four.
            if ((items.size() >= 4) && (items.size() != 4)) {
            	if ((items.size() > 4) && (items.size() <= 6)) {
                // Five or six items use three columns, so positions 2 and 5 end a row and get no
                // vertical line, and positions 0 to 2 form the first row with a horizontal line
                // under it.
                if ((position == 2) || (position == 5))
                    vline.setBackgroundColor(0x00000000);
                else
                    vline.setBackgroundColor(0xffd4d4d4);
                if (position < 3)
                    hline.setBackgroundColor(0xffd4d4d4);
            } else if ((items.size() > 6) && (items.size() <= 8)) {
                if ((position == 3) || (position == 7))
                    vline.setBackgroundColor(0x00000000);
                else
                    vline.setBackgroundColor(0xffd4d4d4);
                if (position < 4)
                    hline.setBackgroundColor(0xffd4d4d4);
            } else if (items.size() == 9) {
                // Nine items fill three rows of three, and the horizontal line goes under the
                // first two rows (positions 0 to 5) but not the last.
                if ((position == 2) || (position == 5) || (position == 8))
                    vline.setBackgroundColor(0x00000000);
                else
                    vline.setBackgroundColor(0xffd4d4d4);
                if (position < 6) {
                    hline.setBackgroundColor(0xffd4d4d4);
                }
            } else {
                // More than nine items use four columns, so positions 3, 7 and 11 end rows, and
                // only positions below 8 get a horizontal line.
                if ((position == 3) || (position == 7) || (position == 11))
                    vline.setBackgroundColor(0x00000000);
                else
                    vline.setBackgroundColor(0xffd4d4d4);
                if (position < 8) {
                    hline.setBackgroundColor(0xffd4d4d4);
                }
            }
        } else if ((items.size() == 4 && position < 3 || items.size() < 4 && position < 2) && (position != (items.size()-1))) 
            vline.setBackgroundColor(0xffd4d4d4);
			
		}
		return convert;
	}
}
