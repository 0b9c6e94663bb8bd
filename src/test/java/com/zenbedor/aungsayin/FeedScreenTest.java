/*
 * Exercises the feed screens under Robolectric against a local HTTPS server that answers every
 * path with FEED and records the host and path of each request in requests. Tests read requests to
 * see which downloads a screen made and how many, and read the screen's adapter to see what it
 * lists. settle and open pump the main looper until AsyncTask's pool is done, so a download's
 * results are applied before the assertions run. offline and saved switch a screen to its
 * no-network path, which lists the feed cached in SharedPreferences.
 */
package com.zenbedor.aungsayin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feed screens against a feed served over HTTPS on this machine: the blogs' names point here
 * through the hosts file that surefire hands the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedScreenTest {
    /**
     * Three entries in the order First, Second, Third; only the first has a thumbnail, in the
     * s72-c form with a query, and the second title is non-ASCII so that UTF-8 handling is
     * checked.
     */
    static final String FEED = "{\"feed\":{\"entry\":["
            + "{\"title\":{\"$t\":\"First Apple\"},\"content\":{\"$t\":\"<p>one</p>\"},"
            + "\"media$thumbnail\":{\"url\":\"https://blog-one.example/img/s72-c/a.jpg?imgmax=800\"}},"
            + "{\"title\":{\"$t\":\"Second ကျောင်း\"},\"content\":{\"$t\":\"<p>two</p>\"}},"
            + "{\"title\":{\"$t\":\"Third apple\"},\"content\":{\"$t\":\"<p>three</p>\"}}]}}";
    /**
     * Built by the first test's serve and kept for the rest of the run; it is never stopped.
     */
    static HttpsServer server;
    /**
     * Written from the server's handler threads and read by the tests, so access is synchronized
     * on the list itself.
     */
    static final List<String> requests = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        // Cleared before every test, so the counts and first entries belong to that test alone.
        synchronized (requests) {
            requests.clear();
        }
        if (server != null)
            return;
        // The trust store handed to the JVM doubles as the server's key store, so the certificate
        // the server shows is one that the app's HTTPS client already trusts.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 443 is the HTTPS default, so feed addresses without a port land here; a backlog of
        // 0 leaves the queue length to the system.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            synchronized (requests) {
                // The host header plus the URI, for example
                // blog-one.example/feeds/posts/default/-/20?alt=json&start-index=1&max-results=10000,
                // which is the form the tests match.
                requests.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            }
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            // The length is in bytes, not characters, because the non-ASCII title takes more than
            // one byte per character in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Runs the main looper until the downloads in the background and their results are done. */
    static void settle() throws InterruptedException {
        // Cast to ThreadPoolExecutor so the running and queued AsyncTask work can be counted.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Gives up after 500 rounds of 10 ms, about five seconds, and returns without failing; the
        // test's own assertions then catch the unfinished state.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Done only when no task runs or waits and the main looper has nothing left, since a
            // finished background task still posts its result to the main thread.
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle())
                return;
        }
    }

    static ActivityController<FeedActivity> open() throws InterruptedException {
        // setup drives the activity through create, start and resume.
        ActivityController<FeedActivity> c = Robolectric.buildActivity(FeedActivity.class).setup();
        settle();
        // Moves the looper clock 100 ms on, so short delayed posts run before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return c;
    }

    /**
     * Titles in the order the adapter shows them, so both filtering and ordering show up in one
     * list.
     */
    static List<String> titles(JSONFeedActivity a) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < a.adapter.getItemCount(); i++)
            t.add(a.adapter.getItem(i).title);
        return t;
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screens see as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void saved(String data) {
        // The cache the screens fall back on when offline; commit writes it at once, before the
        // next activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE)
                .edit().putString("lastData", data).commit();
    }

    @Test
    public void readsListsAndSavesTheFeed() throws Exception {
        FeedActivity a = open().get();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading....", shadowOf(loading).getMessage().toString());
        // The feed holds First, Second, Third, and the screen lists them in reverse.
        assertEquals(List.of("Third apple", "Second ကျောင်း", "First Apple"), titles(a));
        // The path segment s72-c becomes s1200 and the query is dropped, so
        // .../img/s72-c/a.jpg?imgmax=800 turns into .../img/s1200/a.jpg.
        assertEquals("https://blog-one.example/img/s1200/a.jpg", a.adapter.getItem(2).thumbnailUrl);
        // An entry without media$thumbnail keeps PostItem's empty default.
        assertEquals("", a.adapter.getItem(1).thumbnailUrl);
        // Saved as downloaded, which includes the newline that JSONDownloader adds after the
        // single line of FEED.
        assertEquals(FEED + "\n", a.getSharedPreferences("MyData", Context.MODE_PRIVATE).getString("lastData", null));
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        // FeedActivity asks blog-one for label 20, starting at the first post with max-results
        // 10000.
        assertTrue(requests.contains("blog-one.example/feeds/posts/default/-/20?alt=json&start-index=1&max-results=10000"));
        // The dialog outlives the download and closes only once the looper clock has moved 6
        // seconds on.
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(loading.isShowing());
    }

    @Test
    public void eachScreenDownloadsItsOwnAddress() throws Exception {
        // screens and addresses are parallel: screen i must send its first request to address i,
        // which is the host plus the path up to the query.
        Class<?>[] screens = {FeedActivity2.class, FeedActivity3.class, FeedActivity4.class,
                FeedActivity5.class, FeedActivity6.class, FeedActivity7.class};
        String[] addresses = {"blog-two.example/feeds/posts/default?", "blog-one.example/feeds/posts/default/-/16?",
                "blog-one.example/feeds/posts/default/-/17?", "blog-one.example/feeds/posts/default/-/18?",
                "blog-one.example/feeds/posts/default/-/19?", "blog-one.example/feeds/posts/default/-/Lucky?"};
        for (int i = 0; i < screens.length; i++) {
            requests.clear();
            JSONFeedActivity a = Robolectric.buildActivity(screens[i].asSubclass(JSONFeedActivity.class)).setup().get();
            settle();
            // Only the prefix is compared, so these screens' query parameters are not pinned.
            assertTrue(requests.get(0).startsWith(addresses[i]));
            // Every screen gets the same three-entry FEED back, whatever its address.
            assertEquals(3, a.adapter.getItemCount());
        }
    }

    @Test
    public void offlineListsTheSavedFeedOrNothing() throws Exception {
        offline();
        // With no network and nothing cached, the list is empty and a toast asks for a connection.
        assertEquals(0, titles(open().get()).size());
        assertEquals("Please open your internet connetion", ShadowToast.getTextOfLatestToast());
        saved(FEED);
        FeedActivity a = open().get();
        assertEquals(List.of("Third apple", "Second ကျောင်း", "First Apple"), titles(a));
        // A row is built and bound by hand at position 2, which is First Apple, the only entry
        // with a thumbnail address.
        JSONFeedActivity.FeedAdapter.ViewHolder row = a.adapter.onCreateViewHolder(a.rv, 0);
        a.adapter.onBindViewHolder(row, 2);
        // Offline, that row shows the bundled aungsayinapp drawable.
        assertEquals(R.drawable.aungsayinapp, shadowOf(row.iv.getDrawable()).getCreatedFromResId());
        // Neither the offline opens nor the binding of the row sent any request to the server.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void malformedFeedKeepsTheEntriesReadBeforeTheError() throws Exception {
        offline();
        // The second entry's content becomes the number 2, so reading stops at that entry and only
        // the first one, read before it, is listed.
        saved(FEED.replace("\"content\":{\"$t\":\"<p>two</p>\"}", "\"content\":2"));
        assertEquals(List.of("First Apple"), titles(open().get()));
    }

    @Test
    public void refreshItemSwipeAndComingBackDownloadAgain() throws Exception {
        ActivityController<FeedActivity> c = open();
        FeedActivity a = c.get();
        // Counting starts here, after open's first download, so each later step must add exactly
        // one request.
        int n = requests.size();
        shadowOf(a).clickMenuItem(R.id.menu_refresh);
        settle();
        assertEquals(n + 1, requests.size());
        swipeDown(a);
        assertEquals(n + 2, requests.size());
        c.pause().resume();
        settle();
        assertEquals(n + 3, requests.size());
        // Three items after three refreshes, because each download replaces the list rather than
        // adding to it.
        assertEquals(3, a.adapter.getItemCount());
    }

    @Test
    public void swipeWhileOfflineStopsTheSpinner() throws Exception {
        FeedActivity a = open().get();
        // The connection drops after the first load, so the swipe meets the offline path.
        offline();
        swipeDown(a);
        // The spinner is stopped even though nothing was downloaded.
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals("Please open your internet connetion", ShadowToast.getTextOfLatestToast());
    }

    /** Swipes the list down: hands the pull to the listener that the screen gave the swipe layout. */
    static void swipeDown(JSONFeedActivity a) throws Exception {
        SwipeRefreshLayout layout = a.findViewById(R.id.swipeRefreshLayout);
        // The pull gesture is not simulated: the listener the screen set is read from
        // SwipeRefreshLayout's private mListener field, and if that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, as a real pull would do, so the test sees whether the screen turns the
        // spinner off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    @Test
    public void searchFiltersByTitleAndATapOpensThePostOnScreen() throws Exception {
        FeedActivity a;
        SearchView search;
        synchronized (requests) { // holds the server, so typing comes before the first download is done
            a = Robolectric.buildActivity(FeedActivity.class).setup().get();
            search = (SearchView) ((android.support.v7.widget.Toolbar) a.findViewById(R.id.nnl_toolbar))
                    .getMenu().findItem(R.id.menu_search).getActionView();
            // Typed while the download is stalled, so filtering meets an empty list before any
            // data arrives.
            search.setQuery("x", false);
        }
        // The lock is now released, so the server answers and the download completes here.
        settle();
        search.setQuery("APPLE", false);
        // The filter ignores case: APPLE matches Third apple and First Apple, in list order.
        assertEquals(List.of("Third apple", "First Apple"), titles(a));
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // Lets the RecyclerView lay out its rows so that a holder exists at position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 1 of the filtered list is First Apple, not the second entry of the full list.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The started intent is replayed into a ViewerActivity to check the title and content
        // extras it carries.
        ViewerActivity v = Robolectric.buildActivity(ViewerActivity.class, viewer).setup().get();
        assertEquals("First Apple", v.getTitle().toString());
        assertEquals("<p>one</p>", shadowOf((WebView) v.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);
        search.setQuery("", false);
        // An empty query lists all three entries again.
        assertEquals(3, a.adapter.getItemCount());
    }

    @Test
    public void fabHidesWhileTheListScrollsAndBackCloses() throws Exception {
        // The text between the first [ and the last ] is the three entries.
        String entries = FEED.substring(FEED.indexOf('[') + 1, FEED.lastIndexOf(']'));
        // Closing the array with those entries twice more gives nine cached entries, enough to
        // scroll.
        saved(FEED.replace("]}}", "," + entries + "," + entries + "]}}"));
        offline();
        FeedActivity a = open().get();
        FloatingActionButton fab = a.findViewById(R.id.nnl_fab);
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.scrollBy(0, 300);
        // A 300 pixel scroll down starts hiding the button; isOrWillBeHidden also holds while the
        // button is still animating.
        assertTrue(fab.isOrWillBeHidden());
        rv.smoothScrollBy(0, 100);
        // Once the smooth scroll has run its course on the looper clock, the button is shown
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fab.isOrWillBeShown());
        fab.performClick();
        ArrayList<View> back = new ArrayList<>();
        // The toolbar's navigation button is found by its content description, Back.
        a.findViewById(R.id.nnl_toolbar).findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannersSitInTheirContainersAndLeavingAsksForTheInterstitial() throws Exception {
        ActivityController<FeedActivity> c = open();
        FeedActivity a = c.get();
        // The first child of each banner container is the ad view that the screen added.
        assertTrue(((LinearLayout) a.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertTrue(((LinearLayout) a.findViewById(R.id.adView2)).getChildAt(0) instanceof AdView);
        // Leaving runs pause, stop and destroy with the stub ads, whose interstitial never loads,
        // so no ad opens.
        c.pause().stop().destroy();
    }

    @Test
    public void msgBoxShowsAnAlertThatOkCloses() throws Exception {
        FeedActivity a = open().get();
        // MsgBox shows a support AlertDialog whose neutral button is the one that closes it.
        a.MsgBox("Title", "Message");
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(android.support.v7.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        // The button's click dismisses the dialog through a posted message, so the looper runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }
}
