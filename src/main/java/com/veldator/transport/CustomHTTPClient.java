package com.veldator.transport;

import java.io.InputStream;
import java.util.Properties;

/**
 * The {@code CustomHTTPClient} is an interface that enables custom implementation of http
 * clients to use if we need to change the default settings of the posting of the data.
 *
 */
public interface CustomHTTPClient {

	/**
	 * called to perform a post and return the incoming data
	 * @param url the url the request to be sent to
	 * @param headers http headers
	 * @param data the payload that is to be sent to the url.
	 * @return InputStream data from the server.
	 */
	public InputStream doPost(String url, Properties headers, byte[] data);

	/**
	 * called to perform a post and return the incoming data
	 * @param url the url the request to be sent to
	 * @param headers http headers
	 * @param data the payload that is to be sent to the url.
	 * @return InputStream data from the server.
	 */
	public InputStream doPost(String url, Properties headers, InputStream data);

}
