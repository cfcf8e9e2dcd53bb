// Stand-in for the analytics kit's screen-view hit (sent through Tracker), which is not served here.
package unnamed;

public class ScreenViewHit {

    public ScreenViewHit setScreenName(String screenName) {
        return this;
    }
}
