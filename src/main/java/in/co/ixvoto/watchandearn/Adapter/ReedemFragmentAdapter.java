/*
 * Renders one redeem-history row for each RedeemModel into lv_redeem. A row shows the request
 * type, date and requested points, a status label with its color, and the payout contact in
 * brackets. Status codes are turned into labels here, so the model keeps the raw code.
 */
package in.co.ixvoto.watchandearn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.Model.RedeemModel;
import in.co.ixvoto.watchandearn.R;

import java.util.ArrayList;

public class ReedemFragmentAdapter extends BaseAdapter {
    public ArrayList<RedeemModel> arrayList = new ArrayList<>();
    Context ct;

    public ReedemFragmentAdapter(Context ct, ArrayList<RedeemModel> arrayList) {
        this.ct = ct;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public RedeemModel getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(ct).inflate(R.layout.lv_redeem, null);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView staus = (TextView) view.findViewById(R.id.status);
        TextView date = (TextView) view.findViewById(R.id.date);

        TextView email = (TextView) view.findViewById(R.id.email);

        TextView dash_coin = (TextView) view.findViewById(R.id.dash_coin);
        type.setText(arrayList.get(i).getType());
        staus.setText(arrayList.get(i).getStatus());
        dash_coin.setText(arrayList.get(i).getReqpoint());
        date.setText(arrayList.get(i).getDate());
        // The raw status set above is always overwritten here: "0" becomes Requested, "1" Progress
        // and "2" Completed. Any other value falls into the red cancelled label. getStatus must
        // not return null, because equalsIgnoreCase is called on its result.
        if (arrayList.get(i).getStatus().equalsIgnoreCase("0")) {
            staus.setText("Requested");
            staus.setTextColor(ct.getResources().getColor(R.color.blue));

        } else if (arrayList.get(i).getStatus().equalsIgnoreCase("1")) {
            staus.setText("Progress");
            staus.setTextColor(ct.getResources().getColor(R.color.coral));

        } else if (arrayList.get(i).getStatus().equalsIgnoreCase("2")) {
            staus.setText("Completed");
            staus.setTextColor(ct.getResources().getColor(R.color.two));

        } else {
            staus.setText("Cancle");
            staus.setTextColor(ct.getResources().getColor(R.color.red));

        }
        // The type is compared case-insensitively, so "Paytm" also matches. That contact gets the
        // +91- prefix, so 98765 shows as (+91-98765), while any other type shows (98765). getType
        // must not return null.
        if (arrayList.get(i).getType().equalsIgnoreCase("paytm")){
            email.setText("(+91-"+arrayList.get(i).getEmail_mobile()+")");
        }else {
            email.setText("("+arrayList.get(i).getEmail_mobile()+")");

        }
        return view;
    }
}
