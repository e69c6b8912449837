/*
 * Sets up an HttpConnector whose requests carry the library version and a fixed "module" header.
 * The constructors differ only in how the URL, method and encoding reach the superclass. Each
 * constructor adds the same two headers after calling super.
 */
package net.zalvovan.m.gmc2.network;

import net.zalvovan.m.common.Common;
import net.zalvovan.m.common.HttpConnector;

import org.apache.http.client.methods.HttpUriRequest;

public class NetworkConnector extends HttpConnector {

    protected HttpUriRequest request = null;

    public NetworkConnector(String url) {
        super(url);
        addHeader("version", Common.getVersion());
        addHeader("module", "common");
    }

    public NetworkConnector(String url, String method) {
        super(url, method);
        addHeader("version", Common.getVersion());
        addHeader("module", "common");
    }

    public NetworkConnector(String url, String method, String charCode) {
        super(url, method, charCode);
        addHeader("version", Common.getVersion());
        addHeader("module", "common");
    }

    /**
     * Copies both timeouts from the environment after super, so this form is the only one that
     * overrides them.
     */
    public NetworkConnector(NetworkEnvironment env) {
        super(env.url, env.method, env.encoding);
        this.setSoTimeout(env.soTimeout);
        this.setconnectionTimeout(env.connectionTimeout);
        addHeader("version", Common.getVersion());
        addHeader("module", "common");
    }
}
