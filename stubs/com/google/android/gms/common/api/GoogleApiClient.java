// Stand-in for Google Play services' GoogleApiClient: the type only, as the app holds an unused field of it.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
