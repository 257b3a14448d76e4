/*
 * Resolves the manifest's launcher activities and picks one by whether its class name contains
 * "Mechanic". It drives that activity through its full lifecycle and, if the screen has the
 * vehicle list, pumps the looper until rows arrive. It then lays the window out, prints every
 * visible text and renders the decor view into a PNG. Native graphics mode is what makes draw()
 * produce real pixels.
 */
package com.galbevia.www.omauto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here (not a test; surefire runs it only by name): starts a launcher entry of
 * the manifest under Robolectric, as a device's home screen would, waits until the vehicles have
 * loaded, prints the screen's texts and writes a screenshot under target/.
 * -Dentry=mechanic opens the mechanic's entry instead of the client's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // With no entry property, the client's entry is chosen.
        boolean mechanic = "mechanic".equals(System.getProperty("entry"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the query to this app's own launcher entries.
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        String name = null;
        for (ResolveInfo entry : entries) {
            // The last matching entry wins. If none match, name stays null and Class.forName below
            // throws.
            if (entry.activityInfo.name.contains("Mechanic") == mechanic) name = entry.activityInfo.name;
        }
        Class<? extends Activity> entryClass = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the launch intent explicit, so the activity receives the same
        // MAIN/LAUNCHER intent a home screen would send. setup() runs create, start, resume and
        // makes it visible.
        Activity screen = Robolectric.buildActivity(entryClass, launch.setClassName(launch.getPackage(), name)).setup().get();
        RecyclerView vehicles = screen.findViewById(R.id.recycler_view);
        // Not every entry has this list. await polls for up to 15 seconds and throws if it stays
        // empty.
        if (vehicles != null) TestSupport.await(() -> vehicles.getAdapter().getItemCount() > 0);

        View root = screen.getWindow().getDecorView();
        // The window is measured and laid out again at its current size, so views changed by the
        // loaded data have positions before texts are read and drawing starts.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("Started " + name + " (" + screen.getTitle() + ")");
        printTexts(root);

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, so target/ must already exist in the working directory or the stream
        // fails to open.
        String file = "target/start-" + (mechanic ? "mechanic" : "client") + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Walks the tree depth first in layout order. Buttons are TextViews, so their labels print
     * too. Hidden views and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
