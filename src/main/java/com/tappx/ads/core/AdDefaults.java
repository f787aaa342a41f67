/*
 * Holds package-wide default ad settings as constants: MP4 as the video format, with any VPAID
 * version accepted.
 */
package com.tappx.ads.core;

import com.tappx.sdk.android.vastgenerator.TappxVPAIDVersionSupport;
import com.tappx.sdk.android.vastgenerator.TappxVideoFormat;

abstract class AdDefaults {

    /**
     * Default Tappx video format
     */
    public static final TappxVideoFormat videoFormat = TappxVideoFormat.MP4;

    /**
     * Default VPAID version support
     */
    public static final TappxVPAIDVersionSupport vpaidSupport = TappxVPAIDVersionSupport.ANY;

}
