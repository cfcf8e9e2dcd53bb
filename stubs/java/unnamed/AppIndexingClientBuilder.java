// Stand-in for the app-indexing API client's builder, which is not served here.
package unnamed;

import android.app.Activity;

public class AppIndexingClientBuilder {

    public AppIndexingClientBuilder(Activity activity) {
    }

    public AppIndexingClientBuilder addApi(String api) {
        return this;
    }

    public AppIndexingClient build() {
        return new AppIndexingClient();
    }
}
