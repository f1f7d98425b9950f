/*
 * Robolectric tests drive the Invite and Wallet tabs of the signed-in dashboard and check what the
 * app shows, starts and stores. Each test opens a tab with tab(dashboard...) and clicks views. It
 * then reads back the last shown dialog, the next started intent or the shared preferences through
 * AppRun. The redeem tests first set a balance of 6000, so a 5000-coin request passes and leaves
 * 1000. page and rows block in waitFor until the wallet's pager has made its child fragment and
 * that page's list has an adapter, as both can appear later than the tab itself.
 */
package in.co.ixvoto.watchandearn;

import static in.co.ixvoto.watchandearn.AppRun.nextStarted;
import static in.co.ixvoto.watchandearn.AppRun.preferences;
import static in.co.ixvoto.watchandearn.AppRun.shownDialog;
import static in.co.ixvoto.watchandearn.AppRun.texts;
import static in.co.ixvoto.watchandearn.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.Fragment.RedeemFragment;
import in.co.ixvoto.watchandearn.Fragment.TransactionFragment;
import in.co.ixvoto.watchandearn.Fragment.ViewFragment;
import in.co.ixvoto.watchandearn.Fragment.WalletFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Invite and Wallet tabs. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends SignedIn {

    /** A page of the wallet's pager, once the pager has made it. */
    private <T extends Fragment> T page(WalletFragment wallet, Class<T> type) throws Exception {
        // Filled inside the lambda, which cannot reassign a local; matches are added only on the
        // poll that finds one, so the list is empty until then.
        List<T> pages = new ArrayList<>();
        waitFor(() -> {
            for (Fragment fragment : wallet.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    pages.add(type.cast(fragment));
                }
            }
            return !pages.isEmpty();
        });
        // With several pages of the same type, the first in the child fragment manager's order is
        // returned.
        return pages.get(0);
    }

    /** The texts of each row of a page's list, once it has loaded. */
    private String rows(ListView list) throws Exception {
        // The list has no adapter until the page's data has arrived, so reading rows before then
        // would fail on a null adapter.
        waitFor(() -> list.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    /** Opens Redeem, chooses the option and submits it; returns the dialog of that option. */
    private Dialog redeemWith(WalletFragment wallet, int option) {
        // Needs enough coins first: with too few, as in
        // underFiveThousandCoinsRedeemShowsTheNotice, no dialog opens and choose is null.
        wallet.payment.performClick();
        Dialog choose = shownDialog();
        ((RadioButton) choose.findViewById(option)).setChecked(true);
        choose.findViewById(R.id.submit).performClick();
        // Read after the submit click, so this is the dialog the chosen option opened, not the
        // choose dialog.
        return shownDialog();
    }

    private void enter(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    /**
     * null when the field has no error set.
     */
    private CharSequence error(Dialog dialog, int field) {
        return ((EditText) dialog.findViewById(field)).getError();
    }

    @Test
    public void inviteTabSharesTheOwnReferralCode() {
        // Empty when no referral code is stored, and the checks below then expect that empty code.
        String code = preferences().getString(Utils.referalcode, "");
        ViewFragment invite = tab(dashboard.lnInvite);
        assertEquals(code, invite.referal.getText().toString());
        // Every share target, the code text included, must start a SEND intent whose text carries
        // the same code.
        for (View button : new View[]{invite.wapp, invite.fb, invite.msg, invite.messenger, invite.link, invite.referal}) {
            button.performClick();
            Intent share = nextStarted();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Do not forget to enter my refer code: " + code));
        }
    }

    @Test
    public void paypalRequestLeavesTheRestAndShowsAsRequested() throws Exception {
        // 6000 lets a 5000-coin request through and leaves 6000 − 5000 = 1000.
        AppRun.setBalance(6000);
        WalletFragment wallet = tab(dashboard.lnWallet);
        assertEquals("6000", wallet.tvpoints.getText().toString());
        Dialog paypal = redeemWith(wallet, R.id.paypal);
        enter(paypal, R.id.email, "not-an-address");
        enter(paypal, R.id.paypal_point, "5000");
        paypal.findViewById(R.id.paypal_submit).performClick();
        // A malformed address is stopped with this field error.
        assertEquals("Enter valid E-mail", error(paypal, R.id.email));

        enter(paypal, R.id.email, "me@paypal.example");
        paypal.findViewById(R.id.paypal_submit).performClick();
        Intent success = AppRun.started();
        assertEquals(RedeemReqSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The remainder, 1000, reaches both the stored points and the open tab's counter, without
        // reopening the tab.
        assertEquals("1000", preferences().getString(Utils.Points, ""));
        assertEquals("1000", wallet.tvpoints.getText().toString());
        assertTrue(texts(AppRun.open(success).getWindow().getDecorView()).toString()
                .contains("redeem 5000 coins by paypal (me@paypal.example)"));

        // Opening the tab again makes the redeem history page load the new request.
        wallet = tab(dashboard.lnWallet);
        // The regex drops ", 2000-01-01 12:00:00"-shaped dates so the row does not depend on the
        // clock; trim removes the final newline.
        assertEquals("[paypal, (me@paypal.example), 5000, Requested]",
                rows(page(wallet, RedeemFragment.class).list).replaceAll(", \\d{4}-\\d\\d-\\d\\d [0-9:]+", "").trim());
    }

    @Test
    public void paytmRequestRulesThenRequest() throws Exception {
        AppRun.setBalance(6000);
        WalletFragment wallet = tab(dashboard.lnWallet);
        Dialog paytm = redeemWith(wallet, R.id.paytm);
        enter(paytm, R.id.number, "98765");
        enter(paytm, R.id.paytm_points, "5000");
        paytm.findViewById(R.id.paytm_submit).performClick();
        // "98765" has only 5 digits.
        assertEquals("Enter minimum 10 digits", error(paytm, R.id.number));

        enter(paytm, R.id.number, "9876543210");
        enter(paytm, R.id.paytm_points, "4999");
        paytm.findViewById(R.id.paytm_submit).performClick();
        // 4999 is one below the 5000 minimum.
        assertEquals("Enter minimum 5000 coins", error(paytm, R.id.paytm_points));

        // 6001 is one more than the balance of 6000.
        enter(paytm, R.id.paytm_points, "6001");
        paytm.findViewById(R.id.paytm_submit).performClick();
        // The over-balance amount is cleared from the field and no activity starts, so nothing is
        // requested.
        assertEquals("", ((EditText) paytm.findViewById(R.id.paytm_points)).getText().toString());
        assertNull(nextStarted());

        enter(paytm, R.id.paytm_points, "5000");
        paytm.findViewById(R.id.paytm_submit).performClick();
        assertEquals(RedeemReqSuccessActivity.class.getName(), AppRun.started().getComponent().getClassName());
        // 6000 − 5000 leaves 1000.
        assertEquals("1000", preferences().getString(Utils.Points, ""));
    }

    @Test
    public void underFiveThousandCoinsRedeemShowsTheNotice() {
        // No balance is set here, so the signed-in user has fewer than 5000 coins.
        WalletFragment wallet = tab(dashboard.lnWallet);
        wallet.payment.performClick();
        // The notice shows in place of the choose dialog, so shownDialog stays null.
        assertEquals(View.VISIBLE, wallet.fade_tv.getVisibility());
        assertNull(shownDialog());
    }

    @Test
    public void referralEarningListsWhoAppliedTheOwnCode() throws Exception {
        String ownId = Utils.UserId;
        Utils.UserId = AppRun.request(new CallRequest().sendEmail("friend@example.com", ""))
                .getJSONArray("details").getJSONObject(0).getString("id");
        AppRun.request(new CallRequest().applyReferal(preferences().getString(Utils.referalcode, "")));
        // Restored before the tab opens, so the wallet loads the owner's referral transactions,
        // not the friend's.
        Utils.UserId = ownId;

        WalletFragment wallet = tab(dashboard.lnWallet);
        String rows = rows(page(wallet, TransactionFragment.class).list);
        // The date in the middle is not checked; the row ends with the 50 coins the referral
        // earns, and rows is the failure message.
        assertTrue(rows, rows.startsWith("[friend@example.com, ") && rows.endsWith(", 50]\n"));
    }
}
