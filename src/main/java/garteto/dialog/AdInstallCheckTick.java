package garteto.dialog;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.manager.GoalManager;
import garteto.util.CountdownTimer;
import garteto.util.ScreenInfo;

class AdInstallCheckTick implements CountdownTimer.TickListener
{
    final AdDialog task;
    
    AdInstallCheckTick(final AdDialog task) {
        this.task = task;
    }
    
    @Override
    public void onTick(final CountdownTimer countdownTimer) {
        final boolean b = BirdGame.getInstance().mainActivity.isInstalled(this.task.adInfo.packageName);
        final boolean a = GoalManager.getInstance().isCompleted(this.task.adInfo.id);
        final boolean b2 = !this.task.adInfo.rewardType.equals("none");
        // The reward is granted only when the ad has a reward type, its package is installed, the
        // goal is not completed yet and ScreenInfo.mode is 1. Running the timer (installCheck) stops it,
        // so the check ends once the reward is given.
        if (b2 && b && !a && ScreenInfo.mode == 1) {
            GoalManager.getInstance().markCompleted(this.task.adInfo);
            BirdGame.getInstance().runOnUiThread(this.task.installCheck);
        }
        // Otherwise the timer is stopped once the elapsed time passes checkTimeout (seconds).
        else if (countdownTimer.getElapsed() > this.task.checkTimeout) {
            BirdGame.getInstance().runOnUiThread(this.task.installCheck);
        }
    }
}
