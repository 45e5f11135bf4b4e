/*
 * start reads the script, starts the GameServer and installs ExitTrap; play then launches
 * MainActivity and feeds each script line either to tap or to the JsBridge method named by its
 * first word, settling after every step. settle advances the main looper and calls report, which
 * prints only what is new since its previous call: server requests, recorded JS, dialogs,
 * window-manager views, started activities and toasts. The seen counters and windowsSeen carry
 * that progress from call to call and only ever grow. When the app exits, ExitCalled unwinds out
 * of play from wherever it was thrown, and start prints one last report.
 */
package com.mivivan.idlefantasy.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivivan.idlefantasy.ExitTrap;
import com.mivivan.idlefantasy.MainActivity;
import com.mivivan.idlefantasy.RecordingWebView;

import app.platform.dialog.GameWebView;
import app.platform.dialog.JsBridge;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

/**
 * The start: runs the server stand-in, launches the app, plays the page's JsBridge calls from the
 * script named by -Dscript (default start/example.txt) and prints what the app sends back. A line
 * "tap <text>" is the user's tap on what shows that text. It ends where the app exits itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AppStart {
    private GameServer server;
    /**
     * Per list, how many entries have been printed; report prints from these indexes onward and
     * moves them up.
     */
    private int jsSeen, dialogsSeen, toastsSeen, requestsSeen;
    /**
     * Views already printed or deliberately passed over; View does not override equals, so
     * membership is by identity.
     */
    private final java.util.Set<View> windowsSeen = new java.util.HashSet<>();
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        List<String> script = Files.readAllLines(Paths.get(System.getProperty("script", "start/example.txt")));
        server = GameServer.start();
        // Requests the server saw before launch count as seen and are not printed.
        requestsSeen = server.requests().size();
        // Clearing the recorded scripts lines the list up with jsSeen, which starts at 0.
        RecordingWebView.clear();
        ExitTrap.install();
        try {
            play(script);
        } catch (ExitTrap.ExitCalled e) {
            // The exit interrupted a settle, so output not yet reported is printed here, before
            // the exit message.
            report();
            System.out.println("  the app exited: " + e.getMessage());
        } finally {
            ExitTrap.remove();
        }
    }

    private void play(List<String> script) throws Exception {
        installApps();
        System.out.println("> launch MainActivity");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        GameWebView web = webView(activity);
        if (web != null) {
            System.out.println("  page: " + shadowOf(web).getLastLoadedUrl());
        }
        for (String line : script) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without output.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("tap ")) {
                // substring(4) drops "tap "; the rest must equal a shown text exactly.
                if (!tap(line.substring(4).trim())) {
                    System.out.println("  nothing shows that text");
                }
                settle();
                continue;
            }
            web = webView(activity);
            // Only the first word is used here to choose the method; the full split follows once
            // the parameter count is known.
            Method method = bridgeMethod(line.split("\\s+", 2)[0]);
            if (web == null || method == null) {
                System.out.println("  " + (web == null ? "no game WebView" : "no such JsBridge method"));
                continue;
            }
            // The limit keeps spaces inside the last argument: "setClipboardTxt cb hello world"
            // against two parameters splits into setClipboardTxt, cb and "hello world".
            String[] parts = line.split("\\s+", method.getParameterCount() + 1);
            // copyOfRange pads with null when the line has fewer words than parameters, so
            // "getGameVersion" alone passes one null; every argument is a String, so invoke fails
            // on any bridge method taking other types.
            Object[] args = Arrays.copyOfRange(parts, 1, method.getParameterCount() + 1, Object[].class);
            // Answers usually go back to the page as JS and show up through settle's report; only
            // a non-null return value is printed here.
            Object result = method.invoke(web.jsBridge, args);
            if (result != null) {
                System.out.println("  returns: " + result);
            }
            settle();
        }
    }

    // runs the main looper (its clock kept with real time) until nothing new shows for a second
    private void settle() throws InterruptedException {
        long begin = System.currentTimeMillis();
        long last = begin;
        // Each round moves the looper clock 50 ms and sleeps 50 ms of real time. The loop ends
        // once a full second passes with nothing new, or after 20 seconds in total: output found
        // at 300 ms keeps it going until about 1300 ms.
        while (System.currentTimeMillis() - last < 1000 && System.currentTimeMillis() - begin < 20000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (report()) {
                last = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    private boolean report() {
        boolean any = false;
        List<GameServer.Request> requests = server.requests();
        for (; requestsSeen < requests.size(); requestsSeen++, any = true) {
            System.out.println("  server: " + requests.get(requestsSeen));
        }
        List<String> js = RecordingWebView.scripts();
        for (; jsSeen < js.size(); jsSeen++, any = true) {
            System.out.println("  js: " + js.get(jsSeen));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++, any = true) {
            Dialog d = dialogs.get(dialogsSeen);
            System.out.println("  dialog: " + texts(d.getWindow().getDecorView(), new ArrayList<>()));
        }
        // prompts and the float window are views added to the window manager, not dialogs
        windowsSeen.add(activity.getWindow().getDecorView());
        for (Dialog d : dialogs) {
            windowsSeen.add(d.getWindow().getDecorView());
        }
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (windowsSeen.add(v)) {
                System.out.println("  window: " + texts(v, new ArrayList<>()));
                any = true;
            }
        }
        // getNextStartedActivity removes each intent it returns, so this loop needs no counter and
        // ends once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; any = true) {
            System.out.println("  activity: " + describe(i));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++, any = true) {
            Toast t = toasts.get(toastsSeen);
            // A toast with its own view is read from that view's texts; a plain text toast is read
            // from its shadow's private text field.
            Object text = t.getView() != null ? texts(t.getView(), new ArrayList<>())
                    : ReflectionHelpers.getField(Shadow.extract(t), "text");
            System.out.println("  toast: " + text);
        }
        return any;
    }

    // the mail app and the store that a phone has, for the app's mail and store pages
    private static void installApps() throws Exception {
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        apps.addActivityIfNotPresent(mail);
        apps.addActivityIfNotPresent(store);
        // Each filter carries CATEGORY_DEFAULT, which implicit activity intents need to resolve to
        // it.
        apps.addIntentFilterForActivity(mail, filter(Intent.ACTION_SENDTO, "mailto", null));
        apps.addIntentFilterForActivity(store, filter(Intent.ACTION_VIEW, "market", null));
        // The store answers market: links, and https links only on host play.google.com.
        apps.addIntentFilterForActivity(store, filter(Intent.ACTION_VIEW, "https", "play.google.com"));
    }

    private static IntentFilter filter(String action, String scheme, String host) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        if (host != null) {
            // The port is left null, so any port on that host matches.
            filter.addDataAuthority(host, null);
        }
        return filter;
    }

    // its action and data; for a chooser, the intent inside it with its text
    private static String describe(Intent intent) {
        // Recurses once for each nested EXTRA_INTENT; a chooser wrapping a SEND with a link prints
        // as "android.intent.action.CHOOSER of android.intent.action.SEND text: <link>".
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                + (inner == null ? "" : " of " + describe(inner) + " text: " + inner.getCharSequenceExtra(Intent.EXTRA_TEXT));
    }

    // the newest window that shows the text: a list item there is picked, else its view is clicked
    private boolean tap(String text) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // Searched from the end of the window list, so the window added last wins when several
        // show the same text.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (tap(windows.get(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean tap(View view, String text) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // List items are compared through String.valueOf of the adapter item, and the click is
        // made with a null item view.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs from the text to the first clickable view, itself included, and returns
            // performClick's result; a text with no clickable ancestor lets the search go on.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects non-empty texts depth first into out; a WebView contributes its last loaded URL
     * instead of any children.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof WebView) {
            out.add("page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static GameWebView webView(MainActivity activity) {
        // The container is found by name at run time; the result is null when it is missing or
        // holds no GameWebView directly.
        ViewGroup box = activity.findViewById(activity.getResources().getIdentifier("gameX5WebViewContent", "id", activity.getPackageName()));
        for (int i = 0; box != null && i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof GameWebView) {
                return (GameWebView) box.getChildAt(i);
            }
        }
        return null;
    }

    private static Method bridgeMethod(String name) {
        for (Method m : JsBridge.class.getMethods()) {
            // getMethods includes inherited public methods, so the declaring class filters those
            // out; with overloads the first one returned is used, an order Java does not fix.
            if (m.getName().equals(name) && m.getDeclaringClass() == JsBridge.class) {
                return m;
            }
        }
        return null;
    }
}
