package mod.tweny.one;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import mod.tweny.one.database.App;

/**
 * README's start command: starts the app as its host would and writes a picture of its window.
 * Its name keeps it out of the test command; the tests start the app through launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The controller of the activity that launch() started last. */
    static ActivityController<? extends Activity> controller;

    /** The manifest's launcher activity, created and resumed, after settle(). */
    static Activity launch() throws Exception {
        // On a device each start is a new process. Here FileProvider's cache of the roots it
        // serves outlives a test, and would point at an earlier test's files.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence the reflection. If the field is absent,
        // getDeclaredField throws before any test runs.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the manifest, so changing the launcher needs no change here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(launcher, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Runs the main looper for the given number of frames. Each frame advances the clock and runs
     * what is due, so a task that waits behind a layout pass runs even when a test has paused the
     * Choreographer, and an animation moves on with the clock.
     */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    static void settle() {
        // Every tap in the tests waits these six frames. Work delayed beyond them needs its own
        // idleFor.
        frames(6);
    }

    /**
     * After a test: the store forgets its purchases, a loading screen still running runs out, since
     * Android's animation handler outlives the test, and the app's database is closed.
     */
    static void end() {
        BillingClient.resetStore();
        // Four seconds outlast the three-second loading screen, so no animation carries over into
        // the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The database is closed so the next test's application opens it afresh.
        App.getInstance().getDatabase().close();
    }

    @Test
    public void start() throws Exception {
        View window = launch().getWindow().getDecorView();
        // The window has a size only once launch() has laid it out. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the build's working directory.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app's window: " + png);
    }
}
