/*
 * Runs as a started service that fetches the file at the intent's download URL on its own thread
 * and writes it to a file named with the version. It then starts the package installer on that
 * file. Each start is stopped by its own startId once its thread ends, whether or not the download
 * worked.
 */
package com.gallavan.app.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.gallavan.app.Network.NetworkUtility;
import com.gallavan.app.Utility.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads a new version's package ("download_url", version "ver") and hands it to the installer.
 */
public class APKDownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A null intent or a missing URL ends this start right away, without a thread.
		final String url = intent == null ? null : intent.getStringExtra("download_url");
		final String ver = intent == null ? null : intent.getStringExtra("ver");
		if (url == null || url.isEmpty()) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// Network and file work runs off the main thread, so onStartCommand returns at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File apk = download(url, ver);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Stopping by startId means this start's end does not stop a later start that
					// is still running.
					stopSelf(startId);
				}
			}
		}).start();
		return START_NOT_STICKY;
	}

	private File download(String url, String ver) throws Exception {
		HttpClient client = NetworkUtility.createHttpClient(false, true);
		HttpResponse response = NetworkUtility.executeRequest(client, new HttpGet(url));
		// The file goes in the parent folder of the temporary image path, created if needed; an
		// existing file with the same version name is overwritten.
		File dir = new File(FileUtility.getTempImagePath()).getParentFile();
		dir.mkdirs();
		File apk = new File(dir, "gallavan_" + ver + ".apk");
		InputStream in = response.getEntity().getContent();
		OutputStream out = null;
		try {
			out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream; the data is copied in 8 KB chunks.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
		return apk;
	}
}
