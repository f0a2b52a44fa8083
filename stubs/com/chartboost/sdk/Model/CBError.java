/* Stand-in for the Chartboost SDK's error model. */
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		INTERNET_UNAVAILABLE,
		NO_AD_FOUND
	}
}
