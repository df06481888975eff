/*
 * Handles the AdMob reward callback as a Proxy InvocationHandler. invoke routes onUserEarnedReward
 * to a handler and passes every other method to Refl.invokeObjectMethod. The handler checks for
 * one RewardItem argument and logs its amount and type, read through reflection. It then tells the
 * IAdMobListener, passing the two hashes fixed at construction, which lets one listener tell the
 * callers apart.
 */
package com.bradero.ghsdk.reflection.admob;

import com.bradero.ghsdk.Logger;
import com.bradero.ghsdk.reflection.Refl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OnUserEarnedRewardListenerImpl implements InvocationHandler {

    final private static String _tag = "on-user-earned-reward-listener-impl";

    /**
     * Passed unchanged to the listener on every reward, together with the group hash.
     */
    final private long _adUnitHash;
    final private long _adUnitGroupHash;
    final private IAdMobListener _listener;

    public OnUserEarnedRewardListenerImpl(long adUnitHash, long adUnitGroupHash, final IAdMobListener listener) {
        _adUnitHash = adUnitHash;
        _adUnitGroupHash = adUnitGroupHash;
        _listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String methodName = method.getName();

        Logger.debug(_tag, "invoke: dispatching " + methodName);

        // Matching is by name only, as in the other listener handlers.
        switch (methodName) {
            case "onUserEarnedReward":
                return invokeOnUserEarnedReward(args);
        }

        return Refl.invokeObjectMethod(proxy, method, args);
    }

    private Object invokeOnUserEarnedReward(final Object args[]) {

        Logger.debug(_tag, "invokeOnUserEarnedReward: called");

        try {

            // Retrieve rewardItem passed to this event
            final Class<?> rewardItemClass = Refl.getClass("com.google.android.gms.ads.rewarded.RewardItem");

            // With a wrong argument shape the listener is not notified; null is returned after
            // logging.
            if (args == null
                    || args.length != 1
                    || !rewardItemClass.isInstance(args[0])) {
                Logger.error(_tag, "invokeOnUserEarnedReward: unexpected arguments");
                return null;
            }

            Object rewardItem = args[0];

            // Both lookups run before the listener call, so if either throws, the reward is only
            // logged as an error and never forwarded.
            final Method getAmountMtd = Refl.getMethod(rewardItemClass, "getAmount");
            final Method getTypeMtd = Refl.getMethod(rewardItemClass, "getType");

            Logger.debug(_tag,
                    "The user earned the reward ("
                            + "amount: " + getAmountMtd.invoke(rewardItem) + "; "
                            + "type: " + getTypeMtd.invoke(rewardItem)
                            + ").");

            _listener.onUserEarnedReward(_adUnitHash, _adUnitGroupHash);

        } catch (Exception ex) {
            Logger.error(_tag, "invokeOnUserEarnedReward: exception caught");
            Refl.LogException(ex);
        }

        return null;
    }
}
