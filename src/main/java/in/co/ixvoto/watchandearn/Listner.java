/*
 * Callback that receives the AppsModel of an app to expand.
 */
package in.co.ixvoto.watchandearn;

import in.co.ixvoto.watchandearn.Model.AppsModel;

public interface Listner {
    public void onExpandApp(AppsModel model);
}
