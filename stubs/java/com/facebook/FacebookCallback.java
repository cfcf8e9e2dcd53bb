// Stand-in for Facebook's SDK and its sign-in service: what a login hands back.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
