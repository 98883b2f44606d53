/*
 * Runs as a JUnit test under Robolectric. The activity is created on its own first, so services
 * started in onCreate exist before start and resume run. The main looper is then driven in steps
 * for two seconds while newly started services are created. Finally the decor view is measured at
 * the screen size, drawn into a bitmap and saved, and the server is stopped whatever happens.
 */
package com.bratetix.commonapp;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.home.HomeActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Robolectric starts an app: the stub server, the app pointed at it, its user
 * signed in, then
 * the launcher (or the activity named by -Dactivity=..., with -Dextra.KEY=value string extras and
 * -Dobject.KEY=CLASS:JSON object extras). While the screen runs, it creates each service the app
 * starts, as the system would. Prints the screen's texts and writes target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // pointApp directs the app at this server; the finally below stops it even when a later
        // step throws.
        StubServer server = StubServer.start().pointApp();
        try {
            // The program has no sign-in screen: start as the stub server's user 100, as it records it.
            UserCache me = StubServer.GSON.fromJson(
                    server.module(stubserver.UserEndpoints.class).account("100"), UserCache.class);
            // Saved before the activity is built, so the screen sees a signed-in user from its
            // first onCreate.
            UserCache.getInstance().saveCache(me);
            Class<? extends Activity> screen = HomeActivity.class;
            String name = System.getProperty("activity");
            if (name != null && !name.isEmpty()) {
                // A class that is not an Activity fails here with ClassCastException rather than
                // later.
                screen = Class.forName(name).asSubclass(Activity.class);
            }
            Intent intent = new Intent();
            // Every system property is scanned; only the two prefixes matter and all others are
            // ignored.
            for (String key : System.getProperties().stringPropertyNames()) {
                String value = System.getProperty(key);
                if (key.startsWith("extra.")) {
                    // Example: -Dextra.id=7 becomes the string extra id with the value "7"; 6 is
                    // the length of "extra.".
                    intent.putExtra(key.substring(6), value);
                } else if (key.startsWith("object.")) { // CLASS:JSON, e.g. a TagItem
                    // Splits at the first colon, so the class name cannot contain one but the JSON
                    // may; a value with no colon gives -1 and the substring throws. 7 is the
                    // length of "object.".
                    int i = value.indexOf(':');
                    // The parsed object must be Serializable to go into the intent; otherwise the
                    // cast throws.
                    intent.putExtra(key.substring(7), (Serializable) new Gson().fromJson(value.substring(i + 1), Class.forName(value.substring(0, i))));
                }
            }
            List<ServiceController<?>> services = new ArrayList<>();
            // Only onCreate runs here, so services it started can be created before the activity
            // starts.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
            createStartedServices(controller.get(), services);
            // postCreate gets no saved state; visible attaches the window so the decor view can be
            // drawn.
            Activity activity = controller.start().postCreate(null).resume().visible().get();
            // A wall-clock window of 2000 ms: every 50 ms step creates newly started services and
            // runs the main looper's pending work, about 40 rounds in all.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                createStartedServices(activity, services);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen " + screen.getName() + ":");
            printTexts(root);
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            // Measured and laid out again at exactly the screen size set by the qualifiers, so the
            // drawing covers the whole screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named after the activity's simple name, such as HomeActivity.png, under target in
            // the working directory; an existing file is overwritten.
            File png = new File("target", screen.getSimpleName() + ".png");
            // Creates target when it is missing; the result of mkdirs is not checked.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + png.getAbsolutePath());
            // Reached only when every earlier step succeeded; the server is stopped either way.
            for (ServiceController<?> service : services) {
                service.destroy();
            }
        } finally {
            server.stop();
        }
    }

    /** The system's part: it creates each service the app started. */
    private static void createStartedServices(Activity activity, List<ServiceController<?>> services) throws ClassNotFoundException {
        // Drains the queue of started intents; each is taken once, so later calls see only newly
        // started ones.
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            // Needs an intent with an explicit component; one without a component fails here.
            Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            // Runs create, then onStartCommand with flags 0 and start id 1, as for a first start.
            services.add(Robolectric.buildService(cls, started).create().startCommand(0, 1));
            System.out.println("Started service " + cls.getName());
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed; buttons and edit fields are TextViews too, so their texts
        // are.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so texts print roughly in the order the views are
            // stacked.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
