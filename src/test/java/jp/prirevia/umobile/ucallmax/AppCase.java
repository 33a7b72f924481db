package jp.prirevia.umobile.ucallmax;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import host.ContactsProvider;
import jp.prirevia.umobile.ucallmax.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would: the contacts stand-in registered, MainActivity launched with the
 * permissions given, views tapped. Every activity built is destroyed afterwards, so the fragments'
 * shared instances can be added again by the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void registerContacts() {
        app = RuntimeEnvironment.getApplication();
        ContactsProvider.register();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity launch(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The app goes to the background and comes back, as after another app was used. */
    protected void pauseAndResume() {
        controllers.get(controllers.size() - 1).pause().resume();
        idle();
    }

    /** Types a word into the screen's search box and presses the keyboard's search key. */
    protected static void search(View screen, String word) {
        android.widget.EditText box = screen.findViewById(R.id.et_search);
        box.setText(word);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    protected long addContact(String name, String phoneticName, String label, String[]... numbers) {
        return ContactsProvider.addContact(app.getContentResolver(), name, phoneticName, label, numbers);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected static void tap(MainActivity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Fragment shown(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The next activity the app started, past the system's permission dialogs. */
    protected static Intent nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** The row at a position of the list in the view group, laid out. */
    protected static View row(View parent, int position) {
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rowCount(View parent) {
        return ((RecyclerView) parent.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The callback the list's ItemTouchHelper asks, as a drag or swipe gesture does. */
    protected static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no touch helper on the list");
    }
}
