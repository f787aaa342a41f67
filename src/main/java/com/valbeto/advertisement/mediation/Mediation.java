/*
 * Runs a waterfall over a list of Network entries. loadAdv takes the first entry off the list,
 * builds the matching adapter into adv, registers adLoadFailed on it and starts a load. A failed
 * banner load reported by the adapter, or an exception while building it, goes to adLoadFailed.
 * That listener clears and hides the layout and calls loadAdv again, until the list is empty. The
 * list is consumed in place, and any previous adapter is terminated before the next one is built.
 */
package com.valbeto.advertisement.mediation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.valbeto.advertisement.mediation.networks.AdmobNetwork;
import com.valbeto.advertisement.mediation.networks.ApplovinNetwork;
import com.valbeto.advertisement.mediation.networks.FacebookNetwork;
import com.valbeto.advertisement.mediation.networks.HuaweiAdskit;
import com.valbeto.advertisement.mediation.networks.MobfoxNetwork;
import com.valbeto.advertisement.mediation.networks.MyTargetNetwork;
import com.valbeto.advertisement.mediation.networks.OnIntAdListener;
import com.valbeto.advertisement.mediation.networks.StartappNetwork;
import com.valbeto.advertisement.mediation.networks.TappxNetwork;
import com.valbeto.advertisement.mediation.networks.UnityAdsNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Mediation {
    Activity act;
    LinearLayout advLayout;
    List<Network> networks;
    Adv adv;
    OnIntAdListener onIntAdListener;
    List<AdNetworkType> defaultNetworkOrder = Arrays.asList(AdNetworkType.Admob,AdNetworkType.Facebook);
    /**
     * When false, loadAdv builds and wires the adapter but does not start a load; manuelLoadAd
     * starts it.
     */
    boolean autoLoad =true;
    // On failure, falls back to the next network in the list
    onBannerAdLoadFailed adLoadFailed = new onBannerAdLoadFailed() {
        @Override
        public void loadFailed(String adNetworkName) {
            Log.w("Ads", "Add load failed,");
            // With entries left, the ad view at index 0 is removed and the layout hidden before
            // the next network tries. The try swallows any exception, such as one from a null
            // layout.
            if(networks.size()>0) {
                try {
                    advLayout.removeViewAt(0);
                    advLayout.setVisibility(View.GONE);
                    Log.w("Ads", "Add layout visible gone");
                } catch (Exception ignore) { }
                // loadAdv calls this listener from its own catch, so a run of entries that fail to
                // build nests one call per entry.
                loadAdv();
            }
            else {
                if(advLayout!=null)
                    advLayout.setVisibility(View.GONE);
                Log.w("Ads", "There no other network source");
            }
        }
    };

    /**
     * The list is used directly and shrinks as loadAdv runs, so it must support remove(0), clear
     * and add.
     */
    public Mediation(Activity act,View adLayout, List<Network> networks ){
        this.act=act;
        // The cast throws ClassCastException for a view that is not a LinearLayout; null passes
        // through.
        advLayout= (LinearLayout) adLayout;
        this.networks=networks;
        if(advLayout!=null)
            advLayout.setVisibility(View.GONE);
    }

    public Mediation(Activity act,int adLayout, List<Network> networks ){
        this.act=act;
        // findViewById returns null when the id is not in the activity's content view. The null
        // checks cover only the visibility calls.
        advLayout=act.findViewById(adLayout);
        this.networks=networks;
        if(advLayout!=null)
            advLayout.setVisibility(View.GONE);
    }

    public Mediation(Activity act,int adLayout, ArrayList<Network> networks ){
        this.act=act;
        advLayout= act.findViewById(adLayout);
        this.networks=networks;
        if(advLayout!=null)
            advLayout.setVisibility(View.GONE);
    }

    /**
     * The listener is attached to each adapter built after this call; an adapter that already
     * exists does not receive it.
     */
    public void setOnIntAdListener(OnIntAdListener listener){
        this.onIntAdListener=listener;
    }

    /**
     * Shows a dialog of the entries labelled type_format, for example "Admob_Banner". Picking one
     * replaces the whole list with that single entry, so that load has no fallback.
     */
    public void loadAdvOnTestMode(){
        String[] items =new String[networks.size()];
        for(int i=0;i<items.length;i++){
            items[i]=networks.get(i).getAdNetworkType().toString()+"_"+ networks.get(i).getAdType().toString();
        }

        AlertDialog.Builder builder=new AlertDialog.Builder(act);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Network network =networks.get(which);
                networks.clear();
                networks.add(network);
                loadAdv();
            }
        });
        builder.show();
    }

    /**
     * Returns false when no entries remain or no adapter could be built; true means a request was
     * made, not that an ad loaded.
     */
    public boolean loadAdv(){
        // An empty list returns false and leaves the current adapter running.
        if(networks.size()<=0)
            return false;

        Network preparedNetwork =networks.get(0);
        // The entry is removed before anything can fail, so each entry is tried at most once.
        networks.remove(0);
        try {
            if(adv !=null) {
                // Terminating first keeps only one adapter alive at a time.
                adv.terminate();
            }
            adv =null;
            // Types with no case here, for example StartApp being listed but MMedia not, leave adv
            // null, which throws into the catch below so the next network is tried.
            switch (preparedNetwork.adNetworkType){
                case Admob:
                    // getString resolves the entry's resource ids here. For example, a StartApp
                    // entry built without an account id has accountKey 0. That makes getString
                    // throw, so the catch moves on to the next entry.
                    adv=new AdmobNetwork(act,act.getString(preparedNetwork.key),advLayout);
                    break;
                case StartApp:
                    adv=new StartappNetwork(act,act.getString(preparedNetwork.key),act.getString(preparedNetwork.accountKey),advLayout);
                    break;
                case Facebook:
                    adv=new FacebookNetwork(act,act.getString(preparedNetwork.key),act.getString(preparedNetwork.accountKey),advLayout);
                    break;
                case UnityAd:
                    adv=new UnityAdsNetwork(act,act.getString(preparedNetwork.key),act.getString(preparedNetwork.accountKey),advLayout);
                    break;
                case MyTarget:
                    adv=new MyTargetNetwork(act,act.getString(preparedNetwork.key),advLayout);
                    break;
                case Mobfox:
                    adv=new MobfoxNetwork(act,act.getString(preparedNetwork.key),advLayout);
                    break;
                case Tappx:
                    adv=new TappxNetwork(act,act.getString(preparedNetwork.key),advLayout);
                    break;
                case Huawei:
                    adv=new HuaweiAdskit(act,act.getString(preparedNetwork.key),advLayout);
                    break;
                case AppLovin:
                    adv=new ApplovinNetwork(act,act.getString(preparedNetwork.key),act.getString(preparedNetwork.accountKey),advLayout);
                    break;
            }
            if(adv !=null) {
                 // Registered before the load call so that a failure reported during that call
                 // still reaches adLoadFailed.
                 this.adv.addOnBannerAdLoadFailed(adLoadFailed);
                if(autoLoad)
                    manuelLoadAd(preparedNetwork);
            }
            else
                throw new IllegalStateException("No adapter for "+preparedNetwork.adNetworkType.name());
            if(onIntAdListener!=null)
                adv.addOnIntAdListener(onIntAdListener);

            Log.w("Ads","Request for Ad Network :"+preparedNetwork.adNetworkType.name()+", Request for Loaded Ad Type :"+preparedNetwork.adType.name());
            return true;
        }
        catch (Exception e){
            // Any exception, including a missing resource or the no-adapter case, advances the
            // waterfall. This call still returns false even if that fallback then makes a request.
            adLoadFailed.loadFailed(preparedNetwork.adNetworkType.name());
            Log.w("Ads","There is an error adload failed.");
            return false;
        }
    }

    /**
     * Relies on adv having been built by loadAdv; a null adv, or a null adType, throws
     * NullPointerException. Banner calls loadBannerAdd, Interstitial calls loadInterstitialAdd(),
     * and InterstitialManuelShow calls loadInterstitialAdd(true).
     */
    public void manuelLoadAd(Network preparedNetwork) {
        switch (preparedNetwork.adType){
            case Banner:
                adv.loadBannerAdd();
                break;
            case Interstitial:
                adv.loadInterstitialAdd();
                break;
            case InterstitialManuelShow:
                adv.loadInterstitialAdd(true);
                break;
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    /**
     * Releases only the current adapter. The remaining entries stay in the list, so a later
     * loadAdv continues from them.
     */
    public void onDestroy(){
       if(adv !=null)
           adv.terminate();
       adv =null;
    }

    /**
     * Takes effect on the next loadAdv; the adapter already loaded keeps running.
     */
    public void setNetworks(List<Network> networks) {
        this.networks = networks;
    }
}
