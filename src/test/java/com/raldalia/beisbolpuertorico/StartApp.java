/*
 * Renders MainActivity's first screen in Robolectric with native graphics at 360x640 dp and xhdpi,
 * prints what is visibly on screen and saves it as an image. startMain takes its flag from the
 * primeraVez system property. The test then waits on the RecyclerView of the view that holds the
 * screen's content, prints texts by walking the view tree from the decor view, and draws the decor
 * view into a bitmap that it saves as a PNG.
 */
package com.raldalia.beisbolpuertorico;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldalia.beisbolpuertorico.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not part of the test run): starts MainActivity against the
 * replacement feed server, waits for its first screen's data, prints the screen's visible texts
 * and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // -DprimeraVez=false gives false, as does any value other than "true" in any case; a
        // missing property gives true.
        MainActivity main = startMain(Boolean.parseBoolean(System.getProperty("primeraVez", "true"))).get();
        // With the tabs group visible the content sits in the pager; otherwise it is the body
        // fragment's view.
        final View shown = main.findViewById(R.id.tabs_group).getVisibility() == View.VISIBLE
                ? main.findViewById(R.id.pager) : body(main).getView();
        waitFor("the first screen's data", () -> {
            RecyclerView list = (RecyclerView) shown.findViewById(R.id.recyclerView);
            // A screen without a RecyclerView passes at once; one with a list waits for its first
            // laid-out row.
            return list == null || list.getChildCount() > 0;
        });
        View root = main.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws
        // IllegalArgumentException if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 is ignored; the target directory has to
            // exist, or FileOutputStream throws FileNotFoundException.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void print(View view) {
        // A view that is hidden, or has no part on screen (getGlobalVisibleRect false), is skipped
        // together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int first = 0;   // children under an opaque sibling that covers them all are hidden
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Later children draw on top, so the last shown child that has a background and
                // exactly fills the group marks where printing starts. LinearLayout is left out
                // because it places its children side by side rather than stacking them. For a
                // FrameLayout holding content and then a full-size panel with a background, first
                // becomes 1 and only the panel is printed.
                if (child.isShown() && child.getBackground() != null && child.getWidth() == group.getWidth()
                        && child.getHeight() == group.getHeight() && !(group instanceof android.widget.LinearLayout)) {
                    first = i;
                }
            }
            for (int i = first; i < group.getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
