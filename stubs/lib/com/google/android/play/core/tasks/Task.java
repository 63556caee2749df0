// Stand-in for Play Core in-app review: there is no store, so every request fails.
package com.google.android.play.core.tasks;

public class Task<T> {

    private final Exception failure;

    public Task(Exception failure) {
        this.failure = failure;
    }

    public boolean isSuccessful() {
        return false;
    }

    public T getResult() {
        throw new IllegalStateException(failure);
    }

    /**
     * Calls the listener at once on the calling thread; Play Core calls it when the task finishes.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        listener.onFailure(failure);
        return this;
    }
}
