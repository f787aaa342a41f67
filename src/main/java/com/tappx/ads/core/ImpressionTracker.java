/*
 * Drives a viewability session for one web view through a one-way state machine, from INITIALIZED
 * to STARTED to IMPRESSED. STOPPED can be reached from STARTED or IMPRESSED. Each allowed step
 * calls the session handler to start the session, record an impression or finish the session, so
 * each of these calls happens at most once per tracker. start, window attachment and visibility
 * changes all attempt transitions, and the guards decide which ones take effect.
 */
package com.tappx.ads.core;

import android.view.View;

/**
 * Class that tracks impressions for viewability purposes.
 */
class ImpressionTracker extends BaseTracker implements WebViewController.WebViewEventsListener, ViewabilityListener {

    private enum State {INITIALIZED, STARTED, STOPPED, IMPRESSED}

    private WebViewController webView;
    private AdSessionHandler sessionHandler;
    private State state = State.INITIALIZED;
    private boolean trackImpressions = true;
    private boolean ready = true;
    private boolean started = false;
    private boolean visible = false;

    public ImpressionTracker(WebViewController webView, AdSessionHandler sessionHandler) {
        this.webView = webView;
        webView.setWebviewEventsListener(this);
        this.sessionHandler = sessionHandler;
    }

    private boolean isInState(State stateToCheck){
        return stateToCheck == state;
    }

    /**
     * True when the current state is none of the given ones; an empty argument list gives true.
     */
    private boolean isNotInAny(State... states) {
        boolean result = true;
        for (State stateIt: states) {
            if(isInState(stateIt)){
                result = false;
                break;
            }
        }
        return result;
    }

    // Notifies the session handler first and only then stores the new state; a refused transition keeps the old state.
    protected void transitionTo(State newState){
        // Example: visibility turns on while the tracker is still INITIALIZED, so the IMPRESSED
        // attempt is refused. The impression is recorded later, when start moves the tracker to
        // STARTED and retries IMPRESSED.
        switch (newState){
            case STARTED:
                if(isInState(State.INITIALIZED) && started){
                    notifyStarted();
                    break;
                }
                return;
            case IMPRESSED:
                if(isInState(State.STARTED) && visible){
                    notifyImpressed();
                    break;
                }
                return;
            case STOPPED:
                if(isNotInAny(State.INITIALIZED, State.STOPPED)){
                    notifyStopped();
                    break;
                }
                return;
            // INITIALIZED lands here and is stored without any notification.
            default:
                break;
        }
        state = newState;
    }

    void notifyStarted() {
        sessionHandler.startSession();
    }

    void notifyImpressed() {
        sessionHandler.recordImpression();
    }

    void notifyStopped() {
        sessionHandler.finishSession();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void start() {
        // The flag is set before the transition, because the STARTED guard requires it.
        started = true;
        transitionTo(State.STARTED);
        if (trackImpressions) {
            transitionTo(State.IMPRESSED);
        }
    }

    @Override
    public void stop() {
        transitionTo(State.STOPPED);
    }

    @Override
    public void destroy() {
        // Detaches from the web view so its events stop reaching this tracker; the session is not
        // finished here.
        if(webView != null) {
            webView.setWebviewEventsListener(null);
        }
        webView = null;
    }

    @Override
    public void onAttachedToWindow() {
        if (started) {
            transitionTo(State.STARTED);
        }
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        // Any visibility other than VISIBLE clears the flag. Only the impression guard reads it,
        // so losing visibility does not stop the session.
        visible = (visibility == View.VISIBLE);
        if (trackImpressions) {
            transitionTo(State.IMPRESSED);
        }
    }

    @Override
    public void onViewInfoChanged(View view, ViewInfo viewInfo) {
        // Forwarded to the session handler in every state.
        sessionHandler.updateViewInfo(view, viewInfo);
    }
}
