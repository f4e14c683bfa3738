package lordator.vincenzomilanovideographer;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android's launcher does, against the API that the system
 * property api.base.url points at, and prints what the screen shows once the API has answered.
 * README's start command runs it; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Each word of the arguments is a step taken after the start, and the screen is printed again
     * after each: an id clicks that view (a tab, a contact row), id@n taps row n of that list,
     * id+dy scrolls that list by dy pixels, id=text types text into that box and submits it, and
     * voice=text delivers a voice search.
     */
    public static void main(final String[] args) {
        // JUnit passes no arguments to the test, so the steps reach it through a system property.
        System.setProperty("launcher.steps", String.join(" ", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only if start passed, so a failed step fails the command.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the activity that the manifest marks as the launcher, so no
        // class has to be named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        waitForAnswers();
        print(activity.getWindow().getDecorView(), "");

        // Steps are split on single spaces, and the empty words left by doubled spaces are
        // skipped.
        for (String step : System.getProperty("launcher.steps").split(" ")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("\n> " + step);
            // name is the part before the first '@', '+' or '=', and value is everything after
            // that one character. For example, "recycler_view@2" gives the name recycler_view and
            // the value 2.
            String name = step.split("[@+=]")[0];
            // Math.min keeps substring in range when a plain id has no separator, which leaves
            // value empty.
            String value = step.substring(Math.min(step.length(), name.length() + 1));
            View view = activity.findViewById(
                    activity.getResources().getIdentifier(name, "id", context.getPackageName()));
            // voice is checked before the separators, because "voice=text" also starts with name +
            // "=".
            if (name.equals("voice")) {
                controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, value));
            } else if (step.startsWith(name + "@")) {
                RecyclerView list = (RecyclerView) view;
                // n counts children that are laid out, not adapter positions, so only rows on
                // screen can be tapped.
                AppTest.tap(list, list.getChildAt(Integer.parseInt(value)));
            } else if (step.startsWith(name + "+")) {
                view.scrollBy(0, Integer.parseInt(value));
            } else if (step.startsWith(name + "=")) {
                ((TextView) view).setText(value);
                ((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            } else {
                view.performClick();
            }
            waitForAnswers();
            // A step that starts an activity prints that activity instead, but later steps still
            // act on the first activity.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started " + started);
                // An intent with no component, such as a dial or a view URL, gets only its line
                // printed.
                if (started.getComponent() != null) {
                    Class<? extends Activity> next = Class.forName(
                            started.getComponent().getClassName()).asSubclass(Activity.class);
                    print(Robolectric.buildActivity(next, started).setup().get()
                            .getWindow().getDecorView(), "");
                    continue;
                }
            }
            print(activity.getWindow().getDecorView(), "");
        }
    }

    /** Runs the main looper, where the API's answers are delivered, for a second. */
    private static void waitForAnswers() throws InterruptedException {
        // Always waits the full 100 rounds of 10 ms, because there is no condition that ends the
        // wait early.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void print(final View view, final String indent) {
        // A hidden view is left out together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Views with an id print its entry name, for example "#recycler_view".
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            ShadowWebView webView = shadowOf((WebView) view);
            // A WebView prints the page it was given as data if there is one, and otherwise the
            // URL it last loaded.
            line.append(" loaded ").append(webView.getLastLoadData() != null
                    ? AppTest.page(webView.getLastLoadData()) : webView.getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
