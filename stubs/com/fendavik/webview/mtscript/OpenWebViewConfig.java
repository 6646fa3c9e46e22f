/* Stand-in for the vendor web script settings of a page opened in a new web view. */
package com.fendavik.webview.mtscript;

public class OpenWebViewConfig {
}
