/*
 * Supplies the two tabs of a profile pager. Position 0 builds a TransactionFragment titled
 * Referral Earning, and position 1 builds a RedeemFragment titled Redeem. Fragments and titles are
 * chosen by two separate position switches, so both must change together when tabs move.
 */
package in.co.ixvoto.watchandearn.Adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.co.ixvoto.watchandearn.Fragment.RedeemFragment;
import in.co.ixvoto.watchandearn.Fragment.TransactionFragment;

public class ProfileTabAdapter  extends FragmentPagerAdapter {
    public ProfileTabAdapter(FragmentManager context) {
        super(context);
    }

    /**
     * A new fragment instance is built on each call. The default branch is reached only for
     * positions beyond the fixed count of two.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new TransactionFragment();
                break;
            case 1:
                fragment = new RedeemFragment();
                break;
            default:
                fragment = new TransactionFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String  title = "";
        switch (position){
            case 0:
                title= "Referral Earning";
                break;
            case 1:
                title = "Redeem";
                break;
            default:
                title = "Transaction";
                break;
        }

        return title;
    }
}
