// Part of the stand-in for the legacy Places API's place picker (play-services-places is not
// served): a plain screen to type or accept a latitude and longitude, starting from the device's
// last known location. "Select" returns them as the picker's result; resultFor(...) builds the same
// result intent for tests.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlacePickerActivity extends Activity {
    private EditText latitude;
    private EditText longitude;

    public static Intent resultFor(double latitude, double longitude) {
        Intent data = new Intent();
        data.putExtra(PlacePicker.EXTRA_LATITUDE, latitude);
        data.putExtra(PlacePicker.EXTRA_LONGITUDE, longitude);
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        latitude = field(column, "Latitude", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        longitude = field(column, "Longitude", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Location last = lastKnownLocation();
        if (last != null) {
            latitude.setText(String.valueOf(last.getLatitude()));
            longitude.setText(String.valueOf(last.getLongitude()));
        }
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select();
            }
        });
        column.addView(select);
        setContentView(column);
    }

    private EditText field(LinearLayout column, String hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        column.addView(edit);
        return edit;
    }

    private void select() {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latitude.getText().toString().trim());
            lng = Double.parseDouble(longitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            latitude.setError("?");
            return;
        }
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            latitude.setError("?");
            return;
        }
        // Only the two coordinates go back, so PlacePicker.getPlace yields a Place with nothing
        // but its LatLng, not the named place the library's map picker returns.
        setResult(RESULT_OK, resultFor(lat, lng));
        finish();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no location permission: the user types the place
            }
        }
        return best;
    }
}
