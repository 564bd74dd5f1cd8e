/*
 * Shows the scan-screen settings and saves each change. It also measures and clears the temporary
 * image folder. Preferences are inflated into a private "capture_setting" file. Each checkbox
 * click flips its GallaVan flag and writes it through SharedPreUtility. The image-mode list is
 * synced by hand against two parallel resource arrays. The cache size is computed once in onCreate
 * before the cache preference's summary is set, and clearing runs synchronously between a show and
 * dismiss of a progress dialog.
 */
package com.gallavan.app.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.gallavan.app.GallaVan;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;
import com.gallavan.app.Utility.FileUtility;
import com.gallavan.app.Utility.SharedPreUtility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Settings for the scan screen: beep, vibrate and torch switches, image mode, and clearing the
 * image cache. The checkbox states come from the GallaVan static flags. Every change is saved
 * through SharedPreUtility.
 */
public class CaptureSettingsActivity extends PreferenceActivity {
	private ListPreference imageModeListPreference;// 图片模式
	private String originalImageMode;// 原始图片模式
	private Preference clearImageCachePreference;// 清除多图缓存

	private final static int LOADING_DIALOG = 1;// 载入对话框
	private final static int DELETING_DIALOG = 2;// 正在删除对话框
	private String imageSize;
	private PreferenceManager mManager;
	private CheckBoxPreference mCameraBeepCheckBox;
	private CheckBoxPreference mCameraVibrateCheckBox;
	private CheckBoxPreference mCameraFlashModeTorchCheckBox;

	private final static int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mManager = this.getPreferenceManager();
		// The name and mode must be set before addPreferencesFromResource, so the inflated
		// preferences read and write this file rather than the default one.
		mManager.setSharedPreferencesName("capture_setting");
		mManager.setSharedPreferencesMode(MODE_PRIVATE);
		addPreferencesFromResource(R.layout.capture_settings);

		this.getListView().setCacheColorHint(Color.parseColor("#00000000"));

		getImageCacheSize();
		// checkbox
		mCameraBeepCheckBox = (CheckBoxPreference) findPreference("camera_beep");
		mCameraBeepCheckBox.setChecked(GallaVan.camera_beep);
		mCameraBeepCheckBox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Returning false below lets the checkbox toggle itself as usual, so flipping the
				// flag here keeps it matching the box. The same pattern is used for vibrate and
				// torch.
				if (!GallaVan.camera_beep) {
					GallaVan.camera_beep = true;
				} else {
					GallaVan.camera_beep = false;
				}
				SharedPreUtility.getSharedPre(CaptureSettingsActivity.this).setCameraBeep(GallaVan.camera_beep);
				return false;
			}
		});
		mCameraVibrateCheckBox = (CheckBoxPreference) findPreference("camera_vibrate");
		mCameraVibrateCheckBox.setChecked(GallaVan.camera_vibrate);
		mCameraVibrateCheckBox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (!GallaVan.camera_vibrate) {
					GallaVan.camera_vibrate = true;
				} else {
					GallaVan.camera_vibrate = false;
				}
				SharedPreUtility.getSharedPre(CaptureSettingsActivity.this).setCameraVibrate(GallaVan.camera_vibrate);
				return false;
			}
		});
		mCameraFlashModeTorchCheckBox = (CheckBoxPreference) findPreference("camera_flash_mode_torch");
		mCameraFlashModeTorchCheckBox.setChecked(GallaVan.camera_flash_mode_torch);
		mCameraFlashModeTorchCheckBox.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (!GallaVan.camera_flash_mode_torch) {
					GallaVan.camera_flash_mode_torch = true;
				} else {
					GallaVan.camera_flash_mode_torch = false;
				}
				SharedPreUtility.getSharedPre(CaptureSettingsActivity.this).setCameraFlashModeTorch(GallaVan.camera_flash_mode_torch);
				return false;
			}
		});
		// list
		imageModeListPreference = (ListPreference) mManager.findPreference("image_mode");
		// This looks up the stored mode in the value array and uses the same index into the label
		// array. If no value matches, the summary and selection stay as inflated.
		originalImageMode = SharedPreUtility.getSharedPre(this).getImageMode();
		CharSequence[] summariesImage = getResources().getTextArray(R.array.image_mode);
		CharSequence[] valuesImage = getResources().getTextArray(R.array.image_mode_value);
		for (int i = 0; i < valuesImage.length; i++) {
			if (valuesImage[i].equals(originalImageMode)) {
				imageModeListPreference.setSummary("当前:" + summariesImage[i]);
				imageModeListPreference.setValueIndex(i);
				break;
			}
		}
		imageModeListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				CharSequence[] summaries = getResources().getTextArray(R.array.image_mode);
				CharSequence[] values = getResources().getTextArray(R.array.image_mode_value);
				String value = (String) newValue;
				// Returning false stops the ListPreference from saving newValue itself. The index
				// is set by hand and the mode is saved through SharedPreUtility only when a
				// matching value is found.
				for (int i = 0; i < values.length; i++) {
					if (values[i].equals(value)) {
						imageModeListPreference.setSummary("当前:" + summaries[i]);
						imageModeListPreference.setValueIndex(i);
						SharedPreUtility.getSharedPre(CaptureSettingsActivity.this).setImageMode(value);
						break;
					}
				}
				return false;
			}

		});

		// clear image cache
		clearImageCachePreference = (Preference) mManager.findPreference("cache");
		// imageSize stays null when the folder cannot be listed or an exception occurs, so no size
		// summary is shown.
		if (!TextUtils.isEmpty(imageSize)) {
			clearImageCachePreference.setSummary("所占空间:" + imageSize + "");
		}
		clearImageCachePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				clearImageCache();
				Toast.makeText(CaptureSettingsActivity.this, "缓存已清空", Toast.LENGTH_SHORT).show();
				// The summary is reset to 0KB without recounting the folder, whatever the
				// individual deletes returned.
				clearImageCachePreference.setSummary("所占空间:0KB");
				return false;
			}
		});
	}

	// -------------------------------------------
	// sub functions
	// -------------------------------------------
	/**
	 * get image cache size
	 */
	private void getImageCacheSize() {
		// Sums the lengths of the entries directly in the temp image folder and stores a
		// rounded-down KB or MB string in imageSize. The work is synchronous on the calling
		// thread, between the show and dismiss calls.
		showDialog(LOADING_DIALOG);
		long cacheSize = 0;
		try {
			File imageCacheFolder = new File(FileUtility.getTempImagePath());
			// mkdirs creates the folder if it is absent, so a first run lists an empty folder.
			// listFiles can still return null, for example if the path is not a directory.
			imageCacheFolder.mkdirs();
			File[] files = imageCacheFolder.listFiles();
			if (files == null) {
				dismissDialog(LOADING_DIALOG);
				return;
			}
			for (File file : files) {
				cacheSize += file.length();
			}

			// Integer division truncates at each step. For example, 500 bytes gives "0KB",
			// 1,048,575 bytes gives 1023 → "1023KB", and 3,145,728 bytes gives 3072 KB, which is
			// not under 1024, so it gives "3MB".
			if (cacheSize / 1024 < 1024) {
				imageSize = cacheSize / 1024 + "KB";
			} else {
				imageSize = cacheSize / 1024 / 1024 + "MB";
			}
		} catch (Exception e) {
		}
		dismissDialog(LOADING_DIALOG);
	}

	/**
	 * clear image cache
	 */
	private void clearImageCache() {
		// Deletes each entry directly in the temp image folder. Failures from delete are not
		// checked, and any exception is swallowed before the dialog is dismissed.
		showDialog(DELETING_DIALOG);
		try {
			File imageCacheFolder = new File(FileUtility.getTempImagePath());
			imageCacheFolder.mkdirs();
			File[] files = imageCacheFolder.listFiles();
			if (files == null) {
				dismissDialog(DELETING_DIALOG);
				return;
			}
			for (File file : files) {
				file.delete();
			}
		} catch (Exception e) {
		}
		dismissDialog(DELETING_DIALOG);
	}

	/**
	 * If the user is logged in, this opens the email screen; otherwise it starts login with
	 * REQUEST_LOGIN so onActivityResult can call back here.
	 */
	private void requestEmail() {
		if (User.getUser(this).isLoggedIn()) {
			ActivityUtility.gotoSetEmailActivity(this);
		} else {
			ActivityUtility.gotoRequestLoginInActivity(CaptureSettingsActivity.this, REQUEST_LOGIN);
		}
	}

	/**
	 * 弹出框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// For both progress dialogs, cancelling closes the whole activity through finish.
		Dialog res = null;
		switch (id) {
		case LOADING_DIALOG:
			res = DialogUtil.createProgressDialog(this, getString(R.string.loading), new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			break;
		case DELETING_DIALOG:
			res = DialogUtil.createProgressDialog(this, "正在清除缓存,请稍后", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			break;
		default:
			res = super.onCreateDialog(id);
		}
		return res;
	}

	/**
	 * 回调结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return from login re-enters requestEmail to check the login state again.
		// Any other result goes to the superclass.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			requestEmail();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// -------------------------------------------
	// event handlers
	// -------------------------------------------

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟
	}

}
