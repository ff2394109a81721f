// Stand-in for Google Play services (common): names a service that a client connects to.
package com.google.android.gms.common.api;

public final class Api {
}
