// A plain stand-in for the Play Store's in-app review service (not served here).
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
