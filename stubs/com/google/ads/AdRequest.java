/*
 * Stand-in for the ad request of Google's ad SDK, which no registry here serves: an empty request
 * that AdView.loadAd keeps.
 */
package com.google.ads;

public class AdRequest {
}
