/*
 * Submits a scanned barcode with its product details to submitbarcode on the authenticated host,
 * encoding the form as GBK and not reading the reply.
 */
package com.gallavan.app.Network.WebOperations;

import android.content.Context;

import com.gallavan.app.Model.Barcode;
import com.gallavan.app.Network.NetworkConfig;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.VersionInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubmitBarcodeOperation extends WebOperation {
	private Barcode barcode;
	
	public SubmitBarcodeOperation(Barcode barcode,
			WebOperationCallback callback) {
		super(callback);
		// Only the reference is kept, so the form carries the Barcode's field values as they are
		// when fillPostData runs, not as they were at construction.
		this.barcode = barcode;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.Post;
	}

	@Override
	public String buildUrlQuery() {
		return "/app/submitbarcode";
	}

	@Override
	protected WebOperationRequestResult parseResponseString(Context context,
			String response) {
		return null;
	}

	@Override
	public void fillPostData(List<NameValuePair> parameters) {
		// barcode must be non-null when this runs, or this first line throws NullPointerException.
		parameters.add(new BasicNameValuePair("barcodevalue", barcode.barcodeValue));
		parameters.add(new BasicNameValuePair("title", barcode.title));
		parameters.add(new BasicNameValuePair("specification", barcode.specification));
		parameters.add(new BasicNameValuePair("brand", barcode.brand));
		parameters.add(new BasicNameValuePair("intercode", barcode.intercode));
		// Unlike the sc values elsewhere in this package, the version is sent bare, without the
		// android- prefix.
		parameters.add(new BasicNameValuePair("versioncode", VersionInfo.getShortVersion()));
	}
	
	@Override
	public void setUrlEncodedForm() {
		urlEncodedForm = "GBK";
	}

	@Override
	protected String getServerAddress() {
		return NetworkConfig.OnlineHost_AUTH();
	}

}
