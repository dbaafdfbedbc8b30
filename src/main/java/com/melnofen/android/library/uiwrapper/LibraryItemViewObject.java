/*
 * Wraps a library item so search lists can show it as a text row with an image, and so it can be
 * passed between Android components in a Parcel. Text getters reshape the item's data: the
 * subtitle is the statement of responsibility, the body joins type and editions through a string
 * resource, and the author line is the first author only. The image and web-view getters return
 * fixed values: no date, no cropping, no scaling, no disk writes and the standard loading and
 * placeholder drawables. writeToParcel and the Parcel constructor must read and write fields in
 * the same order, and the Context is not parcelled.
 */
package com.melnofen.android.library.uiwrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.melnofen.android.core.data.BeanFactory;
import com.melnofen.android.core.data.DataVector;
import com.melnofen.android.core.data.DisplayDate;
import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.i.ListItem;
import com.melnofen.android.core.i.ListItemImage;
import com.melnofen.android.core.j.CollectionUtil;
import com.melnofen.android.core.j.StringUtil;
import com.melnofen.android.library.R;
import com.melnofen.android.library.data.LibraryItem;
import com.melnofen.android.mosaic_shared.util.TCR;

import java.io.File;
import java.util.Vector;

/**
 * Library item is a view wrapper around library item data object
 * Used by library search list(s)
 */
public class LibraryItemViewObject extends LibraryItem implements Parcelable, ListItem, ListItemImage {
    /**
     * Only getBody uses this, to format the body string; the Parcel constructor never sets it, so
     * an unparcelled object is given it through setContext.
     */
    private Context _context;

    /**
     * Used by the bean factory; the stored context is needed later by getBody.
     */
    public LibraryItemViewObject(Context context) {
        this._context = context;
    }

    public void setContext(Context context) {
        this._context = context;
    }

    /**
     * Each newBean call builds a fresh wrapper bound to the captured context, so beans built while
     * parsing can format their body text without a setContext call.
     */
    public static BeanFactory getFactory(final Context context) {
        return new BeanFactory() {
            @Override
            public Object newBean() {
                return new LibraryItemViewObject(context);
            }
        };
    }

    @Override
    public DisplayDate getDate() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return getStatementOfResponsibility();
    }

    @Override
    public String getBody() {
        // When editions text is present, the body_library_item string (looked up by name through
        // TCR, with the R id as fallback) is formatted with the type and the editions as its two
        // arguments. With no editions the body is just the type. For example, type "Book" with
        // editions "2nd ed." passes "Book" and "2nd ed." to the format. The format path needs a
        // non-null _context.
        String allEditions = super.getAllEditions();
        if (StringUtil.isNotEmpty(allEditions)) {
            allEditions = _context.getString(TCR.getString("body_library_item", R.string.body_library_item), getType(), allEditions);
        } else {
            allEditions = super.getType();
        }

        return allEditions;
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    public AvailabilityInfo getAvailabilityInfo() {
        // The raw available string is turned into status and number parts; the list adapter treats
        // a null result or an empty status as having no availability block.
        AvailabilityInfo result = super.getIntegerString(super.getAvailableString());
        return result;
    }

    @Override
    public int getTextColor() {
        // Returns a colour resource id, not a resolved colour value.
        int color = R.color.black;
        return color;
    }

    @Override
    public int getBackgroundResourceID() {
        return 0;
    }


    @Override
    public int getImageResource() {
        return 0;
    }


    @Override
    public int getImageResourceTwo() {
        return 0;
    }

    public String getWebViewBaseURL() {
        return null;
    }

    public String getWebViewContent() {
        return null;
    }

    @Override
    public boolean hideImageOnNull() {
        return false;
    }

    @Override
    public boolean cropImage() {
        return false;
    }

    @Override
    public int getLoadingSignResource() {
        return R.drawable.loading_actionbar_dark;
    }

    @Override
    public int getNoImageResource() {
        return R.drawable.item_placeholder;
    }

    @Override
    public int getTransparency() {
        return 200;
    }

    public int getCropImagePercentage() {
        return 0;
    }

    public int getHorizontalStartPosition() {
        return 0;
    }

    public int getVerticalStartPosition() {
        return 0;
    }

    public String getAuthorsString() {
        // Only the first author is shown, so ["Smith", "Jones"] gives "Smith"; with no authors the
        // result stays "".
        String result = "";
        Vector authors = getAuthors();
        if (CollectionUtil.isNotEmpty(authors)) {
            result = authors.get(0).toString();
        }
        return result;
    }


    public int getScalingWidth() {
        return 0;
    }

    public int getScalingHeight() {
        return 0;
    }

    public boolean scaleImage() {
        return false;
    }

    @Override
    public boolean writeImageToDisk() {
        return false;
    }

    public File getSaveDiskDirectory() {
        return null;
    }

    public Bitmap.CompressFormat getImageFormat() {
        return null;
    }

    public String getBitmapName() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these strings back in exactly this order; a field added or
        // moved here must be changed at the same place there.
        dest.writeString(this._title);
        dest.writeString(this._isbn);
        dest.writeString(this._type);
        dest.writeString(this._itemId);
        dest.writeString(this._statementOfResponsibility);
        dest.writeString(this._availableString);
        dest.writeString(this._imageUrl);
        dest.writeString(this._imageUrlLarge);
        dest.writeString(this._description);

        // Each list is written as its size followed by a string array. The cast requires every
        // element to be a String, or writing fails with a ClassCastException.
        String[] authors = new String[this._authors.size()];
        for (int i = 0; i < this._authors.size(); i++) {
            authors[i] = (String) this._authors.get(i);
        }
        dest.writeInt(authors.length);
        dest.writeStringArray(authors);


        String[] editions = new String[this._editions.size()];
        for (int i = 0; i < this._editions.size(); i++) {
            editions[i] = (String) this._editions.get(i);
        }
        dest.writeInt(editions.length);
        dest.writeStringArray(editions);


        String[] imprints = new String[this._imprints.size()];
        for (int i = 0; i < this._imprints.size(); i++) {
            imprints[i] = (String) this._imprints.get(i);
        }
        dest.writeInt(imprints.length);
        dest.writeStringArray(imprints);
    }


    /**
     * Rebuilds the object in the order writeToParcel wrote it. _context stays null here, so
     * setContext must be called before getBody formats editions.
     */
    public LibraryItemViewObject(Parcel p) {
        this._title = p.readString();
        this._isbn = p.readString();
        this._type = p.readString();
        this._itemId = p.readString();
        this._statementOfResponsibility = p.readString();
        this._availableString = p.readString();
        this._imageUrl = p.readString();
        this._imageUrlLarge = p.readString();
        this._description = p.readString();

        // The array is sized from the count written just before it, because readStringArray fills
        // a caller-supplied array whose length must match the written one.
        String[] authors = new String[p.readInt()];
        this._authors = new DataVector();
        p.readStringArray(authors);

        for (int i = 0; i < authors.length; i++) {
            // A failing add is logged and that element skipped, so the remaining entries still
            // load.
            try {
                this._authors.add(authors[i]);
            } catch (Exception e) {
                Logger.error("Exception while trying to unparcel LibraryItemViewObject: " + e);
            }
        }

        String[] editions = new String[p.readInt()];
        this._editions = new DataVector();
        p.readStringArray(editions);

        for (int i = 0; i < editions.length; i++) {
            try {
                this._editions.add(editions[i]);
            } catch (Exception e) {
                Logger.error("Exception while trying to unparcel LibraryItemViewObject: " + e);
            }
        }


        String[] imprints = new String[p.readInt()];
        this._imprints = new DataVector();
        p.readStringArray(imprints);

        for (int i = 0; i < imprints.length; i++) {
            try {
                this._imprints.add(imprints[i]);
            } catch (Exception e) {
                Logger.error("Exception while trying to unparcel LibraryItemViewObject: " + e);
            }
        }
    }

    /**
     * Android uses CREATOR to rebuild objects from a Parcel, and to size arrays of them.
     */
    public static final Parcelable.Creator<LibraryItemViewObject> CREATOR = new Parcelable.Creator<LibraryItemViewObject>() {
        public LibraryItemViewObject createFromParcel(Parcel p) {
            return new LibraryItemViewObject(p);
        }

        public LibraryItemViewObject[] newArray(int size) {
            return new LibraryItemViewObject[size];
        }
    };
}
