/* Stand-in for the ad web kit's page parameters: the url and title of the page to open. */
package com.fendavik.mtcpweb;

import java.io.Serializable;

public class LaunchWebParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String title;

    public LaunchWebParams(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
