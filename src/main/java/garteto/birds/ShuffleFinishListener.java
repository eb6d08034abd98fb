/*
 * Runs when every uncollected card has been made touchable. It sets the screen's busy flag,
 * creates a CountdownTimer of 16 with ShuffleTimerListener, and registers that timer with BirdGame
 * as an updateable.
 */
package garteto.birds;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.util.CountdownTimer;

class ShuffleFinishListener implements aurelienribon.tweenengine.TweenCallback
{
   final ShuffleProgressListener progress;
   
   ShuffleFinishListener(ShuffleProgressListener progress)
   {
      this.progress = progress;
   }
   
   @Override
   public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source)
   {
      ShuffleBoard.instance.busy = true;
      
      ShuffleBoard.countdown = new CountdownTimer(16, new ShuffleTimerListener(this));
      
      BirdGame.getInstance().addUpdateable(ShuffleBoard.countdown);
   }
}
