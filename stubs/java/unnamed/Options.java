// Stand-in for the crash-reporting kit's options, which are not served here: one flag, read by nothing.
package unnamed;

public class Options {

    final boolean flag;

    Options(boolean flag) {
        this.flag = flag;
    }
}
