/*
 * Gives string resource ids for the purchase flow field names: a progress title, the unlocked
 * dialog, and title and message pairs for already purchased and trial purchased; each is an id,
 * not text.
 */
package com.fenvolia.common;

public abstract class StringIds {
    public static final int purchasesProgressTitle = R.string.purchases_progress_title;
    public static final int unlockedDialogTitle = R.string.unlocked_dialog_title;
    public static final int unlockedDialogMessage = R.string.unlocked_dialog_message;
    public static final int alreadyPurchasedTitle = R.string.already_purchased_title;
    public static final int alreadyPurchasedSummary = R.string.already_purchased_summary;
    public static final int trialPurchasedTitle = R.string.trial_purchased_title;
    public static final int trialPurchasedMessage = R.string.trial_purchased_message;
}
