// Stand-in for the crash-reporting kit's configuration builder, which is not served here.
package unnamed;

public class ConfigBuilder {

    public static class Config {
    }

    public ConfigBuilder setOptions(Options options) {
        return this;
    }

    public Config build() {
        return new Config();
    }
}
