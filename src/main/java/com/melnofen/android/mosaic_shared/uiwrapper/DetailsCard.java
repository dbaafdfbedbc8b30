/*
 * Builds a details card view from a name and a list of attributes. addAttributes appends to the
 * list, so calling it twice repeats rows. Each getLayout call inflates a new card from the current
 * name and attributes, with one row per attribute in list order. A row whose link is non-empty
 * gets a click listener that opens the link as a VIEW intent.
 */
package com.melnofen.android.mosaic_shared.uiwrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnofen.android.core.j.StringUtil;
import com.melnofen.android.mosaic_shared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A card with a name (hidden when empty) and a label/value row per attribute; a row whose
 * attribute has a link opens it on click.
 */
public class DetailsCard
{
    private String _name;
    private final List<DetailsTCAttribute> _attributes = new ArrayList<DetailsTCAttribute>();

    public void setName(String name)
    {
        _name = name;
    }

    public void addAttributes(List<DetailsTCAttribute> attributes)
    {
        _attributes.addAll(attributes);
    }

    public View getLayout(final Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the card's own root layout params are dropped; the caller adds the
        // returned view to a parent.
        View card = inflater.inflate(R.layout.mosaic_details_card, null, false);

        TextView nameView = (TextView) card.findViewById(R.id.mosaic_details_card_name);
        if (StringUtil.isEmpty(_name))
        {
            nameView.setVisibility(View.GONE);
        }
        else
        {
            nameView.setText(_name);
        }

        ViewGroup rows = (ViewGroup) card.findViewById(R.id.mosaic_details_card_rows);
        for (DetailsTCAttribute attribute : _attributes)
        {
            // Inflating against rows without attaching lets the row's layout params fit rows, and
            // addView below attaches it.
            View row = inflater.inflate(R.layout.mosaic_details_row, rows, false);
            ((TextView) row.findViewById(R.id.mosaic_details_row_label)).setText(attribute.getLabel());
            ((TextView) row.findViewById(R.id.mosaic_details_row_value)).setText(attribute.getValue());

            // Final so that the click listener can capture it; rows with a null or empty link stay
            // unclickable.
            final String link = attribute.getLink();
            if (StringUtil.isNotEmpty(link))
            {
                row.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // If no installed activity handles the link's scheme, startActivity throws
                        // ActivityNotFoundException.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                });
            }
            rows.addView(row);
        }
        return card;
    }
}
