/*
 * Builds the Offer tab. onCreateView wires the list and the two game buttons, then getApps fetches
 * the offers and fills arr, which backs both the adapter and the item-click handler. onResume
 * tells the static footer, coin view and icon state of DashboardActivity that tab 1 is showing.
 * Item clicks pass the chosen AppsModel to the host activity, which must implement Listner.
 */
package in.co.ixvoto.watchandearn.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import in.co.ixvoto.watchandearn.Adapter.AppsAdapter;
import in.co.ixvoto.watchandearn.CustomUtils.AsyncHttpRequest;
import in.co.ixvoto.watchandearn.CustomUtils.CallRequest;
import in.co.ixvoto.watchandearn.CustomUtils.Utils;
import in.co.ixvoto.watchandearn.DashboardActivity;
import in.co.ixvoto.watchandearn.DiecActivity;
import in.co.ixvoto.watchandearn.Listner;
import in.co.ixvoto.watchandearn.Model.AppsModel;
import in.co.ixvoto.watchandearn.R;
import in.co.ixvoto.watchandearn.TicTacActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The Offer tab: the offer apps, and the way to the dice and tic-tac-toe games. */
public class HomeFragment extends Fragment {
    /**
     * The adapter is built on this same list, so row i in the ListView is entry i here.
     */
    public ArrayList<AppsModel> arr = new ArrayList<>();
    public ListView offer_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        offer_list = (ListView) v.findViewById(R.id.offer_list);
        // The position indexes arr directly, and the cast means the host activity must implement
        // Listner.
        offer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((Listner) getActivity()).onExpandApp(arr.get(i));
            }
        });
        v.findViewById(R.id.dice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DiecActivity.class));
            }
        });
        v.findViewById(R.id.tictac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TicTacActivity.class));
            }
        });
        getApps();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These members are static on DashboardActivity and are reached without an instance; the
        // value 1 marks this tab both for setIconPrev and for Utils.currentfragpos.
        DashboardActivity.main_footer.setVisibility(View.VISIBLE);
        DashboardActivity.setIconPrev(1);
        DashboardActivity.dash_coin.setVisibility(View.VISIBLE);
        Utils.currentfragpos = 1;
    }

    private void getApps() {
        // When offline, a toast is shown and the list stays empty.
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // "" means the request failed, and a null activity means the fragment was
                        // detached before the reply arrived; in both cases nothing is done.
                        if (!result.equalsIgnoreCase("") && getActivity() != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            // The reply is expected to look like
                            // {"success":"true","details":[{"name":...,"description":...,"icon":...,"link":...}]}.
                            // A missing "success" reads as "" and takes the else branch.
                            if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("details");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    // optString returns "" for a missing field, so a partial entry
                                    // still adds a row.
                                    arr.add(new AppsModel(jo.optString("name"), jo.optString("description"),
                                            jo.optString("icon"), jo.optString("link")));
                                }
                                // The adapter is set once, after every row has been added.
                                offer_list.setAdapter(new AppsAdapter(getActivity(), arr));
                            } else {
                                // The server's "message" is shown; when that key is absent the
                                // toast is empty.
                                Utils.showToast("" + jsonObject.optString("message"), getActivity());
                            }
                        }
                    } catch (Exception e) {
                        // On a JSON error, rows already added stay in arr but no adapter is set.
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getApps());
        } else {
            Utils.showToast("Please connect to internet !", getActivity());
        }
    }
}
