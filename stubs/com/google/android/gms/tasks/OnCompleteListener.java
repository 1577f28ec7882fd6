/*
 * Stand-in for Google Play services tasks (a sign-in service, not rebuilt): told when a task
 * completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
