// Stand-in for the legacy Places API's PlacePicker (com.google.android.gms:play-services-places,
// which no registry here serves): builds the intent of the picker activity (PlacePickerActivity,
// beside this file) and reads the chosen place back from its result intent.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    static final String EXTRA_LATITUDE = "place.latitude";
    static final String EXTRA_LONGITUDE = "place.longitude";

    private PlacePicker() {
    }

    /** The place in a result intent of the picker, or null when it carries none. */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE) || !intent.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {
        public IntentBuilder() {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws the declared Play services exceptions, which the library's builder
            // raises when Play services is missing or must be updated.
            return new Intent(activity, PlacePickerActivity.class);
        }
    }
}
