/*
 * Base class for the screen tests. Each test gets an AgentServer on port 8085 and a fixed
 * ANDROID_ID, and drives activities through Robolectric without real navigation. Requests run on
 * other threads and their answers arrive through the main looper, so every helper that expects a
 * result polls with await, which advances the looper in 20 ms steps. Moving between screens works
 * by reading the intent that a screen started and building that activity by hand with start; next
 * and open wrap this. Toasts and dialogs are read from Robolectric's shadows, and toast resets the
 * toast record so each read sees only newer toasts.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.AgentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the server stand-in started on its port. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    static {
        // Turns off HTTP keep-alive for the whole test JVM, so each request opens its own
        // connection instead of reusing a pooled one.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Started before each test and stopped after it; some tests stop it early to force connection
     * errors.
     */
    AgentServer server;

    @Before
    public void startServer() throws Exception {
        server = AgentServer.start(8085);
        // Every test starts as device-1; LoginTest switches to device-2 to show that a login saved
        // on another device is cleared.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the server answers on its thread. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds, each advancing the looper clock by 20 ms and sleeping 20 ms of
        // real time, so it waits about 10 seconds in all before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views exist for type and click.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the given one asked for, as the system would. */
    static Activity next(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it found.
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out only once.
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The same intent is passed on, so its extras reach the new screen just as they would on a
        // device.
        return start(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]);
    }

    /** Clicks the button with this label and starts the screen it asks for. */
    static Activity open(Activity from, String label) throws Exception {
        click(from, label);
        return next(from);
    }

    static String toast() throws Exception {
        // Reset clears the toast record after reading, so a later assertToast cannot match this
        // toast again.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast().toString();
        ShadowToast.reset();
        return text;
    }

    static Dialog dialog() throws Exception {
        // Only a showing dialog that contains dialogdesc2 counts, so a progress dialog shown
        // during a request is not taken for the result dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogdesc2) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a progress dialog still covers the screen. */
    static boolean busy() {
        // Checks every dialog the shadow has recorded, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    static String dialogText() throws Exception {
        return ((TextView) dialog().findViewById(R.id.dialogdesc2)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing this text, which runs its android:onClick handler. */
    static void click(Activity a, String label) {
        // Searches from the decor view, so a view anywhere in the window is found; the first match
        // in depth-first order wins.
        View v = find(a.getWindow().getDecorView(), label);
        if (v == null) fail("no view shows " + label);
        v.performClick();
    }

    private static View find(View v, String label) {
        // The shown text must equal the label exactly; a view whose text only contains the label
        // does not match.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's rows once its adapter has them, laid out as on a screen. */
    static RecyclerView list(Activity a, int id, int rows) throws Exception {
        // Waits until the adapter reports exactly this many rows; a list that never reaches that
        // count fails the test when await runs out.
        await(() -> {
            RecyclerView rv = (RecyclerView) a.findViewById(id);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Lays the list out at exactly 1080 by 8000 pixels, so the rows are bound and
        // findViewHolderForAdapterPosition can return them for the first positions.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv;
    }

    static String row(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Logs in from the launcher, as after a logout: splash, the login form, then the home screen. */
    static Main2Activity login(String user, String password) throws Exception {
        // Clearing the Login preferences makes splash show the login form instead of going
        // straight home with a saved key.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().clear().commit();
        Activity login = next(start(splash.class, new Intent()));
        type(login, R.id.name, user);
        type(login, R.id.passwrd, password);
        click(login, "Login");
        return (Main2Activity) next(login);
    }

    /** The phone book that the contact picker reads: one contact with the given number. */
    public static class Phones extends ContentProvider {
        /**
         * Static, so pick can set it before the app queries; every query returns a single row
         * holding this number.
         */
        static String number;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            c.addRow(new Object[]{number, "Picked Contact"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Clicks the picker button and answers it with a contact holding this number. */
    static void pick(Activity a, String label, String number) {
        // Registers Phones under the contacts authority, so the app's query of the returned URI
        // reaches it.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        Phones.number = number;
        click(a, label);
        // The picker intent is taken from the queue and answered at once with RESULT_OK and a
        // phone URI; the app's query of that URI then returns Phones.number.
        Intent asked = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
    }

    static void assertToast(String expected) throws Exception {
        assertEquals(expected, toast());
    }
}
