/*
 * Shows the library search hint in black on the list screen, once the base view setup has run.
 */
package com.melnofen.android.library.fragment;

import android.os.Bundle;
import android.view.View;

import com.melnofen.android.library.R;
import com.melnofen.android.mosaic_shared.fragment.MosaicListFragment;
import com.melnofen.android.mosaic_shared.util.TCR;

/**
 * {@inheritDoc}
 * Displays a hint telling users to search the library for content
 */
public class LibraryInitialFragment extends MosaicListFragment
{
    @Override
    public void safeOnViewCreated(View view, Bundle savedInstanceState)
    {
        super.safeOnViewCreated(view, savedInstanceState);

        // The hint is looked up through TCR by name, with a bundled resource id alongside.
        displayText(TCR.getString("searchable_hint_library", R.string.searchable_hint_library), R.color.black);
    }
}
