/*
 * Request arguments holding an integer score and a package name; the constructor takes the score
 * first, then the package name.
 */
package com.fenvolia.fenrotix;

public class BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData extends BroadcastReceiverFenroTixActionRequestArguments {
    public int score;
    public String packageName;

    public BroadcastReceiverFenroTixActionRequestArgumentsSendAchievementData(int score, String packageName) {
        this.score = score;
        this.packageName = packageName;
    }
}
