package in.co.ixvoto.watchandearn;

import static in.co.ixvoto.watchandearn.AppRun.nextStarted;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;

/** Tests that begin on the dashboard, signed in through the app's screens, with the backend stand-in running. */
public abstract class SignedIn {
    protected BackendServer backend;
    protected DashboardActivity dashboard;

    @Before
    public void signIn() throws Exception {
        backend = AppRun.startBackend();
        dashboard = AppRun.signIn("user@example.com");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Taps an entry of the drawer and returns the intent it started, or null. */
    protected Intent drawerEntry(int position) {
        // No view is passed; the drawer's listener gets the position only.
        dashboard.drawerview_list.performItemClick(null, position, 0);
        // The intent is removed from the queue here, so a caller cannot read it again.
        return nextStarted();
    }

    /** The fragment the dashboard shows. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T shownFragment() {
        // Applies a tab's pending transaction first; without this the lookup could return the
        // fragment shown before the tap.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        // Unchecked: a wrong expected type fails at the caller with ClassCastException.
        return (T) dashboard.getSupportFragmentManager().findFragmentById(R.id.frm_contain);
    }

    /** Taps a bottom tab and returns the fragment it shows. */
    protected <T extends Fragment> T tab(View tab) {
        // The click commits the new fragment, which shownFragment then applies and returns.
        tab.performClick();
        return shownFragment();
    }
}
