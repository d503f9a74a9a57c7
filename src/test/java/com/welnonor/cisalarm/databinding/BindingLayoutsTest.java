/*
 * Finds every generated Binding class beside ActivityWelcomeBinding in the compiled class
 * directory. Each one is inflated through its static inflate method into a FrameLayout of a plain
 * AppCompatActivity. Failures are collected rather than thrown, so one run lists every broken
 * binding, and a fixed count catches bindings being added or lost.
 */
package com.welnonor.cisalarm.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every checked-in binding finds its views in its layout: bind() throws on a missing id and
 * fails a cast on a wrong view type or root.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingBindsItsLayout() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The directory comes from the class file's URL, which only works while classes are plain
        // files and not packed in a jar.
        File dir = new File(ActivityWelcomeBinding.class.getResource("ActivityWelcomeBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String name : dir.list()) {
            // The file-name suffix check keeps out every other class file in the directory, such
            // as nested classes, whose names end in $Name.class.
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> cls = Class.forName("com.welnonor.cisalarm.databinding." + name.replace(".class", ""));
            // A fresh parent for each binding keeps views that merge layouts add to it from mixing
            // with those of another binding.
            FrameLayout parent = new FrameLayout(activity);
            try {
                ViewBinding binding;
                try {
                    // Ordinary layouts offer the three-argument inflate; passing false leaves the
                    // parent empty.
                    Method inflate = cls.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException e) {
                    // <merge> layouts bind on the parent they are inflated into
                    Method inflate = cls.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class);
                    binding = (ViewBinding) inflate.invoke(null, inflater, parent);
                }
                assertNotNull(binding.getRoot());
                bound++;
            } catch (Exception e) {
                // Method.invoke wraps whatever inflate throws in an InvocationTargetException, so
                // the cause is what gets reported.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(cls.getSimpleName() + ": " + cause);
            }
        }
        // Comparing against an empty list puts every failure into the assertion message.
        assertEquals(new ArrayList<String>(), failures);
        // Adding or removing a layout that has a binding changes this count.
        assertEquals(135, bound);
    }
}
