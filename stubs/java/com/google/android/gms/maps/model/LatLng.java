/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (Google Play services maps, not served by
 * any registry). A plain value: a latitude and a longitude in degrees, as the app builds it.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;

    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
