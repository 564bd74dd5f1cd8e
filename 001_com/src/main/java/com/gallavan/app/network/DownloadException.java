package com.gallavan.app.Network;

/**
 * A download the server answered with a status other than success.
 */
public class DownloadException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public DownloadException(int statusCode) {
		super("download failed with HTTP " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
