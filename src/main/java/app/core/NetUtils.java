/*
 * Keeps process-wide network state in static fields that only initNetwork fills, using the active
 * network's type, mobile subtype and extra info. Getters such as isConnected and getNetworkName
 * just read those fields, so their answers are null or stale until initNetwork has run. The other
 * members are string helpers: they split a URL into host and path for sending through a proxy, and
 * hand-build JSON request text, formatting each value with OrderedMapJson.object2json. The packet
 * builders nest head and body entries under a "Request" object and clear their inputs after
 * writing.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
	/**
	 * Null until initNetwork runs, so isConnected returns false before then.
	 */
	private static ConnectionState networkState;
	private static ProxyState proxyState;
	private static NetworkType networkType;
	
	public static final String LEFT_BRACE = "{";
	public static final String RIGHT_BRACE = "}";
	public static final String COLON = ": ";

	public static boolean isConnected() {
		return getNetworkState() == ConnectionState.CONNECTED;
	}

	public static ConnectionState getNetworkState() {
		return networkState;
	}

	public static boolean isProxy() {
		return getProxyState() == ProxyState.YES;
	}

	public static ProxyState getProxyState() {
		return proxyState;
	}

	/**
	 * @return example => 127.0.0.1:3128
	 */
	public static String getProxyHost() {
		if (getProxyState() == ProxyState.YES) {
			// Only consulted when initNetwork marked a WAP access point; the address itself comes
			// from the platform's default proxy settings.
			String proxyHost = StringUtils.IPFormat(android.net.Proxy.getDefaultHost());
			int proxyPort = android.net.Proxy.getDefaultPort();
			if (null != proxyHost)
				return proxyHost + ":" + proxyPort;
		}
		return null;
	}
	
	public static String setHttpProxy(String url, String proxyStr){
		return "http://" + proxyStr + getRequestURI(url);
	}
	
	public static String getRequestURI(String url) {
		// Expects a scheme; without "//", indexOf returns -1 and only the first character is cut
		// off.
		url = url.substring(url.indexOf("//") + 2, url.length());
		int index = url.indexOf("/");
		// A URL with nothing after the host asks for the root.
		url = index < 0 ? "/" : url.substring(index, url.length());
		return url;
	}

	public static String getHost(String url) {
		String host = null;
		
		url = url.substring(url.indexOf("//") + 2, url.length());
		int index = url.indexOf("/");
		if(index > 0){
			host = url.substring(0, index);
		}
		
		return host == null?url:host;
	}
	
	public static String streamReplace(String str) {
		if (str == null)
			return "";

		// Only ampersands are escaped, and surrounding whitespace is trimmed after the
		// replacement.
		return str.replace("&", "&amp;").trim();
	}
	
	/**
	 * Keys and values are paired by index, so values needs at least as many entries as keys; each
	 * key is lowercased, e.g. "UserId" is written as "userid".
	 */
	public static String buildJSONrequest(String keys[], Object values[]) {
		StringBuffer buffer = new StringBuffer(LEFT_BRACE + "\r\n");
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				buffer.append("\t\t\t\"" + keys[i].toLowerCase() + "\"" + COLON)
						.append(OrderedMapJson.object2json(values[i]));
				if (i != keys.length - 1) {
					buffer.append(",");
				}
				buffer.append("\r\n");
			}
		}
		buffer.append(RIGHT_BRACE);
		return buffer.toString();
	}
	
	public static String buildJSONrequest(OrderedMap map) {
		StringBuffer buffer = new StringBuffer(LEFT_BRACE + "\r\n");
		
		for (int i = 0; i < map.size(); i++) {
			buffer.append("\t\t\t\"" + map.getKey(i).toLowerCase() + "\"" + COLON)
					.append(OrderedMapJson.object2json(map.getValue(map.getKey(i))));
			if (i != map.size() - 1) {
				buffer.append(",");
			}
			buffer.append("\r\n");
		}
		
		buffer.append(RIGHT_BRACE);
		
		return buffer.toString();
	}
	
	public static String buildJSONPacketBody(OrderedMap head, OrderedMap body){
		// A null map passes this check but fails at head.size() or body.size() below, so both maps
		// must be non-null.
		if((head!=null&&!head.validate())||(body!=null&&!body.validate())){
			throw new IllegalArgumentException();
		}
		
		StringBuffer buffer = new StringBuffer(LEFT_BRACE + "\r\n");
		buffer.append("\t\"Request\"" + COLON + LEFT_BRACE + "\r\n");
		buffer.append("\t\t\"head\"" + COLON + LEFT_BRACE + "\r\n");
		for (int i = 0; i < head.size(); i++) {
			buffer.append("\t\t\t\"" + head.getKey(i).toLowerCase() + "\"" + COLON)
					.append(OrderedMapJson.object2json(head.getValue(head.getKey(i))));
			if (i != head.size() - 1) {
				buffer.append(",");
			}
			buffer.append("\r\n");
		}
		buffer.append("\t\t" + RIGHT_BRACE + ",\r\n");
		
		buffer.append("\t\t\"body\"" + COLON + LEFT_BRACE + "\r\n");
		for (int i = 0; i < body.size(); i++) {
			buffer.append("\t\t\t\"" + body.getKey(i).toLowerCase() + "\"" + COLON)
					.append(OrderedMapJson.object2json(body.getValue(body.getKey(i))));
			if (i != body.size() - 1) {
				buffer.append(",");
			}
			buffer.append("\r\n");
		}
		buffer.append("\t\t" + RIGHT_BRACE + "\r\n");
		buffer.append("\t" + RIGHT_BRACE + "\r\n");
		buffer.append(RIGHT_BRACE);
		// The caller's maps are emptied, so they cannot be reused for another request.
		head.clear();
		body.clear();
		return buffer.toString();
	}

	public static String buildJSONPacketBody(String head_k[], Object head_v[], String body_k[], Object body_v[]) {
		// Throws only when all four arrays are null or empty; a null head_v beside a non-null
		// head_k passes and fails later in the loop.
		if ((head_k == null || head_k.length == 0) && (head_v == null || head_v.length == 0)
				&& (body_k == null || body_k.length == 0) && (body_v == null || body_v.length == 0)) {
			throw new IllegalArgumentException();
		}

		StringBuffer buffer = new StringBuffer(LEFT_BRACE + "\r\n");
		buffer.append("\t\"Request\"" + COLON + LEFT_BRACE + "\r\n");
		if (head_k != null) {
			buffer.append("\t\t\"head\"" + COLON + LEFT_BRACE + "\r\n");
			for (int i = 0; i < head_k.length; i++) {
				buffer.append("\t\t\t\"" + head_k[i].toLowerCase() + "\"" + COLON)
						.append(OrderedMapJson.object2json(head_v[i]));
				if (i != head_k.length - 1) {
					buffer.append(",");
				}
				buffer.append("\r\n");
			}
			// A comma follows the head section only when a body section comes after it.
			buffer.append("\t\t" + RIGHT_BRACE + (body_k != null ? "," : "") + "\r\n");
		}
		
		if (body_k != null) {
			buffer.append("\t\t\"body\"" + COLON + LEFT_BRACE + "\r\n");
			// Empty keys are left out, so the comma goes after every entry but the last non-empty key.
			int last = body_k.length - 1;
			while (last >= 0 && (body_k[last] == null || body_k[last].equals(""))) last--;
			for (int i = 0; i < body_k.length; i++) {
				if(body_k[i]==null||body_k[i].equals("")) continue;
				buffer.append("\t\t\t\"" + body_k[i].toLowerCase() + "\"" + COLON)
						.append(OrderedMapJson.object2json(body_v[i]));
				if (i != last) {
					buffer.append(",");
				}
				buffer.append("\r\n");
			}
			buffer.append("\t\t" + RIGHT_BRACE + "\r\n");
		}

		buffer.append("\t" + RIGHT_BRACE + "\r\n");
		buffer.append(RIGHT_BRACE);
		// Every element of the caller's arrays is nulled once the text is built.
		clearArrays(head_k, head_v, body_k, body_v);
		return buffer.toString();
	}

	/**
	 * Compact variant with no whitespace, where keys keep their original case.
	 */
	public static String buildMyJSONPacketBody(OrderedMap head, OrderedMap body){
		if((head!=null&&!head.validate())||(body!=null&&!body.validate())){
			throw new IllegalArgumentException();
		}
		
		StringBuffer buffer = new StringBuffer(LEFT_BRACE);
		buffer.append("\"Request\"" + COLON + LEFT_BRACE);
		buffer.append("\"head\"" + COLON + LEFT_BRACE);
		for (int i = 0; i < head.size(); i++) {
			buffer.append("\"" + head.getKey(i) + "\"" + COLON)
					.append(OrderedMapJson.object2json(head.getValue(head.getKey(i))));
			if (i != head.size() - 1) {
				buffer.append(",");
			}
		}
		buffer.append(RIGHT_BRACE + ",");
		
		buffer.append("\"body\"" + COLON + LEFT_BRACE);
		for (int i = 0; i < body.size(); i++) {
			buffer.append("\"" + body.getKey(i) + "\"" + COLON)
					.append(OrderedMapJson.object2json(body.getValue(body.getKey(i))));
			if (i != body.size() - 1) {
				buffer.append(",");
			}
		}
		buffer.append(RIGHT_BRACE);

		buffer.append(RIGHT_BRACE);
		buffer.append(RIGHT_BRACE);
		head.clear();
		body.clear();
		return buffer.toString();
	}

	private static void clearArrays(String head_k[], Object head_v[], String body_k[], Object body_v[]) {
		// Each value array is cleared up to its key array's length, so it must be at least that
		// long.
		if (head_k != null && head_v != null) {
			for (int i = 0; i < head_k.length; i++) {
				head_k[i] = null;
				head_v[i] = null;
			}
		}

		if (body_k != null && body_v != null) {
			for (int i = 0; i < body_k.length; i++) {
				body_k[i] = null;
				body_v[i] = null;
			}
		}
	}

	@SuppressLint("NewApi")
	public static void initNetwork(Context ctx) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// A null NetworkInfo means no active network; the throw is caught below, which sets
			// the disconnected defaults.
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null)
				throw new Exception("Network State Disconnected.");// No networkState
			// CONNECTING is accepted as connected.
			if ((info.getState() != NetworkInfo.State.CONNECTED)
					&& (info.getState() != NetworkInfo.State.CONNECTING)) {
				throw new IllegalStateException("Network State Disconnected.");// Not connected
			}
			networkState = ConnectionState.CONNECTED;

			// Network types other than Wi-Fi and mobile leave networkType and proxyState as they
			// were.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = NetworkType.WIFI;
				proxyState = ProxyState.NO;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				String subTypeName = info.getSubtypeName();
				// Only EDGE, 2G and GPRS subtypes look at the access point name in extraInfo;
				// every other mobile subtype becomes WONET without a proxy.
				if ("EDGE".equals(subTypeName) || "2G".equals(subTypeName) || "GPRS".equals(subTypeName)) {
					String extraInfo = info.getExtraInfo();
					// When extraInfo is null, networkType and proxyState keep what an earlier call
					// set, or null on the first call.
					if (null == extraInfo) {
						// Contains('EDGE','2G','GPRS') extraInfo is null.
					} else {
						// 3GNET < internet 3G用户的公网AP
						if ("3GNET".equalsIgnoreCase(extraInfo)) {
							networkType = NetworkType.WONET;
							proxyState = ProxyState.NO;
						} else {
							NetworkType nt = null;
							try {
								// valueOf throws for names outside the enum; the exception is
								// swallowed and nt stays null, matching no branch. For example
								// "cmwap" uppercases to CMWAP, which sets the proxy to YES.
								nt = NetworkType.valueOf(extraInfo.toUpperCase());
							} catch (Exception e) {
							}

							if ((nt == NetworkType.CMWAP) 
								|| (nt == NetworkType.UNIWAP)
								|| (nt == NetworkType.CTWAP)) {
								proxyState = ProxyState.YES;
								networkType = nt;
							} else if ((nt == NetworkType.CMNET)
								|| (nt == NetworkType.UNINET)
								|| (nt == NetworkType.CTNET)) {
								proxyState = ProxyState.NO;
								networkType = nt;
							} else if ((nt == NetworkType.INTERNET) 
								|| (nt == NetworkType.GPRS)) {
								proxyState = ProxyState.NO;
								networkType = nt;
							}
						}
					}
				} else {
					networkType = NetworkType.WONET;
					proxyState = ProxyState.NO;
				}

			}

		} catch (Exception e) {
			// Any failure, including a missing connectivity service, resets all three fields
			// together.
			networkState = ConnectionState.DISCONNECTED;
			proxyState = ProxyState.NO;
			networkType = NetworkType.UNKNOWN;
		}
	}
	
	public static String getNetworkName(){
		// Wi-Fi maps to "WIFI" and each named operator access point to "2G"; anything else,
		// including WONET, UNKNOWN and null, maps to "3G".
		if(networkType == NetworkType.WIFI){
			return "WIFI";
		}else if(
				networkType == NetworkType.CMWAP || networkType == NetworkType.CMNET||
				networkType == NetworkType.UNIWAP || networkType == NetworkType.UNINET ||
				networkType == NetworkType.CTWAP || networkType == NetworkType.CTNET ||
				networkType == NetworkType.INTERNET || networkType == NetworkType.GPRS)
		{
			return "2G";
		}else{
			return "3G";
		}
	}
	
	public enum NetworkType {
		UNKNOWN, WIFI, CMWAP, UNIWAP, CTWAP, CMNET, UNINET, CTNET, INTERNET, GPRS, WONET, WOWAP
	}
	
	public enum ProxyState {
		YES, NO
	}
	
	public enum ConnectionState {
		CONNECTED, DISCONNECTED, UNKNOWN
	}
}
