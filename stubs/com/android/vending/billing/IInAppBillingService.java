// Stand-in for the Play Store billing service's interface, as the billing library talks to it (in-process here).
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Unlike the AIDL interface, nothing throws RemoteException and getPurchases has no
 * continuationToken.
 */
public interface IInAppBillingService extends IInterface
{
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	int isBillingSupported(int apiVersion, String packageName, String type);

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

	Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, Bundle extraParams);

	Bundle getPurchases(int apiVersion, String packageName, String type);

	int consumePurchase(int apiVersion, String packageName, String purchaseToken);

	int acknowledgePurchase(int apiVersion, String packageName, String purchaseToken);
}
