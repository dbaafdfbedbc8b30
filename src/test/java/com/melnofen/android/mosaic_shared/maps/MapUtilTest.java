package com.melnofen.android.mosaic_shared.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.mosaic_shared.request.MosaicDataCallUtil;
import com.melnofen.android.mosaic_shared.request.MosaicDataRequestor;
import com.squareup.otto.Subscribe;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import stubserver.LibraryServer;

/**
 * The MapUtil calls, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MapUtilTest
{
    /**
     * Shared by all tests in the class: it binds its fixed port once before the first test and
     * releases it after the last.
     */
    private static LibraryServer _server;

    /**
     * Set by whichever handler fires first. JUnit makes a new instance for each test method, so
     * this starts null in every test and only needs clearing when one test enqueues twice.
     */
    private Object _event;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // The catalogue XML is parsed before the port is bound, so a missing catalogue or a port
        // already in use fails the whole class with an IOException.
        _server = LibraryServer.start(8765);
    }

    @AfterClass
    public static void stopServer()
    {
        _server.stop();
    }

    /**
     * Otto calls this only while enqueue has this instance registered. Success and error arrive as
     * different types, so each has its own handler, and both just keep the event.
     */
    @Subscribe
    public void onMapCustomMapResponse(MapCustomMapResponse response)
    {
        _event = response;
    }

    @Subscribe
    public void onMapCustomMapResponseError(MapCustomMapResponse.Error error)
    {
        _event = error;
    }

    /**
     * Returns the first event delivered, or null if none arrived within 200 polls of 25 ms, about
     * five seconds plus looper work. The callers cast the result, so a timeout shows up as a
     * failure at their first method call on it.
     */
    private Object enqueue(RequestCallSpec call) throws Exception
    {
        MosaicDataRequestor requestor = MosaicDataRequestor.getInstance();
        // Registration comes before the call is queued so that an event posted at once is not
        // missed; Otto delivers only to handlers registered when the event is posted.
        requestor.getBus().register(this);
        requestor.enqueueRequest(call);
        for (int i = 0; i < 200 && _event == null; i++)
        {
            Thread.sleep(25);
            // Runs the tasks queued on Robolectric's main looper, which would otherwise wait
            // there, so a response delivered through the main thread can reach the handlers.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unregistering after each call lets the same test call enqueue again without this
        // instance staying on the requestor's bus.
        requestor.getBus().unregister(this);
        return _event;
    }

    private static Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    private static RequestCallSpec fileCall(String id, String xml) throws Exception
    {
        // Files.write creates or truncates the file named id but not its directory, so this relies
        // on the map data root already existing. The XML is written as UTF-8 before the call for
        // that id is built.
        Files.write(new File(MapUtil.getMapDataRootDirectory(context()), id).toPath(), xml.getBytes("UTF-8"));
        return MapUtil.getMapsPListInternalStorageCall(context(), id);
    }

    private static String mapsData() throws Exception
    {
        // The path is relative to the working directory. LibraryServer serves this same file for
        // /maps/mapsdata, so the web and storage tests parse the same maps.
        return new String(Files.readAllBytes(Paths.get("stubs/maps-data.xml")), "UTF-8");
    }

    private static MapViewObject mainMap() throws Exception
    {
        RequestCallSpec call = fileCall("maps.xml", mapsData());
        // Sends the request directly with the call's own context, request, URL, source and expiry,
        // bypassing the bus and enqueue's polling.
        MapCustomMapResponse response = (MapCustomMapResponse) MosaicDataCallUtil.sendDataGETRequest(call.getContext(), call.getRequest(),
                call.getUrl(), call.getSource(), call.getExpireHrs());
        // This is the first map in the file, whose id the web-call test asserts is main.
        return response.getMaps().get(0);
    }

    @Test
    public void webCallYieldsTheServersMapsWithTheirParts() throws Exception
    {
        // The values asserted below are those in stubs/maps-data.xml as served by LibraryServer. A
        // delta of 0 means each parsed double must equal its literal exactly.
        Vector<MapViewObject> maps = ((MapCustomMapResponse) enqueue(MapUtil.getMapsPListWebCall(context()))).getMaps();
        assertEquals(2, maps.size());
        MapViewObject main = maps.get(0);
        assertEquals("main/Main campus", main.getId() + "/" + main.getName());
        assertEquals(40.742, main.getInitialBounds().getLatitudeSouth(), 0);
        assertEquals(-74.02, main.getBounds().getLongitudeEast(), 0);
        assertEquals(19, main.getCustomMapParameters().getMaxZoom());
        assertEquals(2.5, main.getTrainingParameters().getMeanError(), 0);
        assertEquals(3072, main.getSize().getHeight());
        assertEquals(8, main.getGrid().getColumns());
        assertEquals("north", maps.get(1).getId());
    }

    @Test
    public void internalStorageCallReadsTheFileUnderMapDataRoot() throws Exception
    {
        // The same data is saved under another file name, so the call must locate the file by the
        // id it was given.
        MapCustomMapResponse response = (MapCustomMapResponse) enqueue(fileCall("campus.xml", mapsData()));
        assertEquals("north", response.getMaps().get(1).getId());
        assertEquals(3, response.getMaps().get(1).getGrid().getRows());
    }

    @Test
    public void missingFileGivesTheErrorEvent() throws Exception
    {
        // No file is written under this name, so the read fails and the bus carries the error type
        // instead of a response.
        Object event = enqueue(MapUtil.getMapsPListInternalStorageCall(context(), "absent.xml"));
        assertTrue(event instanceof MapCustomMapResponse.Error);
    }

    @Test
    public void isInBoundsBothFormsInsideEdgeOutside() throws Exception
    {
        MapViewObject map = mainMap();
        // MapViewObject can be held both as a MapConfiguration and as a MapConfig. The static type
        // picks the isInBounds overload, and both overloads must agree on every point.
        MapConfiguration edges = map;
        MapConfig bounded = map;
        // The second and third points sit on corner values; -74.02 is the east edge asserted in
        // the web-call test. Both therefore pass only if edges count as inside.
        for (double[] point : new double[][]{{40.745, -74.03}, {40.74, -74.035}, {40.75, -74.02}})
        {
            assertTrue(MapUtil.isInBounds(edges, point[0], point[1]));
            assertTrue(MapUtil.isInBounds(bounded, point[0], point[1]));
        }
        // Each outside point misses on one axis only: 40.7399 is just south of 40.74, -74.0199 is
        // just east of -74.02, and 40.76 is north of the inside value 40.75.
        for (double[] point : new double[][]{{40.7399, -74.03}, {40.745, -74.0199}, {40.76, -74.03}})
        {
            assertFalse(MapUtil.isInBounds(edges, point[0], point[1]));
            assertFalse(MapUtil.isInBounds(bounded, point[0], point[1]));
        }
    }

    @Test
    public void nearbyPointsKeepsThoseInTheToleranceBox()
    {
        // corner is off by 0.00009 on both axes and is kept. northOff and eastOff are off by
        // 0.0002 on a single axis and are dropped. So on each axis the tolerance lies between
        // 0.00009 and 0.0002.
        MapPoint center = new MapPoint(40.745, -74.025);
        MapPoint same = new MapPoint(40.745, -74.025);
        MapPoint corner = new MapPoint(40.74509, -74.02509);
        MapPoint northOff = new MapPoint(40.7452, -74.025);
        MapPoint eastOff = new MapPoint(40.745, -74.0248);
        Vector<MapPoint> nearby = MapUtil.getNearbyPoints(center,
                new Vector<MapPoint>(Arrays.asList(same, northOff, corner, eastOff)));
        // List.equals compares in order, so the kept points must stay in input order: same first,
        // then corner, even though corner was third in the input.
        assertEquals(Arrays.asList(same, corner), nearby);
    }

    @Test
    public void distanceInMilesRounded()
    {
        // One degree of latitude gives 69.09 miles rounded to two decimals and 69.1 rounded to
        // one; the last argument is the number of decimals kept.
        assertEquals(69.09, MapUtil.distance(new LatLng(0, 0), new LatLng(1, 0), 2), 0);
        assertEquals(69.1, MapUtil.distance(new LatLng(10, 20), new LatLng(11, 20), 1), 0);
        assertEquals(0, MapUtil.distance(new LatLng(40.011, -74.025), new LatLng(40.011, -74.025), 3), 0);
    }

    @Test
    public void distanceIsMinusOneWhenAPointIsNull()
    {
        // A null point on either side gives -1 instead of throwing.
        assertEquals(-1, MapUtil.distance(null, new LatLng(1, 1), 2), 0);
        assertEquals(-1, MapUtil.distance(new LatLng(1, 1), null, 2), 0);
    }

    @Test
    public void compareLatLngEdgeIsInclusiveAndEachAxisMustPass()
    {
        // Both differences are exactly the 0.5 tolerance and the check passes, so the bound is
        // inclusive.
        assertTrue(MapUtil.compareLatLng(new LatLng(10, 10), new LatLng(10.5, 9.5), 0.5));
        // Latitude is on the edge but longitude is 0.75 off, and a single failing axis is enough
        // to fail.
        assertFalse(MapUtil.compareLatLng(new LatLng(10, 10), new LatLng(10.5, 10.75), 0.5));
        assertFalse(MapUtil.compareLatLng(new LatLng(10, 10), new LatLng(10.75, 10), 0.5));
        // The two-argument form uses a default tolerance that accepts a difference of 0.0000005
        // and rejects 0.000002.
        assertTrue(MapUtil.compareLatLng(new LatLng(10, 10), new LatLng(10.0000005, 10)));
        assertFalse(MapUtil.compareLatLng(new LatLng(10, 10), new LatLng(10.000002, 10)));
    }

    @Test
    public void mapMissingAPartKeepsItNullAndABadNumberGivesTheErrorEvent() throws Exception
    {
        MapCustomMapResponse response = (MapCustomMapResponse) enqueue(fileCall("bare.xml",
                "<maps><map id=\"x\" name=\"X\"><bounds south=\"1\" north=\"2\" west=\"3\" east=\"4\"/></map></maps>"));
        // This map has bounds but no grid element; parsing still succeeds and leaves the grid
        // null.
        assertNull(response.getMaps().get(0).getGrid());
        // Cleared because enqueue's loop stops as soon as _event is set; otherwise the first
        // response would come back at once.
        _event = null;
        // A non-numeric width fails the whole file, giving the error event rather than a map
        // without a size.
        Object event = enqueue(fileCall("bad.xml", "<maps><map id=\"x\"><size width=\"wide\" height=\"1\"/></map></maps>"));
        assertTrue(event instanceof MapCustomMapResponse.Error);
    }
}
