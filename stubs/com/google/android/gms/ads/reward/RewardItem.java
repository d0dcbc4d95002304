// Stand-in for the mobile ads SDK, which is not served and whose ad network cannot be reached:
// the reward a watched rewarded video reports; the app grants its own configured hints for it.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
