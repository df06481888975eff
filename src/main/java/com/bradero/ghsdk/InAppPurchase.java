/*
 * Wraps IabHelper for the game. initialize() binds billing for an activity, and the activity
 * forwards its results through onActivityResult() and its destruction through onActivityDestroy().
 * The query, purchase and reset calls work only after setup has reported success. Setup finishes
 * asynchronously, so _setupDone stays false until IabHelper's listener runs. Purchase outcomes
 * reach the caller as IapResult through OnPurchaseFinishedListener, and so do failures to start a
 * purchase.
 */
package com.bradero.ghsdk;

import android.app.Activity;
import android.content.Intent;

import com.bradero.util.IabHelper;
import com.bradero.util.IabResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/// <summary>
/// In-app purchase through the Play Store's billing service
/// </summary>
class InAppPurchase
{
	/**
	 * Outcome of one purchase: token is non-empty only on success, and errorCode holds the store's
	 * or IabHelper's response code as given.
	 */
	public static class IapResult
	{
		public boolean success = false;
		public String token = "";
		public int errorCode = 0;
		public String message = "";

		public void copy(IapResult other)
		{
			success = other.success;
			token = other.token;
			errorCode = other.errorCode;
			message = other.message;
		}
	}

	public interface OnPurchaseFinishedListener
	{
		void onPurchaseFinished(IapResult result);
	}

	public static InAppPurchase instance()
	{
		if (_instance == null)
		{
			_instance = new InAppPurchase();
		}
		return _instance;
	}

	public void initialize(Activity activity, String base64EncodedPublicKey)
	{
		// Disposes any previous helper first, so that re-initializing with a new activity does not
		// leave the old billing service bound.
		onActivityDestroy();
		_activity = activity;
		_helper = new IabHelper(activity, base64EncodedPublicKey);
		_helper.startSetup(result ->
		{
			Logger.info(_tag, "initialize: billing setup finished: " + result);
			// Stays false when the service is missing or billing is unsupported, and then the
			// calls below refuse to work.
			_setupDone = result.isSuccess();
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// True only when the result belonged to the pending purchase; other request codes are left
		// for the activity to handle.
		return _helper != null && _helper.handleActivityResult(requestCode, resultCode, data);
	}

	public void onActivityDestroy()
	{
		if (_helper != null)
		{
			_helper.dispose();
		}
		_helper = null;
		_setupDone = false;
	}

	/// <summary>
	/// Returns the store's details of the products, or null when the inventory can't be read
	/// </summary>
	public JSONArray getProductInformation(List<String> productIds)
	{
		if (!_setupDone)
		{
			Logger.error(_tag, "getProductInformation: billing is not available");
			return null;
		}

		try
		{
			final JSONArray products = new JSONArray();
			// Each details string from the store is parsed as a JSON object. A remote error, a
			// failing store code or bad JSON lands in the catch and gives null.
			for (String details : _helper.querySkuDetails(productIds))
			{
				products.put(new JSONObject(details));
			}
			return products;
		}
		catch (Exception ex)
		{
			Logger.error(_tag, "getProductInformation: inventory error");
			Logger.error(_tag, ex);
			return null;
		}
	}

	/// <summary>
	/// Starts the purchase of the product; returns false when it can't be started
	/// </summary>
	public boolean purchaseProduct(String productId, final OnPurchaseFinishedListener listener)
	{
		if (!_setupDone)
		{
			Logger.error(_tag, "purchaseProduct: billing is not available");
			return false;
		}

		final IabResult launched = _helper.launchPurchaseFlow(_activity, productId, PURCHASE_REQUEST_CODE, (result, purchase) ->
		{
			Logger.info(_tag, "purchaseProduct: purchase finished: " + result);
			listener.onPurchaseFinished(_toIapResult(result, purchase));
		});

		// When the buy screen can't be started, the listener hears the failure right away and the
		// method still returns true; false is returned only when billing is not set up.
		if (launched.isFailure())
		{
			Logger.error(_tag, "purchaseProduct: " + launched);
			listener.onPurchaseFinished(_toIapResult(launched, null));
		}
		return true;
	}

	/// <summary>
	/// Consumes every product the store says is owned
	/// </summary>
	public void resetPurchases()
	{
		if (!_setupDone)
		{
			Logger.error(_tag, "resetPurchases: billing is not available");
			return;
		}

		try
		{
			// Consumes the purchases one by one; the first failure stops the loop, and purchases
			// consumed before it stay consumed.
			for (IabHelper.Purchase purchase : _helper.queryPurchases())
			{
				_helper.consume(purchase);
				Logger.info(_tag, "resetPurchases: consumed " + purchase.sku);
			}
		}
		catch (Exception ex)
		{
			Logger.error(_tag, "resetPurchases: exception caught");
			Logger.error(_tag, ex);
		}
	}

	private static IapResult _toIapResult(IabResult result, IabHelper.Purchase purchase)
	{
		final IapResult iapResult = new IapResult();
		iapResult.success = result.isSuccess();
		// A failed signature check carries a purchase but a failing result, so its token stays
		// empty.
		iapResult.token = (result.isSuccess() && purchase != null) ? purchase.token : "";
		iapResult.errorCode = result.getResponse();
		iapResult.message = result.getMessage();
		return iapResult;
	}

	private static final String _tag = "in-app-purchase-java";
	/**
	 * Request code of the buy screen, matched again in IabHelper.handleActivityResult().
	 */
	private static final int PURCHASE_REQUEST_CODE = 10001;
	private static InAppPurchase _instance = null;

	private Activity _activity = null;
	private IabHelper _helper = null;
	private boolean _setupDone = false;
}
