/*
 * Pairs a WebImage with the listener that wants it, forming one queue item for ImageDownloader.
 * The listener can withdraw interest through isValid. Equality and hashing cover both fields, so
 * two requests match only when both image and listener match.
 */
package com.gallavan.app.Network;

import com.gallavan.app.Image.WebImage;

public class ImageDownloadRequest
{
	private WebImage webImage;
	private ImageDownloadListener listener;	

    public ImageDownloadRequest(WebImage webImage, ImageDownloadListener listener)
    {
        this.webImage = webImage;
        this.listener = listener;
    }
    
    /**
     * A request with no listener is always valid; otherwise the listener decides, and
     * ImageDownloader drops invalid requests before downloading.
     */
    public boolean isValid()
    {
    	return listener == null ? true : listener.isValid();    	
    }
    
    public ImageDownloadListener getListener()
    {
    	return listener;
    }
    
    public WebImage getWebImage()
    {
    	return this.webImage;
    }

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((listener == null) ? 0 : listener.hashCode());
		result = prime * result
				+ ((webImage == null) ? 0 : webImage.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageDownloadRequest other = (ImageDownloadRequest) obj;
		if (listener == null)
		{
			if (other.listener != null)
				return false;
		}
		else if (!listener.equals(other.listener))
			return false;
		if (webImage == null)
		{
			if (other.webImage != null)
				return false;
		}
		else if (!webImage.equals(other.webImage))
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		// Only the image is printed; the listener is left out.
		return "ImageDownloadRequest [webImage=" + webImage + "]";
	}
}
