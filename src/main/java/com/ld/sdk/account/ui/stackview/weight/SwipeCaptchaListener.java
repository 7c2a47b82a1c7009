package com.ld.sdk.account.ui.stackview.weight;

/**
 * Outcome of one swipe of the puzzle captcha.
 */
public interface SwipeCaptchaListener {
    /**
     * Called by matchCaptcha when the piece lies on the gap.
     */
    void onCaptchaMatched(SwipeCaptchaView view);

    /**
     * Called for any other position.
     */
    void onCaptchaFailed(SwipeCaptchaView view);
}
