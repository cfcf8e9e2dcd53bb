// Stand-in for the analytics service's timing hit builder, which is not served here.
package unnamed;

public class TimingBuilder {

    public TimingBuilder setCategory(String category) {
        return this;
    }

    public TimingBuilder setVariable(String variable) {
        return this;
    }

    public TimingBuilder setValue(long value) {
        return this;
    }

    public AnalyticsListener build() {
        return new AnalyticsListener();
    }
}
