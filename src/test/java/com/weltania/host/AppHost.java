package com.weltania.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android for the app under Robolectric: starts an activity from an intent,
 * starts each activity the front one asks for, brings the one below back when the front one
 * finishes (with the result it set, when it was started for one), and lets time pass for the
 * app's own threads and timers.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** The request code of each activity started for a result by the one below it. */
    private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
    private final File screens;
    private boolean print;
    private long lastStep = System.currentTimeMillis();

    public AppHost(File screens, boolean print) {
        this.screens = screens;
        this.print = print;
    }

    /** Starts the manifest's launcher activity as the launcher would. */
    public Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launcher);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(controller);
            controller.setup();
            if (print) {
                System.out.println("[front] " + type.getName());
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front, or null when every screen has closed. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets up to {@code millis} of real time pass, running the main thread's tasks, until an
     * activity of the given class is in front (or, with null, until the time is over).
     */
    public Activity waitFor(Class<? extends Activity> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            if (type != null && front() != null && type.isInstance(front())) {
                return front();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        return type == null ? front() : null;
    }

    /**
     * Lets the main thread's clock move on as much as real time did since the last step, runs
     * what is due, then follows started and finished activities.
     */
    public void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastStep)));
        lastStep = now;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Robolectric logs each start twice, the second time with its request code (-1 for a
            // plain start); both logs are taken here, in step.
            ShadowActivity.IntentForResult forResult = front() == null ? null
                    : shadowOf(front()).getNextStartedActivityForResult();
            if (next.getComponent() == null) {
                next.setComponent(next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            }
            if (next.getComponent() != null && isActivity(next)) {
                Activity started = start(next);
                if (forResult != null && forResult.requestCode >= 0) {
                    requestCodes.put(started, forResult.requestCode);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                Integer requestCode = requestCodes.remove(c.get());
                if (i == stack.size() && !stack.isEmpty()) {
                    if (requestCode != null) {
                        // The caller gets the result before it comes back to the front.
                        shadowOf(stack.get(stack.size() - 1).get()).callOnActivityResult(requestCode,
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isActivity(Intent intent) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Closes every screen, as when the user leaves the app and it is removed from the recents. */
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).get().finish();
        }
        step();
    }

    /** Writes a PNG of the front screen to the screens folder. */
    public File screenshot(String name) throws IOException {
        Activity activity = front();
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        File file = new File(screens, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
