/*
 * Shows a browser dialog with usage steps and buttons to switch the price comparison feature on or
 * off, stored as the add-on type in shared preferences (0 is off; the buttons write 1 or 0). The
 * positive button is chosen once, from the type read when the dialog is built. Every button first
 * dismisses the dialog by the static id that the DialogStateListener fills in from state
 * callbacks, so the listener is attached before showDialog runs.
 */
package com.gallavan.uc.addon.plus;

import android.os.RemoteException;
import android.widget.Toast;

import com.gallavan.uc.addon.R;
import com.gallavan.uc.util.SharedPreUtility;
import com.uc.addon.sdk.remote.AbstractExtension;
import com.uc.addon.sdk.remote.Browser;
import com.uc.addon.sdk.remote.protocol.ButtonClickListener;
import com.uc.addon.sdk.remote.protocol.DialogBuilder;
import com.uc.addon.sdk.remote.protocol.DialogStateListener;
import com.uc.addon.sdk.remote.protocol.TabProperties;
import com.uc.addon.sdk.remote.protocol.TabUpdateProperties;
import com.uc.addon.sdk.remote.protocol.ToastBuilder;

public class ExtensionShowDialog extends AbstractExtension {
    /**
     * Static, so it is shared by all instances and holds the id from the latest dialog state
     * change; it is 0 until a callback arrives.
     */
    public static int id = 0;
    @Override
    public void onInvoke() {
        final Browser browser = getBrowser();

    	DialogBuilder dialog = new DialogBuilder();
        dialog.setTitle(getApplicationContext().getResources().getText(R.string.addon_name).toString());
		dialog.setMessage("使用说明:\n"
				+ "1.确保开启比价功能;\n"
				+ "2.浏览主流商城任意商品;\n"
                + "3.自动提示全网比价和历史价格.");
        final int type = SharedPreUtility.getSharedPre(getApplicationContext()).getAddonType();
        // Only 0 counts as off; any other stored value is treated as on and gets the disable
        // button.
        if(type == 0){
            dialog.setPositiveButton("开启比价",new ButtonClickListener() {
                @Override
                public void onClick() {
                    // If dismissing fails, the exception is only printed and the click still goes
                    // on to change the setting.
                    try {
                        browser.util.dismissDialog(id);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    SharedPreUtility.getSharedPre(getApplicationContext()).setAddonType(1);
                    ToastBuilder toastBuilder = ToastBuilder.makeText("已开启比价功能", Toast.LENGTH_SHORT);
                    browser.util.showToast(toastBuilder);
                    // Without a current tab the setting is still saved and the toast still shown;
                    // only the tab update is skipped.
                    TabProperties tabProperties = browser.tabs.getCurrentTab();
                    if (tabProperties == null) {
                        return;
                    }
                    // The update carries the tab's own URL and active flag, so it targets the page
                    // already open rather than a new address.
                    TabUpdateProperties tabUpdateProperties = new TabUpdateProperties();
                    tabUpdateProperties.isActive = tabProperties.isActive;
                    tabUpdateProperties.url = tabProperties.url;
                    browser.tabs.update(tabProperties.id, tabUpdateProperties);
                }
            });
        }else{
            dialog.setPositiveButton("禁用比价", new ButtonClickListener() {
                @Override
                public void onClick() {
                    try {
                        browser.util.dismissDialog(id);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    SharedPreUtility.getSharedPre(getApplicationContext()).setAddonType(0);
                    ToastBuilder toastBuilder = ToastBuilder.makeText("已禁用比价功能", Toast.LENGTH_SHORT);
                    browser.util.showToast(toastBuilder);
                    TabProperties tabProperties = browser.tabs.getCurrentTab();
                    if (tabProperties == null) {
                        return;
                    }
                    TabUpdateProperties tabUpdateProperties = new TabUpdateProperties();
                    tabUpdateProperties.isActive = tabProperties.isActive;
                    tabUpdateProperties.url = tabProperties.url;
                    browser.tabs.update(tabProperties.id, tabUpdateProperties);
                }
            });
        }
		dialog.setNegativeButton("马上试试", new ButtonClickListener() {
			@Override
			public void onClick() {
                try {
                    browser.util.dismissDialog(id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Reads the type again at click time instead of using the value captured when the
                // dialog was built, and switches the feature on only if it is off.
                int type = SharedPreUtility.getSharedPre(getApplicationContext()).getAddonType();
                if(type == 0) {
                    SharedPreUtility.getSharedPre(getApplicationContext()).setAddonType(1);
                }
                browser.tabs.create("http://m.jd.com/product/288726.html?sid=f22d258e07ecd2328712f6905c24d602",true);
            }
		});

        DialogStateListener dsl = new DialogStateListener(){
            @Override
            public void onDialogStateChanged(int state, int dialogId) {
                // Stores the dialog id on every state change, whatever the state value is.
                id = dialogId;
            }
        };

        dialog.mDialogStateListener = dsl;

		try {
			browser.util.showDialog(dialog);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
}
