// Stand-in for the Facebook SDK, which is not served: the base of what can be shared.
package com.facebook.share.model;

public abstract class ShareContent {

    ShareContent() {
    }
}
