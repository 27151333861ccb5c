/*
 * Runs two checks for each of five list screens, with one test instance per parameter row. The
 * first opens the screen from MainActivity's menu, waits for its list, then checks the row count,
 * the first title and that tapping a row starts a view intent. The second creates the screen
 * directly and checks that destroying it ends the Volley dispatcher threads that appeared while it
 * was set up.
 */
package net.bralarex.app.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.bralarex.app.AppTestSupport;
import net.bralarex.app.R;
import net.bralarex.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class MoreScreensTest extends AppTestSupport {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each row gives the screen class, its menu item id, the expected first row title and the
        // expected row count; {0} names each run after the class.
        return Arrays.asList(new Object[][]{
                {AndroidActivity.class, R.id.menu_android, "Puzzle Port", 2},
                {ComputerActivity.class, R.id.menu_computer, "Desk Defender", 1},
                {IOSActivity.class, R.id.menu_ios, "Pocket Farm", 2},
                {HangActivity.class, R.id.menu_hang, "Stream Box", 3},
                {SurveyActivity.class, R.id.menu_survey, "Shopping habits", 1},
        });
    }

    private final Class<?> screen;
    private final int menuItem;
    private final String firstTitle;
    private final int count;

    public MoreScreensTest(Class<?> screen, int menuItem, String firstTitle, int count) {
        this.screen = screen;
        this.menuItem = menuItem;
        this.firstTitle = firstTitle;
        this.count = count;
    }

    /**
     * Asserts that the menu started the expected screen class before building that screen from the
     * same intent.
     */
    private Object open() {
        MainActivity main = startApp("device-main");
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup().get();
    }

    @Test
    public void showsItsOwnListAndARowOpensItsLink() throws Exception {
        android.app.Activity activity = (android.app.Activity) open();
        // Read by reflection, so each screen class needs a public field named recyclerView, since
        // getField finds public fields only.
        RecyclerView list = (RecyclerView) screen.getField("recyclerView").get(activity);
        // An adapter alone is not enough: rows exist only after layout, so the child count is
        // checked too.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // The expected count comes from the parameter row, for example 3 for HangActivity.
        assertEquals(count, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(firstTitle, ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The public items field must hold as many entries as the adapter reports.
        assertEquals(((List<?>) screen.getField("items").get(activity)).size(), count);
    }

    @Test
    public void leavingTheScreenStopsItsQueueThreads() {
        startApp("device-main");
        // A snapshot of live threads taken first, so only threads that appear after it are picked
        // out below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<? extends android.app.Activity> controller =
                Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup();
        // CacheDispatcher and NetworkDispatcher are Thread subclasses in Volley, so instanceof
        // singles out queue threads.
        List<Thread> dispatchers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && (t instanceof CacheDispatcher || t instanceof NetworkDispatcher))
                .collect(Collectors.toList());
        // Keeps the test from passing vacuously when the screen started no queue.
        assertFalse(dispatchers.isEmpty());
        controller.destroy();
        // Threads may end a little after destroy, so liveness is polled rather than checked once.
        waitFor(() -> dispatchers.stream().noneMatch(Thread::isAlive));
    }
}
