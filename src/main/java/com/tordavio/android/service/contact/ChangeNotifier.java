/*
 * Keeps a static map from a key to the notifiers listening on it. BaseDao writes use the table
 * name as that key, and notifyListeners calls onChange on each notifier filed under the key it is
 * given. The map is created on the first addListener. Each notifier remembers only the last key it
 * registered a listener under, and removeListener looks only in that key's list.
 */
package com.tordavio.android.service.contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ChangeNotifier
{
  // listeners per table name, shared by all instances
  private static Map listeners = null;
  private String key;

  public abstract void onChange(boolean paramBoolean);

  public void addListener(String paramString, ChangeNotifier paramChangeNotifier)
  {
    if ((paramString == null) || (paramChangeNotifier == null))
      return;
    this.key = paramString;
    if (listeners == null)
      listeners = new HashMap();
    // Duplicates are not checked, so a listener added twice under one key is called twice per
    // notification.
    if (listeners.containsKey(paramString))
      ((List)listeners.get(paramString)).add(paramChangeNotifier);
    else
    {
      ArrayList localArrayList = new ArrayList();
      localArrayList.add(paramChangeNotifier);
      listeners.put(paramString, localArrayList);
    }
  }

  public boolean removeListener(ChangeNotifier paramChangeNotifier)
  {
    if (paramChangeNotifier == null)
      return false;
    if ((this.key == null) || (listeners == null) || (!listeners.containsKey(this.key)))
      return false;
    return ((List)listeners.get(this.key)).remove(paramChangeNotifier);
  }

  /**
   * Listeners are called in the order they were added, with the flag passed on unchanged. Unknown
   * or null keys return quietly.
   */
  public void notifyListeners(String paramString, boolean paramBoolean)
  {
    if ((listeners == null) || (paramString == null) || (!listeners.containsKey(paramString)))
      return;
    Iterator localIterator = ((List)listeners.get(paramString)).iterator();
    while (localIterator.hasNext())
      ((ChangeNotifier)localIterator.next()).onChange(paramBoolean);
  }
}
