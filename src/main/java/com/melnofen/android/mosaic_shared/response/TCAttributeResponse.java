/*
 * Carries a parse's attribute groups, as the very list given to the constructor, to bus
 * subscribers. The nested Error is the event a handler creates when the call fails, so subscribers
 * can tell failures apart by type.
 */
package com.melnofen.android.mosaic_shared.response;

import com.melnofen.android.core.h.BaseResponse;
import com.melnofen.android.core.h.ErrorEvent;
import com.melnofen.android.mosaic_shared.data.TCAttributeGroup;

import java.util.List;

/**
 * Response holding groups of attributes (contact information, item details).
 */
public class TCAttributeResponse extends BaseResponse
{
    private final List<TCAttributeGroup> _attributeGroups;

    public TCAttributeResponse(List<TCAttributeGroup> attributeGroups)
    {
        _attributeGroups = attributeGroups;
    }

    public List<TCAttributeGroup> getAttributeGroups()
    {
        return _attributeGroups;
    }

    /**
     * Error keeps the failed request and its cause so a subscriber can match the failure to its
     * call.
     */
    public static class Error extends ErrorEvent
    {
        public Error(Object request, Throwable throwable)
        {
            super(request, throwable);
        }
    }
}
