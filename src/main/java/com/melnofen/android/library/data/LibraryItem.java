/*
 * Holds one library item's text fields and its author, edition and imprint lists, all filled in
 * one call to setAll after an empty instance comes from the constructor or the factory. The
 * getters return the raw values or derive display values from them: edition and imprint lists
 * joined into one string, a video check on the type, availability checks, and a split of the
 * availability text into its leading count and the rest.
 */
package com.melnofen.android.library.data;

import com.melnofen.android.core.data.BeanFactory;
import com.melnofen.android.core.data.DataVector;
import com.melnofen.android.core.j.StringUtil;

import java.util.Vector;

public class LibraryItem {
  protected String _title;
  protected String _isbn;
  protected String _type;
  protected String _itemId;
  protected String _statementOfResponsibility;
  protected String _availableString;
  protected String _imageUrl;
  protected String _imageUrlLarge;
  protected DataVector _authors;
  protected DataVector _editions;
  protected DataVector _imprints;
  protected String _description;

  public LibraryItem() {
  }

  /**
   * Each call builds a new factory, and each newBean call gives an empty LibraryItem whose fields
   * stay null until setAll runs.
   */
  public static BeanFactory getFactory() {
    return new BeanFactory() {
      @Override
      public Object newBean() {
        return new LibraryItem();
      }
    };
  }

  /**
   * Replaces every field at once; the lists are stored as passed, so later changes the caller
   * makes to them show through the getters.
   */
  public void setAll(String title, String isbn, String type, String itemId, String statementOfResponsibility, String availableString, String imageUrl, String imageUrlLarge, DataVector authors, DataVector editions, DataVector imprints, String description) {
    _title = title;
    _isbn = isbn;
    _type = type;
    _itemId = itemId;
    _statementOfResponsibility = statementOfResponsibility;
    _availableString = availableString;
    _imageUrl = imageUrl;
    _imageUrlLarge = imageUrlLarge;
    _authors = authors;
    _editions = editions;
    _imprints = imprints;
    _description = description;
  }

  public String getTitle() {
    return _title;
  }

  public String getIsbn() {
    return _isbn;
  }

  public String getType() {
    return _type;
  }

  public String getItemId() {
    return _itemId;
  }

  public String getStatementOfResponsibility() {
    return _statementOfResponsibility;
  }

  public String getAvailableString() {
    return _availableString;
  }

  public String getImageUrl() {
    return _imageUrl;
  }

  public String getImageUrlLarge() {
    return _imageUrlLarge;
  }

  /**
   * Returns the stored DataVector itself, widened to Vector, not a copy.
   */
  public Vector getAuthors() {
    return _authors;
  }

  public Vector getEditions() {
    return _editions;
  }

  public boolean isVideo() {
    // Case-sensitive substring test: a type of "DVD Video" matches, "video" does not, and a null
    // or empty type gives false.
    return !StringUtil.isEmpty(_type) && _type.indexOf("Video") >= 0;
  }

  /**
   * Joins the editions with ", " and no trailing separator, so [A, B, C] gives "A, B, C" and an
   * empty list gives an empty string.
   */
  public String getAllEditions() {
    StringBuffer allEditions = new StringBuffer();

    if (_editions.size() > 0) {
      allEditions.append(_editions.elementAt(0));
    }
    for (int i = 1; i < _editions.size(); i++) {
      allEditions.append(", " + _editions.elementAt(i));
    }

    return allEditions.toString();
  }

  /**
   * Joins the imprints the same way getAllEditions joins the editions.
   */
  public String getAllImprints() {
    StringBuffer allImprints = new StringBuffer();

    if (_imprints.size() > 0) {
      allImprints.append(_imprints.elementAt(0));
    }
    for (int i = 1; i < _imprints.size(); i++) {
      allImprints.append(", " + _imprints.elementAt(i));
    }

    return allImprints.toString();
  }

  public boolean showAvailability() {
    // True only when the text starts with a digit, as in "2 Available"; text such as "Checked out"
    // gives false.
    return StringUtil.isNotEmpty(_availableString) && Character.isDigit(_availableString.charAt(0));
  }

  public boolean isAvailable() {
    // Case-sensitive substring test on the availability text.
    return _availableString.indexOf("Available") >= 0;
  }

  public Vector getImprints() {
    return _imprints;
  }

  public String toString() {
    return _title;
  }

  /**
   * Splits the text at its first non-digit: the leading digits go to _number, and everything
   * after, later digits included, goes to _status. "3 Available" gives number "3" and status "
   * Available" with its space; "On hold 2" gives number "" and status "On hold 2". Null input
   * returns null, and the item's own fields are never read.
   */
  public AvailabilityInfo getIntegerString(String availableString) {
    if (availableString == null) {
      return null;
    }
    StringBuffer numberString = new StringBuffer();
    StringBuffer statusString = new StringBuffer();
    AvailabilityInfo info = new AvailabilityInfo();
    boolean haveSeenString = false;

    for (int i = 0; i < availableString.length(); i++) {
      if (Character.isDigit(availableString.charAt(i)) && !haveSeenString) {
        numberString.append(availableString.charAt(i));
      } else {
        statusString.append(availableString.charAt(i));
        haveSeenString = true;
      }
    }
    info._status = statusString.toString();
    info._number = numberString.toString();

    return info;
  }

  /**
   * Plain holder for the two parts made by getIntegerString; both fields are public and set
   * directly.
   */
  public static class AvailabilityInfo {
    public String _number;
    public String _status;

    public String getNumber() {
      return _number;
    }

    public String getStatus() {
      return _status;
    }

    public String toString() {
      return "AvailabilityInfo{" +
          "_number='" + _number + '\'' +
          ", _status='" + _status + '\'' +
          '}';
    }
  }

  public String getDescription() {
    return _description;
  }
}
