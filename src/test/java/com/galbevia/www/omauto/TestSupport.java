package com.galbevia.www.omauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers shared by the tests: waiting for Volley, tapping layout buttons, following intents. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs every task queued on the paused main looper, including delayed ones already due.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley answers on the main looper, which Robolectric keeps paused. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Deadline of 15 seconds; each round drains the looper, then sleeps 20 ms only if still
        // not done.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            if (!done.getAsBoolean()) Thread.sleep(20);
        }
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void setClient(int id) {
        // commit writes synchronously, so the id is stored before the next activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("omauto_sp", Activity.MODE_PRIVATE)
                .edit().putInt("id", id).commit();
    }

    /** Taps the layout button that shows this text. */
    static void tap(Activity activity, String text) {
        View button = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // contentEquals because getText is a CharSequence; the first match in depth-first order
        // wins.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the list out and returns the row at this position. */
    static View row(RecyclerView list, int position) {
        // A fixed 1080x1920 size makes the list lay out its rows; findViewByPosition gives null
        // for a row that does not fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Captured at class load, before any watchConnections call replaces the default.
     */
    private static final ProxySelector UNWATCHED = ProxySelector.getDefault();

    /**
     * Records each URL that the app connects to; with refuse set, every connection goes to a closed
     * local port, as when the network is down. unwatchConnections puts the JVM's selector back.
     */
    static List<URI> watchConnections(boolean refuse) throws IOException {
        // Copy-on-write because select is called from the network threads while the test reads the
        // list.
        List<URI> seen = new CopyOnWriteArrayList<>();
        int closedPort;
        // The port was bound and then released, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Proxy proxy = refuse ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", closedPort)) : Proxy.NO_PROXY;
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                seen.add(uri);
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return seen;
    }

    static void unwatchConnections() {
        ProxySelector.setDefault(UNWATCHED);
    }

    /** The decoded value of a query parameter of the last recorded URL whose path ends so. */
    static String sentParam(List<URI> seen, String pathEnd, String name) {
        URI last = null;
        // The last matching URL wins, so repeated requests report the latest values.
        for (URI uri : seen) if (uri.getPath().endsWith(pathEnd)) last = uri;
        assertNotNull(pathEnd, last);
        for (String pair : last.getRawQuery().split("&")) {
            // Decoded only after splitting, so an encoded & or = inside a value stays in it;
            // "car=Swift%20VXi" gives "Swift VXi".
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Opens the activity that this one started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent, so a second follow sees the start after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
