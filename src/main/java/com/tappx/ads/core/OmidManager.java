/*
 * Provides one shared OMID helper per process: getInstance builds it lazily, using double-checked
 * locking on a volatile field, and the helper keeps only the application context. It activates the
 * OMID SDK on the main thread and creates the partner identity from the Tappx name and SDK
 * version. URL resolution is delegated to a value resolver.
 */
package com.tappx.ads.core;

import android.content.Context;

import com.iab.omid.library.tappx.Omid;
import com.iab.omid.library.tappx.adsession.Partner;
import com.tappx.sdk.android.Tappx;

public class OmidManager {

    private static volatile OmidManager instance;
    private final ValueResolver resolver;
    private final Context appContext;

    public OmidManager(Context context, ValueResolver resolver) {
        this.appContext = context.getApplicationContext();
        this.resolver = resolver;
    }

    /**
     * Activates the OMID SDK.
     */
    public void activate() {
        MainThreadRunner.execute(new Runnable() {
            @Override
            public void run()
            {
                Omid.activate(appContext);
            }
        });
    }

    public static OmidManager getInstance(Context context) {
        if(instance == null) {
            synchronized (SyncLocks.OmidLock.class) {
                if(instance == null) {
                    // The context passed on the first call is the one used; contexts passed on
                    // later calls are ignored.
                    instance = new OmidManager(context, new DefaultValueResolver(new ResolverDefaults()));
                }
            }
        }
        return instance;
    }

    /**
     * Create a OMID powered partner instance
     *
     * @return Partner Partner instance.
     */
    public Partner getPartner() {
        return Partner.createPartner("Tappx", Tappx.getVersion());
    }

   public String resolve(String url) {
       return resolver.resolve(url);
   }

}
