// Stand-in for the ad SDK's request: it keeps the properties set on it.
package com.MASTAdView;

import java.util.HashMap;

public class MASTAdRequest {

	final HashMap<String, Integer> properties = new HashMap<String, Integer>();

	public void setProperty(String name, Integer value) {
		properties.put(name, value);
	}
}
