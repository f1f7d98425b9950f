/*
 * Feeds the navigation drawer list. Each row inflates drawer_list, shows the icon resource and
 * label from one DrawerModel, and is then colored by its position. The constructor's list is kept
 * by reference, so the count and rows follow whatever that list holds when the list view asks for
 * them. Positions 0 to 11 each get a fixed text color, positions 0, 2 and 4 also get a tinted
 * icon, and any later position keeps the layout's own colors.
 */
package in.co.ixvoto.watchandearn.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.Model.DrawerModel;
import in.co.ixvoto.watchandearn.R;

import java.util.ArrayList;

public class DrawerViewAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list. getCount and getView index straight into it, so every
     * position passed in must stay below its size.
     */
    public ArrayList<DrawerModel> arrayList = new ArrayList<>();
    public Context ct;

    public DrawerViewAdapter(Context ct, ArrayList<DrawerModel> arrayList) {
        this.arrayList = arrayList;
        this.ct = ct;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public DrawerModel getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so a tint set for one position never carries over
        // into another row's view.
        view = LayoutInflater.from(ct).inflate(R.layout.drawer_list, null);
        ImageView icon = (ImageView) view.findViewById(R.id.drawer_icon);
        TextView string = (TextView) view.findViewById(R.id.drawer_string);
        icon.setImageResource(arrayList.get(i).getIcon());
        string.setText(arrayList.get(i).getString());
// Colors are picked by position alone, not by item content, so reordering the drawer items moves
// them onto other colors. For example, i == 2 tints the icon with the parsed color and sets text
// color three.
if (i == 0){
    int color = Color.parseColor("#0288D1"); //The color u want
    icon.setColorFilter(color);

    string.setTextColor(ct.getResources().getColor(R.color.zero));
}
       else if (i == 1){
    string.setTextColor(ct.getResources().getColor(R.color.one));
}
        else if (i == 2){
    int color = Color.parseColor("#40C4FF"); //The color u want
    icon.setColorFilter(color);

    string.setTextColor(ct.getResources().getColor(R.color.three));

}
        else if (i == 3){
    string.setTextColor(ct.getResources().getColor(R.color.colorAccent));
}
        else if (i == 4){
    int color = Color.parseColor("#7E57C2"); //The color u want
    icon.setColorFilter(color);

    string.setTextColor(ct.getResources().getColor(R.color.four));

}
        else if (i == 5){
    string.setTextColor(ct.getResources().getColor(R.color.five));

}

        else if (i == 6){
    string.setTextColor(ct.getResources().getColor(R.color.six));
}
        else if (i == 7){
    string.setTextColor(ct.getResources().getColor(R.color.seven));

}
        else if (i == 8){
    string.setTextColor(ct.getResources().getColor(R.color.three));

}
        else if (i == 9){
    string.setTextColor(ct.getResources().getColor(R.color.one));

}

        else if (i == 10){
    string.setTextColor(ct.getResources().getColor(R.color.two));

}

        else if (i == 11){

    string.setTextColor(ct.getResources().getColor(R.color.five));
}
        return view;
    }
}
