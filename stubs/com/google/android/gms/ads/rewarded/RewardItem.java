// Stand-in for the ad network, used only to build and test on the JVM. It shows no ads.
package com.google.android.gms.ads.rewarded;

/** The reward handed to OnUserEarnedRewardListener. It carries nothing. */
public final class RewardItem {
}
