package com.valbeto.share.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a url on Facebook: constructing it opens the Facebook share page for the url, as
 * Share.shareTwitter does for Twitter. Facebook sign-in (the close, logout and login drawables)
 * is not rebuilt; the drawables are taken and unused.
 */
public class FacebookSharer {

    public FacebookSharer(Activity act, String url, String name, String description,
                          int closeDrawable, int logoutButtonDrawable, int loginButtonDrawable) {
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url));
        act.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
