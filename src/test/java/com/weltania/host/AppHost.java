package com.weltania.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android for the app under Robolectric: starts an activity from an intent,
 * starts each activity the front one asks for, brings the one below back when the front one
 * finishes (with the result it set, when it was started for one), answers the system's picture
 * picker, and lets time pass for the app's own threads and timers.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** For an activity started for a result: the request code and the activity that asked. */
    private final Map<Intent, Integer> requestCodes = new IdentityHashMap<Intent, Integer>();
    private final Map<Activity, Integer> resultRequests = new HashMap<Activity, Integer>();
    private final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
    private final File screens;
    private boolean print;
    /** What the system's picker hands back (see setGalleryPicture). */
    private Uri galleryPicture;
    private int galleryPictures;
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
            Integer requestCode = requestCodes.remove(intent);
            if (!stack.isEmpty()) {
                if (requestCode != null && requestCode >= 0) {
                    resultRequests.put(controller.get(), requestCode);
                    callers.put(controller.get(), front());
                }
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
            ShadowActivity.IntentForResult forResult;
            while (front() != null && (forResult = shadowOf(front()).getNextStartedActivityForResult()) != null) {
                requestCodes.put(forResult.intent, forResult.requestCode);
            }
            if (next.getComponent() == null) {
                next.setComponent(next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            }
            if (next.getComponent() != null && isActivity(next)) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            } else if (Intent.ACTION_PICK.equals(next.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
                answerPicker(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                Integer requestCode = resultRequests.remove(c.get());
                Activity caller = callers.remove(c.get());
                if (requestCode != null && !caller.isFinishing()) {
                    shadowOf(caller).callOnActivityResult(requestCode, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts a picture in the device's gallery: the system's picker hands it back (as a content
     * address of the media store) when the app next asks for one; null makes the user cancel.
     */
    public void setGalleryPicture(final File picture) {
        galleryPicture = picture == null ? null
                : Uri.parse("content://media/external/images/media/" + (++galleryPictures));
        if (picture != null) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(galleryPicture,
                    new Supplier<InputStream>() {
                        @Override
                        public InputStream get() {
                            try {
                                return new FileInputStream(picture);
                            } catch (IOException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
        }
    }

    /** The system's picker, asked for a result by the front activity: hands back the gallery's picture. */
    private void answerPicker(Intent pick) {
        Integer requestCode = requestCodes.remove(pick);
        if (requestCode != null && front() != null) {
            shadowOf(front()).callOnActivityResult(requestCode,
                    galleryPicture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    galleryPicture == null ? null : new Intent().setData(galleryPicture));
        }
    }

    private static boolean isActivity(Intent intent) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * The user presses Home: the front screen is paused and stopped and the app's process is no
     * longer the one in the foreground.
     */
    public void home() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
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

    /**
     * The view under root that shows the text where the user sees it: shown, with a size, and
     * not cut off by the views around it; fails when none shows it.
     */
    public static View shown(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("\"" + text + "\" does not show");
        }
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && visible(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The user's finger on the view where it shows: a press and a release at its centre, given to
     * its window as a touch; fails when the view shows nothing there.
     */
    public static void tap(View view) {
        if (!visible(view)) {
            throw new AssertionError("nothing shows to tap: " + view + " " + view.getWidth() + "x" + view.getHeight());
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean visible(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }
}
