/*
 * Holds a search field's display label and its context string; outside the package, instances come
 * empty from the factory's newBean because the constructor is protected, and the setters fill them
 * in.
 */
package com.melnofen.android.library.data;

import com.melnofen.android.core.data.BeanFactory;

public class LibrarySearchOption {
  private String _label;
  private String _context;

  protected LibrarySearchOption() {
  }

  public static BeanFactory getFactory() {
    return new BeanFactory() {
      @Override
      public Object newBean() {
        return new LibrarySearchOption();
      }
    };
  }

  public void setLabel(String label) {
    _label = label;
  }


  public void setContext(String context) {
    _context = context;
  }


  public String getLabel() {
    return _label;
  }

  public String getContext() {
    return _context;
  }
}
