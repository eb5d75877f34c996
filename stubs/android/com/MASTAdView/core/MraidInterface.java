// Stand-in for the ad SDK's refresh intervals.
package com.MASTAdView.core;

public class MraidInterface {

	public enum REFRESHTIME {
		THIRTY_SECONDS
	}
}
