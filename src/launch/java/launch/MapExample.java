/*
 * Exercises MapUtil against maps fetched from the library server and against optional local files,
 * printing each result to standard output. run fetches the web map list while the server is up,
 * then copies each -Dfiles path into the map data directory and reads it back by name. Each point
 * in -Dpoints then gets bounds checks on every fetched map and a comparison and distance against
 * the center. getNearbyPoints runs last, over the non-null points. print bridges the asynchronous
 * requestor: it registers this object on the bus, enqueues the call and polls _event, which the
 * two @Subscribe methods set.
 */
package launch;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.mosaic_shared.maps.MapBounds;
import com.melnofen.android.mosaic_shared.maps.MapConfig;
import com.melnofen.android.mosaic_shared.maps.MapConfiguration;
import com.melnofen.android.mosaic_shared.maps.MapCustomMapResponse;
import com.melnofen.android.mosaic_shared.maps.MapPoint;
import com.melnofen.android.mosaic_shared.maps.MapUtil;
import com.melnofen.android.mosaic_shared.maps.MapViewObject;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import stubserver.LibraryServer;

/**
 * Makes each MapUtil call on input given as system properties and prints the results:
 * -Dfiles=PATH,... (each copied into map_data_root by its name and read from there; a path that
 * does not exist is asked for all the same), -Dcenter=LAT,LON, -Dpoints=LAT,LON;...;null,
 * -Dtolerance=DEGREES (compareLatLng's), -Dplaces=N (distance's). The maps come from the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample
{
    /**
     * The last event the bus delivered for the request in flight, a MapCustomMapResponse or its
     * Error, or null until one arrives; print clears it before each call.
     */
    private Object _event;

    @Test
    public void run() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // The server is needed only for the web call and is stopped right after it, so the
        // internal-storage reads below run without it.
        LibraryServer server = LibraryServer.start(8765);
        Vector<MapViewObject> maps;
        try
        {
            // Only these web-fetched maps are used for the isInBounds checks below; maps read from
            // local files are only printed.
            maps = print("getMapsPListWebCall", MapUtil.getMapsPListWebCall(context));
        }
        finally
        {
            server.stop();
        }
        for (String path : System.getProperty("files", "").split(","))
        {
            if (path.trim().length() > 0)
            {
                File file = new File(path.trim());
                // Only existing files are copied, but a missing path is still requested by name,
                // so its error event is printed. Files.copy throws if a file of that name is
                // already in the directory.
                if (file.isFile())
                {
                    Files.copy(file.toPath(), new File(MapUtil.getMapDataRootDirectory(context), file.getName()).toPath());
                }
                print("getMapsPListInternalStorageCall " + file.getName(),
                        MapUtil.getMapsPListInternalStorageCall(context, file.getName()));
            }
        }
        // Defaults: center 0,0, tolerance 0.0001 degrees, 2 decimal places.
        LatLng center = latLng(System.getProperty("center", "0,0"));
        double tolerance = Double.parseDouble(System.getProperty("tolerance", "0.0001"));
        int places = Integer.parseInt(System.getProperty("places", "2"));
        Vector<MapPoint> points = new Vector<MapPoint>();
        // An empty property splits into one "" entry, and latLng turns it, or a "null" entry, into
        // a null point.
        for (String text : System.getProperty("points", "").split(";"))
        {
            LatLng point = latLng(text.trim());
            System.out.println("== point " + text.trim());
            if (point != null)
            {
                // Only non-null points are collected, so getNearbyPoints never receives a null
                // entry.
                points.add(new MapPoint(point.latitude, point.longitude));
                for (MapViewObject map : maps)
                {
                    // Each map is cast to both MapConfiguration and MapConfig so the two
                    // isInBounds overloads can be compared for the same point.
                    System.out.println("isInBounds(" + map.getId() + "): MapConfiguration "
                            + MapUtil.isInBounds((MapConfiguration) map, point.latitude, point.longitude) + ", MapConfig "
                            + MapUtil.isInBounds((MapConfig) map, point.latitude, point.longitude));
                }
                // Exact comparison, then comparison within the tolerance: with the 0.0001 default,
                // 1.00005,2 matches center 1,2 only in the second call.
                System.out.println("compareLatLng with center: " + MapUtil.compareLatLng(center, point)
                        + ", within " + tolerance + ": " + MapUtil.compareLatLng(center, point, tolerance));
            }
            // Outside the null check, so distance is also called with a null point, showing how
            // MapUtil.distance treats it.
            System.out.println("distance from center: " + MapUtil.distance(center, point, places) + " miles");
        }
        System.out.println("== getNearbyPoints of " + center.latitude + "," + center.longitude);
        for (MapPoint point : MapUtil.getNearbyPoints(new MapPoint(center.latitude, center.longitude), points))
        {
            System.out.println(point.getLat() + "," + point.getLon());
        }
    }

    /**
     * Runs one request synchronously and prints its maps; returns them, or an empty vector when no
     * event or an error arrived.
     */
    private Vector<MapViewObject> print(String name, RequestCallSpec call) throws Exception
    {
        MosaicDataRequestor requestor = MosaicDataRequestor.getInstance();
        // Cleared so an event left over from the previous call is not taken as this call's result.
        _event = null;
        // Registered before enqueueing so a response that comes back quickly is still caught.
        requestor.getBus().register(this);
        requestor.enqueueRequest(call);
        // Up to 100 settles of 100 ms, about 10 s, each running the main looper so events posted
        // to it can arrive.
        for (int i = 0; i < 100 && _event == null; i++)
        {
            Screen.settle(100);
        }
        requestor.getBus().unregister(this);
        System.out.println("== " + name);
        // Anything other than a response must be the Error, since only the two subscribers below
        // set _event, so the cast cannot fail.
        if (!(_event instanceof MapCustomMapResponse))
        {
            System.out.println("event: " + (_event == null ? "none"
                    : _event.getClass().getName() + ": " + ((MapCustomMapResponse.Error) _event).getThrowable()));
            return new Vector<MapViewObject>();
        }
        Vector<MapViewObject> maps = ((MapCustomMapResponse) _event).getMaps();
        System.out.println("MapCustomMapResponse: " + maps.size() + " maps");
        for (MapViewObject map : maps)
        {
            System.out.println(map.getId() + " \"" + map.getName() + "\"");
            // Missing bounds print as "-" through bounds().
            System.out.println("  bounds " + bounds(map.getBounds()) + ", initial " + bounds(map.getInitialBounds()));
            System.out.println("  custom map " + (map.getCustomMapParameters() == null ? "-"
                    : map.getCustomMapParameters().getTileUrl() + " zoom " + map.getCustomMapParameters().getMinZoom()
                    + "-" + map.getCustomMapParameters().getMaxZoom()));
            System.out.println("  training " + (map.getTrainingParameters() == null ? "-"
                    : map.getTrainingParameters().getPoints() + " points, mean error "
                    + map.getTrainingParameters().getMeanError() + " m"));
            System.out.println("  size " + (map.getSize() == null ? "-" : map.getSize().getWidth() + "x" + map.getSize().getHeight())
                    + ", grid " + (map.getGrid() == null ? "-" : map.getGrid().getRows() + " rows x " + map.getGrid().getColumns() + " columns"));
        }
        return maps;
    }

    private static String bounds(MapBounds bounds)
    {
        // South, north, west, east order, e.g. "S 40.1 N 40.2 W -75.3 E -75.1".
        return bounds == null ? "-" : "S " + bounds.getLatitudeSouth() + " N " + bounds.getLatitudeNorth() + " W "
                + bounds.getLongitudeWest() + " E " + bounds.getLongitudeEast();
    }

    private static LatLng latLng(String text)
    {
        // "" and "null" give null, so a points list like "1,2;null" exercises MapUtil's null
        // handling.
        if (text.length() == 0 || text.equals("null"))
        {
            return null;
        }
        String[] parts = text.split(",");
        // Only the first two comma-separated parts are read; text without a comma throws
        // ArrayIndexOutOfBoundsException.
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    @Subscribe
    public void onMapCustomMapResponse(MapCustomMapResponse response)
    {
        // Called by the bus while print polls; setting _event ends the polling loop.
        _event = response;
    }

    @Subscribe
    public void onMapCustomMapResponseError(MapCustomMapResponse.Error error)
    {
        // Error results end the polling just as a response does; print then prints the error's
        // throwable.
        _event = error;
    }
}
