// Stand-in for the Weex Android SDK (the host framework, not served by any registry here):
// only what this app calls, written from its callers. No JS engine, layout or prop reflection.
package org.apache.weex;

import org.apache.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {

    private IWXImgLoaderAdapter imgAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
