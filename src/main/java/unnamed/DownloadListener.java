/*
 * Callbacks a download reports to: start, completion, and the received response.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

interface DownloadListener {

	void onStart();
	
	void onComplete();
	
	void onResponse(Hashtable properties, String contentType, long contentLength, InputStream data);
}
