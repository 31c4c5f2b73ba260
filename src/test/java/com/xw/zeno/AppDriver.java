package com.xw.zeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/**
 * Test support: the API stand-in, started once per class loader with zeno.api.url pointing at it, and a driver
 * that runs the app as a person would: it starts activities by the intents the app sends, lets the main looper
 * and the network threads run, and finds views by their text.
 */
public final class AppDriver {

    private static ApiServer server;

    /** Starts the API stand-in (once) and points the app's setting at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("zeno.api.url", server.getBaseUrl());
        }
        return server;
    }

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The intent each activity was started with (a screen may put another in its place with setIntent). */
    private final java.util.Map<Activity, Intent> launchIntents = new java.util.HashMap<>();

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's LAUNCHER activity. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the activity an intent names, as the system would: a singleTop one already in front gets the intent. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = current();
            if (top != null && top.getClass() == cls && app().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
                for (ActivityController<? extends Activity> c : started) {
                    if (c.get() == top) {
                        c.newIntent(intent);
                    }
                }
                return top;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            launchIntents.put(controller.get(), intent);
            return controller.get();
        } catch (ClassNotFoundException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app run for the given app time: main looper, timers and network answers. Follows started activities. */
    public Activity run(long millis) {
        long steps = Math.max(1, millis / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Robolectric hands the newest start first; they are started in the order the app made them.
            java.util.LinkedList<Intent> batch = new java.util.LinkedList<>();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                batch.addFirst(next);
            }
            for (Intent intent : batch) {
                if (intent.getComponent() != null) {
                    start(intent);
                }
            }
        }
        return current();
    }

    /** Runs until the condition holds, at most the given app time. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(100);
        }
        return condition.getAsBoolean();
    }

    /** How many activities of the type are still running. */
    public long running(Class<? extends Activity> type) {
        return started.stream().map(ActivityController::get)
                .filter(a -> type.isInstance(a) && !a.isFinishing() && !a.isDestroyed()).count();
    }

    /** The newest activity that is still running. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** The first visible-or-not TextView under root whose text contains the given text. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The view tree with ids and texts, one view a line. */
    public static String dump(View v) {
        StringBuilder sb = new StringBuilder();
        dump(v, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Presses back on the newest activity. When it finishes, the activity below gets its result and comes to the
     * front again (pause/stop, onActivityResult, restart/start/resume), as the system would. Returns the newest.
     */
    public Activity back() {
        ActivityController<? extends Activity> top = null, below = null;
        for (int i = started.size() - 1; i >= 0 && below == null; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                if (top == null) {
                    top = started.get(i);
                } else {
                    below = started.get(i);
                }
            }
        }
        top.get().onBackPressed();
        if (top.get().isFinishing()) {
            top.pause();
            if (below != null) {
                below.pause().stop();
                shadowOf(below.get()).receiveResult(launchIntents.get(top.get()), shadowOf(top.get()).getResultCode(),
                        shadowOf(top.get()).getResultIntent());
                below.restart().start().resume();
            }
            top.stop().destroy();
        }
        return run(100);
    }

    private final List<org.robolectric.shadows.ShadowActivity.IntentForResult> requests = new ArrayList<>();

    /**
     * Like run, and then does what the system does after the app finished activities itself: each finished one is
     * destroyed; when it was the front one, its result goes to the activity below it (if started for a result) and
     * that one comes to the front again (pause/stop, onActivityResult, restart/start/resume). Returns the newest.
     */
    public Activity follow(long millis) {
        for (long t = 0; t < millis; t += 100) {
            run(100);
            Activity any = started.get(0).get();
            org.robolectric.shadows.ShadowActivity.IntentForResult r;
            int at = requests.size();
            while ((r = shadowOf(any).getNextStartedActivityForResult()) != null) {
                requests.add(at, r);
            }
            for (int i = started.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> f = started.get(i);
                if (!f.get().isFinishing() || f.get().isDestroyed()) {
                    continue;
                }
                ActivityController<? extends Activity> below = null;
                boolean front = true;
                for (int j = started.size() - 1; j >= 0; j--) {
                    Activity a = started.get(j).get();
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        front = j < i;
                        below = started.get(j);
                        break;
                    }
                }
                f.pause();
                if (front && below != null) {
                    below.pause().stop();
                    int code = -1;
                    for (org.robolectric.shadows.ShadowActivity.IntentForResult q : requests) {
                        if (q.intent == launchIntents.get(f.get())) {
                            code = q.requestCode;
                        }
                    }
                    if (code != -1) {
                        shadowOf(below.get()).callOnActivityResult(code, shadowOf(f.get()).getResultCode(),
                                shadowOf(f.get()).getResultIntent());
                    }
                    below.restart().start().resume();
                }
                f.stop().destroy();
            }
        }
        return current();
    }

    /** Ends every activity still running (for a test's end), so their screens leave the app's shared controllers. */
    public void finishAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).get().finish();
                started.get(i).pause().stop().destroy();
            }
        }
    }

    /**
     * Lets go of the app-wide singletons that keep the context of the first Application started in this class
     * loader: a device starts the Application once a process, Robolectric starts one a test. Call it first in a
     * test class marked @LazyApplication(LazyLoad.ON), so the Application then starts as in a new process.
     */
    public static void newProcess() {
        for (Class<?> type : new Class<?>[]{com.xw.common.manager.CommonManager.class, com.xw.base.view.CustomToast.class,
                com.xw.common.widget.TopToast.class}) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
