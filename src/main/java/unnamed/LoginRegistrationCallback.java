/*
 * Forwards the outcome of a void result callback to the login listener held by the Facebook
 * helper, reached through the parent callback.
 */
package unnamed;

class LoginRegistrationCallback
        implements ResultCallback<Void> {

    final FacebookLoginResultCallback parent;

    LoginRegistrationCallback(FacebookLoginResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Void result) {

        parent.helper.callback.onSuccess();
    }

    @Override
    public void onError(Exception e) {
        parent.helper.callback.onFailure(e);
    }
}
