/*
 * Sends purchase, checkout, backend-error and custom events to the AppsFlyer SDK entirely through
 * reflection, so its classes are looked up by name at run time instead of being referenced at
 * compile time. Each public method resolves AppsFlyerLib and fetches its singleton through the
 * static getInstance. It then looks up the needed method and, where used, the SDK's own event and
 * parameter-name constants, and invokes it with the main activity as context. Any failure,
 * including a missing SDK, is caught and logged, so none of these methods throws. Purchase
 * validation first registers a proxy listener that logs the outcome, retrying until one
 * registration succeeds.
 */
package com.bradero.ghsdk;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AppsFlyer {

	private static final String _tag = "appsflyer";
	private static final String _className = "com.appsflyer.AppsFlyerLib";
	/**
	 * Set only after registerValidatorListener has been invoked without error, so a failed
	 * registration is tried again on the next purchase.
	 */
	private static boolean _listenerRegistered = false;

	public static void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData, String price, String currency) {
		// Registered before validating so the proxy is already in place to log the outcome of this
		// purchase's validation.
		_registerValidationListener();

		try {
			// Throws ClassNotFoundException when the SDK is absent, which the catch below logs;
			// the purchase is then neither validated nor tracked.
			Class<?> appsFlyerClass = Class.forName(_className);

			if (appsFlyerClass != null) {
				Method getInstanceMethod = appsFlyerClass.getMethod("getInstance");
				Object instance = getInstanceMethod.invoke(null);

				// The parameter types must match the SDK method exactly, seven of them including
				// the trailing Map, or getMethod throws NoSuchMethodException.
				Method validateAndLogInAppPurchaseMethod = appsFlyerClass.getMethod(
					"validateAndLogInAppPurchase", // name
					Context.class, // context
					String.class, // publicKey
					String.class, // signature
					String.class, // purchaseData
					String.class, // price
					String.class, // currency
					Map.class); // additionalParameters

				// Null is passed for the additional parameters map.
				validateAndLogInAppPurchaseMethod.invoke(
					instance, // this
					context, // context
					publicKey, // publicKey
					signature, // signature
					purchaseData, // purchaseData
					price, // price
					currency, // currency
					null); // additionalParameters

				Logger.info(_tag, "validateAndTrackInAppPurchase method invoked: purchaseData=" + purchaseData
					+ ", signature=" + signature
					+ ", price=" + price
					+ ", currency=" + currency
					);
			}
		} catch (Exception ex) {
			Logger.error(_tag, ex);
		}
	}

	public static void trackInitiatedCheckout(String productId, double price, String currency) {
		try {
			Class<?> appsFlyerClass = Class.forName("com.appsflyer.AppsFlyerLib");
			Class<?> eventTypeClass = Class.forName("com.appsflyer.AFInAppEventType");
			Class<?> eventParameterNameClass = Class.forName("com.appsflyer.AFInAppEventParameterName");

			if (appsFlyerClass != null
					&& eventTypeClass != null
					&& eventParameterNameClass != null) {
				Method getInstanceMethod = appsFlyerClass.getMethod("getInstance");
				Object instance = getInstanceMethod.invoke(null);

				// Event and parameter names are read from the SDK's public static constants rather
				// than written out, so the keys are the ones the SDK itself defines; getField
				// throws if a constant is missing.
				Field eventTypeField = eventTypeClass.getField("INITIATED_CHECKOUT");
				Field contentIdField = eventParameterNameClass.getField("CONTENT_ID");
				Field priceField = eventParameterNameClass.getField("PRICE");
				Field currencyField = eventParameterNameClass.getField("CURRENCY");

				Method logEventMethod = appsFlyerClass.getMethod("logEvent",
					Context.class, String.class, Map.class);

				if (logEventMethod != null
						&& eventTypeField != null
						&& contentIdField != null) {
					// The price goes in as a boxed Double. For example,
					// trackInitiatedCheckout("gem_pack", 1.99, "USD") maps the SDK's content-id,
					// price and currency keys to those three values.
					Map<String, Object> parameters = new HashMap<>();
					parameters.put((String)contentIdField.get(null), productId);
					parameters.put((String)priceField.get(null), price);
					parameters.put((String)currencyField.get(null), currency);

					logEventMethod.invoke(
						instance, // this
						Util.getMainActivity(), // context
						(String)eventTypeField.get(null), // event type
						parameters); // event parameters

					// The float conversion only shapes the log text.
					Logger.info(_tag, "trackInitiatedCheckout method invoked: product=" + productId
						+ ", price=" + Float.toString((float) price)
						+ ", currency=" + currency);
				}
			}
		} catch (Exception ex) {
			Logger.error(_tag, ex);
		}
	}

	public static void trackPurchase(String productId, double revenue, String currency, String contentType) {
		try {
			Class<?> appsFlyerClass = Class.forName("com.appsflyer.AppsFlyerLib");
			Class<?> eventTypeClass = Class.forName("com.appsflyer.AFInAppEventType");
			Class<?> eventParameterNameClass = Class.forName("com.appsflyer.AFInAppEventParameterName");

			if (appsFlyerClass != null
					&& eventTypeClass != null
					&& eventParameterNameClass != null) {
				Method getInstanceMethod = appsFlyerClass.getMethod("getInstance");
				Object instance = getInstanceMethod.invoke(null);

				// Same reflective steps as trackInitiatedCheckout, but with the PURCHASE event and
				// added revenue and content-type keys; unlike it, a successful call is not logged.
				Field eventTypeField = eventTypeClass.getField("PURCHASE");
				Field contentIdField = eventParameterNameClass.getField("CONTENT_ID");
				Field revenueField = eventParameterNameClass.getField("REVENUE");
				Field contentTypeField = eventParameterNameClass.getField("CONTENT_TYPE");
				Field currencyField = eventParameterNameClass.getField("CURRENCY");

				Method logEventMethod = appsFlyerClass.getMethod("logEvent",
					Context.class, String.class, Map.class);

				if (logEventMethod != null
						&& eventTypeField != null
						&& contentIdField != null
						&& revenueField != null
						&& contentTypeField != null
						&& currencyField != null) {
					Map<String, Object> parameters = new HashMap<>();
					parameters.put((String)contentIdField.get(null), productId);
					parameters.put((String)revenueField.get(null), revenue);
					parameters.put((String)currencyField.get(null), currency);
					parameters.put((String)contentTypeField.get(null), contentType);

					logEventMethod.invoke(
						instance, // this
						Util.getMainActivity(), // context
						(String)eventTypeField.get(null), // event type
						parameters); // event parameters
				}
			}
		} catch (Exception ex) {
			Logger.error(_tag, ex);
		}
	}

	public static void trackBackendError(String module, String url, String error, int httpCode, int retryNumber, long waitMs) {
		try {
			Class<?> appsFlyerClass = Class.forName("com.appsflyer.AppsFlyerLib");

			if (appsFlyerClass != null) {
				Method getInstanceMethod = appsFlyerClass.getMethod("getInstance");
				Object instance = getInstanceMethod.invoke(null);

				if (instance != null) {
					Method logEventMethod = appsFlyerClass.getMethod("logEvent", Context.class, String.class, Map.class);

					// Plain string keys here, since this is a custom event with no SDK constant;
					// the ints and the long are boxed as Integer and Long. For example, a third
					// retry after an HTTP 500 with a 4000 ms wait sends last_http_code=500,
					// next_retry_number=3 and next_retry_wait_ms=4000.
					Map<String, Object> parameters = new HashMap<>();
					parameters.put("module", module);
					parameters.put("url", url);
					parameters.put("last_error", error);
					parameters.put("last_http_code",httpCode);
					parameters.put("next_retry_number", retryNumber);
					parameters.put("next_retry_wait_ms", waitMs);

					logEventMethod.invoke(
							instance,
							Util.getMainActivity(),
							"ghsdk_backend_error",
							parameters);

					Logger.info(_tag, "trackBackendError method invoked: module=" + module
							+ ", url=" + url
							+ ", last_error=" + error
							+ ", last_http_code=" + Integer.toString(httpCode)
							+ ", next_retry_number=" + Integer.toString(retryNumber)
							+ ", next_retry_wait_ms=" + Long.toString(waitMs));
				}
			}
		}
		catch (Exception ex) {
			Logger.error(_tag, ex);
		}
	}

	public static void trackEvent(String eventName, Map<String, Object> parameters) {
		try {

			Class<?> appsFlyerClass = Class.forName(_className);

			if (appsFlyerClass != null) {
				Method getInstanceMethod = appsFlyerClass.getMethod("getInstance");
				Object instance = getInstanceMethod.invoke(null);

				Method logEventMethod = appsFlyerClass.getMethod("logEvent",
					Context.class, String.class, Map.class);

				if (logEventMethod != null) {
					// The caller's map is handed to the SDK as it is, so its keys and values are
					// the ones that appear in the event.
					logEventMethod.invoke(
						instance, // this
						Util.getMainActivity(), // context
						eventName, // event type
						parameters); // event parameters

					Logger.info(_tag, "trackEvent: " + eventName + " - data: " + parameters);
				}
			}
		} catch (Exception ex) {
			Logger.error(_tag, ex);
		}
	}

	public static String getSdkVersion() {
		try {
			Class<?> appsFlyerClass = Class.forName(_className);
			Method getInstanceMethod = appsFlyerClass.getMethod("getInstance");
			Object instance = getInstanceMethod.invoke(null);
			Method getSdkVersionMethod = appsFlyerClass.getMethod("getSdkVersion");

			if (appsFlyerClass != null && getSdkVersionMethod != null) {
				// Extract the numeric version from the full SDK version string
				String fullVersion = (String)getSdkVersionMethod.invoke(instance);
				// Finds the first run of two or more dot-separated digit groups. For "x 1.2.3 y"
				// it returns "1.2.3", while text holding only a lone number such as "42" has no
				// match and falls through to the empty result.
				Pattern pattern = Pattern.compile("\\d+(\\.\\d+)+", Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(fullVersion);
				if (matcher.find()) {
					return matcher.group();
				}
			}
		} catch (Exception ex) {
			Logger.error(_tag, ex);
		}

		// The empty string covers no match, a missing SDK and any reflection error alike,
		// including a null version string, which makes pattern.matcher throw.
		return "";
	}

	private static void _registerValidationListener() {
		if (!_listenerRegistered) {
			try {
				Class<?> appsFlyerClass = Class.forName(_className);
				Class<?> appsFlyerInAppPurchaseValidatorListenerClass =
					Class.forName("com.appsflyer.AppsFlyerInAppPurchaseValidatorListener");

				if (appsFlyerClass != null && appsFlyerInAppPurchaseValidatorListenerClass != null) {
					Method getInstanceMethod = appsFlyerClass.getMethod("getInstance");
					Object appsFlyerLibInstance = getInstanceMethod.invoke(null);

					Method registerValidatorListenerMethod = appsFlyerClass.getMethod(
						"registerValidatorListener", Context.class,
						appsFlyerInAppPurchaseValidatorListenerClass);

					// The listener interface is only known at run time, so a dynamic proxy
					// implements it and routes every call on it into the wrapper below.
					Object controllerWrapper =
						Proxy.newProxyInstance(appsFlyerInAppPurchaseValidatorListenerClass.getClassLoader(),
							new Class[] {appsFlyerInAppPurchaseValidatorListenerClass},
							new AppsFlyerInAppPurchaseValidatorListenerWrapper());

					if (registerValidatorListenerMethod != null) {
						registerValidatorListenerMethod.invoke(
							appsFlyerLibInstance, // this
							Util.getMainActivity(), // context
							controllerWrapper); // listener

						_listenerRegistered = true;
					}
				}
			} catch (Exception ex) {
				Logger.error(_tag, ex);
			}
		}
	}

	/**
	 * Handles every method called on the proxy by its name. onValidateInApp logs success,
	 * onValidateInAppFailure logs its message, and any other method is ignored; null is returned
	 * in every case.
	 */
	private static class AppsFlyerInAppPurchaseValidatorListenerWrapper implements InvocationHandler {
		@Override
		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			Object result = null;

			if (m.getName().equals("onValidateInApp")) {
				Logger.info(_tag, "validateAndTrackInAppPurchase succeeded");
			} else if (m.getName().equals("onValidateInAppFailure")) {
				String error = "";

				if (args != null) {
					// The failure message is taken from the first argument; anything that is not a
					// non-null String leaves the logged error empty.
					Object o = args[0];

					if (o != null && o instanceof String) {
						error = (String)o;
					}
				}

				Logger.warn(_tag, "validateAndTrackInAppPurchase error: " + error);
			}

			return result;
		}
	}
}
