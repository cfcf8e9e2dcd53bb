/*
 * Parses the stored user JSON off the calling thread and, under the manager's monitor, sets it as
 * the manager's user and wakes any thread waiting on the manager. With no stored JSON it does
 * nothing.
 */
package unnamed;

import com.fennovo.outdoorish.model.User;

class UserLoaderThread extends Thread {
    final SessionManager manager;

    UserLoaderThread(SessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        String userJson = manager.preferences.getString("pref_user_data", null);
        if (userJson != null) {
            synchronized (manager) {
                // This overwrites any user already set through getUser or setUser.
                manager.user = manager.gson.fromJson(userJson, User.class);
                manager.notifyAll();
            }
        }
    }
}
