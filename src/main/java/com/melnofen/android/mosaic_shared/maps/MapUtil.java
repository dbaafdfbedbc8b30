/*
 * Map helpers: the private folder where map data is stored, request specs that load custom-map
 * data from that folder or from the web, and coordinate math. The coordinate helpers test whether
 * a point lies inside a map's box, filter points near a center within a fixed tolerance, compare
 * two positions, and compute the great-circle distance in miles. All methods are static and keep
 * no state.
 */
package com.melnofen.android.mosaic_shared.maps;

import android.content.Context;

import com.melnofen.android.core.g.RequestCallSpec;
import com.melnofen.android.core.j.MathUtil;
import com.melnofen.android.mosaic_shared.util.MosaicCallBuilderUtil;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.Vector;

public class MapUtil {
    public static final String MAP_CONFIG_NAME = "map_config.xml";
    public static final String MAP_DATA_ROOT = "map_data_root";

    public static File getMapDataRootDirectory(final Context context) {
        // Context.getDir creates the folder if it does not exist, so callers always get a usable
        // directory.
        return context.getDir(MAP_DATA_ROOT, Context.MODE_PRIVATE);
    }

    public static RequestCallSpec getMapsPListInternalStorageCall(final Context context, final String mapsDataFileId) {
        final File mapDataRootDirectory = MapUtil.getMapDataRootDirectory(context);
        // The file id is joined as a child of the map data root, so it names a file inside that
        // folder.
        final File mapsDataFile = new File(mapDataRootDirectory, mapsDataFileId);
        final String path = mapsDataFile.getAbsolutePath();

        // Same handler and factories as the web call below, but the target is the local absolute
        // path instead of a server path.
        return MosaicCallBuilderUtil.getRequestCallSpec(MapCustomMapResponse.class,
                new MapCustomMapResponseHandler(MapViewObject.getFactory(), MapInitialBounds.getFactory(), MapBounds.getFactory(),
                        MapCustomMapParameters.getFactory(), MapTrainingParameters.getFactory(), MapSize.getFactory(), MapCustomGrid.getFactory()),
                path, null, context, 101, "GET", 1, true);
    }

    public static RequestCallSpec getMapsPListWebCall(final Context context) {
        return MosaicCallBuilderUtil.getRequestCallSpec(MapCustomMapResponse.class,
                new MapCustomMapResponseHandler(MapViewObject.getFactory(), MapInitialBounds.getFactory(), MapBounds.getFactory(),
                        MapCustomMapParameters.getFactory(), MapTrainingParameters.getFactory(), MapSize.getFactory(), MapCustomGrid.getFactory()),
                "maps/mapsdata", null, context, 200, "GET", 1, true);
    }

    /**
     * Inclusive on every edge: a point exactly on the top latitude or left longitude counts as
     * inside.
     */
    public static boolean isInBounds(MapConfiguration map, double lat, double lng) {
        return
                lat >= map.getBottomLatitude() && lat <= map.getTopLatitude() &&
                        lng >= map.getLeftLongitude() && lng <= map.getRightLongitude();
    }

    public static boolean isInBounds(MapConfig map, double lat, double lng) {
        return lat >= map.getBounds().getLatitudeSouth() && lat <= map.getBounds().getLatitudeNorth() &&
                lng >= map.getBounds().getLongitudeWest() && lng <= map.getBounds().getLongitudeEast();
    }

    /**
     * In degrees, applied to latitude and longitude separately.
     */
    private static final double DEFAULT_TOLERANCE = 0.0001;

    static public Vector<MapPoint> getNearbyPoints(MapPoint center, Vector<? extends MapPoint> mapPoints) {
        Vector<MapPoint> nearbyMapPoints = new Vector<MapPoint>();
        LatLng origin = new LatLng(center.getLat(), center.getLon());
        for (MapPoint mapPoint : mapPoints) {
            LatLng target = new LatLng(mapPoint.getLat(), mapPoint.getLon());
            // The test is a square window, not a circle: with center (10, 20), a point at
            // (10.00005, 20.00009) is kept, while (10.0002, 20) is not.
            if (compareLatLng(origin, target, DEFAULT_TOLERANCE)) {
                nearbyMapPoints.add(mapPoint);
            }
        }
        return nearbyMapPoints;
    }

    public static boolean compareLatLng(final LatLng a, final LatLng b) {
        // Default window of one millionth of a degree on each axis.
        return compareLatLng(a, b, 1e-6);
    }
    public static boolean compareLatLng(final LatLng a, final LatLng b, double mySmallEpsilon) {
        final double latDiff = Math.abs(a.latitude - b.latitude);
        final double lngDiff = Math.abs(a.longitude - b.longitude);

        // Both differences must fit; one axis alone within tolerance is not enough.
        return latDiff <= mySmallEpsilon && lngDiff <= mySmallEpsilon;
    }

    /**
     * Calculates the distance in miles between source and target.
     * Returns -1 if either point is null.
     * Take in consideration that (0.0, 0.0) is a legitimate LatLng value for Google coordinate system
     */
    public static double distance(LatLng pointA, LatLng pointB, int decimalPlaces) {
        double distanceMiles = -1D;

        if (pointA != null && pointB != null) {
            double lat1 = pointA.latitude;
            double lng1 = pointA.longitude;
            double lat2 = pointB.latitude;
            double lng2 = pointB.longitude;

            // Spherical law of cosines: the cosine of the central angle comes from both latitudes
            // and the longitude difference.
            double theta = lng1 - lng2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            // Rounding can put the cosine of identical points just above 1, where acos is NaN.
            dist = Math.acos(Math.min(dist, 1.0));
            dist = rad2deg(dist);
            // The angle in degrees times 60 gives nautical miles, times 1.1515 statute miles; two
            // equator points one degree apart give 1 × 60 × 1.1515 = 69.09 miles.
            distanceMiles = dist * 60 * 1.1515;
            // Rounded only after conversion, so decimalPlaces applies to the mile value.
            distanceMiles = MathUtil.round(distanceMiles, decimalPlaces);
        }
        return distanceMiles;
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

}
