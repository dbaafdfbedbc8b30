/*
 * Shows a dialog with one labelled text field for each entry in
 * LibraryMainActivity._searchOptions. When Search is pressed, it hands the trimmed field texts
 * back to the host activity in the same order as those options. The host must implement
 * OnLibraryAdvancedSearchListener, which onAttach checks, and the listener is held from attach
 * until detach. showDialog keeps one shared instance across calls, and Clear All empties every
 * generated field in place. Each resume and pause is reported to both analytics helpers.
 */
package com.melnofen.android.library.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melnofen.android.core.e.AnalyticsSession;
import com.melnofen.android.library.R;
import com.melnofen.android.library.activity.LibraryMainActivity;
import com.melnofen.android.library.data.LibrarySearchOption;
import com.melnofen.android.mosaic_shared.analytics.MosaicAnalyticsUtil;
import com.melnofen.android.mosaic_shared.util.TCR;

import java.util.ArrayList;
import java.util.List;

public class LibraryAdvancedSearchDialogFragment extends DialogFragment {

  // Offsets added to the row index to build unique view ids for each search field row
  private static final int TABLE_ROW_ID_OFFSET = 2346;
  /**
   * Row i=2 gets ids 2348, 3348 and 4348; the offsets are 1000 apart, so the ids stay distinct
   * while there are fewer than 1000 options.
   */
  private static final int TEXT_VIEW_ID_OFFSET = 3346;
  private static final int EDIT_TEXT_ID_OFFSET = 4346;

  /**
   * Receives one trimmed string per option row, in option order, with empty strings included.
   */
  public static interface OnLibraryAdvancedSearchListener {
    public void onLibraryAdvancedSearchListener(ArrayList<String> advancedSearchTerms);
  }

  /**
   * Single instance shared by all showDialog calls, created on first use.
   */
  private static LibraryAdvancedSearchDialogFragment _dialog = null;

  protected OnLibraryAdvancedSearchListener _libraryAdvancedSearchListener;

  /**
   * Reuses the shared instance and shows it on the activity's support fragment manager, using the
   * instance's toString as the tag.
   */
  public static void showDialog(FragmentActivity activity) {
    if (_dialog == null) {
      _dialog = new LibraryAdvancedSearchDialogFragment();
    }

    FragmentManager fm = activity.getSupportFragmentManager();
    _dialog.show(fm, _dialog.toString());
  }

  @Override
  public void onAttach(Activity activity) {
    // The cast fails for a host that lacks the interface; the rethrow names the activity, and the
    // finally block still runs super.onAttach before the exception leaves.
    try {
      _libraryAdvancedSearchListener = (OnLibraryAdvancedSearchListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnLibraryAdvancedSearchListener");
    } finally {
      super.onAttach(activity);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The static dialog outlives its host, so it lets go of the old activity here.
    _libraryAdvancedSearchListener = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getView();

    View dialogView = inflater.inflate(R.layout.library_advanced_search_dialog, null, false);

    TableLayout table = (TableLayout) dialogView.findViewById(R.id.advanced_search_table);

    List<LibrarySearchOption> advancedSearchOptions = LibraryMainActivity._searchOptions;

    // Builds the rows in option order, so row position, option index and the EditText id offset
    // all share i, which the button handlers rely on.
    for (int i = 0; i < advancedSearchOptions.size(); i++) {
      TableRow row = new TableRow(getActivity());
      row.setId(i + TABLE_ROW_ID_OFFSET);
      row.setPadding(5, 5, 5, 5);
      row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

      TextView text = new TextView(getActivity());
      text.setId(i + TEXT_VIEW_ID_OFFSET);
      
      LibrarySearchOption option = advancedSearchOptions.get(i);
      text.setText(option.getLabel());
      // Weight 1 here against weight 3 on the field splits the spare row width between them in
      // that ratio.
      text.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1));

      EditText editText = new EditText(getActivity());
      editText.setId(i + EDIT_TEXT_ID_OFFSET);
      editText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 3));
      editText.setInputType(InputType.TYPE_CLASS_TEXT);

      row.addView(text);
      row.addView(editText);

      table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

    Button searchButton = (Button) dialogView.findViewById(R.id.advanced_search_button);
    searchButton.setText(TCR.getString("search", R.string.search));
    searchButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        View v1 = LibraryAdvancedSearchDialogFragment.this.getView();
        ArrayList<String> searchTerms = new ArrayList<String>();

        TableLayout table = (TableLayout) v1.findViewById(R.id.advanced_search_table);

        // Finds each row's field by child index plus the offset, so this matches only while the
        // table's children are exactly the generated rows in order; a row where no field is found
        // adds nothing.
        for (int i = 0; i < table.getChildCount(); i++) {
          TableRow row = (TableRow) table.getChildAt(i);
          EditText editText = (EditText) row.findViewById(i + EDIT_TEXT_ID_OFFSET);
          if (editText != null) {
            // An empty field adds an empty string instead of being skipped, which keeps list
            // positions aligned with the options.
            searchTerms.add(editText.getText().toString().trim());
          }
        }

        // The dialog is dismissed before the host receives the terms.
        LibraryAdvancedSearchDialogFragment.this.dismiss();
        _libraryAdvancedSearchListener.onLibraryAdvancedSearchListener(searchTerms);
      }
    });

    Button cancelButton = (Button) dialogView.findViewById(R.id.advanced_cancel_button);
    cancelButton.setText(TCR.getString("cancel", R.string.cancel));
    cancelButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        LibraryAdvancedSearchDialogFragment.this.dismiss();
      }
    });

    Button clearAllButton = (Button) dialogView.findViewById(R.id.advanced_clear_all_button);
    clearAllButton.setText(TCR.getString("clear_all", R.string.clear_all));
    clearAllButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        View v1 = LibraryAdvancedSearchDialogFragment.this.getView();
        TableLayout table = (TableLayout) v1.findViewById(R.id.advanced_search_table);

        // Uses the same index-plus-offset lookup as the Search handler; only the text is cleared,
        // and the rows stay.
        for (int i = 0; i < table.getChildCount(); i++) {
          TableRow row = (TableRow) table.getChildAt(i);
          EditText editText = (EditText) row.findViewById(i + EDIT_TEXT_ID_OFFSET);
          if (editText != null) {
            editText.setText("");
          }
        }
      }
    });

    getDialog().setTitle(getString(TCR.getString("advanced_search", R.string.advanced_search)));
    // Resizes the dialog window when the soft keyboard opens, so the fields and buttons can still
    // be reached.
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    return dialogView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Passes the host activity to both analytics helpers, matching the calls in onPause.
    AnalyticsSession.onResume(getActivity());
    MosaicAnalyticsUtil.doResumeAnalyticsEvent(getActivity());
  }

  @Override
  public void onPause() {
    super.onPause();
    AnalyticsSession.onPause(getActivity());
    MosaicAnalyticsUtil.doPauseAnalyticsEvent(getActivity());
  }
}
