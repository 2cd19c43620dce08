// Stand-in for the legacy Places API's Place (com.google.android.gms:play-services-places, which no
// registry here serves): the place a user picked. LatLng is play-services-maps' (served).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    /**
     * The library's Place also gives a name, address and id; here there is only getLatLng.
     */
    LatLng getLatLng();
}
