/*
 * Collects every layout name from the resource folders under src/main/res, which is resolved
 * against the working directory, then inflates each layout in two configurations inside a bare
 * FragmentActivity. For any view whose root tag marks a data-binding layout, DataBindingUtil.bind
 * must return a binding.
 */
package com.rennerix.ecommerce.dalimo;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Objects;
import java.util.TreeSet;

/**
 * Every layout of the app inflates, in the default and in the large configuration, and each
 * data-bound one binds through the app's DataBinderMapperImpl; activity_main,
 * whose navigation host starts the app's screens, is inflated by MainActivity in the job tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The TreeSet keeps the names sorted and drops duplicates, so a layout that has both a
        // default and a large variant is checked once per pass.
        TreeSet<String> names = new TreeSet<>();
        // Matches layout, layout-large and any other folder whose name starts with layout.
        for (File dir : Objects.requireNonNull(new File("src/main/res").listFiles((d, n) -> n.startsWith("layout")))) {
            for (String file : Objects.requireNonNull(dir.list())) {
                names.add(file.replace(".xml", ""));
            }
        }
        names.remove("activity_main");
        for (String qualifiers : new String[]{"", "+large"}) {
            // The empty entry maps to normal, while "+large" is added onto the current qualifiers,
            // so the second pass runs with a large screen.
            RuntimeEnvironment.setQualifiers(qualifiers.isEmpty() ? "normal" : qualifiers);
            // A fresh activity is created in each pass, so its inflater picks up the qualifiers
            // just set.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            for (String name : names) {
                // Reflection maps the file name to its generated id, and a file with no matching
                // field throws NoSuchFieldException and fails the test.
                int id = R.layout.class.getField(name).getInt(null);
                // A throwaway FrameLayout parent with attachToRoot false gives the root's layout
                // params a parent to resolve against, without adding the view anywhere.
                View view = activity.getLayoutInflater().inflate(id, new FrameLayout(activity), false);
                // String.valueOf turns a null tag into "null", so views without a tag are skipped
                // instead of throwing.
                if (String.valueOf(view.getTag()).startsWith("layout")) {
                    assertNotNull(name, DataBindingUtil.bind(view));
                }
            }
        }
    }
}
