// Stand-in for the crash-reporting kit's user keys and log (SessionManager's logout), which are not
// served here: b = user id, c = user name, a = log line, all handed to the Logger stand-in.
package unnamed;

public class aae {

    public static void a(String message) {
        Logger.log(message);
    }

    public static void b(String userId) {
        Logger.setUser(userId);
    }

    public static void c(String userName) {
        Logger.setUsername(userName);
    }
}
