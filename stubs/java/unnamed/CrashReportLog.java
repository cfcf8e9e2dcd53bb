// Stand-in for the crash-reporting kit's user keys and log (SessionManager's logout), which are not
// served here: the user id, the user name and log lines, all handed to the Logger stand-in.
package unnamed;

public class CrashReportLog {

    public static void log(String message) {
        Logger.log(message);
    }

    public static void setUserId(String userId) {
        Logger.setUser(userId);
    }

    public static void setUserName(String userName) {
        Logger.setUsername(userName);
    }
}
