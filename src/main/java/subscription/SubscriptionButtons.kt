/*
 * Looks up subscription prices through the activity's in-app purchase handler, writes them into
 * three subscribe buttons and starts the matching purchase when a button is tapped. Each bind
 * function installs a click listener that runs the purchase through runAction, then subscribes to
 * a price Single whose value sets the button text and whose error goes to DialogRx.handleError.
 * The price lookups call blockingGet inside fromCallable, and the per-product ones then deliver on
 * RxSchedulers.observeScheduler(). The file-level currencyCode is shared: captureCurrency fills it
 * during lookups and formatPrice appends it, so formatted sums carry no suffix until some lookup
 * has captured a currency.
 */
@file:JvmName("SubscriptionButtons")

package subscription

import com.android.billingclient.api.ProductDetails
import com.fenvolia.fenrotix.FenroTixContainer
import com.fenvolia.autoappshub.R
import com.fenvolia.autoappshub.activity.ActivityMain
import com.fenvolia.common.runCatchingOrNullDefaults
import com.fenvolia.common.billing.ProductDetailsUtil
import com.fenvolia.common.billing.PurchaseResult
import com.fenvolia.reactive.rx.util.DialogRx
import android.view.View
import android.widget.Button
import java.text.DecimalFormat
import billing.ProductDetailsResult
import io.reactivex.Single
import rx.RxSchedulers
import rx.fromCallable
import rx.runAction

// Currency suffix taken from the first product that reports one.
private var currencyCode = ""

/**
 * Adds up the prices of every app from the unlock container; a package with no product details
 * counts as 0.0, so 1.99, 2.5 and a missing product give 4.49.
 */
private fun sumAppPrices(host: SubscriptionHost): String {
    // A null result from either lookup ends the sum early with the text "Unknown".
    val packageNames = runCatchingOrNullDefaults { getPackageNames(host) } ?: return "Unknown"
    val skuPrices = runCatchingOrNullDefaults { getProductDetails(host, packageNames) } ?: return "Unknown"

    val sum = packageNames.sumOf { packageName ->
        ProductDetailsUtil.findProductDetails(skuPrices, packageName).also { details ->
            captureCurrency(details)
        }?.let { ProductDetailsUtil.getPriceAmount(it) } ?: 0.0
    }

    // formatPrice appends currencyCode, which the loop above has just captured from the product
    // details.
    return formatPrice(sum)
}

private fun getPackageNames(host: SubscriptionHost): List<String>? {
    // Waits for the first emission of the unlock handler; a null container gives null, which
    // sumAppPrices turns into "Unknown".
    return (host.fragmentActivity.unlockHandler.observable.blockingFirst() as FenroTixContainer?)?.apps?.map { it.`package` }
}

private fun getProductDetails(host: SubscriptionHost, packageNames: List<String>): ProductDetailsResult {
    // Queries every package name in one request by spreading the list into the varargs call.
    return host.fragmentActivity.iapHandler.queryProductDetails(*packageNames.toTypedArray()).blockingGet() as ProductDetailsResult
}

fun formatPrice(value: Double): String {
    // The pattern keeps at most two fraction digits and adds a trailing space before the currency,
    // so 4.5 with "EUR" gives "4.5 EUR" and 4.0 gives "4 EUR".
    return DecimalFormat("#.## ").format(value) + currencyCode
}

fun observeSumAppPrices(host: SubscriptionHost): Single<String> {
    // Unlike the per-product lookups, no observeOn is applied here, so the caller picks the
    // delivery thread.
    return fromCallable { sumAppPrices(host) }
}

fun observeFullSubPrice(host: SubscriptionHost): Single<String> {
    return observeSkuPrice(host, "fullsub")
}

fun observeFullSubExtraPrice(host: SubscriptionHost): Single<String> {
    return observeSkuPrice(host, "fullsubextra")
}

fun observeFullSubYearlyPrice(host: SubscriptionHost): Single<Double> {
    return observeSkuPriceValue(host, "fullsubyearly")
}

fun observeFullSubYearlyText(host: SubscriptionHost): Single<String> {
    return observeSkuPrice(host, "fullsubyearly")
}

/**
 * Yields the numeric price, used for arithmetic such as the monthly equivalent, while
 * observeSkuPrice yields the store's formatted text.
 */
fun observeSkuPriceValue(host: SubscriptionHost, sku: String): Single<Double> {
    return fromCallable { getSkuPriceValue(host, sku) }
        .observeOn(RxSchedulers.observeScheduler())
}

private fun getSkuPriceValue(host: SubscriptionHost, sku: String): Double {
    val details = ProductDetailsUtil.findProductDetails(
        host.fragmentActivity.iapHandler.queryProductDetails(sku).blockingGet() as ProductDetailsResult,
        sku
    ).also { captureCurrency(it) }

    // A product missing from the result becomes a RuntimeException, which reaches the subscriber's
    // error callback.
    return details?.let { ProductDetailsUtil.getPriceAmount(it) } ?: throw RuntimeException("No price")
}

fun observeSkuPrice(host: SubscriptionHost, sku: String): Single<String> {
    return fromCallable { getSkuPriceText(host, sku) }
        .observeOn(RxSchedulers.observeScheduler())
}

private fun getSkuPriceText(host: SubscriptionHost, sku: String): String {
    val details = ProductDetailsUtil.findProductDetails(
        host.fragmentActivity.iapHandler.queryProductDetails(sku).blockingGet() as ProductDetailsResult,
        sku
    ).also { captureCurrency(it) }

    // Same lookup as getSkuPriceValue but returns the formatted price text.
    return details?.let { ProductDetailsUtil.getFormattedPrice(it) } ?: throw RuntimeException("No price")
}

fun bindFullSubButton(host: SubscriptionHost, rootView: View) {
    val activity = host.fragmentActivity

    val subscribeButton = rootView.findViewById<Button>(R.id.buttonSubscribeMonthly)
    subscribeButton.setOnClickListener {
        onSubscribeMonthlyClicked(host, activity, it)
    }

    observeFullSubPrice(host).subscribe({ price ->
        setMonthlyButtonText(subscribeButton, price)
    }, {
        showError(it)
    })
}

private fun setMonthlyButtonText(button: Button, price: String) {
    button.text = "Subscribe Monthly For $price. Will be renewed and charged every month."
}

private fun showError(throwable: Throwable) {
    DialogRx.handleError(throwable)
}

private fun onSubscribeMonthlyClicked(host: SubscriptionHost, activity: ActivityMain?, view: View) {
    runAction { startMonthlySubscription(host, activity) }
}

private fun startMonthlySubscription(host: SubscriptionHost, activity: ActivityMain?) {
    // A null iapHandler makes the tap do nothing, while a null activity throws at the non-null
    // assertion.
    host.iapHandler?.purchaseFullVersion(activity!!) { result ->
        showPurchaseResult(activity, result)
    }
}

private fun showPurchaseResult(activity: ActivityMain, result: PurchaseResult) {
    SubscriptionHost.handlePurchaseResult(activity, result)
}

fun bindFullSubExtraButton(host: SubscriptionHost, rootView: View) {
    val activity = host.fragmentActivity

    val subscribeButton = rootView.findViewById<Button>(R.id.buttonSubscribeMonthlyExtra)
    subscribeButton.setOnClickListener {
        onSubscribeExtraClicked(host, activity, it)
    }

    observeFullSubExtraPrice(host).subscribe({ price ->
        setExtraButtonText(subscribeButton, price)
    }, {
        showExtraError(it)
    })
}

private fun onSubscribeExtraClicked(host: SubscriptionHost, activity: ActivityMain?, view: View) {
    runAction { startExtraSubscription(host, activity) }
}

private fun startExtraSubscription(host: SubscriptionHost, activity: ActivityMain?) {
    // Starts the extra monthly purchase and hands the result to the shared purchase-result
    // handler.
    host.iapHandler?.purchaseFullExtra(activity!!) { result ->
        showExtraPurchaseResult(activity, result)
    }
}

private fun showExtraPurchaseResult(activity: ActivityMain, result: PurchaseResult) {
    SubscriptionHost.handlePurchaseResult(activity, result)
}

private fun setExtraButtonText(button: Button, price: String) {
    button.text = "Subscribe Monthly For $price. Will be renewed and charged every month."
}

private fun showExtraError(throwable: Throwable) {
    DialogRx.handleError(throwable)
}

fun bindFullSubYearlyButton(host: SubscriptionHost, rootView: View) {
    val activity = host.fragmentActivity

    val subscribeButton = rootView.findViewById<Button>(R.id.buttonSubscribeYearly)
    subscribeButton.setOnClickListener {
        onSubscribeYearlyClicked(host, activity, it)
    }

    // The text is set only after both the yearly price text and its numeric value load; if the
    // text lookup fails, its error is shown like the others.
    observeFullSubYearlyText(host).subscribe({ price ->
        loadYearlyPrice(host, subscribeButton, price)
    }, {
        showPriceError(it)
    })
}

private fun onSubscribeYearlyClicked(host: SubscriptionHost, activity: ActivityMain?, view: View) {
    runAction { startYearlySubscription(host, activity) }
}

private fun startYearlySubscription(host: SubscriptionHost, activity: ActivityMain?) {
    // Starts the yearly purchase; the same null rules apply as for the monthly one.
    host.iapHandler?.purchaseFullYearly(activity!!) { result ->
        showYearlyPurchaseResult(activity, result)
    }
}

private fun showYearlyPurchaseResult(activity: ActivityMain, result: PurchaseResult) {
    SubscriptionHost.handlePurchaseResult(activity, result)
}

// Loads the numeric yearly price to show the monthly equivalent next to the yearly text.
private fun loadYearlyPrice(host: SubscriptionHost, button: Button, price: String) {
    // Runs only after the yearly text has loaded, so the button keeps its previous text if either
    // lookup fails.
    observeFullSubYearlyPrice(host).subscribe({ yearlyPrice ->
        setYearlyButtonText(button, price, yearlyPrice)
    }, {
        showYearlyError(it)
    })
}

private fun setYearlyButtonText(button: Button, price: String, yearlyPrice: Double) {
    // The monthly figure is the yearly value divided by 12 and passed through formatPrice, so
    // 23.99 becomes 1.99916, shown as "2 " plus the currency.
    button.text = "Subscribe Yearly For $price (equivalent to ${formatPrice(yearlyPrice / 12)} a month).  Will be renewed and charged every year."
}

private fun showYearlyError(throwable: Throwable) {
    DialogRx.handleError(throwable)
}

private fun showPriceError(throwable: Throwable) {
    DialogRx.handleError(throwable)
}

private fun captureCurrency(details: ProductDetails?) {
    // oneTimePurchaseOfferDetails is null for subscription products in the billing library, so
    // those leave the currency unset.
    val currency = details?.oneTimePurchaseOfferDetails?.priceCurrencyCode
    // Only the first non-null currency is kept; later products never change it.
    if (currencyCode.length == 0 && currency != null) currencyCode = currency
}
