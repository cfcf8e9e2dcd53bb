// Stand-in for the crash-reporting kit's options, which are not served here.
package unnamed;

public class Options {
}
