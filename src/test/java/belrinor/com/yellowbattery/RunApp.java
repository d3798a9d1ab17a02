package belrinor.com.yellowbattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The app's start: Robolectric plays the phone. It posts the battery state given by -Dlevel,
 * -Dstatus, -Dtemperature (tenths of a degree), -Dvoltage (mV) and -Dtechnology, installs 30
 * placeholder apps, launches the launcher activity and taps, one after another, what -Dtaps lists:
 * view ids, list rows by their text, or "back" for the Back key. Each screen's visible texts are
 * printed and saved as a PNG under target/screens; the posted notifications are printed at the end.
 * mvn -q test -Dtest=RunApp -Dtaps=start,oneTap
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    /**
     * The back stack: its top is the screen in front; only that one is tapped, drawn and printed.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private int screens;
    private Toast toast;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent battery = Phone.battery(Integer.getInteger("level", 57),
                Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING),
                Integer.getInteger("temperature", 312), Integer.getInteger("voltage", 3850),
                System.getProperty("technology", "Li-ion"));
        Phone.installApps(30);
        // listFiles gives null while the folder does not exist yet. Clearing it keeps stale PNGs
        // from mixing with this run's numbering.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // With no -Dtaps, only "start" is tapped. The rest is skipped once every screen has
        // closed.
        for (String tap : System.getProperty("taps", "start").split(",")) {
            if (stack.isEmpty()) {
                break;
            }
            tap(stack.peek().get().getWindow().getDecorView(), tap.trim());
            settle();
        }
        // The battery reports again, as a phone's does now and then. (Robolectric hands a sticky
        // broadcast to a receiver inside registerReceiver, before the values it shows are saved.)
        app.sendStickyBroadcast(battery);
        // Runs the receivers woken by the broadcast before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== notifications");
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            // Inflates the notification's own layout to list the texts it shows.
            System.out.println(texts(n.contentView.apply(app, null), new ArrayList<String>()));
        }
    }

    private void start(Intent intent) throws Exception {
        // An intent with no component leaves the app, e.g. a web link. It is only printed, not
        // followed.
        if (intent.getComponent() == null) {
            System.out.println("== opened outside the app: " + intent.toUri(0));
            return;
        }
        if (!stack.isEmpty()) {
            // The covered screen is paused and stopped, as on a phone.
            stack.peek().pause().stop();
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Lets 14 s pass in frames, following each activity started and closing each one finished. */
    private void settle() throws Exception {
        // 140 frames of 100 ms make the 14 s.
        for (int ms = 0; ms < 14000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Starts every activity opened during this frame, in order.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            // Pops finished screens; the one below restarts and resumes, as after Back.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                System.out.println("-- " + stack.peek().get().getClass().getSimpleName() + " closed");
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
            // Drawing every frame keeps animations moving between frames.
            if (!stack.isEmpty()) {
                draw(stack.peek().get().getWindow().getDecorView());
            }
        }
        if (stack.isEmpty()) {
            System.out.println("== every screen closed");
            return;
        }
        Activity activity = stack.peek().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(decor, new ArrayList<String>()));
        // Prints a toast only once, not again on each later screen.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Numbered from 1 in tap order, e.g. "3-MainActivity.png".
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(decor).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws a frame as the screen would, at the clock's time, so view animations show as they stand. */
    private static Bitmap draw(View view) {
        // Views read this time to step their animations; without it, frames would not follow the
        // paused clock.
        ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime",
                SystemClock.uptimeMillis());
        // createBitmap rejects a zero width or height, and an unlaid view has size 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Clicks the view with that id name, else the view (or list row) showing that text. */
    private void tap(View root, String name) {
        // getIdentifier gives 0 when no such id exists; then the text is searched instead.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View target = id != 0 ? root.findViewById(id) : withText(root, name);
        System.out.println("-- tap " + name);
        // "back" means the Back key only when no view has that id or text.
        if (target == null && name.equals("back")) {
            stack.peek().get().onBackPressed();
            return;
        }
        if (target == null) {
            System.out.println("   (not on this screen)");
            return;
        }
        // Walks up to a list row so the list's item click fires; a plain click on a row's child
        // does not reach it.
        for (View v = target; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        target.performClick();
    }

    private static View withText(View view, String text) {
        // contentEquals also matches styled (Spanned) text. The first match in tree order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees: shown views, and hidden ones that an animation fades in. */
    private static List<String> texts(View view, List<String> out) {
        // Children of a skipped view are skipped with it.
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            return out;
        }
        // Checked before TextView, since a CompoundButton is one, e.g. "Notify (on)".
        if (view instanceof CompoundButton) {
            out.add(((TextView) view).getText() + (((CompoundButton) view).isChecked() ? " (on)" : " (off)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
