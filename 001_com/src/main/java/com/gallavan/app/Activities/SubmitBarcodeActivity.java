/*
 * Shows the fields read from a scanned barcode and lets the user submit a typed product
 * description for that code. onCreate reads three intent extras and reveals only the rows whose
 * value is non-empty. submit checks the text, shows a progress dialog and sends a
 * SubmitBarcodeOperation; its callbacks dismiss the dialog and then report the outcome.
 */
package com.gallavan.app.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Model.Barcode;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.SubmitBarcodeOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.DialogUtil;

public class SubmitBarcodeActivity extends GallaVanNetworkActivity {

	/**
	 * Dialog id for the progress shown while a submission is in flight.
	 */
	private static final int SUBMITING_DIALOG = 1;
	/**
	 * Intent extra keys that onCreate reads from the launching intent's bundle.
	 */
	public static final String TITLE = "title";
	public static final String FIRM_NAME = "firm_name";
	public static final String BARCODE = "barcode";

	private String title;
	private String firmName;
	private String barcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.submit_barcode_view);
		navigationBar.setTitle("扫描结果");
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString(TITLE);
		firmName = bundle.getString(FIRM_NAME);
		barcode = bundle.getString(BARCODE);

		// Each row stays hidden unless its extra is non-empty, so a missing value leaves no empty
		// label on screen.
		if (!TextUtils.isEmpty(barcode)) {
			findViewById(R.id.barcode_layout).setVisibility(View.VISIBLE);
			TextView barcodeTxt = (TextView) findViewById(R.id.barcode);
			barcodeTxt.setText(barcode);
		}
		if (!TextUtils.isEmpty(title)) {
			findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
			TextView titleTxt = (TextView) findViewById(R.id.title);
			titleTxt.setText(title);
		}

		if (!TextUtils.isEmpty(firmName)) {
			findViewById(R.id.firm_name_layout).setVisibility(View.VISIBLE);
			TextView firm_name = (TextView) findViewById(R.id.firm_name);
			firm_name.setText(firmName);
		}


		// editText is declared further down but is set here, and submit needs it to be set before
		// it runs.
		editText = (EditText) findViewById(R.id.edit);
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});

	}

	private EditText editText;

	private void submit() {
		final String content = editText.getEditableText().toString().trim();
		// The input is trimmed first, so text that is only whitespace counts as empty and nothing
		// is sent.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请您先补充商品信息", Toast.LENGTH_SHORT).show();
			return;
		}

		final Barcode barcode = new Barcode();

		// Only the typed text and the barcode extra are sent. Specification, brand and intercode go
		// as empty strings.
		barcode.barcodeValue = SubmitBarcodeActivity.this.barcode;
		barcode.title = content;
		barcode.specification = "";
		barcode.brand = "";
		barcode.intercode = "";

		showDialog(SUBMITING_DIALOG);
		getScheduler().sendOperation(new SubmitBarcodeOperation(barcode, new WebOperation.WebOperationCallback() {
			@Override
			public void operationExecutedSuccess(WebOperation operation, WebOperation.WebOperationRequestResult data) {
				try {
					// dismissDialog throws IllegalArgumentException when no managed dialog with
					// this id was shown; catching it lets the toast and navigation still run.
					dismissDialog(SUBMITING_DIALOG);
				} catch (IllegalArgumentException e) {

				}
				Toast.makeText(SubmitBarcodeActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
				// On success, the typed text becomes the search term for the product list.
				ActivityUtility.gotoProductListActivity(SubmitBarcodeActivity.this, content);
			}

			@Override
			public void operationExecutedFailed(WebOperation operation, Exception exception) {
				try {
					dismissDialog(SUBMITING_DIALOG);
				} catch (IllegalArgumentException e) {

				}
				Toast.makeText(SubmitBarcodeActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
			case SUBMITING_DIALOG:
				dialog = DialogUtil.createProgressDialog(this, getString(R.string.submitting), null);
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and then the tab host opens at index 2.
		super.onBackPressed();
		ActivityUtility.gotoTabHostActivity(this, 2);
	}
}
