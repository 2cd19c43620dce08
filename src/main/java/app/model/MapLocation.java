/*
 * Immutable pair of latitude and longitude strings with value equality and a matching hash.
 * Because the coordinates are compared as text, "1.0" and "1.00" count as different locations.
 */
package app.model;

import java.util.Objects;

/**
 * Model to hold the location coords
 *
 * @property latitude value as text
 * @property longitude value as text
 */
public final class MapLocation {

    public final String latitude;
    public final String longitude;

    public MapLocation() {
        // Both coordinates default to empty strings, which hash to 0.
        this("", "");
    }

    public MapLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MapLocation) {
                MapLocation mapLocation = (MapLocation) obj;
                if (Objects.equals(this.latitude, mapLocation.latitude) && Objects.equals(this.longitude, mapLocation.longitude)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.latitude;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.longitude;
        if (str2 != null) {
            i = str2.hashCode();
        }
        // For latitude "" and longitude "", this is 0 * 31 + 0 = 0.
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Map(latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(")");
        return sb.toString();
    }
}
