/*
 * Builds the detail page HTML on a background thread and hands it to the fragment's WebView. It
 * loads an asset template chosen by the poi's resource, runs the fragment's header replacers over
 * it in order, adds a top margin unless the route view is showing, and loads the result on the UI
 * thread.
 */
package unnamed;

import android.os.Process;

import com.fennovo.fragments.DetailFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SiteBuilderTask implements Runnable {
    final DetailFragment fragment;

    public SiteBuilderTask(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Without an activity there are no assets to read, so the task ends early.
        if (fragment.getActivity() == null)
            return;
        String tmpl = "";

        InputStream is;

        try {
            is = fragment.getActivity().getAssets().open("templates/" + DetailFragment.getPoi(fragment).getResource() + "Template.html");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing template throws Error, which ends this thread instead of loading a page.
            throw new Error("Make sure you have a template named " + DetailFragment.getPoi(fragment).getResource() + "Template.html");
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                // Lines are joined without newlines, and a read failure keeps whatever was read so
                // far.
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        tmpl = builder.toString();
        // Each replacer receives the previous replacer's output, so their order matters.
        for (TemplateReplacer r : DetailFragment.getHeaderItems(fragment)) {
            tmpl = r.apply(tmpl);
        }
        if (!DetailFragment.isRouteView(fragment)) {

            // Only an exact "<body>" tag is matched, and a body tag that carries attributes is
            // left as it is.
            tmpl = tmpl.replace("<body>",
                    "<body style='margin-top : " + 238 + "px'>");
        }


        final String page = tmpl;

        // The page is dropped if the fragment was detached while the page was being built.
        if (fragment.isAdded())
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The base URL is the server domain over http, so relative links in the
                    // template resolve against it.
                    DetailFragment.getWebView(fragment).loadDataWithBaseURL(
                            "http://" + fragment.settings.getGeneral().getServerDomainName(),
                            page,
                            "text/html",
                            "UTF-8",
                            null);
                }
            });
    }

}
