/*
 * Runs as a Robolectric test with no assertions. It finds the activity the package manager would
 * start from the launcher, takes it through full start-up, drains the main looper and prints the
 * resulting screen as text. The output lists the toolbar title, the bottom tabs with the selected
 * one bracketed, every list row, whether the add button shows and the visible toolbar menu items.
 */
package com.telbevan.emoticons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part of a start: launches the activity that the manifest names for the launcher
 * and prints what its screen then shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest names no launcher activity, and the next line would then
        // throw NullPointerException.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        final Activity activity = Robolectric.buildActivity(start, intent).setup().get();
        // Runs tasks posted during setup, such as fragment transactions, so the list below is
        // already filled.
        shadowOf(Looper.getMainLooper()).idle();

        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("== " + toolbar.getTitle() + " ==");
        final BottomNavigationView tabs = (BottomNavigationView) activity.findViewById(R.id.bottom_navigation);
        final StringBuilder line = new StringBuilder("tabs:");
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            final boolean selected = tabs.getMenu().getItem(i).getItemId() == tabs.getSelectedItemId();
            // A selected item titled Fun prints as " [Fun]" and an unselected one as "  Fun ", so
            // titles line up in either state.
            line.append(selected ? " [" : "  ").append(tabs.getMenu().getItem(i).getTitle()).append(selected ? "]" : " ");
        }
        System.out.println(line);
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.emoticon_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            final View row = list.getChildAt(i);
            final CheckBox star = (CheckBox) row.findViewById(R.id.emoticon_favorite);
            // Header rows carry no star checkbox and are themselves TextViews; emoticon rows print
            // a filled or hollow star for their favorite state.
            if (star == null) {
                System.out.println("# " + ((TextView) row).getText());
            } else {
                final TextView text = (TextView) row.findViewById(R.id.emoticon_text);
                System.out.println("  " + (star.isChecked() ? "★ " : "☆ ") + text.getText());
            }
        }
        System.out.println("add button: " + (activity.findViewById(R.id.fab).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        final Menu menu = toolbar.getMenu();
        line.setLength(0);
        line.append("menu:");
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are left out, so an item the activity hides, such as unlock after a
            // purchase, does not print.
            if (menu.getItem(i).isVisible()) {
                line.append(" [").append(menu.getItem(i).getTitle()).append(']');
            }
        }
        System.out.println(line);
    }
}
