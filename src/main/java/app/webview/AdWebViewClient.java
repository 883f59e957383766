package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.internal.ads.kb;
import com.google.android.gms.internal.ads.qu;
import com.google.android.gms.internal.ads.uu;
import com.google.android.gms.internal.ads.vt0;
import com.ralvalor.arduinobluetooth.BlueToothMainActivity;

import adsclient.AdsConfig;
import adsclient.ConsentController;
import adsclient.RemoteListener;

import consent.CallbackHolder;
import consent.ConsentWallView;
import consent.LoadError;
import consent.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Holds no state beyond its two final fields. All mutable state lives in the target object or, in
 * help mode, in static fields of the main activity.
 */
public final class AdWebViewClient extends WebViewClient {
    // 0: ad web view, 1: consent wall, anything else: help pages of the main activity
    public final int	mode;
    /**
     * Must match the mode: an AdWebViewController for 0, a ConsentWallView for 1, and a
     * BlueToothMainActivity otherwise. Each callback casts it without checking, so a mismatch
     * throws ClassCastException at the first callback that casts it.
     */
    public final Object	target;

    /**
     * Neither argument is checked. The pairing of mode and target is entirely the caller's
     * responsibility.
     */
    public AdWebViewClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    /**
     * Shortcut for the consent wall, equivalent to calling the two-argument constructor with mode
     * 1 and the wall view.
     */
    public AdWebViewClient(ConsentWallView consentWallView) {
        this.mode = 1;
        this.target = consentWallView;
    }

    public final void onLoadResource(WebView webView, String url) {
        if (mode == 1) {
            ConsentWallView consentWallView = (ConsentWallView) target;
            if (url != null && url.startsWith("consent://")) {
                consentWallView.controller.handleConsentUrl(url);
            }
            return;
        }
        super.onLoadResource(webView, url);
    }

    /**
     * Only consent mode reacts here; other modes get the default behaviour.
     */
    public final void onPageFinished(WebView webView, String url) {
        if (mode == 1) {
            ConsentWallView consentWallView = (ConsentWallView) target;
            // The flag goes from false to true only once. Later page finishes, such as reloads or
            // in-page navigations, neither reset it nor log again.
            if (!consentWallView.wallLoaded) {
                consentWallView.wallLoaded = true;
                Log.d("UserMessagingPlatform", "Wall html loaded.");
            }
            return;
        }
        super.onPageFinished(webView, url);
    }

    /**
     * Deprecated four-argument error callback, used only by the consent wall. Ad-mode errors
     * arrive through the three-argument overload further down.
     */
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (mode == 1) {
            ConsentController consentController = ((ConsentWallView) target).controller;
            LoadError loadError = new LoadError(String.format(Locale.US, "WebResourceError(%d, %s): %s", new Object[]{Integer.valueOf(errorCode), failingUrl, description}), 2);
            // getAndSet(null) takes the pending callback and clears it in one atomic step. Only
            // the first error to arrive can report a failure; any later error finds null.
            ResultCallback resultCallback = (ResultCallback) ((CallbackHolder) consentController.callbackHolder).pendingCallback.getAndSet(null);
            // When no callback is pending, the error is dropped without logging.
            if (resultCallback != null) {
                resultCallback.onFailure(loadError.toError());
                return;
            }
            return;
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * Request-based overload, used by newer WebView versions. Only consent mode is handled here.
     * For the other modes, the framework's default implementation passes the request's URL string
     * to the String overload below, which holds the ad and help logic.
     */
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (mode == 1) {
            String	my_uri = webResourceRequest.getUrl().toString();
            ConsentWallView consentWallView = (ConsentWallView) target;
            boolean	handled = false;
            if (my_uri != null && my_uri.startsWith("consent://")) {
                consentWallView.controller.handleConsentUrl(my_uri);
                handled = true;
            }
            // True cancels the navigation so the wall page stays in place; false lets the WebView
            // load the URL itself.
            return handled;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

	/**
	 * Returning true tells the WebView not to load the URL itself. Returning false lets it
	 * navigate normally.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String	s;
        if (mode == 0) {
            AdWebViewController adWebViewController = (AdWebViewController) target;
            boolean	handled = false;
            if (!url.startsWith(adWebViewController.getBaseUrl())) {
                if (url.startsWith("gmsg://noAdLoaded")) {
                    RemoteListener remoteListener = adWebViewController.adListener;
                    if (remoteListener != null) {
                        try {
                            remoteListener.onAdLoadFailed(vt0.Y0(3, null, null));
                        } catch (RemoteException e11) {
                            uu.i("#007 Could not call remote method.", e11);
                        }
                    }
                    // Each listener call has its own null check and catch. A RemoteException from
                    // the first call is logged and the second call still runs.
                    RemoteListener remoteListener2 = adWebViewController.adListener;
                    if (remoteListener2 != null) {
                        try {
                            remoteListener2.onAdLoadFailedCode(3);
                        } catch (RemoteException e12) {
                            uu.i("#007 Could not call remote method.", e12);
                        }
                    }
                    adWebViewController.updateHeight(0);
                } else if (url.startsWith("gmsg://scriptLoadFailed")) {
                    RemoteListener remoteListener3 = adWebViewController.adListener;
                    if (remoteListener3 != null) {
                        try {
                            remoteListener3.onAdLoadFailed(vt0.Y0(1, null, null));
                        } catch (RemoteException e13) {
                            uu.i("#007 Could not call remote method.", e13);
                        }
                    }
                    RemoteListener remoteListener4 = adWebViewController.adListener;
                    if (remoteListener4 != null) {
                        try {
                            remoteListener4.onAdLoadFailedCode(0);
                        } catch (RemoteException e14) {
                            uu.i("#007 Could not call remote method.", e14);
                        }
                    }
                    adWebViewController.updateHeight(0);
                } else if (url.startsWith("gmsg://adResized")) {
                    RemoteListener remoteListener5 = adWebViewController.adListener;
                    if (remoteListener5 != null) {
                        try {
                            remoteListener5.onAdResized();
                        } catch (RemoteException e15) {
                            uu.i("#007 Could not call remote method.", e15);
                        }
                    }
                    String height = Uri.parse(url).getQueryParameter("height");
                    int heightPx = 0;
                    if (!TextUtils.isEmpty(height)) {
                        try {
                            qu adUtil = AdsConfig.instance.util;
                            heightPx = qu.l(adWebViewController.context, Integer.parseInt(height));
                        } catch (NumberFormatException e) {
                            // a malformed height leaves the ad at height 0
                        }
                    }
                    adWebViewController.updateHeight(heightPx);
                } else if (!url.startsWith("gmsg://")) {
                    RemoteListener remoteListener6 = adWebViewController.adListener;
                    if (remoteListener6 != null) {
                        try {
                            // Both calls share one try, so if onAdClicked throws,
                            // onAdLeftApplication is skipped.
                            remoteListener6.onAdClicked();
                            adWebViewController.adListener.onAdLeftApplication();
                        } catch (RemoteException e16) {
                            uu.i("#007 Could not call remote method.", e16);
                        }
                    }
                    // The processor is optional. If it throws kb, the failure is logged and the
                    // unmodified URI is used.
                    if (adWebViewController.urlProcessor != null) {
                        Uri parse = Uri.parse(url);
                        try {
                            parse = adWebViewController.urlProcessor.a(parse, adWebViewController.context, null, null);
                        } catch (kb e17) {
                            uu.h("Unable to process ad data", e17);
                        }
                        // The possibly rewritten URI replaces url, so the intent below opens the
                        // processed address.
                        url = parse.toString();
                    }
                    // A URL that no app can open is ignored.
                    try {
                        // ACTION_VIEW lets the system pick the app for the URL's scheme, such as a
                        // browser for https.
                        adWebViewController.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                // Reached for every URL outside the base URL, whichever branch ran, so none of
                // them load inside the ad view.
                handled = true;
            }
            return handled;
        } else 
        if (mode == 1) {
            // Same consent handling as the request-based overload, for callers that only supply
            // the URL string.
            ConsentWallView consentWallView = (ConsentWallView) target;
            boolean	handled = false;
            if (url != null && url.startsWith("consent://")) {
                consentWallView.controller.handleConsentUrl(url);
                handled = true;
            }
            return handled;
        } else {
            // The scheme prefix is 11 characters long, so substring(11) leaves only the encoded page
            // id, for example "ralvalor23:ug_nav" gives "ug_nav".
            if (url.startsWith("ralvalor23:")) { // internal help navigation link, followed by a URL-encoded page id
				// URLDecoder turns %-escapes and '+' into characters, so an encoded id such as
				// "ug%5Fnav" becomes "ug_nav". UTF-8 is always supported, so the fallback to an
				// empty string, which matches no page id, is not expected to run.
				try {
					s = URLDecoder.decode(url.substring(11), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					s = "";
				}
        		// The ids are tested one after another without else, but each test is an exact
        		// equals and the ids are distinct, so at most one block runs. An unknown id loads
        		// nothing and the link is still consumed.
        		if (s.equals("ug_lib1")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library1/library1.html");
        			// SoundPool.play takes left and right volume, priority, loop count and rate.
        			// Here both channels use clickVolume, priority is 0, loop is 0 (play once) and
        			// rate is 1 (normal speed). The sound plays only when a click sound was loaded
        			// (non-zero id) and effects are enabled.
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			// Vibration needs three flags at once: the device has a vibrator, vibration is
        			// enabled globally, and it is enabled for help. vibrateDuration is the pulse
        			// length in milliseconds.
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			// All eleven library pages set helpPage to 2. Guide pages set 1, and only the
        			// start page sets 0.
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib2")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library2/library2.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib3")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library3/library3.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib4")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library4/library4.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib5")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library5/library5.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib6")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library6/library6.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib7")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library7/library7.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib8")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library8/library8.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib9")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library9/library9.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		// equals is exact, so "ug_lib10" does not match the "ug_lib1" test above, and vice
        		// versa. startsWith would have matched both.
        		if (s.equals("ug_lib10")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library10/library10.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		if (s.equals("ug_lib11")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/library11/library11.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=2;
        		}
        		// The guide's index page is the only id that sets helpPage to 0.
        		if (s.equals("ug_start")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/index.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=0;
        		}
        		// The guide sub-pages from here through "ug_list" all set helpPage to 1.
        		if (s.equals("ug_nav")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/nav.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_connect")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/connect.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_connect_classic")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/connect_classic.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_connect_ble")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/connect_ble.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_connect_usb")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/connect_usb.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_edit")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/edit.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_ct")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/ct.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_code")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/remote_code.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_lib")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/lib.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		if (s.equals("ug_cust")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/userguide/cust.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		// This page lives outside the userguide asset folder but still counts as level 1.
        		if (s.equals("ug_list")) {
        			BlueToothMainActivity.helpWebView.loadUrl("file:///android_asset/list/index.html");
        			if ((BlueToothMainActivity.clickSoundId != 0) && (BlueToothMainActivity.soundEffectsEnabled)) BlueToothMainActivity.soundPool.play(BlueToothMainActivity.clickSoundId, (float)BlueToothMainActivity.clickVolume, (float)BlueToothMainActivity.clickVolume, 0, 0, 1f);		// play clicksound
        			if ((BlueToothMainActivity.hasVibrator) && (BlueToothMainActivity.vibrationEnabled) && (BlueToothMainActivity.helpVibrationEnabled)) BlueToothMainActivity.vibrator.vibrate(BlueToothMainActivity.vibrateDuration);			// check for vibration and send pulse
        			BlueToothMainActivity.helpPage=1;
        		}
        		// The link does nothing when the activity has no ads flag set, but it is still
        		// consumed by the return below.
        		if (s.equals("ug_moreapps") && ((BlueToothMainActivity) target).hasAds){
        			// startActivity throws ActivityNotFoundException when no app handles the store
        			// scheme. That triggers the web fallback below.
        			Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:samplepublisher")); // try the store's publisher search first, then fall back to the publisher's web page
        			try {
        				((BlueToothMainActivity) target).startActivity(myIntent);
        			} catch (ActivityNotFoundException anfe) {
        				try {
        					Intent myIntent2 = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.publisher.example/apps.html"));
        					((BlueToothMainActivity) target).startActivity(myIntent2);
        				} catch (ActivityNotFoundException anfe2) {
        					// neither a store nor a browser is available
        				}
        			}
        		}
        	} else {
        		// a link that no app can open is ignored
        		try {
        			((BlueToothMainActivity) target).startActivity(new Intent("android.intent.action.VIEW",Uri.parse(url))); 
        		} catch (ActivityNotFoundException anfe) {
        		}
        	}
			// Every help-mode link is consumed. Page ids are loaded explicitly through loadUrl,
			// and other links go to external apps, so the help view never follows a link by
			// itself.
			return true;
        }
    }

    /**
     * Unlike the deprecated overload, this callback fires for any failed resource, such as an
     * image or script, not only the main page. In ad mode, one failing subresource is therefore
     * reported as a failed ad load.
     */
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (mode == 0) {
            AdWebViewController adWebViewController = (AdWebViewController) target;
            RemoteListener remoteListener = adWebViewController.adListener;
            if (remoteListener != null) {
                try {
                    // Reports 1 and then 0, the same pair as the scriptLoadFailed command. Unlike
                    // that command, the height is left unchanged here.
                    remoteListener.onAdLoadFailed(vt0.Y0(1, null, null));
                } catch (RemoteException e1) {
                    uu.i("#007 Could not call remote method.", e1);
                }
            }
            RemoteListener remoteListener2 = adWebViewController.adListener;
            if (remoteListener2 != null) {
                try {
                    remoteListener2.onAdLoadFailedCode(0);
                } catch (RemoteException e2) {
                    uu.i("#007 Could not call remote method.", e2);
                }
            }
        } else {
            // For consent mode, the framework default forwards main-frame errors to the
            // four-argument overload above, which is how the wall's pending callback learns of a
            // failed load.
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }
}
