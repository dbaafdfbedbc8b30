/*
 * Builds the list of maps from SAX callbacks. Each part element's start tag makes that part's bean
 * from its factory, fills it from the element's attributes and keeps it in a per-map field. The
 * map's end tag passes the id, name and all parts to a new map bean, appends it, and clears the
 * fields for the next map. getResult wraps the collected list after the parse, and getErrorEvent
 * wraps a failure. Unknown elements, including the outer maps element, are ignored. If a map
 * repeats a part, the later element wins. A part element outside any map is kept until the next
 * map closes.
 */
package com.melnofen.android.mosaic_shared.maps;

import com.melnofen.android.core.data.BeanFactory;
import com.melnofen.android.core.h.SaxTagHandler;
import com.melnofen.android.core.h.ResponseHandler;
import com.melnofen.android.core.h.ErrorEvent;

import org.xml.sax.Attributes;

import java.util.Vector;

/**
 * Sax handler for a maps data file. Values are attributes; degrees for bounds, pixels for size;
 * a part a map lacks stays null, a value that is not a number fails the parse:
 * <pre>
 * &lt;maps&gt;
 *     &lt;map id="main" name="Main campus"&gt;
 *         &lt;initialBounds south="51.750" north="51.756" west="-1.262" east="-1.250"/&gt;
 *         &lt;bounds south="51.745" north="51.762" west="-1.270" east="-1.240"/&gt;
 *         &lt;customMapParameters tileUrl="http://host/tiles/main/{z}/{x}/{y}.png" minZoom="15" maxZoom="19"/&gt;
 *         &lt;trainingParameters points="12" meanError="2.5"/&gt;
 *         &lt;size width="4096" height="3072"/&gt;
 *         &lt;grid rows="6" columns="8"/&gt;
 *     &lt;/map&gt;
 * &lt;/maps&gt;
 * </pre>
 */
public class MapCustomMapResponseHandler extends SaxTagHandler implements ResponseHandler
{
    private final BeanFactory _mapFactory;
    private final BeanFactory _initialBoundsFactory;
    private final BeanFactory _boundsFactory;
    private final BeanFactory _customMapParametersFactory;
    private final BeanFactory _trainingParametersFactory;
    private final BeanFactory _sizeFactory;
    private final BeanFactory _gridFactory;

    /**
     * Maps are added in the order their closing tags arrive, which is document order for maps that
     * are not nested.
     */
    private final Vector<MapViewObject> _maps = new Vector<MapViewObject>();

    /**
     * The current map's values, cleared after each map closes.
     */
    private String _id;
    private String _name;
    private MapInitialBounds _initialBounds;
    private MapBounds _bounds;
    private MapCustomMapParameters _customMapParameters;
    private MapTrainingParameters _trainingParameters;
    private MapSize _size;
    private MapCustomGrid _grid;

    public MapCustomMapResponseHandler(BeanFactory maps, BeanFactory initialBounds, BeanFactory bounds, BeanFactory customMapParameters, BeanFactory trainingParameters,
                                       BeanFactory size, BeanFactory grid)
    {
        _mapFactory = maps;
        _initialBoundsFactory = initialBounds;
        _boundsFactory = bounds;
        _customMapParametersFactory = customMapParameters;
        _trainingParametersFactory = trainingParameters;
        _sizeFactory = size;
        _gridFactory = grid;
    }

    /**
     * {@inheritDoc}
     */
    public void doStartTag(String name, String parentName, Attributes attributes)
    {
        // The map's start tag sets only the id and name. getValue returns null for a missing
        // attribute, so a map without an id or name keeps null.
        if ("map".equals(name))
        {
            _id = attributes.getValue("id");
            _name = attributes.getValue("name");
        }
        else if ("initialBounds".equals(name))
        {
            // Each factory must return the matching bean type, or this cast throws
            // ClassCastException and fails the parse.
            _initialBounds = (MapInitialBounds) _initialBoundsFactory.newBean();
            _initialBounds.setAll(real(attributes, "south"), real(attributes, "north"), real(attributes, "west"),
                    real(attributes, "east"));
        }
        else if ("bounds".equals(name))
        {
            _bounds = (MapBounds) _boundsFactory.newBean();
            _bounds.setAll(real(attributes, "south"), real(attributes, "north"), real(attributes, "west"),
                    real(attributes, "east"));
        }
        else if ("customMapParameters".equals(name))
        {
            _customMapParameters = (MapCustomMapParameters) _customMapParametersFactory.newBean();
            // A missing tileUrl stays null, while a missing or non-integer zoom fails the parse
            // through whole.
            _customMapParameters.setAll(attributes.getValue("tileUrl"), whole(attributes, "minZoom"),
                    whole(attributes, "maxZoom"));
        }
        else if ("trainingParameters".equals(name))
        {
            _trainingParameters = (MapTrainingParameters) _trainingParametersFactory.newBean();
            _trainingParameters.setAll(whole(attributes, "points"), real(attributes, "meanError"));
        }
        else if ("size".equals(name))
        {
            _size = (MapSize) _sizeFactory.newBean();
            _size.setAll(whole(attributes, "width"), whole(attributes, "height"));
        }
        else if ("grid".equals(name))
        {
            _grid = (MapCustomGrid) _gridFactory.newBean();
            _grid.setAll(whole(attributes, "rows"), whole(attributes, "columns"));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void doEndTag(String name, String parentName, String content)
    {
        if ("map".equals(name))
        {
            MapViewObject map = (MapViewObject) _mapFactory.newBean();
            // The map receives the very part objects built above, with null for any part this map
            // lacked.
            map.setAll(_id, _name, _initialBounds, _bounds, _customMapParameters, _trainingParameters, _size, _grid);
            _maps.add(map);

            // Clearing here means a following map that lacks a part gets null instead of
            // inheriting this map's part.
            _id = null;
            _name = null;
            _initialBounds = null;
            _bounds = null;
            _customMapParameters = null;
            _trainingParameters = null;
            _size = null;
            _grid = null;
        }
    }

    private static double real(Attributes attributes, String name)
    {
        // A missing attribute passes null to parseDouble, which throws NullPointerException. Text
        // that is not a number throws NumberFormatException. Either one aborts the parse. For
        // example, "51.750" gives 51.75.
        return Double.parseDouble(attributes.getValue(name));
    }

    private static int whole(Attributes attributes, String name)
    {
        // parseInt accepts only integer text: "15" gives 15, while "15.0" or a missing attribute
        // throws NumberFormatException.
        return Integer.parseInt(attributes.getValue(name));
    }

    /**
     * {@inheritDoc}
     */
    public Object getResult()
    {
        // The response holds this handler's own Vector rather than a copy, so a second parse with
        // the same handler adds to the same list.
        return new MapCustomMapResponse(_maps);
    }

    /**
     * {@inheritDoc}
     */
    public ErrorEvent getErrorEvent(Object request, Throwable exception)
    {
        return new MapCustomMapResponse.Error(request, exception);
    }
}
