// Stand-in for the crash/analytics kit's tracker, which is not served here.
// send takes a hit (ScreenViewHit, EventHit, MultiFieldEventBuilder, ToggleHitBuilder) and sends nothing.
package unnamed;

public class Tracker {

    static Tracker instance;

    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public void send(Object hit) {
    }
}
