// Stand-in for Play Billing's SkuDetails: only a cast target in the app (its list is always empty).
package com.android.billingclient.api;

public final class SkuDetails
{
}
