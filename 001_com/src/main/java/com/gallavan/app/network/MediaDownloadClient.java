/*
 * Downloads images and audio over HTTP. Images come either through an HttpClient fetch or through
 * an HttpURLConnection fetch that posts progress Messages to the Handler given at construction.
 * Both image paths resolve the same URL rule, optionally shift every byte, buffer the whole body
 * in memory and decode it with BitmapFactory. Audio is streamed to a file instead.
 */
package com.gallavan.app.Network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.WebImage;
import com.gallavan.app.Utility.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.ByteArrayBuffer;

public class MediaDownloadClient
{
	private static final String MEDIA_IMAGE_PREFIX = "/media/images/";
	private static final String MEDIA_CRYPT_IMAGE_PREFIX = "/media/crypt_images/";
	/**
	 * 90 seconds, used for both the HttpClient and the HttpURLConnection timeouts.
	 */
	private static final int DOWNLOAD_TIMEOUT = 90 * 1000;
	/**
	 * Replaced by a new client at the start of each download call.
	 */
	private HttpClient client;
	private Handler handler;

	public MediaDownloadClient()
	{
	}

	public MediaDownloadClient(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Fetches the image with HttpClient and decodes it; any failure inside the try, including a
	 * non-200 status raised by executeRequest or bytes that cannot be decoded, yields null instead
	 * of an exception.
	 */
	public Bitmap downloadImage(WebImage webImage) throws IOException
	{
		this.client = NetworkUtility.createHttpClient(false, false);
		Bitmap bitmap = null;		
		StringBuilder url = new StringBuilder();
		String imageUrl = webImage.getImageURL();
		// Absolute http URLs are used as given; anything else is appended to the image host, and a
		// leading /media/images/ is swapped for /media/crypt_images/, so /media/images/a/b.jpg
		// becomes the host plus /media/crypt_images/a/b.jpg. Other relative paths are appended
		// unchanged and so need their own leading slash.
		if (imageUrl.startsWith("http://"))
		{
			url.append(imageUrl);
		}
		else
		{
			url.append(NetworkConfig.OnlineImageHost);
			if (imageUrl.startsWith(MEDIA_IMAGE_PREFIX))
			{
				url.append(MEDIA_CRYPT_IMAGE_PREFIX);
				url.append(imageUrl.substring(MEDIA_IMAGE_PREFIX.length()));
			}
			else
			{
				url.append(imageUrl);
			}
		}
		NetworkUtility.setTimeout(client, DOWNLOAD_TIMEOUT);
		HttpGet get = new HttpGet(url.toString());
		HttpResponse response = null;
		try
		{
			response = executeRequest(get);
			byte[] temp = new byte[4096];
			ByteArrayBuffer buffer = new ByteArrayBuffer(4096);
			InputStream stream = response.getEntity().getContent();
			for (;;)
			{
				int readLength = stream.read(temp);
				if (readLength <= 0)
				{
					break;
				}
				// Each byte read is raised by one, wrapping within a byte, so 0x41 becomes 0x42
				// and 0xFF becomes 0x00.
				if (webImage.isNeedEncrypt())
				{
					for (int i = 0; i < readLength; i++)
					{
						temp[i] = (byte) ((temp[i] + 1) & 0xFF);
					}
				}
				buffer.append(temp, 0, readLength);	
				try
				{
					Thread.sleep(10);
				}
				catch (Exception ex)
				{
				}
			}
			byte[] imageBuffers = buffer.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(imageBuffers, 0, imageBuffers.length);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (response != null)
			{
				// Drains what is left of the entity so the connection is released.
				response.getEntity().consumeContent();
			}
		}
		return bitmap;
	}

	/**
	 * Uses the same URL rule and byte change as above, but reads through HttpURLConnection so
	 * progress can be reported per chunk. Connect failures propagate as IOException, while errors
	 * after that are printed and give a null bitmap.
	 */
	public Bitmap downloadImage(ImageDownloadRequest request) throws IOException
	{
		this.client = NetworkUtility.createHttpClient(false, false);
		WebImage webImage = request.getWebImage();
		Bitmap bitmap = null;
		StringBuilder url = new StringBuilder();
		String imageUrl = webImage.getImageURL();
		if (imageUrl.startsWith("http://"))
		{
			url.append(imageUrl);
		}
		else
		{
			url.append(NetworkConfig.OnlineImageHost);
			if (imageUrl.startsWith(MEDIA_IMAGE_PREFIX))
			{
				url.append(MEDIA_CRYPT_IMAGE_PREFIX);
				url.append(imageUrl.substring(MEDIA_IMAGE_PREFIX.length()));
			}
			else
			{
				url.append(imageUrl);
			}			
		}
		NetworkUtility.setTimeout(client, DOWNLOAD_TIMEOUT);
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(DOWNLOAD_TIMEOUT);
		conn.setReadTimeout(DOWNLOAD_TIMEOUT);
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.connect();
		int length = 0;
		conn.getContentLength();
		try
		{
			InputStream stream = conn.getInputStream();
			byte[] temp = new byte[4096];
			ByteArrayBuffer buffer = new ByteArrayBuffer(4096);
			int readLength = 0;
			double circleProgress = 5;
			for (;;)
			{
				readLength = stream.read(temp);
				if (readLength <= 0)
				{
					break;
				}
				if (webImage.isNeedEncrypt())
				{
					for (int i = 0; i < readLength; i++)
					{
						temp[i] = (byte) ((temp[i] + 1) & 0xFF);
					}
				}

				buffer.append(temp, 0, readLength);
				length += readLength;
				// The divisor is length times circleProgress, so the percent sent is 100 /
				// circleProgress regardless of size: 20 on the first chunk, then 22, 25, 28, 33,
				// 40, 50 and 66. After that circleProgress drops to 1, is reset to 1.1, and holds
				// at 90 until the read ends.
				sendMessage(request, ImageDownloader.IMAGE_DOWNLOAD_UPDATE_CIRCLE, length, length * circleProgress);
				circleProgress = circleProgress - 0.5;
				if (circleProgress <= 1)
				{
					circleProgress = 1.1;
				}

				try
				{
					Thread.sleep(10);
				}
				catch (Exception ex)
				{
				}
			}
			// Equal arguments give 100 once the stream ends, unless nothing was read, since a zero
			// length is skipped.
			sendMessage(request, ImageDownloader.IMAGE_DOWNLOAD_UPDATE_CIRCLE, length, length);
			byte[] imageBuffers = buffer.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(imageBuffers, 0, imageBuffers.length);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		finally
		{
			conn.disconnect();
		}
		return bitmap;
	}

	/**
	 * Computes arg1 as readLength * 100 / length, truncated to int; a length of 0 or -1, or a
	 * negative result, sends nothing.
	 */
	private void sendMessage(ImageDownloadRequest request, int messageCode, int readLength, double length)
	{
		GallaVanLog.log("readLength-length", readLength + "-" + length);
		if (length == -1 || length == 0)
		{
			return;
		}
		int progress = (int) (readLength * 100 / length);
		if (progress < 0)
		{
			return;
		}
		Message message = new Message();
		message.what = messageCode;
		message.obj = request;
		message.arg1 = progress;
		handler.sendMessage(message);
	}

	/**
	 * Any status other than 200 OK releases the body and throws DownloadException carrying the
	 * status code.
	 */
	private HttpResponse executeRequest(HttpUriRequest request) throws ClientProtocolException, IOException, DownloadException
	{
		HttpResponse response = NetworkUtility.executeRequest(this.client, request);
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != HttpStatus.SC_OK)
		{
			response.getEntity().consumeContent();
			throw new DownloadException(statusCode);
		}
		return response;
	}

	/**
	 * Streams audio from the auth host plus audioUrl into destinationUri, after creating the temp
	 * audio directory. A non-200 status throws before the file is opened. An error while writing
	 * closes and deletes the partial file and rethrows it as an IOException.
	 */
	public void downloadAudio(String audioUrl, String destinationUri) throws ClientProtocolException, IOException, DownloadException
	{
		this.client = NetworkUtility.createHttpClient(false, false);
		String s = NetworkConfig.OnlineHost_AUTH();
		String home = FileUtility.getTempAudioPath();
		File audioDir = new File(home);
		audioDir.mkdirs();
		NetworkUtility.setTimeout(client, DOWNLOAD_TIMEOUT);
		HttpGet get = new HttpGet(s + audioUrl);
		HttpResponse response = executeRequest(get);
		FileOutputStream output = null;
		File file = null;
		try
		{
			file = new File(destinationUri);
			output = new FileOutputStream(file);
			byte[] temp = new byte[4096];
			InputStream stream = response.getEntity().getContent();
			for (;;)
			{
				int readLength = stream.read(temp);
				if (readLength <= 0)
				{
					break;
				}
				output.write(temp, 0, readLength);
				try
				{
					Thread.sleep(10);
				}
				catch (Exception ex)
				{
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			if (output != null)
			{
				output.close();
				// Cleared so the finally block does not close it a second time.
				output = null;
			}
			if (file != null)
			{
				file.delete();
			}
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
		finally
		{
			if (output != null)
			{
				output.close();
			}
		}
	}
}
