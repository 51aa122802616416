/*
 * One-method listener interface, so callers can pass it as a lambda.
 */
package app.permission.callback;

public interface RewardCallback {
    /** 奖励成功显示后回调 */
    void onRewardSuccessShow();
}
