/*
 * Starts the server, opens the launcher activity and follows the first activity it starts,
 * printing that screen's class, its visible texts and any dialog on show. follow fails if the
 * splash starts nothing within waitFor's ten seconds.
 */
package in.co.ixvoto.watchandearn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: launches the launcher activity with the backend stand-in running, lets the splash
 * pass and prints the screen reached. Not named *Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The server returned here is neither kept nor stopped.
        AppRun.startBackend();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = AppRun.open(launcher);
        System.out.println("Started " + splash.getClass().getSimpleName());
        // follow idles the looper past the splash's wait until it starts the next screen.
        Activity screen = AppRun.follow();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + AppRun.texts(screen.getWindow().getDecorView()));
        Dialog dialog = AppRun.shownDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + AppRun.texts(dialog.getWindow().getDecorView()));
        }
    }
}
