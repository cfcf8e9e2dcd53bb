// Stand-in for the crash-reporting kit's configuration builder, which is not served here.
package unnamed;

public class ConfigBuilder {

    public static class Config {
        final Options options;

        Config(Options options) {
            this.options = options;
        }
    }

    private Options options;

    public ConfigBuilder setOptions(Options options) {
        this.options = options;
        return this;
    }

    public Config build() {
        return new Config(options);
    }
}
