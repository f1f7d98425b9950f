/*
 * Lists the user's redeem requests. onCreateView sets up the empty-state text, then, when online,
 * sends CallRequest.getReedem(). On reply it turns each entry of "details" into a RedeemModel kept
 * in arr and shown by ReedemFragmentAdapter. No success flag is checked here; any reply with a
 * details array is listed.
 */
package in.co.ixvoto.watchandearn.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.Adapter.ReedemFragmentAdapter;
import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.Model.RedeemModel;
import in.co.ixvoto.watchandearn.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user's redeem requests and their statuses. */
public class RedeemFragment extends Fragment {
    public ArrayList<RedeemModel> arr = new ArrayList<>();
    public ListView list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, null);
        list = (ListView) v.findViewById(R.id.list);
        TextView empty = (TextView) v.findViewById(R.id.empty);
        empty.setText("No redeem request yet");
        // The empty view shows while the list has no adapter or no rows, so it also covers loading
        // and failed requests.
        list.setEmptyView(empty);
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // "" marks a failed request, and a null activity means the fragment was
                        // detached before the reply arrived.
                        if (!result.equalsIgnoreCase("") && getActivity() != null) {
                            // A reply without "details" makes getJSONArray throw, and the
                            // exception is caught below, so the empty text stays.
                            JSONArray jsonArray = new JSONObject(result).getJSONArray("details");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // The JSON key "point" fills reqpoint and "email" fills
                                // email_mobile; missing keys become "".
                                arr.add(new RedeemModel(jo.optString("type"), jo.optString("status"),
                                        jo.optString("point"), jo.optString("date"), jo.optString("email")));
                            }
                            list.setAdapter(new ReedemFragmentAdapter(getActivity(), arr));
                        }
                    } catch (Exception e) {
                        // On a parse error, entries already added stay in arr without an adapter,
                        // so the empty text keeps showing.
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getReedem());
        } else {
            Utils.showToast("Please connect to internet !", getActivity());
        }
        return v;
    }
}
