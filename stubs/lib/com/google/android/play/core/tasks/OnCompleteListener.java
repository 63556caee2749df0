// Stand-in for Play Core in-app review: there is no store, so every request fails.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
