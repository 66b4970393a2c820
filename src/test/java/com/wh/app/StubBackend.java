package com.wh.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.bean.DaohangBean;
import com.wh.bendish.IndextwoFragment;
import com.wh.horhuadong.MyAdapter;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * What the tests share: the backend stand-in (started once, the JVM's proxy pointed at it), the main
 * looper idled until the app has shown an answer, and a user signed in the way DengluActivity leaves one.
 */
public final class StubBackend {

    private static StubServer.Running server;
    private static StubServer.Running other;

    private StubBackend() {
    }

    /** The stand-in, started once; points the app at it again each call (Robolectric resets the https trust). */
    public static synchronized StubServer.Running server() {
        try {
            if (server == null) {
                server = StubServer.start(0, new File("stubs/server/data"));
            }
            if (other == null) {
                server.useAsProxy();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * Points the app at a second stand-in that answers only the given paths (path, JSON, path, JSON, ...;
     * a path as the server files it, e.g. "home/login/login"), for a status 0 answer; restore() ends it.
     */
    public static void serveOnly(String... pathsAndAnswers) {
        try {
            File dir = java.nio.file.Files.createTempDirectory("stubdata").toFile();
            for (int i = 0; i < pathsAndAnswers.length; i += 2) {
                File file = new File(dir, pathsAndAnswers[i] + ".json");
                file.getParentFile().mkdirs();
                java.nio.file.Files.write(file.toPath(), pathsAndAnswers[i + 1].getBytes("UTF-8"));
            }
            other = StubServer.start(0, dir);
            other.useAsProxy();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app at a port where nothing answers, so that every request fails. */
    public static void offline() {
        try {
            java.net.ServerSocket socket = new java.net.ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("https.proxyPort", String.valueOf(port));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the clear-text route to the stand-in: only https requests still reach it. */
    public static void httpsOnly() {
        String https = System.getProperty("https.proxyPort");
        offline();
        System.setProperty("https.proxyPort", https);
    }

    /** Points the app back at the stand-in with the shipped data (call it in @After after serveOnly / offline). */
    public static void restore() {
        if (other != null) {
            other.stop();
            other = null;
        }
        try {
            server().useAsProxy();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 20 s");
    }

    /** Waits for the loading dialog to close: the answer to the request just sent has reached the list. */
    public static void answered() {
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    /** Waits until the activity has started another (the tap's answer comes on another thread) and takes its intent. */
    public static Intent started(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the screen shows the text. */
    public static void showsText(final Activity screen, final String text) {
        waitFor(() -> screenText(screen.getWindow().getDecorView()).contains(text));
    }

    /** Waits until the latest toast reads the text. */
    public static void toast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent that the local home's category grid (horhuadong.MyAdapter) starts for the category. */
    public static Intent fromLocalHome(String id, String name) {
        IndextwoFragment.lat = 32.39;
        IndextwoFragment.lng = 119.42;
        Activity localHome = Robolectric.buildActivity(Activity.class).setup().get();
        DaohangBean cates = GsonUtils.JsonToBean("{\"status\":1,\"data\":[{\"id\":\"" + id + "\",\"name\":\"" + name
                + "\",\"icon\":\"\",\"is_hot\":\"0\"}]}", DaohangBean.class);
        RecyclerView grid = new RecyclerView(localHome);
        grid.setLayoutManager(new LinearLayoutManager(localHome));
        grid.setAdapter(new MyAdapter(cates.getData(), localHome));
        localHome.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(localHome).getNextStartedActivity();
    }

    /** The newest request the stand-in received whose path ends with the given one (lower case). */
    public static StubServer.Request lastRequest(String pathEnd) {
        List<StubServer.Request> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).path.toLowerCase().endsWith(pathEnd.toLowerCase())) {
                return log.get(i);
            }
        }
        return null;
    }

    /** Waits until the stand-in has received a request for the path, and returns it. */
    public static StubServer.Request awaitRequest(final String pathEnd, final int countBefore) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(pathEnd) > countBefore;
            }
        });
        return lastRequest(pathEnd);
    }

    public static int count(String pathEnd) {
        int n = 0;
        for (StubServer.Request request : server.log()) {
            if (request.path.toLowerCase().endsWith(pathEnd.toLowerCase())) {
                n++;
            }
        }
        return n;
    }

    /** The texts a person sees on the screen, one line per shown TextView, in layout order. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A tap (down and up) in the middle of the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drag on the view from its middle, up by the given dp (negative: down). */
    public static void drag(View view, float dpUp) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float to = y - dpUp * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** A pull up at the end of the list, then a pull down at its top, which asks for the path again. */
    public static void pullUpThenDown(PullToRefreshListView pull, String pathEnd) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 200);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        int before = count(pathEnd);
        drag(pull, -200);
        awaitRequest(pathEnd, before);
    }

    /** The user that a sign-in leaves in ACache (DengluActivity). */
    public static void signIn(Context context) {
        ACache cache = ACache.get(context);
        cache.put("id", "12");
        cache.put("token", "token12");
        cache.put("name", "u12");
        cache.put("nickname", "小王");
        cache.put("headimg", "http://www.shop.example/Uploads/head/12.png");
        cache.put("shoujihao", "13800000000");
        cache.put("is_real", "0");
    }
}
