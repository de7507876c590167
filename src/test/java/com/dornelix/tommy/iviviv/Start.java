/*
 * A Robolectric harness that keeps its own stack of ActivityControllers instead of leaving
 * activities to Robolectric: when the app starts an activity, the request is only recorded, and
 * follow turns each recorded intent into a built activity, or records it in outside when it leaves
 * the app, and pops activities that are finishing. settle alternates running the main looper with
 * follow and waits for threads the app started, so after launch or step the screen reflects the
 * whole effect of the action. Tests drive the app through launch, step, top, view, text and kept;
 * run is the command-line entry that plays -Dsteps and dumps the screen.
 */
package com.dornelix.tommy.iviviv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: runs the app under Robolectric, as a phone would, from the activity that the
 * manifest's launcher intent names. It plays the steps of -Dsteps, split by ";", in order:
 * type:ID=TEXT, click:ID, row:N (a list row by position), menu:ID, dialog:positive or
 * dialog:negative, back, restart (from the launcher again; what the app kept stays). After each step
 * it lets the app's threads and the main looper finish and follows the activities that the app
 * starts. Then it prints what the screen shows and saves it as a PNG (-Dscreen, default
 * target/screen.png). Run it with mvn -q test -Dtest=Start -Dsteps="...".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Bottom to top; the last controller holds the activity on screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Threads already alive when the harness is made are remembered so settle waits only for those
     * started later.
     */
    private final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
    /** The last intent that the app sent outside itself. */
    Intent outside;

    @Test
    public void run() throws IOException {
        launch();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
            }
        }
        System.out.println(screen());
        String png = System.getProperty("screen", "target/screen.png");
        // When the app has closed there is no window, so no picture is taken.
        if (top() != null) {
            View decor = top().getWindow().getDecorView();
            // The decor view's size comes from layout, and the native graphics mode lets draw
            // render real pixels into the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        }
    }

    /** Starts the app from its launcher intent. */
    Start launch() {
        // Robolectric only records this start; settle then has follow build the launcher activity.
        RuntimeEnvironment.getApplication().startActivity(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        settle();
        return this;
    }

    /** The activity on screen, or null once the app is closed. */
    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private int id(String name) {
        // An unknown name yields 0, which matches no view, so view returns null and the caller's
        // cast or call fails.
        return top().getResources().getIdentifier(name, "id", top().getPackageName());
    }

    View view(String id) {
        return top().findViewById(id(id));
    }

    String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** What the app keeps between starts. */
    static SharedPreferences kept() {
        // The "cache" name must match the preferences file the app writes; they live in the
        // application, so they survive a restart step.
        return RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /** Plays one step, then waits for what it set going. */
    Start step(String step) {
        // Splitting at the first colon only keeps any later colons in the argument.
        String[] parts = step.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "type":
                ((TextView) view(arg.split("=", 2)[0])).setText(arg.split("=", 2)[1]);
                break;
            case "click":
                view(arg).performClick();
                break;
            case "row":
                ListView list = (ListView) view("listView");
                int row = Integer.parseInt(arg);
                // getChildAt counts visible children only, so the first visible position is
                // subtracted: row 2 with position 0 first on screen is child 2; a row scrolled off
                // screen has no child.
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
                break;
            case "menu":
                shadowOf(top()).clickMenuItem(id(arg));
                break;
            case "dialog":
                // If no alert dialog is open, dialog() is null and this step throws.
                dialog().getButton(arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                break;
            case "back":
                // Back may finish the activity; the settle below lets follow pop it.
                top().onBackPressed();
                break;
            case "restart":
                // Destroys from the top down, as leaving the app would, before starting over from
                // the launcher.
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                launch();
                break;
            default:
                throw new IllegalArgumentException("No such step: " + step);
        }
        settle();
        return this;
    }

    /** The open alert dialog, or null. */
    AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Runs the main looper and waits for the threads that the app started, which carry Java's
     * default names, for 20 s at most.
     */
    void settle() {
        // Deadline of 20 seconds, after which settle returns even if work remains.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // idleFor moves the paused looper's clock ahead 20 ms and runs what falls due, so
            // delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            List<Thread> running = new ArrayList<>();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only new, live threads with default names count, so named threads or pooled
                // workers aren't waited for.
                if (!before.contains(thread) && thread.isAlive() && thread.getName().startsWith("Thread-")) {
                    running.add(thread);
                }
            }
            // && binds tighter than ||, so this returns when no thread runs and the looper is
            // idle, or once the deadline has passed.
            if (running.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                if (running.isEmpty()) {
                    Thread.sleep(10);
                } else {
                    // Waits at most 50 ms on one thread and then loops, so the looper keeps
                    // running while the thread works.
                    running.get(0).join(50);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop then goes on until its exit test holds.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the activities that the app asked for and drops those that finished. */
    private void follow() {
        Intent intent;
        // Each recorded start is handed out once, so this loop consumes all pending starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            // An intent with no component, such as a browser ACTION_VIEW, or one for another
            // package is recorded instead of started.
            if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside = intent;
                continue;
            }
            if (!stack.isEmpty()) {
                // The covered activity is paused and stopped, as Android does when another
                // activity opens over it.
                stack.get(stack.size() - 1).pause().stop();
            }
            try {
                // setup takes the new activity through create, start, resume and makes it visible.
                stack.add(Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Loops because the activity uncovered by a pop may be finishing too.
        while (top() != null && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                // The uncovered activity is restarted and resumed, as when the one over it closes.
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    /** What the screen shows, as text. */
    String screen() {
        StringBuilder out = new StringBuilder();
        if (top() == null) {
            return out.append("The app is closed.\n").toString();
        }
        out.append("Activity: ").append(top().getClass().getSimpleName()).append('\n');
        // Assumes the top activity is an AppCompatActivity with a support action bar; otherwise
        // the cast or getTitle fails.
        out.append("Title: ").append(((AppCompatActivity) top()).getSupportActionBar().getTitle()).append('\n');
        describe(top().findViewById(android.R.id.content), "", out);
        AlertDialog dialog = dialog();
        if (dialog != null) {
            out.append("Dialog: ").append(shadowOf(dialog).getMessage());
            for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                // A button that was never set up is absent or hidden and is left out.
                if (dialog.getButton(button) != null && dialog.getButton(button).isShown()) {
                    out.append(" [").append(dialog.getButton(button).getText()).append(']');
                }
            }
            out.append('\n');
        }
        out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        out.append("Intent out: ").append(outside == null ? null : outside.getAction() + " " + outside.getData()).append('\n');
        return out.toString();
    }

    private void describe(View view, String indent, StringBuilder out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        // Only views with an id get a line, but the children of views without one are still walked
        // below.
        String line = view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId()) + ":";
        if (view instanceof TextView) {
            line += " " + ((TextView) view).getText();
            if (view instanceof CompoundButton) {
                line += ((CompoundButton) view).isChecked() ? " (checked)" : " (not checked)";
            }
            if (((TextView) view).getError() != null) {
                line += " (error: " + ((TextView) view).getError() + ")";
            }
        } else if (view instanceof ImageView) {
            line += ((ImageView) view).getDrawable() == null ? " no image" : " image";
        }
        if (view.getId() != View.NO_ID) {
            out.append(indent).append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (view instanceof ListView) {
                    // Each list child is labelled with its adapter position, the first visible
                    // position plus the child's index.
                    out.append(indent).append("  row ").append(((ListView) view).getFirstVisiblePosition() + i).append(":\n");
                }
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
