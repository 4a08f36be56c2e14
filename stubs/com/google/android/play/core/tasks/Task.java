// A plain stand-in for the Play Store's in-app review service (not served here).
package com.google.android.play.core.tasks;

/** A task that has already finished successfully with its result. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    /** A successful task never fails, so the listener is not run. */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }
}
