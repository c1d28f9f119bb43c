/*
 * Shared fixture for the app tests. Before each test it starts a JDK HttpServer on the host and
 * port of the prinenia.server URI; the server answers every path from the json and hang fields and
 * counts requests. After each test it releases any parked handler and stops the server. The
 * helpers start ActivityMain, wait for fetch threads by idling the main looper, and reach into the
 * pager, fragments, lists and tabs. They read private MyListView fields by reflection.
 */
package com.prinenia.prinenia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prinenia.prinenia.adapter.NewsFragmentPagerAdapter;
import com.prinenia.prinenia.bean.PostEntity;
import com.prinenia.prinenia.fragment.NewsFragment;
import com.prinenia.prinenia.view.MyListView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts ActivityMain against a news server on the loopback address that the build gives the app
 * (system property prinenia.server); the server answers with {@link #json}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The server's answer: a JSON array of posts; null answers 500. */
	protected volatile String json = posts("0:a", "1:b", "0:c");
	/** While set, the server answers nothing. */
	protected volatile boolean hang;
	/**
	 * Counted as soon as a request arrives, before any hang, so a request that never gets an
	 * answer still counts.
	 */
	protected final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;
	protected ActivityMain activity;

	/** Posts "color:title" in the server's order. */
	protected static String posts(String... posts) {
		// Each post becomes one object: "1:b" gives title b, a url ending in b and color 1. Any
		// text after a second colon is dropped, and no arguments give [].
		StringJoiner sj = new StringJoiner(",", "[", "]");
		for (String p : posts) {
			String[] f = p.split(":");
			sj.add("{\"url\":\"http://news.example/" + f[1] + "\",\"title\":\"" + f[1]
					+ "\",\"source\":\"s\",\"tag\":\"t\",\"color\":\"" + f[0] + "\"}");
		}
		return sj.toString();
	}

	@Before
	public void startServer() throws Exception {
		URI uri = URI.create(System.getProperty("prinenia.server"));
		// Backlog 0 lets the JDK choose its default queue length.
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			// Polls every 20 ms while hang is set, holding the request open. stopServer clears
			// hang so the handler can end.
			while (hang)
				LockSupport.parkNanos(20000000);
			String body = json;
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			// Length -1 sends headers with no body, which happens for the null answer (500) and
			// for an empty string (200).
			exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Cleared before the stop, so a handler parked in the hang loop returns.
		hang = false;
		server.stop(0);
	}

	/** ActivityMain started, with channel 0's first fetch over. */
	protected ActivityMain startMain() {
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Both conditions must hold: the count shows the fetch reached the server, and the state
		// shows that its result was handled.
		waitFor(() -> requests.get() >= 1 && !isLoading(0));
		return activity;
	}

	/** Idles the main looper until done holds, as the fetch threads post to it. */
	public static void waitFor(BooleanSupplier done) {
		// Fails after 15 seconds. Each round sleeps 20 ms so the fetch threads can run, then runs
		// what they posted to the main looper.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.mViewPager);
	}

	protected NewsFragment fragment(int channel) {
		// Page i of the pager adapter is channel i's NewsFragment.
		return (NewsFragment) ((NewsFragmentPagerAdapter) pager().getAdapter()).getItem(channel);
	}

	protected ListView list(int channel) {
		return (ListView) fragment(channel).getView().findViewById(R.id.mListView);
	}

	/** The titles that channel's list shows, in order. */
	protected List<String> titles(int channel) {
		ListView lv = list(channel);
		List<String> titles = new ArrayList<String>();
		// Starts after the header rows, so the pull header is never taken for a post.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++)
			titles.add(((PostEntity) lv.getAdapter().getItem(i)).title);
		return titles;
	}

	protected int refreshState(int channel) {
		return ReflectionHelpers.getField(list(channel), "mRefreshState");
	}

	protected boolean isLoading(int channel) {
		return refreshState(channel) == MyListView.REFRESH_STATE_LOADING;
	}

	protected View header(int channel) {
		return ReflectionHelpers.getField(list(channel), "mHeadView");
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected View tab(int channel) {
		// Tab i is the i-th child of the row mRadioGroup_content.
		return ((ViewGroup) activity.findViewById(R.id.mRadioGroup_content)).getChildAt(channel);
	}

	protected boolean newIconShown(int channel) {
		return tab(channel).findViewById(R.id.channel_item_new_icon).getVisibility() == View.VISIBLE;
	}
}
