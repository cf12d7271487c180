// Stand-in for the Google consent SDK (not served here): consent form callbacks.
package com.google.ads.consent;

public interface ConsentFormListener {
    /** The form has loaded. */
    void c();

    void onConsentFormError(String errorDescription);

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form has opened. */
    void d();
}
