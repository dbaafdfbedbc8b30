/*
 * Fills a recycled search-result row from a LibraryItemViewObject: the first author, then an
 * availability block. Both availability text views are first reset to "available" with no count,
 * then overwritten when the item's availability info has a status. The block's background depends
 * on isAvailable, and the block is hidden when there is no status. A position past the end of the
 * list returns null instead of a row, and the results adapter reads that null as nothing to show.
 */
package com.melnofen.android.library.uiwrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.i.ListItemAdapter;
import com.melnofen.android.core.j.StringUtil;
import com.melnofen.android.core.j.TextViewUtil;
import com.melnofen.android.library.R;
import com.melnofen.android.library.data.LibraryItem;
import com.melnofen.android.mosaic_shared.util.TCR;

import java.util.List;

public class LibrarySearchItemListAdapter extends ListItemAdapter<LibraryItemViewObject> {
    public LibrarySearchItemListAdapter(Context context, List<LibraryItemViewObject> dataList, int resourceID) {
        super(context, dataList, resourceID);
    }

    @SuppressLint("NewApi")
    @Override
    public View safeGetView(int position, View view, ViewGroup parent) {
        // A position past the last item gives null, for example position 5 on a 5-item list. The
        // wrapping endless adapter uses that null to keep the row's normal cell hidden.
        if (position > _dataList.size() - 1) {
            view = null;
        } else {
            LibraryItemViewObject libraryItemViewObject = _dataList.get(position);

            // The passed view must already be a row containing these ids; this method does not
            // inflate one.
            TextView authorInfo = (TextView) view.findViewById(R.id.author_info);
            TextViewUtil.setText(_context, authorInfo, libraryItemViewObject.getAuthorsString(), false, 0);

            //availability information
            TextView tv_availabilityString = (TextView) view.findViewById(R.id.list_item_availability_string);
            TextView tv_availabilityInt = (TextView) view.findViewById(R.id.list_item_availability_int);

            //default to being 'available' with no count.
            tv_availabilityString.setText(TCR.getString("available", R.string.available));
            tv_availabilityInt.setText("");

            Resources resources = _context.getResources();


            LibraryItem.AvailabilityInfo availability = libraryItemViewObject.getAvailabilityInfo();
            Logger.debug("Got availability info <" + availability + ">");

            // Only a non-null info with a non-empty status shows the block. The not-available
            // background is the default, and it is replaced only when the item reports itself
            // available.
            if (null != availability && StringUtil.isNotEmpty(availability.getStatus())) {
                //derive the bg drawable
                Drawable bgDrawable = resources.getDrawable(R.drawable.library_item_not_available_background);
                if (libraryItemViewObject.isAvailable()) {
                    bgDrawable = resources.getDrawable(R.drawable.library_item_available_background);
                }
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_availability);
                layout.setBackgroundDrawable(bgDrawable);
                layout.setVisibility(View.VISIBLE);

                tv_availabilityString.setText(availability.getStatus());
                // An empty number leaves the count at the "" set above, so only the status shows.
                if (StringUtil.isNotEmpty(availability.getNumber())) {
                    tv_availabilityInt.setText(availability.getNumber());
                }
            } else {
                // A recycled row may still show the previous item's block.
                view.findViewById(R.id.layout_availability).setVisibility(View.GONE);
            }
        }

        return view;
    }
}
