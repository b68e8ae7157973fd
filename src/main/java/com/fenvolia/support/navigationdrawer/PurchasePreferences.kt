/*
 * Builds and refreshes the purchase entries of a settings screen from the billing product list.
 * refreshPreferences launches on this class's main scope, shows a progress spinner, loads the
 * local sku list, queries product details and fills the fragment's ads category through
 * createPurchasePreference, one entry per matched non-trial product. Without an active product the
 * other category is taken off the screen; with one, the product list becomes a disabled notice and
 * the other category is refilled with trial products. The add, clear and remove helpers touch
 * preference groups only on the main dispatcher.
 */
package com.fenvolia.support.navigationdrawer

import android.graphics.drawable.Drawable
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceGroup
import androidx.fragment.app.FragmentActivity
import com.fenvolia.common.App
import com.fenvolia.common.LogCategory
import com.fenvolia.common.MainThreadRunner
import com.fenvolia.common.Util
import com.fenvolia.common.billing.BillingManager
import com.fenvolia.common.billing.ProductDetailsUtil
import com.fenvolia.common.billing.PurchaseInfo
import com.fenvolia.common.billing.Skus
import com.fenvolia.common.billing.SkusResource
import concurrency.thenTry
import dialogs.MessageDialogs
import dialogs.ProgressSpinner
import com.fenvolia.common.dialogs.Dialog3Choices
import billing.ProductDetailsResult
import reflection.getByClassField
import com.fenvolia.common.DrawableIds
import com.fenvolia.common.StringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.MessageFormat
import kotlin.coroutines.CoroutineContext

class PurchasePreferences(val fragmentPurchases: SettingsFragment) : CoroutineScope {
    /**
     * Coroutines started by launch in this class use this scope's context, so they run on the main
     * dispatcher.
     */
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private suspend fun addPreference(
        category: PreferenceGroup,
        preference: Preference
    ) {
        // Preference groups are changed on the main thread, whatever dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            category.addPreference(preference)
        }
    }
    private suspend fun clearPreferences(category: PreferenceGroup) {
        withContext(Dispatchers.Main) {
            category.removeAll()
        }
    }

    private suspend fun removePreference(
        category: PreferenceGroup,
        preference: Preference
    ) {
        withContext(Dispatchers.Main) {
            category.removePreference(preference)
        }
    }

    /**
     * Returns null when no product detail has an id equal to the sku or when the icon lookup
     * throws; callers then skip that product. Otherwise the new entry is already added to category
     * when returned.
     */
    suspend fun createPurchasePreference(
        it: PurchaseInfo,
        productDetailsResult: ProductDetailsResult,
        context: FragmentActivity,
        category: PreferenceCategory
    ): Preference? {
        val productDetails =
            productDetailsResult.productDetailsList?.firstOrNull { pInfo -> it.sku == pInfo.productId }
                ?: return null
        val preferenceNagVersion = Preference(context)
        // Drops a " (app name)" suffix from the store title, e.g. "Remove ads (MyApp)" becomes
        // "Remove ads" when the app name is "MyApp".
        val replace =
            productDetails.title.replace(
                " (" + Util.getAppName(
                    context, context.packageName
                ) + ")", ""
            )
        // Title is the formatted price, a dash, then the trimmed title, e.g. "1.99 - Remove ads".
        preferenceNagVersion.title = MessageFormat.format(
            "{0} - {1}",
            ProductDetailsUtil.getFormattedPrice(productDetails),
            replace
        )
        preferenceNagVersion.summary = productDetails.description
        val description = it.description
        // With a description the icon is the drawable field named from it, e.g. description "gold"
        // looks up "ic_action_purchase_gold".
        if (description == null) preferenceNagVersion.setIcon(DrawableIds.defaultPurchaseIcon) else {
            try {
                val iconId =
                    getByClassField(
                        Drawable::class.java,
                        context.getString(LogCategory.drawablesPackage)
                    ).getByName("ic_action_purchase_$description")
                preferenceNagVersion.setIcon(iconId.value)
            } catch (ex: IllegalStateException) {
                // A failed icon lookup drops the whole entry instead of falling back to the
                // default icon.
                return null
            }
        }
        addPreference(category, preferenceNagVersion)
        return preferenceNagVersion
    }

    fun refreshPreferences() {
        // Nothing happens when the fragment has no activity or it is not a FragmentActivity.
        val fragmentActivity = fragmentPurchases.activity as? FragmentActivity
        if (fragmentActivity == null) return

        launch {
            val progressSpinner = ProgressSpinner.create(
                fragmentActivity,
                fragmentActivity.getString(StringIds.purchasesProgressTitle),
                fragmentActivity.getString(LogCategory.progressMessage)
            )
            try {
                val skusResource = SkusResource(fragmentActivity, Skus::class.java)
                // A null sku list makes the !! below throw; the finally block still closes the
                // spinner.
                val skus = skusResource.localAndRefresh
                BillingManager.queryInAppProducts(skus!!)

                val productDetailsResult =
                    BillingManager.queryRawResourceSkus(skusResource)

                val productCategory = fragmentPurchases.adsCategory
                val otherCategory = fragmentPurchases.otherCategory
                // The spinner closes once the queries return; the finally block closes it again so
                // a failing query also closes it.
                progressSpinner.dismiss()

                clearPreferences(productCategory!!)

                var hasBoughtActiveProduct = false
                // Each product detail is matched to a local sku by id; unmatched and trial
                // products are skipped in this pass.
                productDetailsResult.productDetailsList?.forEach {
                    val info = skus.firstOrNull { info -> it.productId == info.sku }
                        ?: return@forEach

                    if (info.isTrial) return@forEach
                    val preferenceNagVersion =
                        createPurchasePreference(
                            info,
                            productDetailsResult,
                            fragmentActivity,
                            productCategory
                        )
                            ?: return@forEach
                    // Inactive products stay clickable to buy; an active one is shown disabled and
                    // switches the screen to the purchased layout below.
                    if (!info.isActive) {
                        preferenceNagVersion.isEnabled = true
                        preferenceNagVersion.setOnPreferenceClickListener {
                            // On success the whole refresh runs again, an unlock broadcast is
                            // sent, and a dialog posted to the main thread lets the user turn
                            // billing on with "Yes" or off with "No".
                            BillingManager.purchaseInApp(App.getCoroutineScope(), fragmentActivity, info.sku)
                                .thenTry({
                                    refreshPreferences()
                                    Util.sendBroadcast(fragmentActivity, "com.example.support.ACTION_APP_UNLOCKED")
                                    MainThreadRunner().post {
                                        Dialog3Choices.createOnUiThread(
                                            fragmentActivity,
                                            fragmentActivity.getString(StringIds.unlockedDialogTitle),
                                            fragmentActivity.getString(StringIds.unlockedDialogMessage), "Yes", "No", null,
                                            {
                                                fragmentPurchases.setBillingEnabled(true)
                                            }, {
                                                fragmentPurchases.setBillingEnabled(false)
                                            }, null, null
                                        )
                                    }
                                })
                            // Returning true marks the click as handled.
                            true
                        }
                    } else {
                        hasBoughtActiveProduct = true
                        preferenceNagVersion.isEnabled = false
                    }
                }
                // Without an active purchase the other category is removed and nothing else is shown
                if (!hasBoughtActiveProduct) {
                    // If the fragment has no preference screen, nothing is removed but the refresh
                    // still ends here.
                    val preferenceScreen = fragmentPurchases.preferenceScreen
                    if (preferenceScreen != null) removePreference(preferenceScreen, otherCategory!!)
                    return@launch
                }
                // With an active purchase the product list is replaced by a disabled notice
                clearPreferences(productCategory)
                val preferenceNagVersion = Preference(fragmentActivity)
                preferenceNagVersion.setTitle(StringIds.alreadyPurchasedTitle)
                preferenceNagVersion.setSummary(StringIds.alreadyPurchasedSummary)
                preferenceNagVersion.isEnabled = false
                addPreference(productCategory, preferenceNagVersion)
                // The other category is emptied first so repeated refreshes do not stack duplicate
                // trial entries.
                clearPreferences(otherCategory!!)
                productDetailsResult.productDetailsList?.forEach {
                    val info = skus.firstOrNull { info -> it.productId == info.sku }
                        ?: return@forEach
                    // This pass keeps only trial products, the reverse of the filter in the first
                    // pass.
                    if (!info.isTrial) return@forEach
                    val preferenceNagVersion =
                        createPurchasePreference(
                            info,
                            productDetailsResult,
                            fragmentActivity,
                            otherCategory
                        )
                            ?: return@forEach

                    preferenceNagVersion.setOnPreferenceClickListener {
                        // Trial purchases use the flow variant and, on success, only show a
                        // message; the list is not refreshed.
                        BillingManager.purchaseInAppFlow(App.getCoroutineScope(), fragmentActivity, info.sku)
                            .thenTry({
                                MessageDialogs.showMessage(
                                    fragmentActivity,
                                    fragmentActivity.getString(StringIds.trialPurchasedTitle),
                                    fragmentActivity.getString(StringIds.trialPurchasedMessage)
                                )
                            })
                        true
                    }
                }
            } finally {
                // Runs on every exit from the block, including the early return and any exception.
                progressSpinner.dismiss()
            }
        }
    }

    fun onDestroy() {
    }
}
