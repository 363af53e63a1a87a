package com.tordavio.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a plain List. Ids equal positions, and getView returns convertView unchanged, so
 * this class inflates no rows itself.
 */
public class BaseListAdapter extends android.widget.BaseAdapter
{
    /**
     * 本Adapter相关的ListView的引用 
     */
    final BaseListView listView;   
    
    /**
     * 本ListView显示的items
     */
    private List items;
  
    /**
     * 用来将视图控件写入对象的Inflater
     */
    private LayoutInflater inflater;

    
    /**
     * BaseListAdapter的构造函数
     * @param listView 相关的ListView
     * @param items 要被显示的列表内容
     */
    public BaseListAdapter(BaseListView listView, List items)
    {
        super();
        this.listView = listView;
        this.items = items;
        // listView.context must already be set when this constructor runs.
        inflater = LayoutInflater.from(listView.context);
    }

 
    /**
     * 获得行数 
     * @return 返回ListView的行数
     * @see android.widget.BaseAdapter#getCount()
     */
    @Override
    public int getCount()
    {
        // items must not be null; the count reads it directly.
        return items.size();
    }


    /**
     * 根据position返回相应的Item
     * @param position 要返回item的位置
     * @return 返回Item
     * @see android.widget.BaseAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }


    /**
     * 根据position获得ID
     * @param position
     * @return
     * @see android.widget.BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift whenever the list changes and are not stable per item.
        return position;
    }


    /**
     * 获得视图
     * @return 传入的convertView
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
              return convertView;
    }

  
    
}
