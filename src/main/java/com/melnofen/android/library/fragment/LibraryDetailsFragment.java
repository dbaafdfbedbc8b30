/*
 * Shows the details of one library item. safeOnCreate takes the item from the arguments,
 * safeOnCreateView fills the header from it, and safeOnResume requests the details by item id.
 * When the id is empty, safeOnResume populates straight away with null instead. A response from
 * the bus reaches populateView through doPopulateView. populateView adds a card built from the
 * item's own title and authors, followed by one card per attribute group. Without a usable
 * response it adds a single "no details" message. The _item field is read at every one of these
 * steps.
 */
package com.melnofen.android.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.core.f.Logger;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.core.j.CollectionUtil;
import com.melnofen.android.core.j.StringUtil;
import com.melnofen.android.library.R;
import com.melnofen.android.library.uiwrapper.LibraryItemViewObject;
import com.melnofen.android.library.util.LibraryCallBuilderUtil;
import com.melnofen.android.mosaic_shared.data.TCAttributeGroup;
import com.melnofen.android.mosaic_shared.fragment.MosaicDataFragment;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.melnofen.android.mosaic_shared.response.TCAttributeResponse;
import com.melnofen.android.mosaic_shared.uiwrapper.DetailsCard;
import com.melnofen.android.mosaic_shared.uiwrapper.DetailsTCAttribute;
import com.melnofen.android.mosaic_shared.util.DetailsUtil;
import com.melnofen.android.mosaic_shared.util.TCR;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Vector;

/**
 * Fragment that loads and displays the details of a library item.
 */
public class LibraryDetailsFragment extends MosaicDataFragment
{
    /**
     * Key under which callers store the LibraryItemViewObject in the fragment arguments.
     */
    public static final String LIBRARY_ITEM = "LIBRARY_ITEM";

    /**
     * Set only from the arguments, so the fragment must be created with a LIBRARY_ITEM argument
     * before view creation and resume read it.
     */
    protected LibraryItemViewObject _item;

    @Override
    public void safeOnCreate(Bundle state)
    {
        super.safeOnCreate(state);

        Bundle args = getArguments();

        if(args != null)
        {
            _item = (LibraryItemViewObject) args.getParcelable(LIBRARY_ITEM);
            // The context is attached before safeOnCreateView and safeOnResume use the item.
            _item.setContext(getActivity());
        }
    }

    @Override
    public void safeOnResume()
    {
        super.safeOnResume();

        // A details request is sent only when the id is not empty. Otherwise no request
        // is made and the view is populated with null.
        if(!StringUtil.isEmpty(_item.getItemId()))
        {
            startDataLoad();
        }
        else
        {
            doPopulateView(null);

            Logger.warn("LibraryDetailFragment: The item has no Id to call for details!");
        }
    }

    @Override
    public void startDataLoad()
    {
        // The id was checked for emptiness in safeOnResume before this call.
        RequestCallSpec request = LibraryCallBuilderUtil.getDetailsCall(getActivity(), _item.getItemId());

        MosaicDataRequestor.getInstance().enqueueRequest(request);

        Logger.info("LibraryDetailFragment: enqueueing request for data");
    }

    /**
     * @return the layout id.
     */
    @Override
    public int getLayout()
    {
        return R.layout.library_details_view;
    }

    @Override
    public View safeOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = super.safeOnCreateView(inflater, container, savedInstanceState);

        // Header images use the large item image, with two drawables looked up through TCR by name
        // and paired with a bundled resource id.
        DetailsUtil.loadHeaderImages(fragmentView,
                                _item.getImageUrlLarge(),
                                TCR.getDrawable("item_placeholder", R.drawable.item_placeholder),
                                TCR.getDrawable("sb_library", R.drawable.sb_library));

        TextView textView = (TextView) fragmentView.findViewById(R.id.txtHeaderText1);
        textView.setText(_item.getTitle());
        textView.setTextSize(16);

        textView = (TextView) fragmentView.findViewById(R.id.txtHeaderText2);
        textView.setText(_item.getAuthorsString());
        // The second header line is made visible here for the authors string.
        textView.setVisibility(View.VISIBLE);

        return fragmentView;
    }

    @Subscribe
    public void onTCAttributeResponseError(TCAttributeResponse.Error taskErrorEvent)
    {
        // The error's request is cast to RequestCallSpec, the type startDataLoad queues.
        handleTaskException(taskErrorEvent.getThrowable(), TCAttributeResponse.class, (RequestCallSpec) taskErrorEvent.getRequest());
    }

    @Subscribe
    public void onTCAttributeResponse(TCAttributeResponse response)
    {
        Logger.info(getClass().getSimpleName() + " received response: " + response.getClass().getSimpleName());
        // Goes through doPopulateView, not populateView directly, as the other fragments here do.
        doPopulateView(response);
    }

    /**
     * Builds a details card for each attribute group of the response, or shows
     * a "no details" message when there is no usable response.
     *
     * @param response The data on which to base the populated view
     */
    @Override
    public void populateView(Object response)
    {
        // First, the attributes
        View fragmentView = getView();
        // A response that arrives after the view is gone has nowhere to show.
        if (fragmentView == null)
        {
            return;
        }
        // Cards are appended to this container and nothing here removes earlier ones, so every
        // call adds to what is already shown.
        LinearLayout linearLayout = (LinearLayout) fragmentView.findViewById(R.id.details_view);

        // Anything other than a TCAttributeResponse falls through to the no-details message,
        // including the null passed from safeOnResume.
        if (fragmentView != null && response != null && response instanceof TCAttributeResponse)
        {
            List<TCAttributeGroup> attributeGroups =
                    ((TCAttributeResponse) response).getAttributeGroups();

            // The custom group is added first, so a response with two groups gives three cards:
            // title and authors, then the two groups in response order.
            TCAttributeGroup customGroup = createCustomGroup();


            List<TCAttributeGroup> allGroups = CollectionUtil.newList();
            allGroups.add(customGroup);
            allGroups.addAll(attributeGroups);

            for (TCAttributeGroup attributeGroup : allGroups)
            {
                DetailsCard detailsCard = new DetailsCard();
                detailsCard.setName(attributeGroup.getName());
                detailsCard.addAttributes(attributeGroup.getAttributes());

                linearLayout.addView(detailsCard.getLayout(getActivity()));
            }
        }
        else
        {
            // The message text is looked up through TCR by name, with the bundled string resource
            // alongside.
            String noDetailsText =
                    getString(TCR.getString("no_details", R.string.no_details));

            linearLayout.addView(DetailsUtil.getMessageAttributeLayout(getActivity(), noDetailsText));
        }
    }

    /**
     * Builds a group from the item's title and authors, skipping either one that is
     * empty. The group has no name set and may hold no attributes, yet populateView still turns
     * it into a card.
     */
    private TCAttributeGroup createCustomGroup()
    {
        TCAttributeGroup tcAttributeGroup = new TCAttributeGroup();

        if (!StringUtil.isEmpty(_item.getTitle()))
        {
            DetailsTCAttribute titleAttribute = new DetailsTCAttribute();

            // The title is paired with the localized "title" label; the authors attribute below
            // follows the same pattern.
            titleAttribute.setAll(_item.getTitle(), getString(TCR.getString("title", R.string.title)), "", 1);

            tcAttributeGroup.addAttribute(titleAttribute);
        }

        if (!StringUtil.isEmpty(_item.getAuthorsString()))
        {
            DetailsTCAttribute authorsAttribute = new DetailsTCAttribute();

            authorsAttribute.setAll(_item.getAuthorsString(), getString(TCR.getString("authors", R.string.authors)), "", 1);

            tcAttributeGroup.addAttribute(authorsAttribute);
        }

        return tcAttributeGroup;
    }
}
