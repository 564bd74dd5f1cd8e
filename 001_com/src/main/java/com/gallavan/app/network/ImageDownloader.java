/*
 * Runs as a background loop that takes download requests from a shared blocking queue, skips any
 * whose listener is no longer valid, and starts one worker thread per request. Each worker fetches
 * the bitmap through MediaDownloadClient and stores a successful image in an ImageStore. It
 * reports the result to the caller's Handler as a Message whose what is one of the codes below and
 * whose obj is the request. Progress messages from the client go to the same Handler.
 */
package com.gallavan.app.Network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.gallavan.app.Image.ImageStore;

import java.util.concurrent.BlockingQueue;

public class ImageDownloader implements Runnable
{
	private BlockingQueue<ImageDownloadRequest> requestQueue;
	private Handler handler;
	private MediaDownloadClient downloadClient;
	private ImageStore imageStore;
	private Context context;

	public static final int IMAGE_DOWNLOAD_COMPLETED = 1;
	public static final int IMAGE_DOWNLOAD_FAILED = 2;
	/**
	 * Sent by MediaDownloadClient, with the percent in arg1.
	 */
	public static final int IMAGE_DOWNLOAD_UPDATE_CIRCLE = 3;

	public ImageDownloader(Context context, Handler handler, BlockingQueue<ImageDownloadRequest> requestQueue)
	{
		this.context = context;
		this.requestQueue = requestQueue;
		this.handler = handler;
		this.imageStore = new ImageStore();
		this.downloadClient = new MediaDownloadClient(handler);
	}

	@Override
	public void run()
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true)
		{
			ImageDownloadRequest temp = null;
			try
			{
				// Blocks until a request arrives; an interrupt lands in the outer catch, which
				// posts FAILED with a null request and then keeps looping.
				temp = requestQueue.take();
				if (!temp.isValid())
				{
					continue;
				}

				final ImageDownloadRequest request = temp;
				// new Thread for each image instead of linear download
				Thread thread = new Thread()
				{
					@Override
					public void run()
					{
						try
						{
							Bitmap image = getBitmapViaNetwork(request);
							if (image != null)
							{
								request.getWebImage().setImage(image);
								imageStore.putBitmap(request.getWebImage());
								sendMessage(request, IMAGE_DOWNLOAD_COMPLETED);
							}
							else
							{
								sendMessage(request, IMAGE_DOWNLOAD_FAILED);
							}
							Thread.sleep(10);
						}
						catch (Exception ex)
						{
							sendMessage(request, IMAGE_DOWNLOAD_FAILED);
						}
					}};
				thread.start();
				Thread.sleep(10);
			}
			catch (Exception ex)
			{
				sendMessage(temp, IMAGE_DOWNLOAD_FAILED);
			}
		}
	}

	private void sendMessage(ImageDownloadRequest request, int messageCode)
	{
		Message message = new Message();
		message.what = messageCode;
		message.obj = request;
		handler.sendMessage(message);
	}

	private Bitmap getBitmapViaNetwork(ImageDownloadRequest request) throws Exception
	{
		// Requests that show a circle use the variant that posts progress updates.
		return request.getWebImage().isShowCircle() ? downloadClient.downloadImage(request) : downloadClient.downloadImage(request.getWebImage());
	}
}
