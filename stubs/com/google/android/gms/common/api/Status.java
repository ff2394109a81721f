// Stand-in for Google Play services (common): the outcome of a call; a resolution opens the
// platform's screen named by the intent action it was given.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status {
    private final int statusCode;
    private final String resolutionAction;

    public Status(int statusCode, String resolutionAction) {
        this.statusCode = statusCode;
        this.resolutionAction = resolutionAction;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (resolutionAction == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        activity.startActivityForResult(new Intent(resolutionAction), requestCode);
    }
}
