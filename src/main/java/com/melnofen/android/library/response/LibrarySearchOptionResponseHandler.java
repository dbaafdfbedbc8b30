/*
 * Turns a search options XML response into LibrarySearchOption beans collected in one list. A
 * start tag named value creates a new bean. An end tag whose qualifiedName is value and whose
 * namespaceURI is label or context sets that field on the bean. The end of the value element
 * itself appends the bean to the list. The fields are set on the bean made by the latest value
 * start tag, so label and context must close inside their own value element.
 */
package com.melnofen.android.library.response;

import com.melnofen.android.core.data.BeanFactory;
import com.melnofen.android.core.data.DataVector;
import com.melnofen.android.core.h.SaxTagHandler;
import com.melnofen.android.core.h.ResponseHandler;
import com.melnofen.android.core.h.ErrorEvent;
import com.melnofen.android.library.data.LibrarySearchOption;

import org.xml.sax.Attributes;

/**
 * Sax handler for a Library Search Options XML response
 */
public class LibrarySearchOptionResponseHandler extends SaxTagHandler implements ResponseHandler
{
    private static final String VALUE = "value";
    private static final String LABEL = "label";
    private static final String CONTEXT = "context";

    private LibrarySearchOption _librarySearchOption;
    private final DataVector _librarySearchOptions;

    private final BeanFactory _librarySearchOptionFactory;


    public LibrarySearchOptionResponseHandler(BeanFactory librarySearchOptionFactory)
    {
        this._librarySearchOptions = new DataVector();
        _librarySearchOptionFactory = librarySearchOptionFactory;
    }

    /**
     * {@inheritDoc}
     */
    public void doStartTag(String namespaceURI, String qualifiedName, Attributes attributes)
    {
        if (namespaceURI.equals(VALUE))
        {
            _librarySearchOption = (LibrarySearchOption)_librarySearchOptionFactory.newBean();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void doEndTag(String namespaceURI, String qualifiedName, String content)
    {
        // Two different arguments are tested: qualifiedName selects the label and context values,
        // while the end of the value element is matched on namespaceURI.
        if (qualifiedName.equals(VALUE))
        {
            if (namespaceURI.equals(LABEL))
            {
                _librarySearchOption.setLabel(content);
            }
            else if (namespaceURI.equals(CONTEXT))
            {
                _librarySearchOption.setContext(content);
            }
        }
        else if (namespaceURI.equals(VALUE))
        {
            // The bean is added by reference; the next value start tag creates a new one, so
            // earlier entries are not overwritten.
            _librarySearchOptions.add(_librarySearchOption);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getResult()
    {
        return new LibrarySearchOptionResponse(_librarySearchOptions);
    }

    /**
     * {@inheritDoc}
     */
    public ErrorEvent getErrorEvent(Object request, Throwable exception)
    {
        return new LibrarySearchOptionResponse.Error(request, exception);
    }
}
