// Stand-in for the crash-reporting kit's options builder, which is not served here.
package unnamed;

public class OptionsBuilder {

    public OptionsBuilder setFlag(boolean flag) {
        return this;
    }

    public Options build() {
        return new Options();
    }
}
