/*
 * Feeds a ListView with offer apps. Each row inflates lv_apps and shows the app's icon, which
 * Glide loads with ic_offer as a placeholder while it loads, along with the app's name and
 * description.
 */
package in.co.ixvoto.watchandearn.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.co.ixvoto.watchandearn.Model.AppsModel;
import in.co.ixvoto.watchandearn.R;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter {
    public ArrayList<AppsModel> arrayList = new ArrayList<>();
    Context ct;

    public AppsAdapter(Context ct, ArrayList<AppsModel> arrayList) {
        this.ct = ct;
        // The caller's list replaces the empty list from the field initializer, so the adapter and
        // its caller share one list, and getCount reads its size on every call.
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public AppsModel getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        view = LayoutInflater.from(ct).inflate(R.layout.lv_apps, null);
        ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        TextView name = (TextView) view.findViewById(R.id.app_name);
        TextView description = (TextView) view.findViewById(R.id.app_description);
        Glide.with(ct).load(arrayList.get(i).getIcon()).placeholder(R.drawable.ic_offer).into(icon);
        name.setText(arrayList.get(i).getName());
        description.setText(arrayList.get(i).getDescription());
        return view;
    }
}
