/*
 * Builds Apache HttpClient instances with shared defaults and wraps two small operations on them:
 * setting timeouts and running a request. Every client gets the given redirect setting, a fixed
 * user agent and 15-second connect and read timeouts. It is sent through a proxy when the
 * developer setting asks for it. The thread-safe variant adds a pooled connection manager for http
 * and https.
 */
package com.gallavan.app.Network;

import java.io.IOException;
import java.security.KeyStore;

import com.gallavan.core.router.developer.DeveloperRouterManager;
import com.gallavan.core.router.developer.IDeveloperService;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkUtility
{
	public static final HttpClient createHttpClient(boolean threadSafe, boolean enableRedirect)
	{
		HttpParams httpParams = new BasicHttpParams();
		HttpClientParams.setRedirecting(httpParams, enableRedirect);
		HttpProtocolParams.setUserAgent(httpParams, "pricecompare");
		setTimeout(httpParams, 15 * 1000);
		// The developer network setting sends every call to the address it holds, the real host
		// staying in the request, as it does for the current app's calls.
		IDeveloperService developerService = DeveloperRouterManager.INSTANCE.getDeveloperService();
		if (developerService != null && developerService.isOpenZLNet()) {
			// The address is host or host:port split on colons; without a port 80 is used, so
			// host:8888 gives port 8888 and host alone gives 80.
			String[] address = developerService.getIpConfig().split(":");
			ConnRouteParams.setDefaultProxy(httpParams,
					new HttpHost(address[0], address.length > 1 ? Integer.parseInt(address[1]) : 80));
		}

		DefaultHttpClient client;
		if (threadSafe){
			try{
				KeyStore trustStore;
				trustStore= KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading with null creates an empty key store, from which SSLSocketFactoryEx is
				// then built.
				trustStore.load(null,null);
				SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
				SchemeRegistry supportedSchemes=new SchemeRegistry();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				supportedSchemes.register(new Scheme("https", sf, 443));
				// Registers port 80 for http and 443 for https; if any step in this block throws,
				// the client falls back to the default connection manager.
				ClientConnectionManager ccm=new ThreadSafeClientConnManager(httpParams, supportedSchemes);
				client = new DefaultHttpClient(ccm, httpParams);
			}catch(Exception e){
				client = new DefaultHttpClient(httpParams);
			}
		}else {
			client = new DefaultHttpClient(httpParams);
		}
		return client;
	}
	/**
	 * Sets the same value in milliseconds for connecting and for waiting on socket reads.
	 */
	public static void setTimeout(HttpParams params, int timeout)
	{
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
	}
	
	public static void setTimeout(HttpClient client, int timeout)
	{
		setTimeout(client.getParams(), timeout);				
	}

	public static final HttpResponse executeRequest(HttpClient client, HttpUriRequest request) throws IOException
	{
		try
		{
			// Expired pooled connections are closed first; an IOException aborts the request
			// before rethrowing, while other exceptions propagate without the abort.
			client.getConnectionManager().closeExpiredConnections();
			return client.execute(request);
		}
		catch (IOException e)
		{
			request.abort();
			throw e;
		}		
	}
}
