// Stand-in for Google Play services (common): why a client could not connect; the stand-in's
// client always connects, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {
}
