/*
 * Runs the library screen, which swaps one content container between an initial, search, details
 * and contact fragment, with every fragment but the initial one pushed onto the back stack.
 * Searches arrive from the launch or new intent, from the menu, or from the advanced search
 * dialog. Each search ends in onSearch(values, basic), which pushes a LibrarySearchFragment. A
 * back stack listener rebuilds the title from the top fragment and refreshes the menu. On each
 * resume, if module configuration allows advanced search, the option list is requested; the event
 * bus response fills the static _searchOptions so the menu can offer the advanced item.
 */
package com.melnofen.android.library.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.core.j.StringUtil;
import com.melnofen.android.library.R;
import com.melnofen.android.library.data.LibrarySearchOption;
import com.melnofen.android.library.dialog.LibraryAdvancedSearchDialogFragment;
import com.melnofen.android.library.fragment.LibraryContactFragment;
import com.melnofen.android.library.fragment.LibraryDetailsFragment;
import com.melnofen.android.library.fragment.LibraryInitialFragment;
import com.melnofen.android.library.fragment.LibrarySearchFragment;
import com.melnofen.android.library.response.LibrarySearchOptionResponse;
import com.melnofen.android.library.uiwrapper.LibraryItemViewObject;
import com.melnofen.android.library.util.LibraryAnalytics;
import com.melnofen.android.library.util.LibraryCallBuilderUtil;
import com.melnofen.android.mosaic_shared.activity.MosaicDataFragmentActivity;
import com.melnofen.android.mosaic_shared.analytics.MosaicAnalyticsUtil;
import com.melnofen.android.mosaic_shared.data.AppDescriptor;
import com.melnofen.android.mosaic_shared.data.Module;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.melnofen.android.mosaic_shared.util.InterModuleConstants;
import com.melnofen.android.mosaic_shared.util.MosaicLocalyticsUtil;
import com.melnofen.android.mosaic_shared.util.TCR;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibraryMainActivity extends MosaicDataFragmentActivity implements LibraryAdvancedSearchDialogFragment.OnLibraryAdvancedSearchListener, LibrarySearchFragment.OnLibraryItemSelectedListener
{

    /**
     * Static, so it is shared by every instance of this activity. It is set at the end of
     * safeOnCreate from the "libraryHasAdvancedSearch" configuration and read by startDataLoad and
     * isAdvancedSearchDisabled.
     */
    private static boolean _advancedSearchEnabled = false;

    /**
     * Menu item ids passed to menu.add and matched again in safeOnOptionsItemSelected; they only
     * need to differ from each other and from ids the superclass handles.
     */
    protected static final int ACTION_SEARCH = 9958608;
    protected static final int ACTION_ADVANCEDSEARCH = 9958609;
    protected static final int ACTION_CONTACT = 9958610;

    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    public static final String EXTRA_SEARCH_OPTIONS = "search_options";
    public static final String EXTRA_SEARCH_OPTIONS_VALUES = "search_options_values";
    /**
     * Bundle key under which _titleString is kept across recreation.
     */
    public static final String TITLE_STRING = "TITLE_STRING";
    /**
     * Current action bar title; it is set in safeOnCreate and rewritten by the back stack listener
     * each time the stack changes.
     */
    String _titleString;

    /**
     * Filled by populateView. While it is null, safeOnCreateOptionsMenu leaves the advanced search
     * item out even when advanced search is enabled.
     */
    public static List<LibrarySearchOption> _searchOptions = null;

    /**
     * These hold resource ids, not text, as returned by TCR.getString. They are assigned in
     * safeOnCreate and turned into labels in safeOnCreateOptionsMenu, so the menu depends on
     * safeOnCreate having run first.
     */
    public static int STRING_SEARCH;
    public static int STRING_ADVANCEDSEARCH;
    public static int STRING_CONTACT;


    @Override
    public void safeOnCreate(Bundle savedInstanceState)
    {
        super.safeOnCreate(savedInstanceState);

        // Marks the library as the current module; safeOnDestroy removes the library module from
        // the same AppDescriptor.
        AppDescriptor.getAppDescriptor(this).setCurrentModule(InterModuleConstants.LIBRARY.getModuleID());

        STRING_SEARCH = TCR.getString("menu_simple_search", R.string.menu_simple_search);
        STRING_ADVANCEDSEARCH = TCR.getString("menu_advanced_search", R.string.menu_advanced_search);
        STRING_CONTACT = TCR.getString("menu_contact_info", R.string.menu_contact_info);

        // On a fresh start the code sets the default title, shows the initial fragment, then
        // either runs a search from the launch intent or opens the search UI. On recreation the
        // fragment manager restores the fragments, so only the saved title is read back.
        if (savedInstanceState == null)
        {
            this._titleString = getString(TCR.getString("library_title", R.string.library_title));
            createInitialFragment();
            if (!handleIntent(getIntent()))
            {
                // no query was passed in, so open the search UI
                onSearchRequested();
            }
        }
        else
        {
            this._titleString = savedInstanceState.getString(TITLE_STRING);
        }

        // Runs on both paths, so the title is applied whether it was just built or restored.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(_titleString);

        getSupportFragmentManager().addOnBackStackChangedListener(getBackStackListener());

        Module libraryModule = AppDescriptor.getAppDescriptor(this).getModuleFromCurrentCampus(
                InterModuleConstants.LIBRARY.getModuleID());
        // A missing key gives false. A present key is cast to Boolean, so the configured value
        // must be a Boolean.
        _advancedSearchEnabled = (Boolean)(libraryModule.containsConfiguration("libraryHasAdvancedSearch") ? libraryModule
                .getModuleConfiguration("libraryHasAdvancedSearch") : Boolean.valueOf(false));
    }

    @Override
    public void safeOnSaveInstanceState(Bundle outState)
    {
        super.safeOnSaveInstanceState(outState);
        outState.putString(TITLE_STRING, _titleString);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Storing the new intent matters because onSearch(values, basic) reads the
        // "search_display" extra through getIntent(), not from the intent passed here.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Returns true whenever onSearch(String) was called, even if that call ends up searching
     * nothing. For example, ACTION_SEARCH with a null query still returns true, so safeOnCreate
     * does not open the search UI.
     */
    protected boolean handleIntent(final Intent intent)
    {
        boolean didSearch = false;
        String query;
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            query = intent.getStringExtra(SearchManager.QUERY);
            onSearch(query);
            didSearch = true;
        }
        else
        {
            // Any other intent counts as a search only when its query is not empty.
            query = intent.getStringExtra(SearchManager.QUERY);
            if (!StringUtil.isEmpty(query))
            {
                onSearch(query);
                didSearch = true;
            }
        }
        return didSearch;
    }

    /**
     * The replace is not added to the back stack, so the initial fragment stays as the base under
     * all later library entries. An instance already registered under the class-name tag is
     * reused.
     */
    private void createInitialFragment()
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final String fragmentTag = LibraryInitialFragment.class.getName();
        LibraryInitialFragment initialFragment = (LibraryInitialFragment)fragmentManager.findFragmentByTag(fragmentTag);
        if (initialFragment == null)
        {
            initialFragment = new LibraryInitialFragment();
        }
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_fragment, initialFragment, fragmentTag);
        fragmentTransaction.commit();

    }

    public static boolean isAdvancedSearchDisabled()
    {
        return _advancedSearchEnabled == false;
    }

    @Override
    public void safeOnResume()
    {
        super.safeOnResume();
        // Called on every resume, so when advanced search is enabled the option request is sent
        // again each time the screen returns to the foreground.
        startDataLoad();
    }

    @Override
    public void startDataLoad()
    {
        if (_advancedSearchEnabled)
        {
            // The result comes back through the two @Subscribe methods below, not as a return
            // value.
            RequestCallSpec request = LibraryCallBuilderUtil.getAdvancedSearchOptionsCall(this);
            MosaicDataRequestor.getInstance().enqueueRequest(request);
        }
        else
        {
            hideProgressBar(); // we know we aren't doing anything else, so dismiss this now.
        }
    }

    @Subscribe
    public void onLibrarySearchOptionResponseError(final LibrarySearchOptionResponse.Error error)
    {
        // Hands the failure to the inherited handler, together with the response class and the
        // original request.
        handleTaskException(error.getThrowable(), LibrarySearchOptionResponse.class, (RequestCallSpec)error.getRequest());
    }

    @Subscribe
    public void onLibrarySearchOptionResponse(final LibrarySearchOptionResponse response)
    {
        Logger.info(getClass().getSimpleName() + " received response: " + response.getClass().getSimpleName());
        // Passes the response to the inherited doPopulateView.
        doPopulateView(response);
    }

    @Override
    public void populateView(final Object response)
    {
        // This overrides the superclass hook. A non-null response replaces the static option list
        // and invalidates the menu, so safeOnCreateOptionsMenu runs again and can now add the
        // advanced search item.
        final LibrarySearchOptionResponse optionResponse = (LibrarySearchOptionResponse)response;
        if (optionResponse != null)
        {
            _searchOptions = optionResponse.getResponse();
            supportInvalidateOptionsMenu();
        }
    }

    protected FragmentManager.OnBackStackChangedListener getBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                FragmentManager fm = getSupportFragmentManager();
                if (fm == null)
                    return;

                // check if we went back to where we entered the library
                if (_baseBackStack == fm.getBackStackEntryCount())
                {
                    LibraryMainActivity.this.onBackPressed();  // restart the default behavior
                    return;
                }

                Fragment fragment = fm.findFragmentById(R.id.content_fragment);

                // The default title, which is kept for the initial fragment or any fragment type
                // not matched below.
                _titleString = getString(TCR.getString("library_title", R.string.library_title));

                if (fragment instanceof LibrarySearchFragment)
                {
                    String searchDisplay = ((LibrarySearchFragment)fragment)._titleDisplay;
                    // The fragment's own _titleDisplay wins. Otherwise the title is built from its
                    // advanced values or basic value. For example, an empty display with basic
                    // value "java" gives the localized search label followed by ": java".
                    if (!StringUtil.isEmpty(searchDisplay)) {
                        _titleString = getString(TCR.getString("search", R.string.search)).concat(": ").concat(searchDisplay);
                    }
                    else
                    {
                        List<String> values = ((LibrarySearchFragment)fragment)._advancedValues;
                        String basic = ((LibrarySearchFragment)fragment)._basicValue;
                        _titleString = createSearchTitle(values, basic);
                    }
                }
                else if (fragment instanceof LibraryDetailsFragment)
                {
                    _titleString = getString(TCR.getString("details", R.string.details));
                }
                else if (fragment instanceof LibraryContactFragment)
                {
                    _titleString = getString(TCR.getString("contact", R.string.contact));
                }

                getSupportActionBar().setTitle(_titleString);
                // Rebuilding the menu here keeps its items in step with the fragment that is now
                // showing.
                supportInvalidateOptionsMenu();
            }
        };

    }

    @Override
    public void onLibraryAdvancedSearchListener(ArrayList<String> values)
    {
        // The first value that is not empty sends the whole list as one advanced search
        // and tags the analytics once; an empty list or no such value only shows the no-input
        // message.
        for (int i = 0; i < values.size(); i++) {
            if (!StringUtil.isEmpty(values.get(i)))
            {
                MosaicLocalyticsUtil.tagEvent(this, "Library Made Advanced Search");
                LibraryAnalytics.madeAdvancedSearch(MosaicAnalyticsUtil.get(this));
                // Sends the whole list, empty entries included. The basic value is null, so
                // createSearchTitle later joins the advanced values.
                onSearch(values, null);
                return;
            }
        }
        String noInput = getString(TCR.getString("search_no_input", R.string.search_no_input));
        android.widget.Toast.makeText(this, noInput, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void onSearch(String query)
    {
        if (!StringUtil.isEmpty(query))
        {
            // check for minimum query length
            int minlength = 3;
            Module libraryModule = AppDescriptor.getAppDescriptor(this).getModuleFromCurrentCampus(
                    InterModuleConstants.LIBRARY.getModuleID());
            if (libraryModule.containsConfiguration("libraryMinSearchLength"))
            {
                minlength = (Integer)libraryModule.getModuleConfiguration("libraryMinSearchLength");
            }

            if (query.length() < minlength)
            {
                String displayMessage = String.format(getString(TCR.getString("search_too_short", R.string.search_too_short)),
                        minlength);
                android.widget.Toast.makeText(getBaseContext(), displayMessage, android.widget.Toast.LENGTH_LONG).show();
            }
            else
            {
                HashMap<String, String> values = new HashMap<String, String>();
                values.put("Query", query);
                MosaicLocalyticsUtil.tagEvent(this, "Library Searched", values);
                LibraryAnalytics.searched(MosaicAnalyticsUtil.get(this), query);
                // A simple search goes through the same fragment path with a null advanced list.
                onSearch(null, query);
            }
        }
    }

    /**
     * A new fragment is created on every call, with no reuse by tag, and each call adds a back
     * stack entry. Repeated searches therefore pile up, and Back steps through the earlier
     * results.
     */
    public void onSearch(ArrayList<String> values, String basicvalue)
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                android.R.anim.fade_out);
        final String fragmentTag = LibrarySearchFragment.class.getName();
        LibrarySearchFragment fragment = new LibrarySearchFragment();
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putStringArrayList("ADVANCED_VALUES", values);
        fragmentArguments.putString("BASIC_VALUE", basicvalue);

        // The title display comes from the activity's current intent. Every search made while that
        // intent is current carries the same display text, whatever was typed.
        String searchDisplay = getIntent().getStringExtra("search_display");
        if (!StringUtil.isEmpty(searchDisplay))
        {
            fragmentArguments.putString("TITLE_DISPLAY", searchDisplay);
        }

        fragment.setArguments(fragmentArguments);
        fragmentTransaction.replace(R.id.content_fragment, fragment, fragmentTag);
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }

    @Override
    public void onLibraryItemSelectedListener(LibraryItemViewObject libraryItemView)
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // The tag includes the item id, so each item gets its own details fragment. Selecting the
        // same item again reuses the one still held by the fragment manager.
        final String fragmentTag = LibraryDetailsFragment.class.getName() + libraryItemView.getItemId();
        LibraryDetailsFragment fragment = (LibraryDetailsFragment)fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null)
        {
            Bundle fragmentArguments = new Bundle();
            fragmentArguments.putParcelable("LIBRARY_ITEM", libraryItemView);

            // UP_TARGET_ID is the id of the top back stack entry at selection time, the entry that
            // led here. It is set only when the stack is not empty and only when a new fragment is
            // built.
            if (fragmentManager.getBackStackEntryCount() > 0)
            {
                int upTargetId = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getId();
                fragmentArguments.putInt("UP_TARGET_ID", upTargetId);
            }

            fragment = new LibraryDetailsFragment();
            fragment.setArguments(fragmentArguments);
        }

        HashMap<String, String> values = new HashMap<String, String>();
        values.put("Book", libraryItemView.getTitle());
        MosaicLocalyticsUtil.tagEvent(this, "Library Clicked on Book Detail", values);
        LibraryAnalytics.clickedonBookDetail(MosaicAnalyticsUtil.get(this), libraryItemView.getTitle());

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.content_fragment, fragment, fragmentTag);
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();

    }

    public void onShowContact()
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        final String fragmentTag = LibraryContactFragment.class.getName();
        // Reuses a contact fragment already registered under this tag; otherwise it creates a new
        // one. Either way the fragment is pushed as a new back stack entry.
        LibraryContactFragment contactInfoFragment = (LibraryContactFragment)fragmentManager.findFragmentByTag(fragmentTag);
        if (contactInfoFragment == null)
        {
            contactInfoFragment = new LibraryContactFragment();
        }

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                android.R.anim.fade_out);
        fragmentTransaction.replace(R.id.content_fragment, contactInfoFragment, LibraryContactFragment.class.getName());
        fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();

    }

    @Override
    public boolean safeOnCreateOptionsMenu(Menu menu)
    {
        // Simple search is always shown. Advanced search needs both the config flag and a loaded
        // option list. Contact info is always added.
        MenuItem search = menu.add(Menu.NONE, ACTION_SEARCH, Menu.NONE, getString(STRING_SEARCH));
        search.setIcon(R.drawable.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (!isAdvancedSearchDisabled() && _searchOptions != null)
        {
            MenuItem advS = menu.add(Menu.NONE, ACTION_ADVANCEDSEARCH, Menu.NONE, getString(STRING_ADVANCEDSEARCH));
            advS.setIcon(R.drawable.menu_search_advanced).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        MenuItem info = menu.add(Menu.NONE, ACTION_CONTACT, Menu.NONE, getString(STRING_CONTACT));
        info.setIcon(R.drawable.menu_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean safeOnOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case ACTION_SEARCH:
                onSearchRequested();
                return true;
            case ACTION_CONTACT:
                MosaicLocalyticsUtil.tagEvent(this, "Library Viewed Contact Information");
                LibraryAnalytics.viewedContactInformation(MosaicAnalyticsUtil.get(this));
                onShowContact();
                return true;
            // The dialog reports its entered values back through onLibraryAdvancedSearchListener.
            case ACTION_ADVANCEDSEARCH:
                MosaicLocalyticsUtil.tagEvent(this, "Library Open Advanced Search");
                LibraryAnalytics.openedAdvancedSearched(MosaicAnalyticsUtil.get(this));
                LibraryAdvancedSearchDialogFragment.showDialog(this);
                return true;
            default:
                return super.safeOnOptionsItemSelected(item);
        }
    }

    /**
     * A non-null basic value is used as is, even when it is empty. Otherwise the advanced values
     * are joined with ", ", and the running text restarts while it is still empty. For example,
     * ["", "Smith", "Java"] gives "Smith, Java". The values list is read only when the basic value
     * is null.
     */
    final String createSearchTitle(List<String> values, String basicvalue)
    {
        String title = basicvalue;
        if (title == null)
        {
            String text = "";
            for (int i = 0; i < values.size(); i++)
            {
                if (StringUtil.isEmpty(text))
                    text = values.get(i);
                else
                    text = text.concat(", ").concat(values.get(i));
            }
            title = text;
        }

        // Non-empty text gets the localized search label and ": " in front. Empty text falls back
        // to a plain resource title.
        if (!StringUtil.isEmpty(title))
        {
            title = getString(TCR.getString("search", R.string.search)).concat(": ").concat(title);
        }
        else
        {
            title = getString(TCR.getString("library_title", R.string.search));
        }
        return title;

    }

    @Override
    public void safeOnDestroy()
    {
        super.safeOnDestroy();

        // Removes the library module from the shared AppDescriptor when the activity goes away.
        AppDescriptor.getAppDescriptor(this).removeModule(InterModuleConstants.LIBRARY.getModuleID());
    }

}
