/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt): a login's outcome.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
