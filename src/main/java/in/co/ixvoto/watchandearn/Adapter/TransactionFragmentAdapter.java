/*
 * Lists referral transactions from TransactionModel items. Each row inflates lv_row and shows the
 * user email, date and points of its entry. The constructor's list is read by reference, so
 * changes to it appear the next time getView runs.
 */
package in.co.ixvoto.watchandearn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.Model.TransactionModel;
import in.co.ixvoto.watchandearn.R;

import java.util.ArrayList;

public class TransactionFragmentAdapter  extends BaseAdapter {
    public ArrayList<TransactionModel> arrayList = new ArrayList<>();
    Context ct;

    public TransactionFragmentAdapter(Context ct, ArrayList<TransactionModel> arrayList) {
        this.ct = ct;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public TransactionModel getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the incoming view is never reused, so each row
        // starts from the layout's defaults.
        view = LayoutInflater.from(ct).inflate(R.layout.lv_row, null);
        TextView transacion = (TextView) view.findViewById(R.id.transacion);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView dash_coin = (TextView) view.findViewById(R.id.dash_coin);
        transacion.setText(arrayList.get(i).getUserEmail());
        date.setText(arrayList.get(i).getDate());
        dash_coin.setText(arrayList.get(i).getPoints());
        return view;
    }
}
