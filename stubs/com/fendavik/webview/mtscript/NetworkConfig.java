/* Stand-in for the vendor web script network settings: how a page's HTTP request is to be made. */
package com.fendavik.webview.mtscript;

import java.util.HashMap;

public class NetworkConfig {

    /** True when the request goes through the vendor's signing proxy (common params and signature). */
    public boolean isMeituProxy;
    /** Timeout in milliseconds. */
    public int timeout;
    public String requestURL;
    public HashMap<String, String> requestParams = new HashMap<>();
}
