/*
 * Parses a library search XML response into LibraryItem beans and paging values, then packages
 * them as a LibraryItemResponse. Only doEndTag does work. It matches the tag name, passed in the
 * namespaceURI argument, and stores the tag text in a field; author, edition and imprint values
 * are appended to lists instead. When an LBItem closes, the collected fields fill a new bean from
 * the factory, the bean joins _searchItems, and flushOut resets the fields. Paging values are kept
 * across items, and getResult packages whatever has been parsed so far.
 */
package com.melnofen.android.library.response;

import com.melnofen.android.core.data.BeanFactory;
import com.melnofen.android.core.data.DataVector;
import com.melnofen.android.core.h.SaxTagHandler;
import com.melnofen.android.core.h.ResponseHandler;
import com.melnofen.android.core.h.ErrorEvent;
import com.melnofen.android.core.j.NumberUtil;
import com.melnofen.android.core.j.StringUtil;
import com.melnofen.android.library.data.LibraryItem;

import org.xml.sax.Attributes;

/**
 * Sax handler for a library item search XML response
 */
public class LibraryItemResponseHandler extends SaxTagHandler implements ResponseHandler
{
    /**
     * Per-item values, filled as child tags close and reset by flushOut after each LBItem.
     */
    private String _title;
    private String _isbn;
    private String _type;
    private String _itemId;
    private String _statementOfResponsibility;
    private String _availableString;
    private String _imageUrl;
    private String _imageUrlLarge;
    private String _description;
    /**
     * flushOut replaces these lists with new ones instead of clearing them, so the instances given
     * to the previous item's setAll are left as they were.
     */
    private DataVector _authors = new DataVector();
    private DataVector _editions = new DataVector();
    private DataVector _imprints = new DataVector();

    /**
     * Paging values for the whole response; a tag that never appears leaves 0 or false.
     */
    private int _startIndex;
    private int _totalResults;
    private int _pageSize;
    private boolean _hasMorePages;

    // The response will be populated with search items
    private DataVector _searchItems;
    /**
     * The factory's newBean must produce a LibraryItem, or the cast in doEndTag fails.
     */
    private BeanFactory _libraryItemFactory;

    public LibraryItemResponseHandler(BeanFactory libraryItemFactory)
    {
        _searchItems = new DataVector();
        _libraryItemFactory = libraryItemFactory;
    }

    /**
     * Clears the values collected for the current item
     */
    private void flushOut()
    {
        this._title = null;
        this._isbn = null;
        this._type = null;
        this._itemId = null;
        this._statementOfResponsibility = null;
        this._availableString = null;
        this._imageUrl = null;
        this._imageUrlLarge = null;
        this._description = null;
        this._authors = new DataVector();
        this._editions = new DataVector();
        this._imprints = new DataVector();
    }

    /**
     * {@inheritDoc}
     */
    public void doStartTag(String namespaceURI, String qualifiedName, Attributes attributes)
    {
    }

    /**
     * {@inheritDoc}
     */
    public void doEndTag(String namespaceURI, String qualifiedName, String content)
    {
        // Tags are matched on the namespaceURI argument; qualifiedName is not read.
        if ("title".equals(namespaceURI))
        {
            this._title = content;
        }
        else if ("isbn".equals(namespaceURI))
        {
            this._isbn = content;
        }
        else if ("type".equals(namespaceURI))
        {
            this._type = content;
        }
        else if ("item_id".equals(namespaceURI))
        {
            this._itemId = content;
        }
        else if ("description".equals(namespaceURI))
        {
            this._description = content;
        }
        else if ("statementOfResponsibility".equals(namespaceURI))
        {
            this._statementOfResponsibility = content;
        }
        else if ("availableString".equals(namespaceURI))
        {
            this._availableString = content;
        }
        else if ("image_url".equals(namespaceURI))
        {
            this._imageUrl = content;
        }
        else if ("image_url_large".equals(namespaceURI))
        {
            this._imageUrlLarge = content;
        }
        else if ("author".equals(namespaceURI))
        {
            // Repeated author tags add up, so two author tags inside one item give that item a
            // two-element list.
            this._authors.addElement(content);
        }
        else if ("edition".equals(namespaceURI))
        {
            this._editions.addElement(content);
        }
        else if ("imprint".equals(namespaceURI))
        {
            this._imprints.addElement(content);
        }
        else if ("start_index".equals(namespaceURI))
        {
            this._startIndex = NumberUtil.parseInt(content);
        }
        else if ("total_results".equals(namespaceURI))
        {
            this._totalResults = NumberUtil.parseInt(content);
        }
        else if ("page_size".equals(namespaceURI))
        {
            this._pageSize = NumberUtil.parseInt(content);
        }
        else if ("has_more_pages".equals(namespaceURI))
        {
            this._hasMorePages = StringUtil.isTrue(content);
        }

        // Kept outside the chain above: an LBItem closes after all of its children, so every field
        // for that item is already set here.
        if ("LBItem".equals(namespaceURI))
        {
            LibraryItem libraryItem = (LibraryItem) _libraryItemFactory.newBean();

            libraryItem.setAll(_title, _isbn, _type, _itemId, _statementOfResponsibility,
                    _availableString, _imageUrl,
                    _imageUrlLarge,
                    _authors,
                    _editions,
                    _imprints,
                    _description);

            this._searchItems.addElement(libraryItem);

            // Flush out the previous item values so the fields can be reused for the next library item
            this.flushOut();
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object getResult()
    {
        // Paging fields are never reset, so their values hold whether their tags came before or
        // after the items.
        LibraryItemResponse response =
                new LibraryItemResponse( _startIndex,  _totalResults,  _pageSize,  _hasMorePages,  _searchItems);

        return response;
    }

    /**
     * {@inheritDoc}
     */
    public ErrorEvent getErrorEvent(Object request, Throwable exception)
    {
        // Wraps the request and exception in the event that the search fragment subscribes to.
        return new LibraryItemResponse.Error(request, exception);
    }
}
